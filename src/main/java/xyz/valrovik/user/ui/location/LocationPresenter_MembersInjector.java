/*
 * Fills a LocationPresenter's injected fields from three providers: injectMembers draws one value
 * from each and assigns the presenter's package-visible fields directly, while the three static
 * inject methods each set one field from a given provider. Instances come from create or the
 * constructor, which only store the providers.
 */
package xyz.valrovik.user.ui.location;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class LocationPresenter_MembersInjector implements MembersInjector<LocationPresenter> {
  private final Provider<UserService> userServiceProvider;
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;
  private final Provider<DataManager> dataManagerProvider;

  public LocationPresenter_MembersInjector(Provider<UserService> userServiceProvider, Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<LocationPresenter> create(Provider<UserService> userServiceProvider, Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<DataManager> dataManagerProvider) {
    return new LocationPresenter_MembersInjector(userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(LocationPresenter instance) {
    // Rejects a null target with a NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The three assignments are independent, so their order does not matter; the presenter reads
    // none of these fields during injection.
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectUserService(LocationPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(LocationPresenter instance, Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(LocationPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
