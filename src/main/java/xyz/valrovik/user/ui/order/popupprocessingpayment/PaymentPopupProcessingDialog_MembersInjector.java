/*
 * Assigns a PaymentPopupProcessingDialog's user service, composite disposable and data manager
 * fields from three providers. create wraps the providers in an injector whose injectMembers fills
 * all three fields in one call. The two static helpers each set a single field from a provider
 * passed in.
 */
package xyz.valrovik.user.ui.order.popupprocessingpayment;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class PaymentPopupProcessingDialog_MembersInjector implements MembersInjector<PaymentPopupProcessingDialog> {

  private final Provider<UserService> userServiceProvider;
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;
  private final Provider<DataManager> dataManagerProvider;

  public PaymentPopupProcessingDialog_MembersInjector(Provider<UserService> userServiceProvider,
                                                      Provider<CompositeDisposable> compositeSubscriptionProvider,
                                                      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PaymentPopupProcessingDialog> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new PaymentPopupProcessingDialog_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(PaymentPopupProcessingDialog instance) {
    // A null dialog is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per call, in this order, and the dialog's fields are overwritten
    // on every call.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * These helpers skip the null check, so a null dialog fails only at the field assignment, after
   * the provider has been asked.
   */
  public static void injectUserService(
      PaymentPopupProcessingDialog instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      PaymentPopupProcessingDialog instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }
}
