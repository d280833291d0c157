/*
 * Fills the four @Inject fields of FindingPresenter from Providers. The constructor and create
 * only keep the providers. injectMembers then calls get() on each provider once per injection and
 * assigns the result, while the static inject methods set one field at a time from a given
 * provider. Because the presenter's fields are package-private, this class must stay in the same
 * package to assign them.
 */
package xyz.valrovik.user.ui.findingpharmacy;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

@SuppressWarnings({
    "unchecked",
    "OverridesJavaxInjectableMethod"
})
public final class FindingPresenter_MembersInjector implements MembersInjector<FindingPresenter> {
  // There is one provider per injected field. get() is called again on every injection, so whether
  // instances are shared depends on the provider's scope.
  private final Provider<UserService> userServiceProvider;

  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  public FindingPresenter_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
  }

  // Static factory that does the same as the constructor.
  public static MembersInjector<FindingPresenter> create(
      Provider<UserService> userServiceProvider,
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    return new FindingPresenter_MembersInjector(
        userServiceProvider,
        compositeSubscriptionProvider,
        dataManagerProvider,
        imagesPrescriptionManagerProvider);
  }

  @Override
  public void injectMembers(FindingPresenter instance) {
    // A null target fails at once with a NullPointerException, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userService = userServiceProvider.get();
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  // Sets only userService and leaves the other fields as they are. The three methods below do the
  // same for their own field.
  public static void injectUserService(
      FindingPresenter instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectCompositeSubscription(
      FindingPresenter instance, Provider<CompositeDisposable> compositeSubscriptionProvider) {
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  public static void injectDataManager(
      FindingPresenter instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectImagesPrescriptionManager(
      FindingPresenter instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }
}
