/*
 * Fills CancelOrderFragment's confirmOrderHolder field with one instance taken from a Provider.
 * injectMembers throws NullPointerException for a null target before assigning. The static
 * injectConfirmOrderHolder makes the same assignment with no null check. Both write the field
 * directly, so it must stay visible within this package.
 */
package xyz.valrovik.user.ui.cancelorder;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.ui.order.models.ConfirmOrderHolder;

public final class CancelOrderFragment_MembersInjector implements MembersInjector<CancelOrderFragment> {
  private final Provider<ConfirmOrderHolder> confirmOrderHolderProvider;

  public CancelOrderFragment_MembersInjector(Provider<ConfirmOrderHolder> confirmOrderHolderProvider) {
    this.confirmOrderHolderProvider = confirmOrderHolderProvider;
  }

  public static MembersInjector<CancelOrderFragment> create(
      Provider<ConfirmOrderHolder> confirmOrderHolderProvider) {
    return new CancelOrderFragment_MembersInjector(confirmOrderHolderProvider);
  }

  @Override
  public void injectMembers(CancelOrderFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.confirmOrderHolder = confirmOrderHolderProvider.get();
  }

  public static void injectConfirmOrderHolder(CancelOrderFragment instance,
      Provider<ConfirmOrderHolder> confirmOrderHolderProvider) {
    instance.confirmOrderHolder = confirmOrderHolderProvider.get();
  }
}
