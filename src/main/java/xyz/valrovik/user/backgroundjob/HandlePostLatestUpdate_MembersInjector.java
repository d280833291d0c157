/*
 * Fills three fields of a HandlePostLatestUpdate object from the providers given at construction:
 * a CompositeDisposable, a DataManager and a ChatService. Callers get an injector through create
 * or the constructor and then call injectMembers on each instance, which asks each provider for a
 * value and writes it straight into the matching field.
 */
package xyz.valrovik.user.backgroundjob;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.dataservice.ChatService;
import xyz.valrovik.user.datamanager.DataManager;

public final class HandlePostLatestUpdate_MembersInjector
    implements MembersInjector<HandlePostLatestUpdate> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<ChatService> chatServiceProvider;

  public HandlePostLatestUpdate_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<ChatService> chatServiceProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.chatServiceProvider = chatServiceProvider;
  }

  public static MembersInjector<HandlePostLatestUpdate> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<ChatService> chatServiceProvider) {
    return new HandlePostLatestUpdate_MembersInjector(
        compositeSubscriptionProvider, dataManagerProvider, chatServiceProvider);
  }

  @Override
  public void injectMembers(HandlePostLatestUpdate instance) {
    // A null target fails with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per call, in this order; whether repeated calls get the same
    // object depends on that provider.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.chatService = chatServiceProvider.get();
  }
}
