/*
 * Supplies UserDbHelper by taking a Context from its provider and passing it to
 * AppModule.provideDataBase, then rejecting a null result. Each get asks the context provider
 * again and builds a fresh helper, because this class caches nothing.
 */
package xyz.valrovik.user.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.UserDbHelper;

public final class AppModule_ProvideDataBaseFactory implements Factory<UserDbHelper> {
    private final AppModule module;

    /**
     * Held as a Provider rather than a Context, so the context is looked up when get runs, not
     * when the factory is built.
     */
    private final Provider<Context> contextProvider;

    public AppModule_ProvideDataBaseFactory(
            AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public UserDbHelper get() {
        // The context is resolved first, then the module method runs. Only the returned helper is
        // null-checked; the context goes to the module as received.
        return Preconditions.checkNotNull(
                module.provideDataBase(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserDbHelper> create(
            AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideDataBaseFactory(module, contextProvider);
    }

    /**
     * Proxies {@link AppModule#provideDataBase(Context)}.
     */
    public static UserDbHelper proxyProvideDataBase(AppModule instance, Context context) {
        // Unlike get, this takes the context from the caller and skips the null check on the
        // result.
        return instance.provideDataBase(context);
    }
}
