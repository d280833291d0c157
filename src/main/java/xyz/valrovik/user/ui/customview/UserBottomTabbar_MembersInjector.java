/*
 * Dagger members injector that sets UserBottomTabbar's dataManager field from a provider.
 */
package xyz.valrovik.user.ui.customview;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;

public final class UserBottomTabbar_MembersInjector implements MembersInjector<UserBottomTabbar> {
  private final Provider<DataManager> dataManagerProvider;

  public UserBottomTabbar_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<UserBottomTabbar> create(Provider<DataManager> dataManagerProvider) {
    return new UserBottomTabbar_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(UserBottomTabbar instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Makes the same assignment as injectMembers, but without the null check on instance.
   */
  public static void injectDataManager(UserBottomTabbar instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
