/*
 * Fills the fragment's package-private dataManager field from a Provider. The fragment reads that
 * field from onCreateView on, so injection must happen before then.
 */
package xyz.valrovik.user.ui.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;

public final class HomeAddressOnlyFragment_MembersInjector implements MembersInjector<HomeAddressOnlyFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public HomeAddressOnlyFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<HomeAddressOnlyFragment> create(
      Provider<DataManager> dataManagerProvider) {
    return new HomeAddressOnlyFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(HomeAddressOnlyFragment instance) {
    if (instance == null) {
      // A null instance is rejected with a message instead of failing on the field write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Static form of the same assignment, without the null check.
   */
  public static void injectDataManager(HomeAddressOnlyFragment instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
