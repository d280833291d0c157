/*
 * Assigns the userService, compositeSubscription and dataManager fields of PaymentFailPresenter
 * from providers. create wraps the providers in an instance, and injectMembers checks for a null
 * target and then calls get() on each provider in turn. Three static helpers each set a single
 * field. The fields are package-private, so this class must sit in the same package to reach them.
 */
package xyz.valrovik.user.ui.order.paymentfail;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class PaymentFailPresenter_MembersInjector
    implements MembersInjector<PaymentFailPresenter> {
  /**
   * Providers are held rather than values, so values are requested at injection time, not when
   * this object is built.
   */
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public PaymentFailPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PaymentFailPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new PaymentFailPresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(PaymentFailPresenter instance) {
    if (instance == null) {
      // A null presenter fails here with a message that names the problem.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectUserService(
      PaymentFailPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      PaymentFailPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  /**
   * Like the other helpers, sets only dataManager and leaves the remaining fields as they are.
   */
  public static void injectDataManager(
      PaymentFailPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
