/*
 * Supplies DataManager by taking a UserSharedPrefsHelper from its provider and handing it to
 * AppModule.provideDataManager. A null result is turned into an exception. Each get builds a new
 * DataManager. Whether those managers share one helper depends on the provider passed to create;
 * under the module's @Singleton binding they all share one.
 */
package xyz.valrovik.user.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.datamanager.UserSharedPrefsHelper;

public final class AppModule_ProvideDataManagerFactory implements Factory<DataManager> {
    private final AppModule module;

    /**
     * A Provider, not a helper instance, so the helper is resolved each time get runs rather than
     * once at construction.
     */
    private final Provider<UserSharedPrefsHelper> sharedPrefsHelperProvider;

    public AppModule_ProvideDataManagerFactory(
            AppModule module, Provider<UserSharedPrefsHelper> sharedPrefsHelperProvider) {
        this.module = module;
        this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
    }

    @Override
    public DataManager get() {
        // The helper is fetched first and then passed to the module method. A null DataManager
        // ends in NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideDataManager(sharedPrefsHelperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DataManager> create(
            AppModule module, Provider<UserSharedPrefsHelper> sharedPrefsHelperProvider) {
        return new AppModule_ProvideDataManagerFactory(module, sharedPrefsHelperProvider);
    }

    /**
     * Proxies {@link AppModule#provideDataManager(UserSharedPrefsHelper)}.
     */
    public static DataManager proxyProvideDataManager(
            AppModule instance, UserSharedPrefsHelper sharedPrefs) {
        // Calls the module method with a caller-supplied helper and applies no null check to the
        // result.
        return instance.provideDataManager(sharedPrefs);
    }
}
