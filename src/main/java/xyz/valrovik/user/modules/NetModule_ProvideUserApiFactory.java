package xyz.valrovik.user.modules;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import xyz.valrovik.user.api.UserApi;

/**
 * Builds UserApi from the Gson and OkHttpClient bindings, which are pulled from their providers on
 * each get().
 */
public final class NetModule_ProvideUserApiFactory implements Factory<UserApi> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetModule_ProvideUserApiFactory(NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public UserApi get() {
    // Both providers are resolved first. A null UserApi from the module throws instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.provideUserApi(gsonProvider.get(), clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserApi> create(NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    return new NetModule_ProvideUserApiFactory(module, gsonProvider, clientProvider);
  }

  /** Proxies {@link NetModule#provideUserApi(Gson, OkHttpClient)}. */
  public static UserApi proxyProvideUserApi(NetModule instance, Gson gson, OkHttpClient client) {
    return instance.provideUserApi(gson, client);
  }
}
