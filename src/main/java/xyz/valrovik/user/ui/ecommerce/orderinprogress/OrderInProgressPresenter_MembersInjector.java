/*
 * Fills OrderInProgressPresenter's three injected fields, compositeSubscription, userService and
 * dataManager, from javax.inject Providers. injectMembers takes a value from each Provider and
 * writes it straight into the presenter's package-visible fields, which is why those fields are
 * not private and why this class shares the presenter's package. The static inject methods each
 * set a single field for callers that need only that one.
 */
package xyz.valrovik.user.ui.ecommerce.orderinprogress;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class OrderInProgressPresenter_MembersInjector implements MembersInjector<OrderInProgressPresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public OrderInProgressPresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Static factory with the same effect as the constructor; it only stores the Providers for later
   * injectMembers calls.
   */
  public static MembersInjector<OrderInProgressPresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    return new OrderInProgressPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(OrderInProgressPresenter instance) {
    // A null instance fails at once, before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection, so whether instances are shared across presenters
    // depends on how each Provider is scoped.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Sets only compositeSubscription; the other two fields keep whatever values they already hold.
   */
  public static void injectCompositeSubscription(OrderInProgressPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectUserService(OrderInProgressPresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectDataManager(OrderInProgressPresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
