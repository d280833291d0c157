/*
 * Adapts NetModule.provideChatService to Dagger's Factory interface. get() pulls a ChatApi from
 * the stored provider and passes it to the module on every call, with no caching here. The static
 * proxy lets a caller that already holds a ChatApi reach the module directly.
 */
package xyz.valrovik.user.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.dataservice.ChatService;

public final class NetModule_ProvideChatServiceFactory implements Factory<ChatService> {
  private final NetModule module;

  private final Provider<ChatApi> apiProvider;

  public NetModule_ProvideChatServiceFactory(NetModule module, Provider<ChatApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public ChatService get() {
    // A null service from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideChatService(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChatService> create(NetModule module, Provider<ChatApi> apiProvider) {
    return new NetModule_ProvideChatServiceFactory(module, apiProvider);
  }

  /**
   * Skips the provider and the null check that get() applies, returning whatever the module gives.
   */
  public static ChatService proxyProvideChatService(NetModule instance, ChatApi api) {
    return instance.provideChatService(api);
  }
}
