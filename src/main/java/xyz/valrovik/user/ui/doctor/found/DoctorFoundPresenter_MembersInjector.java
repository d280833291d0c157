/*
 * Fills the three package-private @Inject fields of a DoctorFoundPresenter from providers.
 * injectMembers sets all three after a null check, while each static inject method sets one field
 * from the provider passed in. create builds the injector itself from the three providers. The
 * direct field writes only compile because the injector shares the presenter's package and the
 * fields are not private.
 */
package xyz.valrovik.user.ui.doctor.found;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

@SuppressWarnings("all")
public final class DoctorFoundPresenter_MembersInjector
    implements MembersInjector<DoctorFoundPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  public DoctorFoundPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    // Only the providers are stored here, so no dependency is created until injection runs.
    this.dataManagerProvider = dataManagerProvider;
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
  }

  public static MembersInjector<DoctorFoundPresenter> create(
      Provider<DataManager> dataManagerProvider, Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    return new DoctorFoundPresenter_MembersInjector(dataManagerProvider, userServiceProvider, compositeSubscriptionProvider);
  }

  @Override
  public void injectMembers(DoctorFoundPresenter instance) {
    // A null instance fails fast with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injectMembers call asks each provider for a value again. Whether presenters share a
    // DataManager, UserService or CompositeDisposable therefore depends on how those providers are
    // bound.
    instance.dataManager = dataManagerProvider.get();
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  /**
   * The single-field methods call get() on the given provider each time and do not repeat the null
   * check that injectMembers makes.
   */
  public static void injectDataManager(DoctorFoundPresenter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectUserService(DoctorFoundPresenter instance,
      Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(DoctorFoundPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }
}
