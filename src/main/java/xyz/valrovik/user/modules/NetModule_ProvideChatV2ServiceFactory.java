/*
 * Adapts NetModule.provideChatV2Service to Dagger's Factory interface. get() pulls a ChatV2Api
 * from the stored provider and hands it to the module on every call, without caching. The static
 * proxy lets a caller that already holds a ChatV2Api reach the module method directly.
 */
package xyz.valrovik.user.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import xyz.valrovik.common.api.ChatV2Api;
import xyz.valrovik.common.dataservice.ChatV2Service;

public final class NetModule_ProvideChatV2ServiceFactory implements Factory<ChatV2Service> {
  private final NetModule module;

  private final Provider<ChatV2Api> apiProvider;

  public NetModule_ProvideChatV2ServiceFactory(NetModule module, Provider<ChatV2Api> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public ChatV2Service get() {
    // A null service from the module becomes a NullPointerException with this message instead of a
    // null injection.
    return Preconditions.checkNotNull(
        module.provideChatV2Service(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChatV2Service> create(NetModule module, Provider<ChatV2Api> apiProvider) {
    return new NetModule_ProvideChatV2ServiceFactory(module, apiProvider);
  }

  /**
   * Skips the provider and the null check that get() applies.
   */
  public static ChatV2Service proxyProvideChatV2Service(NetModule instance, ChatV2Api api) {
    return instance.provideChatV2Service(api);
  }
}
