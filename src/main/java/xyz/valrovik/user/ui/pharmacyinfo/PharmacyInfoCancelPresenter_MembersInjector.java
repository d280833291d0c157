package xyz.valrovik.user.ui.pharmacyinfo;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class PharmacyInfoCancelPresenter_MembersInjector implements MembersInjector<PharmacyInfoCancelPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<ChatApi> chatApiProvider;

  public PharmacyInfoCancelPresenter_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider, Provider<ChatApi> chatApiProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.chatApiProvider = chatApiProvider;
  }

  public static MembersInjector<PharmacyInfoCancelPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider, Provider<ChatApi> chatApiProvider) {
    return new PharmacyInfoCancelPresenter_MembersInjector(userServiceProvider, compositeSubscriptionProvider, dataManagerProvider, chatApiProvider);
  }

  @Override
  public void injectMembers(PharmacyInfoCancelPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.chatApi = chatApiProvider.get();
  }

  public static void injectUserService(PharmacyInfoCancelPresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(PharmacyInfoCancelPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(PharmacyInfoCancelPresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectChatApi(PharmacyInfoCancelPresenter instance,
      Provider<ChatApi> chatApiProvider) {
    instance.chatApi = chatApiProvider.get();
  }
}
