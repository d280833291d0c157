package xyz.valrovik.user.ui.account;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.dataservice.ChatV2Service;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class AccountPresenter_MembersInjector implements MembersInjector<AccountPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<ChatV2Service> chatV2ServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public AccountPresenter_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<ChatV2Service> chatV2ServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.chatV2ServiceProvider = chatV2ServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<AccountPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<ChatV2Service> chatV2ServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new AccountPresenter_MembersInjector(userServiceProvider, chatV2ServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(AccountPresenter instance) {
    // A null target fails at once, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is called once per injection, in this order. If one throws, the fields after
    // it stay unset.
    instance.userService = userServiceProvider.get();
    instance.chatV2Service = chatV2ServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * These static methods set a single field each, for callers that inject fields one at a time.
   */
  public static void injectUserService(AccountPresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectChatV2Service(AccountPresenter instance,
      Provider<ChatV2Service> chatV2ServiceProvider) {
    instance.chatV2Service = chatV2ServiceProvider.get();
  }

  public static void injectCompositeSubscription(AccountPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(AccountPresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
