/*
 * Sets the DataManager, UserService and CompositeDisposable fields of a GameHomeNavigationActivity
 * from stored Provider objects. injectMembers assigns all three in that order and asks each
 * provider for a value on every call, while the static methods each set one field. Because the
 * activity class is abstract, the instance passed in is always one of its subclasses.
 */
package xyz.valrovik.user.ui.gameinvite.homemain;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class GameHomeNavigationActivity_MembersInjector implements MembersInjector<GameHomeNavigationActivity> {
  // Static factory that keeps the same provider order as the constructor: data manager, service,
  // then disposable.
  public static MembersInjector<GameHomeNavigationActivity> create(
      Provider<DataManager> dataManagerProvider, Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    return new GameHomeNavigationActivity_MembersInjector(
        dataManagerProvider, userServiceProvider, compositeSubscriptionProvider);
  }

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  // Only stores the providers; no value is fetched until a field is injected.
  public GameHomeNavigationActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
  }

  @Override
  public void injectMembers(GameHomeNavigationActivity instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // dataManager and userService are protected and compositeSubscription is package-private, and
    // all three are reachable here because this class is in the activity's package.
    instance.dataManager = dataManagerProvider.get();
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  // Sets only dataManager, for callers that inject fields one at a time.
  public static void injectDataManager(GameHomeNavigationActivity instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  // Sets only userService from the given provider.
  public static void injectUserService(GameHomeNavigationActivity instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  // Sets only compositeSubscription from the given provider.
  public static void injectCompositeSubscription(GameHomeNavigationActivity instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }
}
