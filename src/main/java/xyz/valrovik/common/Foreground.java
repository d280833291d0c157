package xyz.valrovik.common;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Tracks whether the app is in the foreground and which activity was last resumed. Register it
 * once through init.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    /**
     * A pause has to last this many milliseconds before the app counts as backgrounded, so
     * switching between activities is not treated as leaving the app.
     */
    private static long INTERVAL_DELAYED = 1000;
    private boolean foreground = false, isDestroyed = false;

    public boolean bAllowRun = true;
    private Activity currentActivity;

    private Timer timer;
    private static Foreground instance;
    private long timeOnStop = 0;
    private long timeOnResume = 0;

    /**
     * Registers the callbacks only on the first call. Later calls return the same instance and
     * ignore their argument.
     */
    public static Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Throws if init has not been called yet.
     */
    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Foreground is not initialised - invoke " +
                            "at least once with parameterised init/get");
        }
        return instance;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.isBackground();
        // Cancels the pending background flip from the previous pause, so a resume within the
        // delay keeps foreground true.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.foreground = true;
        this.isDestroyed = false;
        this.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }


    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // A new timer is created on every pause. Only the most recent one is kept for
        // cancellation.
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, not the main thread.
                foreground = false;
            }
        }, INTERVAL_DELAYED);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Timber.d(Foreground.class.getName() + " :onActivityStopped");
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Timber.d(Foreground.class.getName() + ":onActivityDestroyed");
        // Set on any activity's destruction and cleared again on the next resume.
        isDestroyed = true;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    /**
     * True while the keyguard restricts input, meaning the screen is locked. False when the
     * service is unavailable.
     */
    public boolean isLockedScreen(Context context) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM != null && myKM.inKeyguardRestrictedInputMode();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

}
