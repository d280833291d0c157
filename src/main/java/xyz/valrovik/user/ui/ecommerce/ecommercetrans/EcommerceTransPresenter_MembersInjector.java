/*
 * Wires the compositeSubscription, userService and dataManager fields of an
 * EcommerceTransPresenter from three Dagger providers. The providers are stored once at
 * construction. Each injectMembers call then asks every provider for a value and assigns the
 * results straight into the presenter.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercetrans;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class EcommerceTransPresenter_MembersInjector implements MembersInjector<EcommerceTransPresenter> {
  /**
   * This provider is consulted on each injection rather than once, so each presenter gets whatever
   * the provider returns at that call.
   */
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public EcommerceTransPresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<EcommerceTransPresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    return new EcommerceTransPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(EcommerceTransPresenter instance) {
    // The argument is checked before any provider is used, so a null argument triggers no provider
    // calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The three assignments happen in this fixed order; a failure in a later get leaves the
    // earlier fields already set.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
