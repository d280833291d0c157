/*
 * Dagger member injector that fills the presenter's data manager, disposable container and image
 * manager from three providers. The three static methods each set one field alone. Whether two
 * presenters get the same instances depends on how each provider is bound.
 */
package xyz.valrovik.user.ui.prescription;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;

/**
 * Built from three providers through the constructor or create; each one is read once per
 * injection, not when the injector is built.
 */
public final class PrescriptionPresenter_MembersInjector implements MembersInjector<PrescriptionPresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  public PrescriptionPresenter_MembersInjector(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider, Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PrescriptionPresenter> create(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider, Provider<DataManager> dataManagerProvider) {
    return new PrescriptionPresenter_MembersInjector(compositeSubscriptionProvider, imagesPrescriptionManagerProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(PrescriptionPresenter instance) {
    // A null presenter is rejected with an exception before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The image manager set here is the one the presenter uses to resize images.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Like the other two static helpers, this sets one field without a null check, so a null
   * presenter fails on the assignment.
   */
  public static void injectCompositeSubscription(PrescriptionPresenter instance, Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectImagesPrescriptionManager(PrescriptionPresenter instance, Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  public static void injectDataManager(PrescriptionPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
