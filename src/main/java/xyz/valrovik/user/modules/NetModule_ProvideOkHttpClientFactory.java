package xyz.valrovik.user.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Last link of the chain Application -> Cache -> OkHttpClient. The cache provider is asked once
 * for each client built.
 */
public final class NetModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Cache> cacheProvider;

  public NetModule_ProvideOkHttpClientFactory(NetModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // The cache is resolved before the module builds the client. A null client throws here.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetModule module, Provider<Cache> cacheProvider) {
    return new NetModule_ProvideOkHttpClientFactory(module, cacheProvider);
  }

  /** Proxies {@link NetModule#provideOkHttpClient(Cache)}. */
  public static OkHttpClient proxyProvideOkHttpClient(NetModule instance, Cache cache) {
    return instance.provideOkHttpClient(cache);
  }
}
