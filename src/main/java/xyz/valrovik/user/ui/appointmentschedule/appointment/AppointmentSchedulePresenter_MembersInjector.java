/*
 * Fills the three @Inject fields of AppointmentSchedulePresenter from Dagger providers. The
 * providers are held from the constructor or create, and injectMembers reads each one once per
 * call to assign userService, compositeSubscription and dataManager; the static inject methods
 * each set a single field from a provider passed in.
 */
package xyz.valrovik.user.ui.appointmentschedule.appointment;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class AppointmentSchedulePresenter_MembersInjector implements MembersInjector<AppointmentSchedulePresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public AppointmentSchedulePresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<AppointmentSchedulePresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new AppointmentSchedulePresenter_MembersInjector(userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(AppointmentSchedulePresenter instance) {
    // A null target fails at once with a NullPointerException, before any provider is read or any
    // field assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get again, so whether two presenters share an instance depends on how
    // the provider is scoped.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Sets only userService, reading the provider given here rather than one held by an injector.
   */
  public static void injectUserService(AppointmentSchedulePresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(AppointmentSchedulePresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(AppointmentSchedulePresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
