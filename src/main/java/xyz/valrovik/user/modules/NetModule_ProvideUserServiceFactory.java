/*
 * Adapts NetModule.provideUserService to Dagger's Factory interface. get() pulls a UserApi from
 * the stored provider and passes it to the module on every call, with no caching here. The static
 * proxy lets a caller that already has a UserApi call the module method directly.
 */
package xyz.valrovik.user.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import xyz.valrovik.user.api.UserApi;
import xyz.valrovik.user.dataservice.UserService;

public final class NetModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final NetModule module;

  private final Provider<UserApi> apiProvider;

  public NetModule_ProvideUserServiceFactory(NetModule module, Provider<UserApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public UserService get() {
    // A null service from the module becomes a NullPointerException with this message instead of a
    // null injection.
    return Preconditions.checkNotNull(
        module.provideUserService(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserService> create(NetModule module, Provider<UserApi> apiProvider) {
    return new NetModule_ProvideUserServiceFactory(module, apiProvider);
  }

  /**
   * Skips the provider and the null check that get() applies.
   */
  public static UserService proxyProvideUserService(NetModule instance, UserApi api) {
    return instance.provideUserService(api);
  }
}
