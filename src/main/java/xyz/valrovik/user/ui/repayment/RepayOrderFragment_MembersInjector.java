/*
 * Fills the two injected fields of a RepayOrderFragment, confirmOrderHolder and dataManager, from
 * the providers it is built with. injectMembers asks each provider once for a value and writes it
 * straight into the field, so those fields must be visible to this package. The static inject
 * methods each set one field from a provider passed in, and they do not check the fragment for
 * null.
 */
package xyz.valrovik.user.ui.repayment;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.order.models.ConfirmOrderHolder;

public final class RepayOrderFragment_MembersInjector
    implements MembersInjector<RepayOrderFragment> {
  private final Provider<ConfirmOrderHolder> confirmOrderHolderProvider;

  private final Provider<DataManager> dataManagerProvider;

  public RepayOrderFragment_MembersInjector(
      Provider<ConfirmOrderHolder> confirmOrderHolderProvider,
      Provider<DataManager> dataManagerProvider) {
    this.confirmOrderHolderProvider = confirmOrderHolderProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<RepayOrderFragment> create(
      Provider<ConfirmOrderHolder> confirmOrderHolderProvider,
      Provider<DataManager> dataManagerProvider) {
    return new RepayOrderFragment_MembersInjector(
        confirmOrderHolderProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(RepayOrderFragment instance) {
    // A null fragment fails here, with a clear message, before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.confirmOrderHolder = confirmOrderHolderProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectConfirmOrderHolder(RepayOrderFragment instance,
      Provider<ConfirmOrderHolder> confirmOrderHolderProvider) {
    instance.confirmOrderHolder = confirmOrderHolderProvider.get();
  }

  public static void injectDataManager(RepayOrderFragment instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
