/*
 * Fills a LocationPermissionPresenter's injected fields from three providers: injectMembers takes
 * one value from each provider and writes it straight into the presenter's fields, so those fields
 * cannot be private. Instances come from create or the constructor, which only store the
 * providers, and the static per-field methods set a single field from a given provider.
 */
package xyz.valrovik.user.ui.location;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class LocationPermissionPresenter_MembersInjector  implements MembersInjector<LocationPermissionPresenter> {
  private final Provider<UserService> userServiceProvider;
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;
  private final Provider<DataManager> dataManagerProvider;

  public LocationPermissionPresenter_MembersInjector(Provider<UserService> userServiceProvider, Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<LocationPermissionPresenter> create(Provider<UserService> userServiceProvider, Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<DataManager> dataManagerProvider) {
    return new LocationPermissionPresenter_MembersInjector(userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(LocationPermissionPresenter instance) {
    // A null target fails at once with a NullPointerException, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get call asks its provider anew, so whether instances are shared depends on the
    // provider's binding scope.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectUserService(LocationPermissionPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(LocationPermissionPresenter instance, Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }
}
