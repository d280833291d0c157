/*
 * Fills the five injectable fields of a UserMessageV3Presenter using Provider instances that are
 * handed over once, at construction, following dagger's MembersInjector contract. The static
 * create factory and the constructor only store the providers. Each injectMembers call takes one
 * value from every provider and writes it straight into the presenter's fields, so those fields
 * must be visible from this package. Because the providers are asked again on every call, whether
 * two presenters share a DataManager or CompositeDisposable depends on how each provider is
 * scoped.
 */
package xyz.valrovik.user.ui.chat.messagev3;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.common.dataservice.ChatV2Service;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public final class UserMessageV3Presenter_MembersInjector implements MembersInjector<UserMessageV3Presenter> {
    private final Provider<CompositeDisposable> compositeSubscriptionProvider;

    private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

    private final Provider<DataManager> dataManagerProvider;

    private final Provider<UserService> userServiceProvider;

    private final Provider<ChatV2Service> chatV2ServiceProvider;

    public UserMessageV3Presenter_MembersInjector(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider, Provider<DataManager> dataManagerProvider, Provider<UserService> userServiceProvider, Provider<ChatV2Service> chatV2ServiceProvider) {
        this.compositeSubscriptionProvider = compositeSubscriptionProvider;
        this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.userServiceProvider = userServiceProvider;
        this.chatV2ServiceProvider = chatV2ServiceProvider;
    }

    public static MembersInjector<UserMessageV3Presenter> create(Provider<CompositeDisposable> compositeSubscriptionProvider, Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider, Provider<DataManager> dataManagerProvider, Provider<UserService> userServiceProvider, Provider<ChatV2Service> chatV2ServiceProvider) {
        return new UserMessageV3Presenter_MembersInjector(compositeSubscriptionProvider, imagesPrescriptionManagerProvider, dataManagerProvider, userServiceProvider, chatV2ServiceProvider);
    }

    @Override
    public void injectMembers(UserMessageV3Presenter instance) {
        // A null target fails fast with a NullPointerException before any provider is queried, so
        // a bad call triggers no provider work.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned in a fixed order. If one provider throws, the fields before it keep
        // their new values and the later ones stay unchanged.
        instance.compositeSubscription = compositeSubscriptionProvider.get();
        instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
        instance.dataManager = dataManagerProvider.get();
        instance.userService = userServiceProvider.get();
        instance.chatV2Service = chatV2ServiceProvider.get();
    }
}
