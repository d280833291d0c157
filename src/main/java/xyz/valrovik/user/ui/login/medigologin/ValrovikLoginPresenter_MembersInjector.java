/*
 * Fills the presenter's three @Inject fields from Dagger providers. injectMembers pulls one value
 * from each provider and assigns it straight to the field, so the fields must stay non-private and
 * visible from this package; the static inject methods each set a single field the same way.
 */
package xyz.valrovik.user.ui.login.medigologin;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class ValrovikLoginPresenter_MembersInjector
    implements MembersInjector<ValrovikLoginPresenter> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * Keeps the providers; nothing is fetched from them until injection.
   */
  public ValrovikLoginPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<ValrovikLoginPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider) {
    return new ValrovikLoginPresenter_MembersInjector(
        userServiceProvider, compositeSubscriptionProvider, dataManagerProvider);
  }

  /**
   * A null target fails at once with a NullPointerException, before any provider is called. get()
   * is called on each injection, so whether instances are shared depends on each provider's
   * scoping.
   */
  @Override
  public void injectMembers(ValrovikLoginPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Sets only this one field from a provider, leaving the other fields untouched.
   */
  public static void injectUserService(
      ValrovikLoginPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      ValrovikLoginPresenter instance,
      Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      ValrovikLoginPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
