/*
 * Injects the UserService, CompositeDisposable and DataManager fields of a GameRulePresenter from
 * stored Provider objects. The constructor and create only keep the providers. injectMembers reads
 * a fresh value from each of them in declaration order every time it runs, and the three static
 * methods each refresh one field from a provider passed in.
 */
package xyz.valrovik.user.ui.gameinvite.gamerule;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class GameRulePresenter_MembersInjector implements MembersInjector<GameRulePresenter> {
  // Returns a new injector each call; nothing is cached between calls.
  public static MembersInjector<GameRulePresenter> create(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new GameRulePresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public GameRulePresenter_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(GameRulePresenter instance) {
    // Checked before any field is written, so a null target leaves every provider untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment works because the presenter's fields are package-private and this class is
    // in the same package.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  // Sets only userService and leaves the other two fields as they were.
  public static void injectUserService(GameRulePresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  // Sets only compositeSubscription from the given provider.
  public static void injectCompositeSubscription(GameRulePresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  // Sets only dataManager from the given provider.
  public static void injectDataManager(GameRulePresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
