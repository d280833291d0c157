/*
 * Sets the three package-private @Inject fields of a HistoryConsultationAdapter from providers.
 * injectMembers fills all of them after checking for null, and each static inject method sets one
 * field from the provider it is passed. create builds an injector from the three providers. The
 * direct field writes depend on the injector sitting in the adapter's package and on the fields
 * staying non-private.
 */
package xyz.valrovik.user.ui.doctor.historyconsulation;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;

@SuppressWarnings("all")
public final class HistoryConsultationAdapter_MembersInjector
    implements MembersInjector<HistoryConsultationAdapter> {
  private final Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  public HistoryConsultationAdapter_MembersInjector(
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    // The providers are stored, not called, so no dependency is created until injectMembers runs.
    this.reorderPrescriptionHolderProvider = reorderPrescriptionHolderProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<HistoryConsultationAdapter> create(
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    return new HistoryConsultationAdapter_MembersInjector(reorderPrescriptionHolderProvider, imagesPrescriptionManagerProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(HistoryConsultationAdapter instance) {
    // A null adapter is rejected with a NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call asks each provider for a value again. Whether adapters share a holder, image
    // manager or DataManager therefore depends on how the providers are bound.
    instance.reorderPrescriptionHolder = reorderPrescriptionHolderProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Each single-field method calls get() on the given provider every time and skips the null check
   * that injectMembers makes.
   */
  public static void injectReorderPrescriptionHolder(HistoryConsultationAdapter instance,
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider) {
    instance.reorderPrescriptionHolder = reorderPrescriptionHolderProvider.get();
  }

  public static void injectImagesPrescriptionManager(HistoryConsultationAdapter instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  public static void injectDataManager(HistoryConsultationAdapter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
