package xyz.valrovik.user.ui.order;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;

/**
 * Sets the dataManager field on an OrderWaitingPrescriptionFragment from the provider it was built
 * with.
 */
public final class OrderWaitingPrescriptionFragment_MembersInjector
    implements MembersInjector<OrderWaitingPrescriptionFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public OrderWaitingPrescriptionFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<OrderWaitingPrescriptionFragment> create(
      Provider<DataManager> dataManagerProvider) {
    return new OrderWaitingPrescriptionFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(OrderWaitingPrescriptionFragment instance) {
    // A null instance fails here with a clear message instead of as a bare NullPointerException on
    // the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Sets only dataManager. There is no null check, so a null instance throws at the assignment
   * without the message above.
   */
  public static void injectDataManager(OrderWaitingPrescriptionFragment instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
