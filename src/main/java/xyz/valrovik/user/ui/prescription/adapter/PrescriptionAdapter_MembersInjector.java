/*
 * Fills PrescriptionAdapter's injected image-manager field from a Provider. injectMembers throws
 * NullPointerException for a null instance, then assigns the provider's value. The static helper
 * does the same assignment without the null check. It writes the package-private field directly,
 * so it must stay in the adapter's package.
 */
package xyz.valrovik.user.ui.prescription.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;

public final class PrescriptionAdapter_MembersInjector implements MembersInjector<PrescriptionAdapter> {
  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  public PrescriptionAdapter_MembersInjector(
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
  }

  public static MembersInjector<PrescriptionAdapter> create(
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    return new PrescriptionAdapter_MembersInjector(imagesPrescriptionManagerProvider);
  }

  @Override
  public void injectMembers(PrescriptionAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so each adapter receives whatever the provider yields at
    // that moment.
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  public static void injectImagesPrescriptionManager(PrescriptionAdapter instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }
}
