/*
 * Sets the four injected fields of a RepayOrderPresenter, userService, compositeSubscription,
 * dataManager and chatApi, from providers supplied at construction. injectMembers rejects a null
 * presenter, then takes one value from each provider in turn and writes it directly into the
 * matching field, so those fields must be visible to this package. The static helpers each set a
 * single field from a provider passed in, with no null check on the presenter.
 */
package xyz.valrovik.user.ui.repayment;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class RepayOrderPresenter_MembersInjector
    implements MembersInjector<RepayOrderPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<ChatApi> chatApiProvider;

  /**
   * Providers are stored, not called. Values are fetched only during injection, so each injection
   * gets whatever its provider returns at that moment.
   */
  public RepayOrderPresenter_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider, Provider<ChatApi> chatApiProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.chatApiProvider = chatApiProvider;
  }

  public static MembersInjector<RepayOrderPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider, Provider<ChatApi> chatApiProvider) {
    return new RepayOrderPresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider, chatApiProvider);
  }

  @Override
  public void injectMembers(RepayOrderPresenter instance) {
    // Checked before any provider is called, so a null presenter leaves every provider untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.chatApi = chatApiProvider.get();
  }

  public static void injectUserService(RepayOrderPresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(RepayOrderPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectChatApi(RepayOrderPresenter instance,
      Provider<ChatApi> chatApiProvider) {
    instance.chatApi = chatApiProvider.get();
  }
}
