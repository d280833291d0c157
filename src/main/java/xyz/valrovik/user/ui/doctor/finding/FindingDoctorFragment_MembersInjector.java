/*
 * Gives a FindingDoctorFragment its data manager and the image manager whose image list decides
 * whether prescription views are shown. injectMembers fills both after a null check, while the two
 * static methods fill one field each. The fragment asks the app component to inject it in
 * onCreate, so these fields are set before onViewCreated reads imagesPrescriptionManager.
 */
package xyz.valrovik.user.ui.doctor.finding;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;

public final class FindingDoctorFragment_MembersInjector implements MembersInjector<FindingDoctorFragment> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  public FindingDoctorFragment_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
  }

  public static MembersInjector<FindingDoctorFragment> create(
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    return new FindingDoctorFragment_MembersInjector(dataManagerProvider, imagesPrescriptionManagerProvider);
  }

  @Override
  public void injectMembers(FindingDoctorFragment instance) {
    // Throws on a null fragment before querying either provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  public static void injectDataManager(FindingDoctorFragment instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectImagesPrescriptionManager(FindingDoctorFragment instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }
}
