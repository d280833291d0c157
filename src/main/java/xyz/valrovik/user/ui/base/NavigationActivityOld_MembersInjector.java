/*
 * Dagger members injector for NavigationActivityOld that assigns seven dependency fields from one
 * Provider per field. The constructor and create only store the providers, and values are resolved
 * by calling get when injectMembers or a static inject helper runs. injectMembers sets every field
 * in declaration order. Each static helper sets a single field, so callers can inject one
 * dependency from an explicit provider.
 */
package xyz.valrovik.user.ui.base;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.ConsultationRequestSaver;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;

public final class NavigationActivityOld_MembersInjector
    implements MembersInjector<NavigationActivityOld> {
  /**
   * There is one provider per injected field, and the constructor never resolves them.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<ChatApi> chatApiProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<ConsultationRequestSaver> requestSaverProvider;

  private final Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  /**
   * Parameter order matches create and the field order, and each argument is stored as given
   * without null checks.
   */
  public NavigationActivityOld_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<UserService> userServiceProvider,
      Provider<ChatApi> chatApiProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<ConsultationRequestSaver> requestSaverProvider,
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.userServiceProvider = userServiceProvider;
    this.chatApiProvider = chatApiProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.requestSaverProvider = requestSaverProvider;
    this.reorderPrescriptionHolderProvider = reorderPrescriptionHolderProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor that returns the injector typed as
   * MembersInjector.
   */
  public static MembersInjector<NavigationActivityOld> create(
      Provider<DataManager> dataManagerProvider,
      Provider<UserService> userServiceProvider,
      Provider<ChatApi> chatApiProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<ConsultationRequestSaver> requestSaverProvider,
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    return new NavigationActivityOld_MembersInjector(
        dataManagerProvider,
        userServiceProvider,
        chatApiProvider,
        compositeSubscriptionProvider,
        requestSaverProvider,
        reorderPrescriptionHolderProvider,
        imagesPrescriptionManagerProvider);
  }

  @Override
  public void injectMembers(NavigationActivityOld instance) {
    // A null activity is rejected with an explicit NullPointerException before any provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must stay reachable from this package. If a provider
    // throws, the fields after it are left unset.
    instance.dataManager = dataManagerProvider.get();
    instance.userService = userServiceProvider.get();
    instance.chatApi = chatApiProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.requestSaver = requestSaverProvider.get();
    instance.reorderPrescriptionHolder = reorderPrescriptionHolderProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  /**
   * Sets only dataManager with a single get call, so whether the value is new depends on the
   * binding's scope.
   */
  public static void injectDataManager(
      NavigationActivityOld instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Replaces userService alone, and the other fields keep whatever they held.
   */
  public static void injectUserService(
      NavigationActivityOld instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  /**
   * Resolves chatApi from the given provider at call time rather than from this injector's stored
   * one.
   */
  public static void injectChatApi(
      NavigationActivityOld instance, Provider<ChatApi> chatApiProvider) {
    instance.chatApi = chatApiProvider.get();
  }

  /**
   * Static, so it needs no injector instance and works with any provider passed in.
   */
  public static void injectCompositeSubscription(
      NavigationActivityOld instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  /**
   * Sets requestSaver. A null instance here fails with a plain NullPointerException, unlike
   * injectMembers.
   */
  public static void injectRequestSaver(
      NavigationActivityOld instance, Provider<ConsultationRequestSaver> requestSaverProvider) {
    instance.requestSaver = requestSaverProvider.get();
  }

  /**
   * Assigns reorderPrescriptionHolder from one get call on the supplied provider.
   */
  public static void injectReorderPrescriptionHolder(
      NavigationActivityOld instance,
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider) {
    instance.reorderPrescriptionHolder = reorderPrescriptionHolderProvider.get();
  }

  /**
   * Sets imagesPrescriptionManager, the last field that injectMembers fills.
   */
  public static void injectImagesPrescriptionManager(
      NavigationActivityOld instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }
}
