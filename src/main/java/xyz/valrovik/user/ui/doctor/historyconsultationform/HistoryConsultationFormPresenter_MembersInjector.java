/*
 * Dagger members injector that writes the presenter's three injected fields from their providers.
 * injectMembers checks for null, then sets compositeSubscription, userService and dataManager in
 * that order, calling get on each provider once per call. The static inject methods each set a
 * single field on their own.
 */
package xyz.valrovik.user.ui.doctor.historyconsultationform;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class HistoryConsultationFormPresenter_MembersInjector implements MembersInjector<HistoryConsultationFormPresenter> {
    private final Provider<CompositeDisposable> compositeSubscriptionProvider;
    private final Provider<UserService> userServiceProvider;
    private final Provider<DataManager> dataManagerProvider;

    public HistoryConsultationFormPresenter_MembersInjector(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
        this.compositeSubscriptionProvider = compositeSubscriptionProvider;
        this.userServiceProvider = userServiceProvider;
        this.dataManagerProvider = dataManagerProvider;
    }

    /**
     * Static factory that does the same as calling the constructor with the same three providers.
     */
    public static MembersInjector<HistoryConsultationFormPresenter> create(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<UserService> userServiceProvider, Provider<DataManager> dataManagerProvider) {
        return new HistoryConsultationFormPresenter_MembersInjector(compositeSubscriptionProvider, userServiceProvider, dataManagerProvider);
    }

    public void injectMembers(HistoryConsultationFormPresenter instance) {
        // A null instance throws before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.compositeSubscription = this.compositeSubscriptionProvider.get();
            instance.userService = this.userServiceProvider.get();
            instance.dataManager = this.dataManagerProvider.get();
        }
    }

    /**
     * Sets only this field and skips the null check, so a null instance fails with a
     * NullPointerException on the field write.
     */
    public static void injectCompositeSubscription(HistoryConsultationFormPresenter instance, Provider<CompositeDisposable> compositeSubscriptionProvider) {
        instance.compositeSubscription = compositeSubscriptionProvider.get();
    }

    /**
     * Same single-field write as the method above, for userService.
     */
    public static void injectUserService(HistoryConsultationFormPresenter instance, Provider<UserService> userServiceProvider) {
        instance.userService = userServiceProvider.get();
    }

    /**
     * Same single-field write again, for dataManager.
     */
    public static void injectDataManager(HistoryConsultationFormPresenter instance, Provider<DataManager> dataManagerProvider) {
        instance.dataManager = dataManagerProvider.get();
    }
}
