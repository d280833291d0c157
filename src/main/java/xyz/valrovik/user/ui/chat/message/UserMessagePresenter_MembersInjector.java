/*
 * Fills the five injectable fields of a UserMessagePresenter from the Provider objects given at
 * construction, calling each provider's get once per injectMembers call.
 */
package xyz.valrovik.user.ui.chat.message;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.dataservice.ChatService;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

/**
 * Holds one provider for each field it sets: disposables, image upload manager, data manager, user
 * service and chat service.
 */
public final class UserMessagePresenter_MembersInjector implements MembersInjector<UserMessagePresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<ChatService> chatServiceProvider;

  public UserMessagePresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider,
      Provider<DataManager> dataManagerProvider, Provider<UserService> userServiceProvider,
      Provider<ChatService> chatServiceProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.userServiceProvider = userServiceProvider;
    this.chatServiceProvider = chatServiceProvider;
  }

  /**
   * Static factory that only forwards the five providers to the constructor, in the same order.
   */
  public static MembersInjector<UserMessagePresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider,
      Provider<DataManager> dataManagerProvider, Provider<UserService> userServiceProvider,
      Provider<ChatService> chatServiceProvider) {
    return new UserMessagePresenter_MembersInjector(compositeSubscriptionProvider, imagesPrescriptionManagerProvider, dataManagerProvider, userServiceProvider, chatServiceProvider);
  }

  @Override
  public void injectMembers(UserMessagePresenter instance) {
    // A null target fails at once with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get again, so whether instances are shared between presenters depends
    // on how each provider is scoped.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.userService = userServiceProvider.get();
    instance.chatService = chatServiceProvider.get();
  }
}
