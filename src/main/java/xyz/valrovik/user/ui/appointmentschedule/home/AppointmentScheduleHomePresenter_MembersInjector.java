/*
 * Dagger members injector that fills AppointmentScheduleHomePresenter's three @Inject fields by
 * calling get on the matching Provider at injection time. The constructor and create only store
 * the providers. injectMembers sets all three fields, while each static helper sets one field from
 * a provider passed in.
 */
package xyz.valrovik.user.ui.appointmentschedule.home;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class AppointmentScheduleHomePresenter_MembersInjector
    implements MembersInjector<AppointmentScheduleHomePresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * Providers are held rather than resolved, so no dependency is created until injectMembers or a
   * static helper runs.
   */
  public AppointmentScheduleHomePresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<AppointmentScheduleHomePresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new AppointmentScheduleHomePresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(AppointmentScheduleHomePresenter instance) {
    // A null target fails fast with an explicit message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get may return a fresh or a shared instance, depending on how the binding is scoped.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Calls get on every use, so for an unscoped binding repeated calls can replace the field with a
   * new instance.
   */
  public static void injectUserService(
      AppointmentScheduleHomePresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      AppointmentScheduleHomePresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      AppointmentScheduleHomePresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
