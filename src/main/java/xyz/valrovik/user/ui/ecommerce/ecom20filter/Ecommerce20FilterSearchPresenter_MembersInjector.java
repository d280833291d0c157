/*
 * Dagger members injector for Ecommerce20FilterSearchPresenter. It keeps one provider each for the
 * composite disposable, user service and data manager, and on injectMembers copies a value from
 * each into the presenter's fields after rejecting a null instance.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20filter;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class Ecommerce20FilterSearchPresenter_MembersInjector implements MembersInjector<Ecommerce20FilterSearchPresenter> {
    private final Provider<CompositeDisposable> compositeSubscriptionProvider;
    private final Provider<UserService> userServiceProvider;
    private final Provider<DataManager> dataManagerProvider;

    public Ecommerce20FilterSearchPresenter_MembersInjector(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
        this.compositeSubscriptionProvider = compositeSubscriptionProvider;
        this.userServiceProvider = userServiceProvider;
        this.dataManagerProvider = dataManagerProvider;
    }

    /**
     * Static factory that does the same as the constructor; the provider order is
     * compositeSubscription, userService, dataManager.
     */
    public static MembersInjector<Ecommerce20FilterSearchPresenter> create(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
        return new Ecommerce20FilterSearchPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
    }

    public void injectMembers(Ecommerce20FilterSearchPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The three assignments run in a fixed order, so a failing userService provider leaves
            // compositeSubscription set and dataManager unset.
            instance.compositeSubscription = this.compositeSubscriptionProvider.get();
            instance.userService = this.userServiceProvider.get();
            instance.dataManager = this.dataManagerProvider.get();
        }
    }
}
