/*
 * Dagger members injector for PopupCancelConfirmlDialog: it holds a provider for DataManager and,
 * on injectMembers, pulls a value from it into the dialog's package-visible dataManager field.
 */
package xyz.valrovik.user.ui.order.popupcancelconfirm;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;

public final class PopupCancelConfirmlDialog_MembersInjector implements MembersInjector<PopupCancelConfirmlDialog> {
  private final Provider<DataManager> dataManagerProvider;

  public PopupCancelConfirmlDialog_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PopupCancelConfirmlDialog> create(
      Provider<DataManager> dataManagerProvider) {
    return new PopupCancelConfirmlDialog_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(PopupCancelConfirmlDialog instance) {
    // A null target is rejected with NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Static form that sets the one field without an injector instance; it does not check the
   * instance for null.
   */
  public static void injectDataManager(PopupCancelConfirmlDialog instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
