/*
 * Fills the four @Inject fields of ComingOrderDetailPresenter from Provider instances given at
 * creation. injectMembers rejects a null target and then calls get() on each provider once per
 * injection, so scoping depends on how the providers behave. The static inject methods set one
 * field each from a given provider.
 */
package xyz.valrovik.user.ui.comingorderdetail;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

/**
 * The four provider fields line up one to one with the presenter's injected fields.
 */
public final class ComingOrderDetailPresenter_MembersInjector implements MembersInjector<ComingOrderDetailPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<ChatApi> chatApiProvider;

  /**
   * The providers are only stored here. No get() call happens until injectMembers runs.
   */
  public ComingOrderDetailPresenter_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider, Provider<ChatApi> chatApiProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.chatApiProvider = chatApiProvider;
  }

  /**
   * Static factory that passes the providers straight to the constructor in the same order.
   */
  public static MembersInjector<ComingOrderDetailPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider, Provider<ChatApi> chatApiProvider) {
    return new ComingOrderDetailPresenter_MembersInjector(userServiceProvider,
        compositeSubscriptionProvider, dataManagerProvider, chatApiProvider);
  }

  @Override
  public void injectMembers(ComingOrderDetailPresenter instance) {
    // A null target fails fast with a NullPointerException that has a message, before any provider
    // is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned in declaration order. A provider that throws leaves the remaining
    // fields unset.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.chatApi = chatApiProvider.get();
  }

  /**
   * Sets a single field without the null check that injectMembers makes, so a null instance throws
   * when the field is assigned.
   */
  public static void injectUserService(ComingOrderDetailPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(ComingOrderDetailPresenter instance, Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(ComingOrderDetailPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectChatApi(ComingOrderDetailPresenter instance, Provider<ChatApi> chatApiProvider) {
    instance.chatApi = chatApiProvider.get();
  }
}
