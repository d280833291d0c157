package xyz.valrovik.user.ui.ecommerce.trademark;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

/**
 * Dagger members injector that sets the three injected fields on TrademarkPresenter.
 */
public final class TrademarkPresenter_MembersInjector implements MembersInjector<TrademarkPresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public TrademarkPresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<TrademarkPresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    return new TrademarkPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(TrademarkPresenter instance) {
    // A null instance is rejected with an explicit message rather than failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes the current value from its provider at injection time.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
