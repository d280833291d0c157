/*
 * Sets the three package-private @Inject fields of a HistoryConsultationPresenter from providers.
 * injectMembers fills all of them after a null check, and each static method sets one field from
 * the provider passed in. create builds an injector from the three providers. The writes rely on
 * the injector being in the presenter's package and on the fields being non-private.
 */
package xyz.valrovik.user.ui.doctor.historyconsulation;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

@SuppressWarnings("all")
public final class HistoryConsultationPresenter_MembersInjector
    implements MembersInjector<HistoryConsultationPresenter> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DataManager> dataManagerProvider;

  public HistoryConsultationPresenter_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    // Only references are stored here, so no provider is called until injection.
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userServiceProvider = userServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<HistoryConsultationPresenter> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
    return new HistoryConsultationPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(HistoryConsultationPresenter instance) {
    // A null presenter throws a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each provider at every injection. Whether presenters share the
    // CompositeDisposable, UserService and DataManager therefore depends on the providers'
    // bindings.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field setters make no null check of their own.
   */
  public static void injectCompositeSubscription(HistoryConsultationPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectUserService(HistoryConsultationPresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectDataManager(HistoryConsultationPresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
