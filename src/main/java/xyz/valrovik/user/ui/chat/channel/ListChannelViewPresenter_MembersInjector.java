/*
 * Dagger members injector that writes five dependencies into ListChannelViewPresenter: the
 * disposable container, the user service, two chat API clients and the data manager. Providers are
 * captured once at construction, either directly or through the static create method. Each
 * injectMembers call then reads every provider one time and assigns the result to the matching
 * presenter field.
 */
package xyz.valrovik.user.ui.chat.channel;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.api.ChatV2Api;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class ListChannelViewPresenter_MembersInjector implements MembersInjector<ListChannelViewPresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<ChatApi> chatApiProvider;

  private final Provider<ChatV2Api> chatV2ApiProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * The parameter order must match create and the order in which generated callers pass providers,
   * because every parameter is a Provider and a swap of two would still compile.
   */
  public ListChannelViewPresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<ChatApi> chatApiProvider,
      Provider<ChatV2Api> chatV2ApiProvider, Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.chatApiProvider = chatApiProvider;
    this.chatV2ApiProvider = chatV2ApiProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<ListChannelViewPresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<ChatApi> chatApiProvider,
      Provider<ChatV2Api> chatV2ApiProvider, Provider<DataManager> dataManagerProvider) {
    return new ListChannelViewPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, chatApiProvider, chatV2ApiProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(ListChannelViewPresenter instance) {
    // A null presenter fails fast here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignments run in declaration order, so a provider that throws leaves the earlier
    // fields set and the later ones untouched.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    // ChatApi and ChatV2Api come from separate providers and both are always set, so the presenter
    // has both clients.
    instance.chatApi = chatApiProvider.get();
    instance.chatV2Api = chatV2ApiProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
