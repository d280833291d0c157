/*
 * Supplies a PharmacyInformationDialog with its DataManager by writing the instance's dataManager
 * field from a Provider held since construction. The static create and the constructor build the
 * same injector. injectMembers fills the field on a given dialog, and the static injectDataManager
 * performs the same write as a standalone call.
 */
package xyz.valrovik.user.ui.pharmacyinfo;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;

public final class PharmacyInformationDialog_MembersInjector
    implements MembersInjector<PharmacyInformationDialog> {
  private final Provider<DataManager> dataManagerProvider;

  public PharmacyInformationDialog_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PharmacyInformationDialog> create(
      Provider<DataManager> dataManagerProvider) {
    return new PharmacyInformationDialog_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(PharmacyInformationDialog instance) {
    // A null instance fails here with an explicit message, before the field write is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Unlike injectMembers, this static form skips the null check and calls get() on the provider it
   * is given, not the one held by an injector.
   */
  public static void injectDataManager(
      PharmacyInformationDialog instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
