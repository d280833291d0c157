/*
 * Implements Dagger's MembersInjector for FindingDoctorPresenter. It holds one Provider per
 * @Inject field, and injectMembers writes the value each Provider's get() returns into the
 * matching presenter field. create is a static factory for the same object, and the static injectX
 * methods set one field at a time from a given Provider.
 */
package xyz.valrovik.user.ui.doctor.finding;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.ConsultationRequestSaver;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class FindingDoctorPresenter_MembersInjector implements MembersInjector<FindingDoctorPresenter> {
  /**
   * Providers are stored rather than values, so each injectMembers call asks them again; whether
   * that yields a new or a shared object depends on the Provider.
   */
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  private final Provider<ConsultationRequestSaver> requestSaverProvider;

  public FindingDoctorPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider,
      Provider<ConsultationRequestSaver> requestSaverProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
    this.requestSaverProvider = requestSaverProvider;
  }

  public static MembersInjector<FindingDoctorPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider,
      Provider<ConsultationRequestSaver> requestSaverProvider) {
    // Gives the same result as calling the constructor with these arguments in the same order.
    return new FindingDoctorPresenter_MembersInjector(userServiceProvider, compositeSubscriptionProvider, dataManagerProvider, imagesPrescriptionManagerProvider, requestSaverProvider);
  }

  @Override
  public void injectMembers(FindingDoctorPresenter instance) {
    // A null presenter is rejected up front, before any Provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order; if a Provider throws, the earlier fields are already
    // assigned and the later ones stay unset.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
    instance.requestSaver = requestSaverProvider.get();
  }

  /**
   * Sets only userService and does no null check; a null instance ends in a NullPointerException
   * after get() has already run.
   */
  public static void injectUserService(FindingDoctorPresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(FindingDoctorPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(FindingDoctorPresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectImagesPrescriptionManager(FindingDoctorPresenter instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  public static void injectRequestSaver(FindingDoctorPresenter instance,
      Provider<ConsultationRequestSaver> requestSaverProvider) {
    // Like the other static setters, this fetches from the Provider on each call, so calling it
    // twice may assign two different objects.
    instance.requestSaver = requestSaverProvider.get();
  }
}
