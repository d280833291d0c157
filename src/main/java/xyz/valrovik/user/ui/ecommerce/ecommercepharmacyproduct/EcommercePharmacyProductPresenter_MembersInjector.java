/*
 * Gives an EcommercePharmacyProductPresenter its compositeSubscription, userService and
 * dataManager values by reading them from Dagger providers. The three providers are fixed when the
 * injector is built. Each injectMembers call then fetches from them in turn and writes the results
 * into the presenter's fields, so one injector can serve many presenters.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class EcommercePharmacyProductPresenter_MembersInjector
    implements MembersInjector<EcommercePharmacyProductPresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * The providers are stored without any check; a null provider only fails later, when
   * injectMembers calls get on it.
   */
  public EcommercePharmacyProductPresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<EcommercePharmacyProductPresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    return new EcommercePharmacyProductPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(EcommercePharmacyProductPresenter instance) {
    // Throws before any provider is touched, so a null argument causes no provider calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment order is compositeSubscription, userService, dataManager; an exception from a
    // later provider leaves the earlier fields already filled.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
