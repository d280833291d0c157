/*
 * Adapts NetModule.provideAmazonS3Api to Dagger's Factory interface. The constructor stores the
 * module and a Gson provider. Each get() takes a Gson from that provider and calls the module
 * method again; nothing is cached here.
 */
package xyz.valrovik.user.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import xyz.valrovik.common.api.AmazonS3Api;

public final class NetModule_ProvideAmazonS3ApiFactory implements Factory<AmazonS3Api> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  public NetModule_ProvideAmazonS3ApiFactory(NetModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AmazonS3Api get() {
    // A null from the module becomes a NullPointerException with this message rather than being
    // injected.
    return Preconditions.checkNotNull(
        module.provideAmazonS3Api(gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmazonS3Api> create(NetModule module, Provider<Gson> gsonProvider) {
    return new NetModule_ProvideAmazonS3ApiFactory(module, gsonProvider);
  }
}
