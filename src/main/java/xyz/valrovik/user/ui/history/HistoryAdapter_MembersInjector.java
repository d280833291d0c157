/*
 * Fills HistoryAdapter's three @Inject fields from Providers supplied at construction.
 * injectMembers calls get on each provider once per call and assigns the fields in declaration
 * order; each static inject method sets a single field. Direct assignment works because those
 * fields are package-private and this class sits in the same package.
 */
package xyz.valrovik.user.ui.history;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;

public final class HistoryAdapter_MembersInjector implements MembersInjector<HistoryAdapter> {
    private final Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider;

    private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

    private final Provider<DataManager> dataManagerProvider;

    public HistoryAdapter_MembersInjector(Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider, Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider, Provider<DataManager> dataManagerProvider) {
        this.reorderPrescriptionHolderProvider = reorderPrescriptionHolderProvider;
        this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MembersInjector<HistoryAdapter> create(Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider, Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider, Provider<DataManager> dataManagerProvider) {
        return new HistoryAdapter_MembersInjector(reorderPrescriptionHolderProvider, imagesPrescriptionManagerProvider, dataManagerProvider);
    }

    @Override
    public void injectMembers(HistoryAdapter instance) {
        // A null instance is rejected up front with an explicit message, rather than failing on
        // the first field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get is called anew for each injection, so whether two adapters share an instance depends
        // on how each Provider is bound.
        instance.reorderPrescriptionHolder = reorderPrescriptionHolderProvider.get();
        instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
        instance.dataManager = dataManagerProvider.get();
    }

    /**
     * Sets this one field and leaves the other two untouched. The instance is not null-checked, so
     * a null instance fails with NullPointerException.
     */
    public static void injectReorderPrescriptionHolder(HistoryAdapter instance, Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider) {
        instance.reorderPrescriptionHolder = reorderPrescriptionHolderProvider.get();
    }

    public static void injectImagesPrescriptionManager(HistoryAdapter instance, Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
        instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
    }

    public static void injectDataManager(HistoryAdapter instance, Provider<DataManager> dataManagerProvider) {
        instance.dataManager = dataManagerProvider.get();
    }
}
