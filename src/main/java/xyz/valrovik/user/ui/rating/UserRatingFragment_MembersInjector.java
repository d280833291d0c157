/*
 * Implements Dagger's MembersInjector for UserRatingFragment, filling its three @Inject fields
 * from the providers it is built with. injectMembers calls get() on each provider and assigns the
 * result to the matching package-private field. It rejects a null fragment with
 * NullPointerException. The static inject methods each set one field for callers that inject
 * fields one at a time.
 */
package xyz.valrovik.user.ui.rating;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.order.models.ConfirmOrderHolder;

public final class UserRatingFragment_MembersInjector implements MembersInjector<UserRatingFragment> {
    private final Provider<ConfirmOrderHolder> confirmOrderHolderProvider;
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

    public UserRatingFragment_MembersInjector(Provider<ConfirmOrderHolder> confirmOrderHolderProvider, Provider<DataManager> dataManagerProvider, Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
        this.confirmOrderHolderProvider = confirmOrderHolderProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
    }

    /**
     * Factory equivalent to the constructor, taking the providers in the same order.
     */
    public static MembersInjector<UserRatingFragment> create(Provider<ConfirmOrderHolder> confirmOrderHolderProvider, Provider<DataManager> dataManagerProvider, Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
        return new UserRatingFragment_MembersInjector(confirmOrderHolderProvider, dataManagerProvider, imagesPrescriptionManagerProvider);
    }

    @Override
    public void injectMembers(UserRatingFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.confirmOrderHolder = this.confirmOrderHolderProvider.get();
            instance.dataManager = this.dataManagerProvider.get();
            instance.imagesPrescriptionManager = this.imagesPrescriptionManagerProvider.get();
        }
    }

    /**
     * Unlike injectMembers, these static methods do not check the instance for null.
     */
    public static void injectConfirmOrderHolder(UserRatingFragment instance, Provider<ConfirmOrderHolder> confirmOrderHolderProvider) {
        instance.confirmOrderHolder = confirmOrderHolderProvider.get();
    }

    public static void injectDataManager(UserRatingFragment instance, Provider<DataManager> dataManagerProvider) {
        instance.dataManager = dataManagerProvider.get();
    }

    public static void injectImagesPrescriptionManager(UserRatingFragment instance, Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
        instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
    }
}
