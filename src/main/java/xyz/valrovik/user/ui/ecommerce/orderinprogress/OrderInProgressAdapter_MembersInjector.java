/*
 * Sets the three injectable fields of an OrderInProgressAdapter from providers stored at
 * construction. injectMembers fills all three in one call after checking that the target is not
 * null. The static inject methods each assign a single field from a given provider, so a caller
 * can fill fields one at a time. Every assignment calls the provider's get at that moment, and
 * nothing is cached here.
 */
package xyz.valrovik.user.ui.ecommerce.orderinprogress;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;

public final class OrderInProgressAdapter_MembersInjector implements MembersInjector<OrderInProgressAdapter> {
  private final Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider;

  private final Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  public OrderInProgressAdapter_MembersInjector(
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    this.reorderPrescriptionHolderProvider = reorderPrescriptionHolderProvider;
    this.imagesPrescriptionManagerProvider = imagesPrescriptionManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<OrderInProgressAdapter> create(
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    return new OrderInProgressAdapter_MembersInjector(reorderPrescriptionHolderProvider, imagesPrescriptionManagerProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(OrderInProgressAdapter instance) {
    // Fails with NullPointerException before touching any provider, so a null adapter never
    // triggers an instance lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.reorderPrescriptionHolder = reorderPrescriptionHolderProvider.get();
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do no null check. A null instance fails on the field
   * write, after the provider has already been asked for a value.
   */
  public static void injectReorderPrescriptionHolder(OrderInProgressAdapter instance,
      Provider<ReorderPrescriptionHolder> reorderPrescriptionHolderProvider) {
    instance.reorderPrescriptionHolder = reorderPrescriptionHolderProvider.get();
  }

  public static void injectImagesPrescriptionManager(OrderInProgressAdapter instance,
      Provider<AmazonS3ImageManager> imagesPrescriptionManagerProvider) {
    instance.imagesPrescriptionManager = imagesPrescriptionManagerProvider.get();
  }

  public static void injectDataManager(OrderInProgressAdapter instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
