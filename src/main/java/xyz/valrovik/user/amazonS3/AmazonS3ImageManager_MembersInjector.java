/*
 * Fills AmazonS3ImageManager's package-private @Inject fields from six providers: the data
 * manager, the disposable container, the user service and the three API clients. injectMembers
 * sets all of them in one call after a null check. The static inject* methods each set a single
 * field, and every assignment takes a fresh get() from its provider.
 */
package xyz.valrovik.user.amazonS3;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.api.AmazonS3Api;
import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.api.ChatV2Api;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

/**
 * Keeps one provider per injected field and assigns from them only when an instance is injected.
 */
public final class AmazonS3ImageManager_MembersInjector implements MembersInjector<AmazonS3ImageManager> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<AmazonS3Api> amazonS3ApiProvider;

  private final Provider<ChatApi> chatApiProvider;

  private final Provider<ChatV2Api> chatV2ApiProvider;

  /**
   * Only stores the providers; none is asked for a value until injectMembers or a static injector
   * runs, and null providers are not rejected here.
   */
  public AmazonS3ImageManager_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<AmazonS3Api> amazonS3ApiProvider,
      Provider<ChatApi> chatApiProvider, Provider<ChatV2Api> chatV2ApiProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.amazonS3ApiProvider = amazonS3ApiProvider;
    this.chatApiProvider = chatApiProvider;
    this.chatV2ApiProvider = chatV2ApiProvider;
  }

  /**
   * Static factory that passes the six providers to the constructor in the same order.
   */
  public static MembersInjector<AmazonS3ImageManager> create(
      Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<AmazonS3Api> amazonS3ApiProvider,
      Provider<ChatApi> chatApiProvider, Provider<ChatV2Api> chatV2ApiProvider) {
    return new AmazonS3ImageManager_MembersInjector(
        dataManagerProvider,
        compositeSubscriptionProvider,
        userServiceProvider,
        amazonS3ApiProvider,
        chatApiProvider,
        chatV2ApiProvider);
  }

  /**
   * Fails fast on a null instance before any provider is called.
   */
  @Override
  public void injectMembers(AmazonS3ImageManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() may return a shared or a new object, depending on how the provider's binding is
    // scoped.
    instance.dataManager = dataManagerProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.amazonS3Api = amazonS3ApiProvider.get();
    instance.chatApi = chatApiProvider.get();
    instance.chatV2Api = chatV2ApiProvider.get();
  }

  /**
   * Sets only the data manager, so one field can be replaced without touching the other five.
   */
  public static void injectDataManager(AmazonS3ImageManager instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Replaces only the CompositeDisposable that all of the manager's request subscriptions are
   * added to.
   */
  public static void injectCompositeSubscription(AmazonS3ImageManager instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectUserService(AmazonS3ImageManager instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectAmazonS3Api(AmazonS3ImageManager instance,
      Provider<AmazonS3Api> amazonS3ApiProvider) {
    instance.amazonS3Api = amazonS3ApiProvider.get();
  }

  public static void injectChatApi(AmazonS3ImageManager instance,
      Provider<ChatApi> chatApiProvider) {
    instance.chatApi = chatApiProvider.get();
  }

  public static void injectChatV2Api(AmazonS3ImageManager instance,
      Provider<ChatV2Api> chatV2ApiProvider) {
    instance.chatV2Api = chatV2ApiProvider.get();
  }
}
