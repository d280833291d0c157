/*
 * Sets the compositeSubscription, userService and dataManager fields of an
 * EcommerceOrderStatusPresenter from three Dagger providers. The providers are stored at
 * construction, directly or through create. After that, every injectMembers call pulls one value
 * from each provider and assigns it to the matching presenter field.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceorderstatus;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class EcommerceOrderStatusPresenter_MembersInjector
    implements MembersInjector<EcommerceOrderStatusPresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public EcommerceOrderStatusPresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * This factory only calls the constructor and returns the result as the MembersInjector
   * interface type.
   */
  public static MembersInjector<EcommerceOrderStatusPresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    return new EcommerceOrderStatusPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(EcommerceOrderStatusPresenter instance) {
    // A null presenter is rejected here before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The direct field writes mean these presenter fields cannot be private. If one get call
    // throws, the fields assigned before it stay assigned.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
