/*
 * Injects the compositeSubscription, userService and dataManager fields of an
 * EcommerceSearchPagePresenter from Dagger providers. The constructor, or the create factory that
 * wraps it, stores the three providers. Each injectMembers call then pulls one value from each
 * provider and writes it into the presenter, in a fixed order.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercesearch;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class EcommerceSearchPagePresenter_MembersInjector implements MembersInjector<EcommerceSearchPagePresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public EcommerceSearchPagePresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * This factory is the same as calling the constructor, except that its return type is the
   * MembersInjector interface.
   */
  public static MembersInjector<EcommerceSearchPagePresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider,
      Provider<DataManager> dataManagerProvider) {
    return new EcommerceSearchPagePresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(EcommerceSearchPagePresenter instance) {
    // The null test comes first, so no provider is called for a null presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writing the fields directly requires them to be accessible from this class. If a get call
    // throws partway through, the fields before it have already changed.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
