/*
 * Sets LoginActivity's one injected field, dataManager, from a single provider; injectMembers
 * rejects a null activity with a NullPointerException, while the static injectDataManager makes
 * the same assignment for a given provider without that check.
 */
package xyz.valrovik.user.ui.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<DataManager> dataManagerProvider;

  public LoginActivity_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<DataManager> dataManagerProvider) {
    return new LoginActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Written directly, so the activity's field must stay non-private for this assignment to
    // compile.
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectDataManager(LoginActivity instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
