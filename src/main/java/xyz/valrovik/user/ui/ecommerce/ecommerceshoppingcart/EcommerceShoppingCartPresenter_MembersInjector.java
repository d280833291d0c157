/*
 * Supplies an EcommerceShoppingCartPresenter with its compositeSubscription, userService and
 * dataManager by reading three Dagger providers. The providers are captured when the injector is
 * constructed, directly or through create. Every injectMembers call then fetches a value from each
 * provider and stores it in the presenter's matching field.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class EcommerceShoppingCartPresenter_MembersInjector
    implements MembersInjector<EcommerceShoppingCartPresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * No null check is made here; a null provider only fails later, when injectMembers calls get on
   * it.
   */
  public EcommerceShoppingCartPresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<EcommerceShoppingCartPresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    return new EcommerceShoppingCartPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(EcommerceShoppingCartPresenter instance) {
    // A null presenter throws before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled one after another, so if a later provider throws, the earlier fields still
    // hold their new values.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
