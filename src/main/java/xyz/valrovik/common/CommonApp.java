package xyz.valrovik.common;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.evernote.android.state.StateSaver;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * Base application class for the apps; subclasses inherit the setup done in onCreate.
 */
public abstract class CommonApp extends Application {
    public static String BASE_ENVIROMENT_URL = "";
    /**
     * Set in onCreate, so getContext returns null before the application has been created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        CommonApp.context = this;
        // Firebase is initialised before the logging tree is planted, because the tree and
        // setupTimberWithCrashlytics both call FirebaseCrashlytics.getInstance().
        FirebaseApp.initializeApp(this);
        this.setupTimberWithCrashlytics();

        // Turns on automatic state saving for every activity and support fragment, so screens need
        // no per-class registration.
        StateSaver.setEnabledForAllActivitiesAndSupportFragments(this, true);

        //INTIALIZE IMAGE LIBARY
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                .setResizeAndRotateEnabledForNetwork(true)
                .setDownsampleEnabled(true)
                .build());
    }

    /**
     * Only this tree is planted, so verbose and debug Timber calls produce no output at all.
     */
    private void setupTimberWithCrashlytics() {
        Timber.plant(new CrashlyticsTree());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    /**
     * A tree which logs important information for crash reporting.
     */
    private static class CrashlyticsTree extends Timber.Tree {
        private static final String CRASHLYTICS_KEY_PRIORITY = "priority";
        private static final String CRASHLYTICS_KEY_TAG = "tag";
        private static final String CRASHLYTICS_KEY_MESSAGE = "message";
        private static final String CRASHLYTICS_KEY_NAME_DEVICE ="device";
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Verbose and debug logs are dropped entirely.
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }
            // Info logs go only to logcat and never reach Crashlytics.
            if(priority == Log.INFO){
                Log.i(tag, message);
                return;
            }
            //FOR WARNING LEVEL OR HIGHER
            FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_PRIORITY, priority);
            FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_TAG, tag);
            FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_MESSAGE, message);
            FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_NAME_DEVICE, Build.MANUFACTURER + " " + Build.MODEL);
            // With no throwable, a synthetic exception carrying the message is recorded, so every
            // warning shows up as a non-fatal report.
            if (t == null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception(message));
            } else {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        }
    }

    public static Context getContext(){
        return context;
    }
}
