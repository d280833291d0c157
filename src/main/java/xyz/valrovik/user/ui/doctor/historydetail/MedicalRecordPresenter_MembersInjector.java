/*
 * Dagger members injector for MedicalRecordPresenter that fills its compositeSubscription,
 * dataManager and userService fields from providers, in that order. Its constructor and create
 * take the data manager provider before the user service provider, an order the other injectors in
 * these files reverse.
 */
package xyz.valrovik.user.ui.doctor.historydetail;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class MedicalRecordPresenter_MembersInjector implements MembersInjector<MedicalRecordPresenter> {
    private final Provider<CompositeDisposable> compositeSubscriptionProvider;
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<UserService> userServiceProvider;

    public MedicalRecordPresenter_MembersInjector(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<DataManager> dataManagerProvider, Provider<UserService> userServiceProvider) {
        this.compositeSubscriptionProvider = compositeSubscriptionProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.userServiceProvider = userServiceProvider;
    }

    public static MembersInjector<MedicalRecordPresenter> create(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<DataManager> dataManagerProvider, Provider<UserService> userServiceProvider) {
        return new MedicalRecordPresenter_MembersInjector(compositeSubscriptionProvider, dataManagerProvider, userServiceProvider);
    }

    public void injectMembers(MedicalRecordPresenter instance) {
        // A null instance throws before any provider is read, so no field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection calls get again, so whether presenters share these objects depends on
            // how the bindings are scoped.
            instance.compositeSubscription = this.compositeSubscriptionProvider.get();
            instance.dataManager = this.dataManagerProvider.get();
            instance.userService = this.userServiceProvider.get();
        }
    }
}
