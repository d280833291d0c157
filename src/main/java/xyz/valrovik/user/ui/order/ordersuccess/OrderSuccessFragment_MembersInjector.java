/*
 * Fills OrderSuccessFragment's two injected fields from Dagger providers, either both at once
 * through injectMembers or one at a time through the static methods.
 */
package xyz.valrovik.user.ui.order.ordersuccess;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import xyz.valrovik.user.datamanager.DataManager;

public final class OrderSuccessFragment_MembersInjector
        implements MembersInjector<OrderSuccessFragment> {
    private final Provider<DataManager> dataManagerProvider;

    private final Provider<Context> contextProvider;

    public OrderSuccessFragment_MembersInjector(
            Provider<DataManager> dataManagerProvider, Provider<Context> contextProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<OrderSuccessFragment> create(
            Provider<DataManager> dataManagerProvider, Provider<Context> contextProvider) {
        return new OrderSuccessFragment_MembersInjector(dataManagerProvider, contextProvider);
    }

    @Override
    public void injectMembers(OrderSuccessFragment instance) {
        // A null fragment fails at once with a clear message rather than on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the providers again, so whether a fresh DataManager or Context comes back
        // depends on how each one is bound.
        instance.dataManager = dataManagerProvider.get();
        instance.context = contextProvider.get();
    }

    public static void injectDataManager(
            OrderSuccessFragment instance, Provider<DataManager> dataManagerProvider) {
        instance.dataManager = dataManagerProvider.get();
    }

    public static void injectContext(
            OrderSuccessFragment instance, Provider<Context> contextProvider) {
        instance.context = contextProvider.get();
    }
}
