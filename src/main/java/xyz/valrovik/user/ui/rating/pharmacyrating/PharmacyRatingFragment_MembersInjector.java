package xyz.valrovik.user.ui.rating.pharmacyrating;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.order.models.ConfirmOrderHolder;

/**
 * Sets the confirmOrderHolder and dataManager fields on a PharmacyRatingFragment from the
 * providers it was built with.
 */
public final class PharmacyRatingFragment_MembersInjector implements MembersInjector<PharmacyRatingFragment> {
  private final Provider<ConfirmOrderHolder> confirmOrderHolderProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * The providers are only stored here; get() runs at injection time.
   */
  public PharmacyRatingFragment_MembersInjector(Provider<ConfirmOrderHolder> confirmOrderHolderProvider,
      Provider<DataManager> dataManagerProvider) {
    this.confirmOrderHolderProvider = confirmOrderHolderProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PharmacyRatingFragment> create(
      Provider<ConfirmOrderHolder> confirmOrderHolderProvider,
      Provider<DataManager> dataManagerProvider) {
    return new PharmacyRatingFragment_MembersInjector(confirmOrderHolderProvider, dataManagerProvider);
  }

  /**
   * Rejects a null fragment up front, then calls get() on each provider once per injection.
   */
  @Override
  public void injectMembers(PharmacyRatingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets whatever its provider returns at this call.
    instance.confirmOrderHolder = confirmOrderHolderProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Sets only confirmOrderHolder, leaving dataManager unchanged.
   */
  public static void injectConfirmOrderHolder(PharmacyRatingFragment instance,
      Provider<ConfirmOrderHolder> confirmOrderHolderProvider) {
    // Unlike injectMembers, this has no null check: a null instance fails on the assignment with a
    // NullPointerException.
    instance.confirmOrderHolder = confirmOrderHolderProvider.get();
  }

  /**
   * Sets only dataManager, leaving confirmOrderHolder unchanged.
   */
  public static void injectDataManager(PharmacyRatingFragment instance,
      Provider<DataManager> dataManagerProvider) {
    // This has the same lack of a null check as injectConfirmOrderHolder.
    instance.dataManager = dataManagerProvider.get();
  }
}
