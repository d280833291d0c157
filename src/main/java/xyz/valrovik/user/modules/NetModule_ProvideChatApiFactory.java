package xyz.valrovik.user.modules;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import xyz.valrovik.common.api.ChatApi;

/**
 * Builds ChatApi from the Gson and OkHttpClient bindings. Both dependencies are pulled from their
 * providers on each get().
 */
public final class NetModule_ProvideChatApiFactory implements Factory<ChatApi> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetModule_ProvideChatApiFactory(NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public ChatApi get() {
    // Both providers are resolved before the module runs. If either throws, no ChatApi is built.
    return Preconditions.checkNotNull(
        module.provideChatApi(gsonProvider.get(), clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChatApi> create(NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    return new NetModule_ProvideChatApiFactory(module, gsonProvider, clientProvider);
  }

  /** Proxies {@link NetModule#provideChatApi(Gson, OkHttpClient)}. */
  public static ChatApi proxyProvideChatApi(NetModule instance, Gson gson, OkHttpClient client) {
    return instance.provideChatApi(gson, client);
  }
}
