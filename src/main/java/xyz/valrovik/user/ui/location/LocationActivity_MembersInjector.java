/*
 * Fills LocationActivity's dataManager field from a Provider. create wraps a provider in an
 * injector. injectMembers throws NullPointerException for a null activity and otherwise assigns
 * the value from provider.get(). The static injectDataManager does the same assignment without the
 * null check. Each injection calls get() once.
 */
package xyz.valrovik.user.ui.location;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;

public final class LocationActivity_MembersInjector implements MembersInjector<LocationActivity> {
  private final Provider<DataManager> dataManagerProvider;

  public LocationActivity_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<LocationActivity> create(
      Provider<DataManager> dataManagerProvider) {
    return new LocationActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(LocationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectDataManager(
      LocationActivity instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
