/*
 * Fills the three @Inject fields of a GamePopupPresenter from Provider objects. injectMembers sets
 * all of them in one call, and each static method sets a single field. The create factory and the
 * constructor only store the providers: no value is fetched until injection runs, and every
 * injection asks each provider again.
 */
package xyz.valrovik.user.ui.gameinvite.gamepopup;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class GamePopupPresenter_MembersInjector implements MembersInjector<GamePopupPresenter> {
  // Static factory that takes the same arguments as the constructor and returns the injector typed
  // as the MembersInjector interface.
  public static MembersInjector<GamePopupPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new GamePopupPresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public GamePopupPresenter_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(GamePopupPresenter instance) {
    // A null target is rejected at once with an explicit message, before any provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter's fields have no access modifier, so this class can assign them directly only
    // because it is in the same package.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  // Sets only userService, for callers that inject one field at a time.
  public static void injectUserService(GamePopupPresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(GamePopupPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(GamePopupPresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
