/*
 * Sets the three injected fields of a PharmacyInformationPresenter from Providers given at
 * construction: the user service, the CompositeDisposable that collects its subscriptions, and the
 * DataManager. injectMembers writes all three in one call after a null check, while the static
 * inject methods each write one field and skip that check. Each write calls get() on its provider
 * at that moment, so the stored value is whatever the provider yields then.
 */
package xyz.valrovik.user.ui.pharmacyinfo;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class PharmacyInformationPresenter_MembersInjector
    implements MembersInjector<PharmacyInformationPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  public PharmacyInformationPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PharmacyInformationPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new PharmacyInformationPresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(PharmacyInformationPresenter instance) {
    // Null is refused before any field is written, so a failed call leaves no field partly
    // injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in declaration order, and each provider is asked only once per
    // injectMembers call.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectUserService(
      PharmacyInformationPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      PharmacyInformationPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      PharmacyInformationPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
