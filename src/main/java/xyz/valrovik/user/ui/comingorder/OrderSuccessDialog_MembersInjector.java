/*
 * Supplies an OrderSuccessDialog with its UserService, CompositeDisposable and DataManager from
 * providers stored at construction. injectMembers sets all three fields after checking for a null
 * target. The static inject methods each set one field from a provider given at call time. Every
 * call asks its provider again, so whether dialogs share an instance depends on the provider's
 * scope. The fields must be filled before the dialog sends a rating, since that path reads all
 * three.
 */
package xyz.valrovik.user.ui.comingorder;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class OrderSuccessDialog_MembersInjector
    implements MembersInjector<OrderSuccessDialog> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public OrderSuccessDialog_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<OrderSuccessDialog> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new OrderSuccessDialog_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(OrderSuccessDialog instance) {
    // A null dialog is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * These single-field setters skip the null check, so a null instance fails on the assignment
   * itself.
   */
  public static void injectUserService(
      OrderSuccessDialog instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      OrderSuccessDialog instance, Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      OrderSuccessDialog instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
