package xyz.valrovik.user.ui.bookaddress;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class NewBookAddressPresenter_MembersInjector implements MembersInjector<NewBookAddressPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public NewBookAddressPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<NewBookAddressPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new NewBookAddressPresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(NewBookAddressPresenter instance) {
    // A null instance fails at once, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All three fields are replaced on every call. Injecting twice leaves the presenter with the
    // second set of provider results.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * The static helpers each set one field only and leave the other two as they were.
   */
  public static void injectUserService(
      NewBookAddressPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      NewBookAddressPresenter instance, Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      NewBookAddressPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
