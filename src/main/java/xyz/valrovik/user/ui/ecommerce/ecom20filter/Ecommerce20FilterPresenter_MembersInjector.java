/*
 * Dagger members injector for Ecommerce20FilterPresenter. injectMembers rejects a null instance
 * with a NullPointerException and otherwise sets compositeSubscription, userService and
 * dataManager from their providers, in that order.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20filter;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class Ecommerce20FilterPresenter_MembersInjector implements MembersInjector<Ecommerce20FilterPresenter> {
    private final Provider<CompositeDisposable> compositeSubscriptionProvider;
    private final Provider<UserService> userServiceProvider;
    private final Provider<DataManager> dataManagerProvider;

    /**
     * Only stores the providers; nothing is fetched until injectMembers runs, so an object that
     * cannot yet be built causes no failure here.
     */
    public Ecommerce20FilterPresenter_MembersInjector(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
        this.compositeSubscriptionProvider = compositeSubscriptionProvider;
        this.userServiceProvider = userServiceProvider;
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MembersInjector<Ecommerce20FilterPresenter> create(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
        return new Ecommerce20FilterPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
    }

    public void injectMembers(Ecommerce20FilterPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // All three get calls happen on every injection, and a provider that throws stops the
            // sequence, leaving the later fields unset.
            instance.compositeSubscription = this.compositeSubscriptionProvider.get();
            instance.userService = this.userServiceProvider.get();
            instance.dataManager = this.dataManagerProvider.get();
        }
    }
}
