package xyz.valrovik.common.medigochat;

import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.paging.PagedList;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import xyz.valrovik.common.events.TokenExpiredEvent;
import xyz.valrovik.common.models.error.ApiError;
import xyz.valrovik.common.ui.base.message.pagedlist.ListDataSource;
import xyz.valrovik.common.ui.base.message.pagedlist.UiThreadExecutor;
import xyz.valrovik.common.util.CommonDataManager;
import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.utility.util.DateFormatUtil;
import xyz.valrovik.utility.util.ErrorUtil;

/**
 * Chat session helpers: the chat token's lifetime, chat API errors, and paged lists built from
 * loaded items.
 */
public class ValrovikChatManager {

    /**
     * A single instance for the app, created when this class is first loaded.
     */
    public static class Singletons {
        public static final ValrovikChatManager instance = new ValrovikChatManager();

        public static ValrovikChatManager getInstance() {
            return instance;
        }
    }

    /**
     * At most one expiry timer lives at a time. Null means none is running.
     */
    private CountDownTimer expiredTokenTimer;

    /**
     * CONNECTED while a chat token is held and its expiry time, when known, is still ahead.
     */
    public CONNECT_STATUS checkConnectionStatus() {
        CommonDataManager dataManager = CommonDataManager.getInstance();
        if (TextUtils.isEmpty(dataManager.getValrovikToken())) {
            return CONNECT_STATUS.DISCONNECTED;
        }
        String expiredTime = dataManager.getValrovikTokenExpiredTime();
        // An expiry equal to now also counts as passed. A held token with no expiry time stays
        // CONNECTED.
        if (!TextUtils.isEmpty(expiredTime) && !DateFormatUtil.INSTANCE.getDate(expiredTime).after(new Date())) {
            return CONNECT_STATUS.DISCONNECTED;
        }
        return CONNECT_STATUS.CONNECTED;
    }

    /**
     * Posts a sticky TokenExpiredEvent when the token's expiry time (server format) is reached.
     * A token without an expiry time is not timed.
     */
    public void startCountDownExpireToken(String expiredTime) {
        // Cancel first, so a new token never leaves the old token's timer running.
        stopCountDownExpired();
        if (TextUtils.isEmpty(expiredTime)) {
            return;
        }
        // An expiry already past gives a negative value. It is clamped to 0 so the event posts
        // right away.
        long millis = DateFormatUtil.INSTANCE.getDate(expiredTime).getTime() - System.currentTimeMillis();
        // The 1-second tick does nothing, and only onFinish matters.
        expiredTokenTimer = new CountDownTimer(Math.max(millis, 0), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The event is sticky, so a subscriber that registers after expiry still receives
                // it.
                EventBus.getDefault().postSticky(new TokenExpiredEvent());
            }
        }.start();
    }

    public void stopCountDownExpired() {
        if (expiredTokenTimer != null) {
            expiredTokenTimer.cancel();
            expiredTokenTimer = null;
        }
    }

    /**
     * HTTP status code of a failed chat call, or 0 when it failed before an answer came.
     */
    public int handleChatError(Throwable throwable) {
        // The error is logged here, so callers need not log it again.
        Timber.e(throwable);
        return ErrorUtil.INSTANCE.convertErrorMessageToStatusCode(throwable);
    }

    /**
     * The error body of a failed chat call with its HTTP status as code; null when no answer
     * came.
     */
    public ApiError getHandleChatError(Throwable throwable) {
        // Without an HTTP answer there is no body or status to read.
        if (!(throwable instanceof HttpException)) {
            return null;
        }
        ApiError apiError = null;
        try {
            // If the body can't be parsed, the error is logged and apiError stays null. An empty
            // ApiError is then used, so callers still get a code.
            apiError = new Gson().fromJson(DialogErrorUtil.getErrorMessage(throwable), ApiError.class);
        } catch (Exception e) {
            Timber.e(e);
        }
        if (apiError == null) {
            apiError = new ApiError();
        }
        // The HTTP status replaces any "code" in the body. For example, a 401 answer gives code
        // 401 whatever the body said.
        apiError.setCode(((HttpException) throwable).code());
        return apiError;
    }

    /**
     * A one-page PagedList holding the given items, for adapters fed by paged loading.
     */
    public <T> PagedList<T> convertArrayListToPageList(ArrayList<T> items) {
        // The page size must be positive, so an empty list still gets 1. For example, 0 items
        // gives size 1 and 25 items gives size 25, one page.
        PagedList.Config config = new PagedList.Config.Builder().setEnablePlaceholders(false)
                .setPageSize(Math.max(items.size(), 1)).build();
        // Changes are notified on the UI thread, while loads run on the shared AsyncTask pool.
        return new PagedList.Builder<>(new ListDataSource<>(items), config)
                .setNotifyExecutor(new UiThreadExecutor()).setFetchExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                .build();
    }
}
