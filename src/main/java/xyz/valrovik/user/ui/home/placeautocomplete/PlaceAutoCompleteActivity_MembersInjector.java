/*
 * Fills PlaceAutoCompleteActivity's DataManager field from a Provider. injectMembers rejects a
 * null target with NullPointerException, and the static injectDataManager does the same assignment
 * without that check.
 */
package xyz.valrovik.user.ui.home.placeautocomplete;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;

public final class PlaceAutoCompleteActivity_MembersInjector implements MembersInjector<PlaceAutoCompleteActivity> {
  private final Provider<DataManager> dataManagerProvider;

  public PlaceAutoCompleteActivity_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PlaceAutoCompleteActivity> create(
      Provider<DataManager> dataManagerProvider) {
    return new PlaceAutoCompleteActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(PlaceAutoCompleteActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so whether activities share one DataManager depends on the
    // provider's scope.
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Does no null check, so a null instance fails with a NullPointerException on the field write.
   */
  public static void injectDataManager(PlaceAutoCompleteActivity instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
