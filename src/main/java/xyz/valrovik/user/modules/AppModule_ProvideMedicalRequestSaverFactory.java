/*
 * Supplies ConsultationRequestSaver by resolving a UserSharedPrefsHelper from its provider and
 * passing it to AppModule.provideMedicalRequestSaver. The result must not be null. This class adds
 * no caching: every get builds a new saver, and whether successive savers share a helper depends
 * on how the supplied provider is scoped.
 */
package xyz.valrovik.user.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.ConsultationRequestSaver;
import xyz.valrovik.user.datamanager.UserSharedPrefsHelper;

public final class AppModule_ProvideMedicalRequestSaverFactory implements Factory<ConsultationRequestSaver> {
    private final AppModule module;

    /**
     * Resolved inside get rather than in the constructor, so the helper is only created when a
     * saver is actually requested.
     */
    private final Provider<UserSharedPrefsHelper> sharedPrefsHelperProvider;

    public AppModule_ProvideMedicalRequestSaverFactory(
            AppModule module, Provider<UserSharedPrefsHelper> sharedPrefsHelperProvider) {
        this.module = module;
        this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
    }

    @Override
    public ConsultationRequestSaver get() {
        // Order matters only in that the helper is fetched before the module method runs. A null
        // saver triggers NullPointerException with the fixed message.
        return Preconditions.checkNotNull(
                module.provideMedicalRequestSaver(sharedPrefsHelperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ConsultationRequestSaver> create(
            AppModule module, Provider<UserSharedPrefsHelper> sharedPrefsHelperProvider) {
        return new AppModule_ProvideMedicalRequestSaverFactory(module, sharedPrefsHelperProvider);
    }

    /**
     * Proxies {@link AppModule#provideMedicalRequestSaver(UserSharedPrefsHelper)}.
     */
    public static ConsultationRequestSaver proxyProvideMedicalRequestSaver(
            AppModule instance, UserSharedPrefsHelper sharedPrefs) {
        // Direct call to the module method with the caller's helper, bypassing both the provider
        // and the null check.
        return instance.provideMedicalRequestSaver(sharedPrefs);
    }
}
