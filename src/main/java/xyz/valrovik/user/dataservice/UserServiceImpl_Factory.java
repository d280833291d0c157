/*
 * Dagger factory that constructs a new UserServiceImpl on every get() call, handing it whatever
 * UserApi the injected provider yields at that moment.
 */
package xyz.valrovik.user.dataservice;

import dagger.internal.Factory;

import javax.inject.Provider;

import xyz.valrovik.user.api.UserApi;

public final class UserServiceImpl_Factory implements Factory<UserServiceImpl> {
  private final Provider<UserApi> userApiProvider;

  public UserServiceImpl_Factory(Provider<UserApi> userApiProvider) {
    this.userApiProvider = userApiProvider;
  }

  @Override
  public UserServiceImpl get() {
    // Nothing here caches, so each call builds a new instance.
    return new UserServiceImpl(userApiProvider.get());
  }

  public static Factory<UserServiceImpl> create(Provider<UserApi> userApiProvider) {
    return new UserServiceImpl_Factory(userApiProvider);
  }
}
