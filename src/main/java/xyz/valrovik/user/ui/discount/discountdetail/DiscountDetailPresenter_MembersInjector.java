/*
 * Fills DiscountDetailPresenter's injected fields for Dagger's MembersInjector contract. Three
 * Providers supply a UserService, a CompositeDisposable and a DataManager. injectMembers writes
 * all three fields directly, which works because the presenter's fields are package-private and
 * this class shares its package. The static inject methods set one field each from a given
 * Provider.
 */
package xyz.valrovik.user.ui.discount.discountdetail;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class DiscountDetailPresenter_MembersInjector implements MembersInjector<DiscountDetailPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public DiscountDetailPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Factory that keeps the same Provider order as the constructor.
   */
  public static MembersInjector<DiscountDetailPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new DiscountDetailPresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(DiscountDetailPresenter instance) {
    // A null target fails with NullPointerException before any Provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field receives the value of one get() call on its Provider per injection.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Each static setter below writes only its own field and, unlike injectMembers, has no null
   * check on the instance.
   */
  public static void injectUserService(
      DiscountDetailPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      DiscountDetailPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      DiscountDetailPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
