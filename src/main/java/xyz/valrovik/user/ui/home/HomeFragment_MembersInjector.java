/*
 * Fills the three injectable fields of a HomeFragment from Dagger providers: the data manager, the
 * S3 image manager and the reorder prescription holder. The constructor or create stores one
 * provider per field. injectMembers then takes one value from each provider and writes it straight
 * into the fragment's fields, which must be visible in this package. The static inject methods set
 * one field at a time from a provider passed in.
 */
package xyz.valrovik.user.ui.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  private final Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider;

  public HomeFragment_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider,
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
    this.reorderPrescriptionHolderProvider = reorderPrescriptionHolderProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider,
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider) {
    return new HomeFragment_MembersInjector(dataManagerProvider, imagesPrescriptionManagerProvider, reorderPrescriptionHolderProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
    instance.reorderPrescriptionHolder = reorderPrescriptionHolderProvider.get();
  }

  public static void injectDataManager(HomeFragment instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectImagesPrescriptionManager(HomeFragment instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  /**
   * Sets only reorderPrescriptionHolder and touches none of the other fields; there is no null
   * check, so a null fragment throws NullPointerException.
   */
  public static void injectReorderPrescriptionHolder(HomeFragment instance,
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider) {
    instance.reorderPrescriptionHolder = reorderPrescriptionHolderProvider.get();
  }
}
