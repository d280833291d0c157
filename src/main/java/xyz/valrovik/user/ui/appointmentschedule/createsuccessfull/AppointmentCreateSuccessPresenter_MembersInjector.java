/*
 * Fills the three @Inject fields of AppointmentCreateSuccessPresenter from Dagger providers held
 * since construction. An instance is built either directly or through the static create factory.
 * Each injectMembers call asks every provider for a new get, so whether presenters share a service
 * depends on how each provider is scoped.
 */
package xyz.valrovik.user.ui.appointmentschedule.createsuccessfull;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class AppointmentCreateSuccessPresenter_MembersInjector
    implements MembersInjector<AppointmentCreateSuccessPresenter> {
  /**
   * Every provider is final and set once in the constructor, so one injector always supplies the
   * same three sources.
   */
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public AppointmentCreateSuccessPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<AppointmentCreateSuccessPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new AppointmentCreateSuccessPresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(AppointmentCreateSuccessPresenter instance) {
    // A null target fails with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order, so a provider that throws leaves the fields after it
    // unassigned.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * These static methods call get on the provider passed in, not on a stored one, and write a
   * single field. They work because they share the presenter's package and the fields are
   * package-private.
   */
  public static void injectUserService(
      AppointmentCreateSuccessPresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      AppointmentCreateSuccessPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      AppointmentCreateSuccessPresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
