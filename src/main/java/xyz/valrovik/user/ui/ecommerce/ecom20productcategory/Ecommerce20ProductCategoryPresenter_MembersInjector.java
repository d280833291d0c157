/*
 * Dagger members injector for Ecommerce20ProductCategoryPresenter. It stores three providers at
 * construction and, on each injectMembers call, throws for a null instance or otherwise assigns
 * compositeSubscription, userService and dataManager from them, in that order.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20productcategory;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class Ecommerce20ProductCategoryPresenter_MembersInjector implements MembersInjector<Ecommerce20ProductCategoryPresenter> {
    private final Provider<CompositeDisposable> compositeSubscriptionProvider;
    private final Provider<UserService> userServiceProvider;
    private final Provider<DataManager> dataManagerProvider;

    /**
     * Keeps the providers rather than their values, so each later injection can receive a value
     * from its own get call.
     */
    public Ecommerce20ProductCategoryPresenter_MembersInjector(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
        this.compositeSubscriptionProvider = compositeSubscriptionProvider;
        this.userServiceProvider = userServiceProvider;
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MembersInjector<Ecommerce20ProductCategoryPresenter> create(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
        return new Ecommerce20ProductCategoryPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
    }

    public void injectMembers(Ecommerce20ProductCategoryPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Whether two presenters receive the same composite disposable depends on the scoping
            // of its binding, since get is called on every injection.
            instance.compositeSubscription = this.compositeSubscriptionProvider.get();
            instance.userService = this.userServiceProvider.get();
            instance.dataManager = this.dataManagerProvider.get();
        }
    }
}
