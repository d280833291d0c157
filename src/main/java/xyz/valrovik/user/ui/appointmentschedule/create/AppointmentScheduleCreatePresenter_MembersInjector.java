/*
 * Assigns userService, compositeSubscription and dataManager on an
 * AppointmentScheduleCreatePresenter from three Dagger providers, which is why those presenter
 * fields are package-private. injectMembers fills all three in that order; the static per-field
 * methods let one field be set from any provider without an injector instance.
 */
package xyz.valrovik.user.ui.appointmentschedule.create;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class AppointmentScheduleCreatePresenter_MembersInjector implements MembersInjector<AppointmentScheduleCreatePresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public AppointmentScheduleCreatePresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Equivalent to the constructor; the providers are only stored and are not called until
   * injectMembers runs.
   */
  public static MembersInjector<AppointmentScheduleCreatePresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new AppointmentScheduleCreatePresenter_MembersInjector(userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(AppointmentScheduleCreatePresenter instance) {
    // Rejecting null before any get call means no provider is consulted for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection makes a new get call; scoping decides whether presenters receive the same
    // UserService, composite or DataManager.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectUserService(AppointmentScheduleCreatePresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  /**
   * Replaces only the composite, from the provider passed in.
   */
  public static void injectCompositeSubscription(AppointmentScheduleCreatePresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(AppointmentScheduleCreatePresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
