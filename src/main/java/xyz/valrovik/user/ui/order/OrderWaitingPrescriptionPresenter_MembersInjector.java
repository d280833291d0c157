/*
 * Fills the four injectable fields of an OrderWaitingPrescriptionPresenter from Dagger providers.
 * The providers are only stored when the injector is built through create or the constructor. Each
 * injectMembers call then calls get on every provider and writes the result straight into the
 * presenter's fields, so those fields cannot be private to the presenter. The static inject
 * methods set one field each, for callers that need a single dependency.
 */
package xyz.valrovik.user.ui.order;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class OrderWaitingPrescriptionPresenter_MembersInjector
    implements MembersInjector<OrderWaitingPrescriptionPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<ChatApi> chatApiProvider;

  public OrderWaitingPrescriptionPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<ChatApi> chatApiProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.chatApiProvider = chatApiProvider;
  }

  /**
   * Same as calling the constructor. The providers are only stored here, so no dependency is
   * resolved until injectMembers or a single-field injector runs.
   */
  public static MembersInjector<OrderWaitingPrescriptionPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<ChatApi> chatApiProvider) {
    return new OrderWaitingPrescriptionPresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider, chatApiProvider);
  }

  @Override
  public void injectMembers(OrderWaitingPrescriptionPresenter instance) {
    // A null presenter is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in the order userService, compositeSubscription, dataManager, chatApi.
    // If one provider throws, the fields before it stay assigned and the ones after it are left
    // untouched.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.chatApi = chatApiProvider.get();
  }

  /**
   * Unlike injectMembers, the single-field injectors do no null check. With a null instance the
   * provider's get still runs first, and the field write then throws NullPointerException.
   */
  public static void injectUserService(
      OrderWaitingPrescriptionPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      OrderWaitingPrescriptionPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      OrderWaitingPrescriptionPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectChatApi(
      OrderWaitingPrescriptionPresenter instance, Provider<ChatApi> chatApiProvider) {
    instance.chatApi = chatApiProvider.get();
  }
}
