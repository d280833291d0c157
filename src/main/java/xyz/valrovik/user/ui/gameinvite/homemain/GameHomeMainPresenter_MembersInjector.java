/*
 * Injects the CompositeDisposable, UserService and DataManager fields of a GameHomeMainPresenter
 * from Dagger providers. The providers are stored at construction and read only when injectMembers
 * runs, which assigns the three fields in that order and takes a fresh value from each provider
 * every time. Unlike the other injectors in this document, it has no static per-field methods.
 */
package xyz.valrovik.user.ui.gameinvite.homemain;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class GameHomeMainPresenter_MembersInjector implements MembersInjector<GameHomeMainPresenter> {
  // Argument order matches the constructor: disposable, service, then data manager.
  public static MembersInjector<GameHomeMainPresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    return new GameHomeMainPresenter_MembersInjector(
        compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public GameHomeMainPresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(GameHomeMainPresenter instance) {
    // A null target fails here with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get call may yield a new or a shared instance, depending on how the provider is bound.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
