/*
 * Dagger members injector that fills the three injected fields of CancelReasonListDialog from
 * providers kept at construction. The static create method builds the same object as the
 * constructor. injectMembers must run before the dialog reads those fields.
 */
package xyz.valrovik.user.ui.cancelreasonlist;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class CancelReasonListDialog_MembersInjector implements MembersInjector<CancelReasonListDialog> {
  private final Provider<UserService> userServiceProvider;

  /**
   * The provider type is CompositeDisposable even though the field and parameter names say
   * subscription.
   */
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public CancelReasonListDialog_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<CancelReasonListDialog> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new CancelReasonListDialog_MembersInjector(userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(CancelReasonListDialog instance) {
    // A null target fails at once with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call to get asks the provider anew, so whether the dialog shares an instance with other
    // objects depends on how that provider is scoped.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
