/*
 * Fills the four injectable fields of a HomeAddressOnlyPresenter from Dagger providers: the user
 * service, the composite disposable, the data manager and the S3 image manager. The constructor,
 * or the equivalent static create, stores one provider per field. injectMembers then takes one
 * value from each provider and assigns it directly to the target's fields, so those fields must be
 * visible in this package. The static inject methods set a single field from a provider passed in,
 * and need no injector instance.
 */
package xyz.valrovik.user.ui.home;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class HomeAddressOnlyPresenter_MembersInjector implements MembersInjector<HomeAddressOnlyPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * Supplies the target's imagesPrescriptionManager field; the provider name follows that field,
   * not the AmazonS3ImageManager type.
   */
  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  public HomeAddressOnlyPresenter_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
  }

  public static MembersInjector<HomeAddressOnlyPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    return new HomeAddressOnlyPresenter_MembersInjector(userServiceProvider, compositeSubscriptionProvider, dataManagerProvider, imagesPrescriptionManagerProvider);
  }

  @Override
  public void injectMembers(HomeAddressOnlyPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  /**
   * Sets only userService and leaves the other fields as they are; a null instance throws
   * NullPointerException on the assignment.
   */
  public static void injectUserService(HomeAddressOnlyPresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(HomeAddressOnlyPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(HomeAddressOnlyPresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectImagesPrescriptionManager(HomeAddressOnlyPresenter instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }
}
