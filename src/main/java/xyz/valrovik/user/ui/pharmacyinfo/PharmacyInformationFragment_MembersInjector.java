/*
 * Fills the dataManager field of a PharmacyInformationFragment from a Provider kept since
 * construction. injectMembers checks for null and then calls get() on the provider once per
 * injection. The static injectDataManager performs the same write without that check.
 */
package xyz.valrovik.user.ui.pharmacyinfo;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;

public final class PharmacyInformationFragment_MembersInjector
    implements MembersInjector<PharmacyInformationFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public PharmacyInformationFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PharmacyInformationFragment> create(
      Provider<DataManager> dataManagerProvider) {
    return new PharmacyInformationFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(PharmacyInformationFragment instance) {
    // Rejecting null here gives a clear message instead of a bare failure on the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectDataManager(
      PharmacyInformationFragment instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
