/*
 * Supplies ReorderPrescriptionHolder by calling AppModule.provideReorderPrescriptionManager each
 * time get runs, and rejects a null result. Because nothing is cached here, repeated get calls
 * yield separate holders.
 */
package xyz.valrovik.user.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;

public final class AppModule_ProvideReorderPrescriptionManagerFactory implements Factory<ReorderPrescriptionHolder> {
    private final AppModule module;

    public AppModule_ProvideReorderPrescriptionManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ReorderPrescriptionHolder get() {
        // Passes the module result through checkNotNull, which throws NullPointerException with
        // the message below when the module returns null.
        return Preconditions.checkNotNull(
                module.provideReorderPrescriptionManager(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ReorderPrescriptionHolder> create(AppModule module) {
        return new AppModule_ProvideReorderPrescriptionManagerFactory(module);
    }

    /**
     * Proxies {@link AppModule#provideReorderPrescriptionManager()}.
     */
    public static ReorderPrescriptionHolder proxyProvideReorderPrescriptionManager(AppModule instance) {
        return instance.provideReorderPrescriptionManager();
    }
}
