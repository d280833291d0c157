/*
 * Sets the four injected fields of an OrderPresenter from providers captured at construction.
 * create and the constructor take the providers in the same order: user service, disposable
 * container, data manager, chat api. injectMembers reads each provider once and assigns each field
 * directly. Each static helper fills one field from a given provider, for callers that set a
 * single member.
 */
package xyz.valrovik.user.ui.order;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class OrderPresenter_MembersInjector implements MembersInjector<OrderPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<ChatApi> chatApiProvider;

  public OrderPresenter_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider, Provider<ChatApi> chatApiProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.chatApiProvider = chatApiProvider;
  }

  public static MembersInjector<OrderPresenter> create(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider, Provider<ChatApi> chatApiProvider) {
    return new OrderPresenter_MembersInjector(userServiceProvider, compositeSubscriptionProvider, dataManagerProvider, chatApiProvider);
  }

  @Override
  public void injectMembers(OrderPresenter instance) {
    // A null presenter is refused with an exception before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userService = userServiceProvider.get();
    // The presenter adds every request subscription to this container, so the instance assigned
    // here is the one that holds them.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.chatApi = chatApiProvider.get();
  }

  public static void injectUserService(OrderPresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(OrderPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  /**
   * Follows the same pattern as the other single-field helpers: one get on the provider, written
   * straight into the field.
   */
  public static void injectChatApi(OrderPresenter instance, Provider<ChatApi> chatApiProvider) {
    instance.chatApi = chatApiProvider.get();
  }
}
