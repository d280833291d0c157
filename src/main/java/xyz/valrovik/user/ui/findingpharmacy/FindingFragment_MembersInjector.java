/*
 * Dagger members injector for FindingFragment. It fills the fragment's two @Inject fields,
 * dataManager and imagesPrescriptionManager, by calling get on the matching provider. The static
 * helpers each set a single field from its provider.
 */
package xyz.valrovik.user.ui.findingpharmacy;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;

public final class FindingFragment_MembersInjector implements MembersInjector<FindingFragment> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  public FindingFragment_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
  }

  public static MembersInjector<FindingFragment> create(
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    return new FindingFragment_MembersInjector(dataManagerProvider,
        imagesPrescriptionManagerProvider);
  }

  @Override
  public void injectMembers(FindingFragment instance) {
    // A null instance is rejected with a NullPointerException before any provider is asked for a
    // value, so injection fails before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  /**
   * Sets only dataManager. injectImagesPrescriptionManager below does the same for the image
   * manager.
   */
  public static void injectDataManager(FindingFragment instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectImagesPrescriptionManager(FindingFragment instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }
}
