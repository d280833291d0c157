/*
 * Supplies UserSharedPrefsHelper by fetching SharedPreferences from its provider and passing them
 * to AppModule.provideSharePreference. It throws when the result is null. Every get builds a new
 * helper around whatever preferences the provider returns. Under AppModule's binding those are
 * always the "user-prefs" store.
 */
package xyz.valrovik.user.modules;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.UserSharedPrefsHelper;

public final class AppModule_ProvideSharePreferenceFactory implements Factory<UserSharedPrefsHelper> {
    private final AppModule module;

    /**
     * Kept as a Provider so the SharedPreferences are obtained on each get call, not captured once
     * when the factory is created.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public AppModule_ProvideSharePreferenceFactory(
            AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public UserSharedPrefsHelper get() {
        // The preferences are fetched first, then wrapped by the module method. Only the returned
        // helper is null-checked, not the preferences.
        return Preconditions.checkNotNull(
                module.provideSharePreference(sharedPreferencesProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserSharedPrefsHelper> create(
            AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new AppModule_ProvideSharePreferenceFactory(module, sharedPreferencesProvider);
    }

    /**
     * Proxies {@link AppModule#provideSharePreference(SharedPreferences)}.
     */
    public static UserSharedPrefsHelper proxyProvideSharePreference(
            AppModule instance, SharedPreferences sharedPreferences) {
        // Wraps the caller's preferences through the module method without a null check on the
        // result.
        return instance.provideSharePreference(sharedPreferences);
    }
}
