/*
 * Fills the three injected fields of a channel data source from providers given at construction.
 * create is a static factory that does the same as the constructor. injectMembers takes one value
 * from each provider per call and assigns it straight to the public fields, so each injection may
 * get new or shared objects depending on how each provider is bound.
 */
package xyz.valrovik.user.models.paging.ecommercesearch;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import xyz.valrovik.user.api.UserApi;
import xyz.valrovik.user.datamanager.DataManager;

public final class EcommerceSearchDataSourceChannel_MembersInjector implements MembersInjector<EcommerceSearchDataSourceChannel> {
  private final Provider<CompositeDisposable> compositeSubscriptionProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<DataManager> dataManagerProvider;

  public EcommerceSearchDataSourceChannel_MembersInjector(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserApi> userApiProvider,
      Provider<DataManager> dataManagerProvider) {
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
    this.userApiProvider = userApiProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<EcommerceSearchDataSourceChannel> create(
      Provider<CompositeDisposable> compositeSubscriptionProvider,
      Provider<UserApi> userApiProvider,
      Provider<DataManager> dataManagerProvider) {
    return new EcommerceSearchDataSourceChannel_MembersInjector(
        compositeSubscriptionProvider, userApiProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(EcommerceSearchDataSourceChannel instance) {
    // A null instance fails at once with NullPointerException, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order; no provider value is checked for null.
    instance.compositeSubscription = compositeSubscriptionProvider.get();
    instance.userApi = userApiProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
