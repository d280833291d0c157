package xyz.valrovik.user.ui.rating;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

/**
 * Fills the four injectable fields of a UserRatingPresenter from providers; its constructor
 * triggers this through App.getAppComponent().inject.
 */
public final class UserRatingPresenter_MembersInjector implements MembersInjector<UserRatingPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  public UserRatingPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
  }

  public static MembersInjector<UserRatingPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    return new UserRatingPresenter_MembersInjector(
        userServiceProvider,
        compositeSubscriptionProvider,
        dataManagerProvider,
        imagesPrescriptionManagerProvider);
  }

  @Override
  public void injectMembers(UserRatingPresenter instance) {
    // A null instance fails here with a message, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is called once per injection. Whether the four values are shared instances or new
    // ones depends on how each provider is bound.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  /**
   * Static single-field setters let callers inject one dependency without building the whole
   * injector.
   */
  public static void injectUserService(
      UserRatingPresenter instance, Provider<UserService> userServiceProvider) {
    // These setters do not check instance for null, so a null instance throws at the assignment.
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      UserRatingPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      UserRatingPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectImagesPrescriptionManager(
      UserRatingPresenter instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }
}
