/*
 * Fills the four dependency fields of a PharmacyRatingPresenter from Dagger providers. The
 * providers are stored once when the injector is built through create or the constructor.
 * injectMembers then reads one value from each provider and writes it straight into the
 * presenter's fields. The static inject methods do the same for a single field at a time. Because
 * the fields are assigned directly from this class, they must stay at least package-visible in the
 * presenter.
 */
package xyz.valrovik.user.ui.rating.pharmacyrating;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class PharmacyRatingPresenter_MembersInjector implements MembersInjector<PharmacyRatingPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  public PharmacyRatingPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
  }

  /**
   * Static factory that only calls the constructor. Providers are not checked for null here, so a
   * null provider fails only later, when its get is called during injection.
   */
  public static MembersInjector<PharmacyRatingPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    return new PharmacyRatingPresenter_MembersInjector(
        userServiceProvider,
        compositeSubscriptionProvider,
        dataManagerProvider,
        imagesPrescriptionManagerProvider);
  }

  @Override
  public void injectMembers(PharmacyRatingPresenter instance) {
    // Rejects a null presenter before any provider is asked for a value, so no dependency is
    // created for a failed call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per call, in field order. Calling injectMembers again replaces
    // all four fields with whatever the providers return at that time.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  /**
   * These single-field helpers skip the null check that injectMembers does, so a null instance
   * fails on the field write itself.
   */
  public static void injectUserService(
      PharmacyRatingPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      PharmacyRatingPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      PharmacyRatingPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectImagesPrescriptionManager(
      PharmacyRatingPresenter instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }
}
