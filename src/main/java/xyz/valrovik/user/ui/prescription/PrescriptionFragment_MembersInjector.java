/*
 * Dagger member injector that sets the fragment's image-manager field from a provider. The
 * provider is read on every injection, so whether fragments share one manager depends on how the
 * provider is bound.
 */
package xyz.valrovik.user.ui.prescription;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;

public final class PrescriptionFragment_MembersInjector implements MembersInjector<PrescriptionFragment> {
  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  public PrescriptionFragment_MembersInjector(Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
  }

  public static MembersInjector<PrescriptionFragment> create(Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    return new PrescriptionFragment_MembersInjector(imagesPrescriptionManagerProvider);
  }

  @Override
  public void injectMembers(PrescriptionFragment instance) {
    // A null fragment is rejected with an exception before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  /**
   * Sets the same field for one fragment without the null check that injectMembers makes.
   */
  public static void injectImagesPrescriptionManager(PrescriptionFragment instance, Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }
}
