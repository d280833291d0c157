/*
 * Injects compositeSubscription, userService and dataManager into an
 * EcommerceProductCategoryPagePresenter from three Providers stored at construction. injectMembers
 * reads each Provider once per call and assigns the result directly to the presenter's non-private
 * fields. That direct access requires this class to live in the presenter's package.
 */
package xyz.valrovik.user.ui.ecommerce.productcategory;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class EcommerceProductCategoryPagePresenter_MembersInjector implements MembersInjector<EcommerceProductCategoryPagePresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public EcommerceProductCategoryPagePresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor; no Provider is read until injectMembers runs.
   */
  public static MembersInjector<EcommerceProductCategoryPagePresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    return new EcommerceProductCategoryPagePresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(EcommerceProductCategoryPagePresenter instance) {
    // Rejects a null presenter before touching any Provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in the same order as the Providers were passed in.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
