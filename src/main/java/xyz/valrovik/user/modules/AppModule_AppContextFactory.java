/*
 * Supplies the Context binding by calling AppModule.appContext on each get, turning a null result
 * into a NullPointerException with a fixed message. create builds the factory, and the static
 * proxy calls the module method directly without that check.
 */
package xyz.valrovik.user.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_AppContextFactory implements Factory<Context> {
    private final AppModule module;

    public AppModule_AppContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(
                module.appContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(AppModule module) {
        return new AppModule_AppContextFactory(module);
    }

    /**
     * Proxies {@link AppModule#appContext()}.
     */
    public static Context proxyAppContext(AppModule instance) {
        return instance.appContext();
    }
}
