/*
 * Tells Dagger how to build the app-wide objects: the application and its context, a preferences
 * store and its helper, a database helper, a disposable container, and several holders and
 * managers. Methods marked @Singleton give one instance per component. Every consumer of
 * UserSharedPrefsHelper, including each DataManager and the ConsultationRequestSaver, therefore
 * shares the one helper built over the "user-prefs" preferences. The unscoped methods run again on
 * every injection.
 */
package xyz.valrovik.user.modules;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Singleton;

import xyz.valrovik.user.App;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.ConsultationRequestSaver;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.datamanager.UserDbHelper;
import xyz.valrovik.user.datamanager.UserSharedPrefsHelper;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;
import xyz.valrovik.user.ui.order.models.ConfirmOrderHolder;

@dagger.Module
public class AppModule {
    /**
     * The same App instance backs both the Application and the Context bindings; if it is null,
     * both of their factories throw when asked for a value.
     */
    private App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return app;
    }

    @Provides
    @Singleton
    Context appContext() {
        return app;
    }

    @Provides
    @Singleton
    UserSharedPrefsHelper provideSharePreference(SharedPreferences preferences) {
        return new UserSharedPrefsHelper(preferences);
    }

    /**
     * One container is shared by every injector, so disposing or clearing it affects subscriptions
     * added from anywhere in the app.
     */
    @Provides
    @Singleton
    CompositeDisposable provideCompositeSubscription() {
        return new CompositeDisposable();
    }

    @Provides
    @Singleton
    UserDbHelper provideDataBase(Context context) {
        return new UserDbHelper(context);
    }

    /**
     * Unscoped, so this runs on each injection. Android returns the same SharedPreferences object
     * for the same name within a process, so every call still reaches one store, and MODE_PRIVATE
     * limits the file to this app.
     */
    @Provides
    SharedPreferences provideSharedPrefs() {
        return app.getSharedPreferences("user-prefs", Context.MODE_PRIVATE);
    }

    /**
     * Unscoped: each injection point gets a new DataManager, but all of them wrap the one
     * singleton prefs helper.
     */
    @Provides
    DataManager provideDataManager(UserSharedPrefsHelper userSharedPrefsHelper) {
        return new DataManager(userSharedPrefsHelper);
    }

    @Provides
    @Singleton
    ConfirmOrderHolder provideConfirmOrderInfo() {
        return new ConfirmOrderHolder();
    }

    @Provides
    @Singleton
    AmazonS3ImageManager provideImagesPrescriptionManager() {
        return new AmazonS3ImageManager();
    }


    @Provides
    @Singleton
    ReorderPrescriptionHolder provideReorderPrescriptionManager() {
        return new ReorderPrescriptionHolder();
    }

    /**
     * Shares the same singleton prefs helper as DataManager, so writes made through either one are
     * visible to the other.
     */
    @Provides
    @Singleton
    ConsultationRequestSaver provideMedicalRequestSaver(UserSharedPrefsHelper userSharedPrefsHelper) {
        return new ConsultationRequestSaver(userSharedPrefsHelper);
    }


}
