/*
 * Populates an EcommerceProductDetailPresenter's compositeSubscription, userService and
 * dataManager fields from three Dagger providers. The injector is created once through create or
 * the constructor, which capture the providers. injectMembers then calls get on each provider for
 * every presenter passed in and assigns the values directly, overwriting any earlier field
 * contents.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class EcommerceProductDetailPresenter_MembersInjector implements MembersInjector<EcommerceProductDetailPresenter> {
  /**
   * Each of these three providers is read again on every injectMembers call; whether a fresh
   * object comes back depends on the provider.
   */
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public EcommerceProductDetailPresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<EcommerceProductDetailPresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    return new EcommerceProductDetailPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(EcommerceProductDetailPresenter instance) {
    // Guards against null before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each write replaces whatever the field held, so injecting the same presenter twice
    // overwrites its earlier values.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
