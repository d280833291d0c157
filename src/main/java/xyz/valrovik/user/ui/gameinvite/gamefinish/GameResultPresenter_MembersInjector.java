/*
 * Fills the three @Inject fields of GameResultPresenter (userService, compositeSubscription,
 * dataManager) from Providers. The providers are only stored, either at construction or in create.
 * injectMembers asks each one for a value on every call and assigns it directly, which works
 * because the fields are package-private in the same package. The static inject methods set a
 * single field from a given provider.
 */
package xyz.valrovik.user.ui.gameinvite.gamefinish;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

@SuppressWarnings({
    "unchecked",
    "OverridesJavaxInjectableMethod"
})
public final class GameResultPresenter_MembersInjector implements MembersInjector<GameResultPresenter> {
  // Held unchanged for the life of the injector, with get() called again on each injection.
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public GameResultPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<GameResultPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new GameResultPresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(GameResultPresenter instance) {
    // A null target throws at once, before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  // Assigns userService alone and leaves compositeSubscription and dataManager untouched. The next
  // two methods do the same for their own fields.
  public static void injectUserService(
      GameResultPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      GameResultPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      GameResultPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
