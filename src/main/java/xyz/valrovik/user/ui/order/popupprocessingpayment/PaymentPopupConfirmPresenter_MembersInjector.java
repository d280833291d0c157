/*
 * Assigns a PaymentPopupConfirmPresenter's user service, composite disposable and data manager
 * fields from three providers held by this injector. create wraps the providers in an injector
 * whose injectMembers fills all three fields in one call. The static inject methods each set a
 * single field from a provider passed per call, with no injector instance needed.
 */
package xyz.valrovik.user.ui.order.popupprocessingpayment;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class PaymentPopupConfirmPresenter_MembersInjector implements MembersInjector<PaymentPopupConfirmPresenter> {

  private final Provider<UserService> userServiceProvider;
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;
  private final Provider<DataManager> dataManagerProvider;

  public PaymentPopupConfirmPresenter_MembersInjector(Provider<UserService> userServiceProvider,
                                                      Provider<CompositeDisposable> compositeSubscriptionProvider,
                                                      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PaymentPopupConfirmPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new PaymentPopupConfirmPresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(PaymentPopupConfirmPresenter instance) {
    // A null target is rejected before any provider is asked for a value, so no provider runs for
    // a failed call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per call, in this fixed order. Whether repeated calls get the
    // same objects depends on the providers.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do not check the instance for null before asking the
   * provider.
   */
  public static void injectUserService(
      PaymentPopupConfirmPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      PaymentPopupConfirmPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      PaymentPopupConfirmPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
