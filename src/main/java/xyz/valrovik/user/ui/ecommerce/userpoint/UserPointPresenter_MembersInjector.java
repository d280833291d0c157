package xyz.valrovik.user.ui.ecommerce.userpoint;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

/**
 * Dagger members injector that sets the three injected fields on UserPointPresenter.
 */
public final class UserPointPresenter_MembersInjector implements MembersInjector<UserPointPresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public UserPointPresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<UserPointPresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    return new UserPointPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(UserPointPresenter instance) {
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
