/*
 * Creates a new UserSharedPrefsHelper on every get() call, from whatever SharedPreferences the
 * provider supplies at that moment. Nothing here caches the result.
 */
package xyz.valrovik.user.datamanager;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSharedPrefsHelper_Factory implements Factory<UserSharedPrefsHelper> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UserSharedPrefsHelper_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UserSharedPrefsHelper get() {
    return new UserSharedPrefsHelper(sharedPreferencesProvider.get());
  }

  /**
   * Static counterpart of the constructor that wraps the given provider.
   */
  public static Factory<UserSharedPrefsHelper> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UserSharedPrefsHelper_Factory(sharedPreferencesProvider);
  }
}
