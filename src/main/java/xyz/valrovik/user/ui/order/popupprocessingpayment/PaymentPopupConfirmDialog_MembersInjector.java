/*
 * Dagger members injector for PaymentPopupConfirmDialog. It keeps providers for UserService,
 * CompositeDisposable and DataManager. On injectMembers it copies one value from each provider
 * into the dialog's matching fields, which are package-visible or public so this class can assign
 * them. The static helpers each set a single field from its provider without an injector instance.
 */
package xyz.valrovik.user.ui.order.popupprocessingpayment;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class PaymentPopupConfirmDialog_MembersInjector implements MembersInjector<PaymentPopupConfirmDialog> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public PaymentPopupConfirmDialog_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PaymentPopupConfirmDialog> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new PaymentPopupConfirmDialog_MembersInjector(userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(PaymentPopupConfirmDialog instance) {
    // A null target fails fast with NullPointerException before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per call, so whether two dialogs share an object depends on
    // how that provider is scoped.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Neither static helper checks the instance for null.
   */
  public static void injectUserService(PaymentPopupConfirmDialog instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(PaymentPopupConfirmDialog instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }
}
