package xyz.valrovik.user.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Supplies the CompositeDisposable. get() keeps no instance, so callers share one composite only
 * if the module hands back the same object each time.
 */
public final class AppModule_ProvideCompositeSubscriptionFactory implements Factory<CompositeDisposable> {
  private final AppModule module;

  public AppModule_ProvideCompositeSubscriptionFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    // A null composite fails here rather than at a later add() in a presenter.
    return Preconditions.checkNotNull(
        module.provideCompositeSubscription(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CompositeDisposable> create(AppModule module) {
    return new AppModule_ProvideCompositeSubscriptionFactory(module);
  }

  /** Proxies {@link AppModule#provideCompositeSubscription()}. */
  public static CompositeDisposable proxyProvideCompositeSubscription(AppModule instance) {
    return instance.provideCompositeSubscription();
  }
}
