/*
 * Assigns the three injected fields of PaymentFailDialog from Dagger providers. create wraps the
 * providers in an instance, and injectMembers rejects a null target before calling get() on each
 * provider and storing the result. The static helpers each set a single field from a provider.
 */
package xyz.valrovik.user.ui.order.paymentfail;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class PaymentFailDialog_MembersInjector implements MembersInjector<PaymentFailDialog> {
  /**
   * Providers are held rather than values, so values are requested at injection time, not when
   * this object is built.
   */
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public PaymentFailDialog_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PaymentFailDialog> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new PaymentFailDialog_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(PaymentFailDialog instance) {
    // A null dialog fails here with a message that names the problem.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call to get() asks the provider for a value, so whether instances are shared depends on
    // the provider's scope.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Sets just this one field and leaves the others untouched.
   */
  public static void injectUserService(
      PaymentFailDialog instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      PaymentFailDialog instance, Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }
}
