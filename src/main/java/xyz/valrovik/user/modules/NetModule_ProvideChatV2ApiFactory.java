package xyz.valrovik.user.modules;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import xyz.valrovik.common.api.ChatV2Api;

/**
 * Builds ChatV2Api from the same Gson and OkHttpClient bindings that ChatApi and UserApi use.
 */
public final class NetModule_ProvideChatV2ApiFactory implements Factory<ChatV2Api> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetModule_ProvideChatV2ApiFactory(NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public ChatV2Api get() {
    // Gson and the client are fetched before the module is called. A failure in either provider
    // stops the build.
    return Preconditions.checkNotNull(
        module.provideChatV2Api(gsonProvider.get(), clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChatV2Api> create(NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    return new NetModule_ProvideChatV2ApiFactory(module, gsonProvider, clientProvider);
  }

  /** Proxies {@link NetModule#provideChatV2Api(Gson, OkHttpClient)}. */
  public static ChatV2Api proxyProvideChatV2Api(NetModule instance, Gson gson, OkHttpClient client) {
    return instance.provideChatV2Api(gson, client);
  }
}
