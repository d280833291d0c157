/*
 * Builds DataManager for dependency injection: each get call takes a UserSharedPrefsHelper from
 * the provider and passes it to the constructor, and create wraps a provider in a new factory.
 */
package xyz.valrovik.user.datamanager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<UserSharedPrefsHelper> sharedPrefsHelperProvider;

  public DataManager_Factory(Provider<UserSharedPrefsHelper> sharedPrefsHelperProvider) {
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  @Override
  public DataManager get() {
    return new DataManager(sharedPrefsHelperProvider.get());
  }

  public static Factory<DataManager> create(
      Provider<UserSharedPrefsHelper> sharedPrefsHelperProvider) {
    return new DataManager_Factory(sharedPrefsHelperProvider);
  }
}
