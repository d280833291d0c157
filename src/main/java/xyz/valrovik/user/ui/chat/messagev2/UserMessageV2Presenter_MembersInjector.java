/*
 * Dagger member injector that fills the presenter's five dependency fields from providers. create
 * wraps the providers, and injectMembers calls each provider once per call and assigns the results
 * straight to the presenter's fields. It therefore needs those fields to be accessible from this
 * package.
 */
package xyz.valrovik.user.ui.chat.messagev2;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.dataservice.ChatV2Service;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class UserMessageV2Presenter_MembersInjector
    implements MembersInjector<UserMessageV2Presenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<ChatV2Service> chatV2ServiceProvider;

  public UserMessageV2Presenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<UserService> userServiceProvider,
      Provider<ChatV2Service> chatV2ServiceProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.userServiceProvider = userServiceProvider;
    this.chatV2ServiceProvider = chatV2ServiceProvider;
  }

  /**
   * Static factory taking the providers in the same order as the constructor.
   */
  public static MembersInjector<UserMessageV2Presenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<UserService> userServiceProvider,
      Provider<ChatV2Service> chatV2ServiceProvider) {
    return new UserMessageV2Presenter_MembersInjector(
        compositeSubscriptionProvider,
        imagesPrescriptionManagerProvider,
        dataManagerProvider,
        userServiceProvider,
        chatV2ServiceProvider);
  }

  @Override
  public void injectMembers(UserMessageV2Presenter instance) {
    // A null presenter fails with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get runs at injection time, so what each field receives depends on the provider's scope.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.userService = userServiceProvider.get();
    instance.chatV2Service = chatV2ServiceProvider.get();
  }
}
