/*
 * Supplies AmazonS3ImageManager by calling AppModule.provideImagesPrescriptionManager on every
 * get. It caches nothing itself, so each call builds a new manager, and a null result is rejected
 * with a NullPointerException.
 */
package xyz.valrovik.user.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;

public final class AppModule_ProvideImagesPrescriptionManagerFactory implements Factory<AmazonS3ImageManager> {
    private final AppModule module;

    public AppModule_ProvideImagesPrescriptionManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public AmazonS3ImageManager get() {
        // The module method takes no arguments, so the factory holds only the module. checkNotNull
        // throws with the message below instead of returning null.
        return Preconditions.checkNotNull(
                module.provideImagesPrescriptionManager(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AmazonS3ImageManager> create(AppModule module) {
        return new AppModule_ProvideImagesPrescriptionManagerFactory(module);
    }

    /**
     * Proxies {@link AppModule#provideImagesPrescriptionManager()}.
     */
    public static AmazonS3ImageManager proxyProvideImagesPrescriptionManager(AppModule instance) {
        return instance.provideImagesPrescriptionManager();
    }
}
