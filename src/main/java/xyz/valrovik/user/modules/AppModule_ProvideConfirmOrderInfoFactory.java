/*
 * Supplies ConfirmOrderHolder by delegating to AppModule.provideConfirmOrderInfo. The factory
 * itself caches nothing, so each get call runs the module method and creates a new holder.
 */
package xyz.valrovik.user.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import xyz.valrovik.user.ui.order.models.ConfirmOrderHolder;

public final class AppModule_ProvideConfirmOrderInfoFactory implements Factory<ConfirmOrderHolder> {
    private final AppModule module;

    public AppModule_ProvideConfirmOrderInfoFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ConfirmOrderHolder get() {
        // A null from the module method becomes a NullPointerException carrying this message, so
        // get never hands null to a caller.
        return Preconditions.checkNotNull(
                module.provideConfirmOrderInfo(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that wraps the given module.
     */
    public static Factory<ConfirmOrderHolder> create(AppModule module) {
        return new AppModule_ProvideConfirmOrderInfoFactory(module);
    }

    /**
     * Proxies {@link AppModule#provideConfirmOrderInfo()}.
     */
    public static ConfirmOrderHolder proxyProvideConfirmOrderInfo(AppModule instance) {
        return instance.provideConfirmOrderInfo();
    }
}
