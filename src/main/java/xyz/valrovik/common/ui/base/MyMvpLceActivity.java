/*
 * Activity base for Mosby LCE screens that adds a network-connection snackbar and routes errors to
 * dialogs. It is registered with the default EventBus from onCreate until onDestroy. Disconnect
 * events show an indefinite snackbar, and connect events dismiss it. The snackbar is built in
 * onContentChanged on the coordinatorLayout view, and a sticky disconnect event that was already
 * posted is applied at that point if the device is still offline. Content is revealed with
 * MyLceAnimator in place of Mosby's animator.
 */
package xyz.valrovik.common.ui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceActivity;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.valrovik.common.R;
import xyz.valrovik.common.events.NetworkConnectEvent;
import xyz.valrovik.common.events.NetworkDisconnectEvent;
import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.utility.util.SystemUtil;

public abstract class MyMvpLceActivity<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>> extends MvpLceActivity<CV, M, V, P> implements BaseView<M> {
    private View coordinatorLayout;
    /**
     * Created in onContentChanged, so it is null until the content view is set; the event handlers
     * check for that.
     */
    protected Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky events are delivered on registration. If the snackbar does not exist yet the
        // handlers skip them, which is why onContentChanged reads the sticky disconnect event
        // again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        int duration = Snackbar.LENGTH_INDEFINITE;
        String notify_connection = getResources().getString(R.string.notify_connection);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        snackbar = Snackbar.make(coordinatorLayout, notify_connection, duration);

        String notify_connection_hide = getResources().getString(R.string.notify_connection_hide);
        snackbar.setAction(notify_connection_hide, view -> snackbar.dismiss());
        snackbar.setActionTextColor(Color.WHITE);

        // 1. Get and validate view
        if (coordinatorLayout == null) {
            throw new NullPointerException("Wrap Content view is null! Have you specified a Wrap Content view in your layout xml file?" +
                    " You have to give your Wrap Content View the id R.id.coordinatorLayout");
        }

        // The sticky event alone is not enough: the snackbar is shown only when SystemUtil also
        // reports the device offline, so a disconnect event still held after connectivity returns
        // does not show it.
        NetworkDisconnectEvent disconnectEvent = EventBus.getDefault().getStickyEvent(NetworkDisconnectEvent.class);
        if (disconnectEvent != null && !SystemUtil.INSTANCE.isOnline(this)) {
            onNetworkDisconnect(disconnectEvent);
        }

    }

    @Override
    public void showError(Throwable throwable, Details details){
        DialogErrorUtil.showError(this, throwable, details);
        // Errors that occur while offline also bring up the connection snackbar next to the
        // dialog.
        if(!SystemUtil.INSTANCE.isOnline(this) && snackbar != null){
            snackbar.show();
        }
    }

    @Override
    public void showLoadingWithoutContain() {
        // Uses Mosby's showLoading(false), the loading path that is not a pull to refresh.
        super.showLoading(false);
    }

    @Override
    public void setData(M data) {
        showContent();
    }

    @Override
    public void showContent() {
        animateContentViewIn();
    }

    @Override
    protected void animateContentViewIn() {
        // Unlike the fragment version, exceptions from MyLceAnimator are not caught here.
        MyLceAnimator.showContent(loadingView, contentView, errorView);
    }

    /**
     * Delivered on the main thread because the snackbar is a view; sticky means the most recent
     * event reaches the activity when it registers.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetworkDisconnect(NetworkDisconnectEvent event) {
        if (snackbar != null) {
            snackbar.show();
        }
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetworkConnect(NetworkConnectEvent event) {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }
}
