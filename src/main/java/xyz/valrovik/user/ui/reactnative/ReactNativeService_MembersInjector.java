package xyz.valrovik.user.ui.reactnative;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;

/**
 * Sets dataManager on a ReactNativeService from the provider it was built with.
 */
public final class ReactNativeService_MembersInjector implements MembersInjector<ReactNativeService> {
  private final Provider<DataManager> dataManagerProvider;

  public ReactNativeService_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<ReactNativeService> create(
      Provider<DataManager> dataManagerProvider) {
    return new ReactNativeService_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(ReactNativeService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectDataManager(
      ReactNativeService instance, Provider<DataManager> dataManagerProvider) {
    // Unlike injectMembers, a null instance isn't checked here.
    instance.dataManager = dataManagerProvider.get();
  }
}
