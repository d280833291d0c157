package xyz.valrovik.user.modules;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SharedPreferences. get() keeps no instance and calls the module on every request.
 */
public final class AppModule_ProvideSharedPrefsFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public AppModule_ProvideSharedPrefsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    // A null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSharedPrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new AppModule_ProvideSharedPrefsFactory(module);
  }

  /** Proxies {@link AppModule#provideSharedPrefs()}. */
  public static SharedPreferences proxyProvideSharedPrefs(AppModule instance) {
    return instance.provideSharedPrefs();
  }
}
