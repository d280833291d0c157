/*
 * Sets the UserService, CompositeDisposable and DataManager fields of
 * AppointmentScheduleDetailPresenter from three Dagger providers. The providers are fixed when the
 * injector is constructed or made through create. injectMembers pulls one value from each provider
 * per call, and the static methods let a single field be set from any given provider.
 */
package xyz.valrovik.user.ui.appointmentschedule.detail;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class AppointmentScheduleDetailPresenter_MembersInjector
    implements MembersInjector<AppointmentScheduleDetailPresenter> {
  /**
   * Final references, so the same providers serve every presenter this injector fills.
   */
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public AppointmentScheduleDetailPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<AppointmentScheduleDetailPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new AppointmentScheduleDetailPresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(AppointmentScheduleDetailPresenter instance) {
    // A null presenter is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows declaration order, so a failing get leaves the remaining fields
    // untouched.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Uses the provider argument rather than the injector's own and needs no injector instance.
   * Access relies on the fields being package-private within this package.
   */
  public static void injectUserService(
      AppointmentScheduleDetailPresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      AppointmentScheduleDetailPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      AppointmentScheduleDetailPresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
