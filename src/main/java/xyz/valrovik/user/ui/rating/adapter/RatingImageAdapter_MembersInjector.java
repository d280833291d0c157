package xyz.valrovik.user.ui.rating.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;

/**
 * Fills RatingImageAdapter.imagesPrescriptionManager from a Provider. The adapter's constructor
 * triggers this through App.getAppComponent().inject.
 */
public final class RatingImageAdapter_MembersInjector implements MembersInjector<RatingImageAdapter> {
  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  public RatingImageAdapter_MembersInjector(
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
  }

  public static MembersInjector<RatingImageAdapter> create(
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    return new RatingImageAdapter_MembersInjector(imagesPrescriptionManagerProvider);
  }

  @Override
  public void injectMembers(RatingImageAdapter instance) {
    // A null instance fails here with a message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The adapter keeps the instance obtained here for its whole lifetime.
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  /**
   * Unlike injectMembers, there is no null check, so a null instance throws at the assignment.
   */
  public static void injectImagesPrescriptionManager(RatingImageAdapter instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }
}
