/*
 * Builds a ConsultationRequestSaver around the UserSharedPrefsHelper its provider returns; create
 * wraps a given provider in this factory.
 */
package xyz.valrovik.user.datamanager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsultationRequestSaver_Factory implements Factory<ConsultationRequestSaver> {
  private final Provider<UserSharedPrefsHelper> sharedPrefsHelperProvider;

  public ConsultationRequestSaver_Factory(
      Provider<UserSharedPrefsHelper> sharedPrefsHelperProvider) {
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  @Override
  public ConsultationRequestSaver get() {
    // The factory keeps no instance, so each get constructs another saver and queries the provider
    // again.
    return new ConsultationRequestSaver(sharedPrefsHelperProvider.get());
  }

  public static Factory<ConsultationRequestSaver> create(
      Provider<UserSharedPrefsHelper> sharedPrefsHelperProvider) {
    return new ConsultationRequestSaver_Factory(sharedPrefsHelperProvider);
  }
}
