package xyz.valrovik.user.ui.cancelalert;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

/**
 * Sets the three field dependencies a CoundownAlertDialog inherits from CancelAlertDialog from
 * providers.
 */
public final class CoundownAlertDialog_MembersInjector implements MembersInjector<CoundownAlertDialog> {
  /**
   * Fills the fields CoundownAlertDialog inherits from CancelAlertDialog; each injectMembers call
   * asks every provider again.
   */
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public CoundownAlertDialog_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<CoundownAlertDialog> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new CoundownAlertDialog_MembersInjector(userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(CoundownAlertDialog instance) {
    // A null instance fails at once, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All three fields are overwritten on every call, including any set by an earlier inject.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
