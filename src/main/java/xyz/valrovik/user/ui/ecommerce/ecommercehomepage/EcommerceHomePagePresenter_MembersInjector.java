/*
 * Fills the three injectable fields of an EcommerceHomePagePresenter from Dagger providers kept
 * since construction. The injector is built once through create or the constructor, and then
 * injectMembers is called on each presenter; each call asks every provider for a value and writes
 * it straight into the presenter.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercehomepage;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class EcommerceHomePagePresenter_MembersInjector implements MembersInjector<EcommerceHomePagePresenter> {
  /**
   * Asked once per injectMembers call for the value given to the presenter's compositeSubscription
   * field.
   */
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public EcommerceHomePagePresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<EcommerceHomePagePresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    return new EcommerceHomePagePresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(EcommerceHomePagePresenter instance) {
    // The null check runs before any provider is asked, so a null presenter throws without calling
    // any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set in this order; if a later provider's get throws, the fields already set
    // keep their new values.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
