/*
 * Dagger MembersInjector for ChannelDataSourceChannel: it holds one Provider per injected field,
 * and injectMembers fills the three public fields from them. Each call asks every provider again
 * rather than keeping an instance here.
 */
package xyz.valrovik.user.models.paging;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.user.datamanager.DataManager;

public final class ChannelDataSourceChannel_MembersInjector implements MembersInjector<ChannelDataSourceChannel> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;
  private final Provider<ChatApi> chatApiProvider;
  private final Provider<DataManager> dataManagerProvider;

  public ChannelDataSourceChannel_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<ChatApi> chatApiProvider, Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.chatApiProvider = chatApiProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Static factory with the same argument order as the constructor: compositeSubscription,
   * chatApi, dataManager, which differs from the field order in the target class.
   */
  public static MembersInjector<ChannelDataSourceChannel> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<ChatApi> chatApiProvider, Provider<DataManager> dataManagerProvider) {
    return new ChannelDataSourceChannel_MembersInjector(compositeSubscriptionProvider, chatApiProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(ChannelDataSourceChannel instance) {
    // A null target fails at once with NullPointerException instead of silently injecting nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {

      instance.compositeSubscription = compositeSubscriptionProvider.get();
      instance.chatApi = chatApiProvider.get();
      instance.dataManager = dataManagerProvider.get();
    }
  }
}
