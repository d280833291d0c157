/*
 * Dagger members injector for NavigationActivity that assigns eight dependency fields, including
 * separate ChatApi and ChatV2Api instances, from one Provider per field. The constructor and
 * create only store the providers, and values are obtained by calling get when injectMembers or a
 * static helper runs. injectMembers fills all eight fields in declaration order. The static
 * helpers each set one field from a provider the caller supplies.
 */
package xyz.valrovik.user.ui.base;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.api.ChatV2Api;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.ConsultationRequestSaver;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;

public final class NavigationActivity_MembersInjector implements MembersInjector<NavigationActivity> {
  /**
   * Providers are kept rather than values, so nothing is resolved until injection time.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<ChatApi> chatApiProvider;

  private final Provider<ChatV2Api> chatV2ApiProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<ConsultationRequestSaver> requestSaverProvider;

  private final Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  /**
   * Arguments are stored as given with no null checks, and create passes them in the same
   * positional order.
   */
  public NavigationActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<UserService> userServiceProvider, Provider<ChatApi> chatApiProvider,
      Provider<ChatV2Api> chatV2ApiProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<ConsultationRequestSaver> requestSaverProvider,
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.userServiceProvider = userServiceProvider;
    this.chatApiProvider = chatApiProvider;
    this.chatV2ApiProvider = chatV2ApiProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.requestSaverProvider = requestSaverProvider;
    this.reorderPrescriptionHolderProvider = reorderPrescriptionHolderProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
  }

  /**
   * Static factory with the same parameters that returns the injector typed as MembersInjector.
   */
  public static MembersInjector<NavigationActivity> create(
      Provider<DataManager> dataManagerProvider, Provider<UserService> userServiceProvider,
      Provider<ChatApi> chatApiProvider, Provider<ChatV2Api> chatV2ApiProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<ConsultationRequestSaver> requestSaverProvider,
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    return new NavigationActivity_MembersInjector(dataManagerProvider, userServiceProvider,
        chatApiProvider, chatV2ApiProvider, compositeSubscriptionProvider, requestSaverProvider,
        reorderPrescriptionHolderProvider, imagesPrescriptionManagerProvider);
  }

  @Override
  public void injectMembers(NavigationActivity instance) {
    // Rejects a null activity before any provider's get runs, so no dependency is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get may return a shared or a new instance, depending on the binding's scope.
    // imagesPrescriptionManager is set only here and by no static helper.
    instance.dataManager = dataManagerProvider.get();
    instance.userService = userServiceProvider.get();
    instance.chatApi = chatApiProvider.get();
    instance.chatV2Api = chatV2ApiProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.requestSaver = requestSaverProvider.get();
    instance.reorderPrescriptionHolder = reorderPrescriptionHolderProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  /**
   * Updates dataManager alone from the supplied provider.
   */
  public static void injectDataManager(NavigationActivity instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Resolves userService at call time, and a null instance throws a plain NullPointerException.
   */
  public static void injectUserService(NavigationActivity instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  /**
   * Sets chatApi only, while chatV2Api has its own helper below.
   */
  public static void injectChatApi(NavigationActivity instance,
      Provider<ChatApi> chatApiProvider) {
    instance.chatApi = chatApiProvider.get();
  }

  /**
   * Assigns chatV2Api from one get call on the given provider.
   */
  public static void injectChatV2Api(NavigationActivity instance,
      Provider<ChatV2Api> chatV2ApiProvider) {
    instance.chatV2Api = chatV2ApiProvider.get();
  }

  /**
   * Replaces compositeSubscription. A previously injected one is overwritten here without being
   * disposed.
   */
  public static void injectCompositeSubscription(NavigationActivity instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  /**
   * Sets requestSaver without touching the other fields.
   */
  public static void injectRequestSaver(NavigationActivity instance,
      Provider<ConsultationRequestSaver> requestSaverProvider) {
    instance.requestSaver = requestSaverProvider.get();
  }

  /**
   * Assigns reorderPrescriptionHolder from the provider passed in rather than from this injector's
   * stored one.
   */
  public static void injectReorderPrescriptionHolder(NavigationActivity instance,
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider) {
    instance.reorderPrescriptionHolder = reorderPrescriptionHolderProvider.get();
  }
}
