/*
 * Fills a CovidLearnMorePresenter's composite disposable, user service and data manager fields
 * from three providers held since construction. Unlike the discount-cart injector, it offers only
 * the all-at-once injectMembers and the create factory, with no per-field static setters. Its
 * constructor and create take the disposable provider first, then user service, then data manager,
 * so arguments must be passed in that order.
 */
package xyz.valrovik.user.ui.doctor.covidlearnmore;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class CovidLearnMorePresenter_MembersInjector implements MembersInjector<CovidLearnMorePresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public CovidLearnMorePresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<CovidLearnMorePresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    return new CovidLearnMorePresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(CovidLearnMorePresenter instance) {
    // A null target throws before any provider's get() runs, so no dependency is requested for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
