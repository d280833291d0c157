/*
 * Fills the three injectable fields of an EcommerceHomePage20Presenter from providers handed in at
 * construction. create and the constructor only store the providers, and nothing is fetched until
 * injectMembers runs. That method calls each provider's get once per call and assigns the result
 * straight to the presenter's field, so whether an injection gets new or shared instances depends
 * on the providers' scopes.
 */
package xyz.valrovik.user.ui.ecommerce.homepage20;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class EcommerceHomePage20Presenter_MembersInjector implements MembersInjector<EcommerceHomePage20Presenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public EcommerceHomePage20Presenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<EcommerceHomePage20Presenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    return new EcommerceHomePage20Presenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(EcommerceHomePage20Presenter instance) {
    // A null target is rejected before any provider is asked for a value, so a failed injection
    // leaves no provider lookups behind.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
