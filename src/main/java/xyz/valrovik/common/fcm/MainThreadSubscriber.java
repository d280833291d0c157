/*
 * Posts a task to the main looper that reads the stored FCM token, PubNub channel list and
 * subscribe key from CommonDataManager and turns on PubNub push mode for that token.
 */
package xyz.valrovik.common.fcm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

import timber.log.Timber;

import xyz.valrovik.common.pubnub.PubnubManager;
import xyz.valrovik.common.util.CommonDataManager;

public class MainThreadSubscriber {

    public void registerFCM() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String token = CommonDataManager.getInstance().getFCMRegistrationId();
            Timber.d("registerFCM: " + token);
            List<String> channels = CommonDataManager.getInstance().getPubnubChannel();
            String subKey = CommonDataManager.getInstance().getSubscribeKey();

            // Push mode is requested only when the token and key are non-empty and at least one
            // channel is stored; otherwise the task ends without doing anything.
            if (!(TextUtils.isEmpty(token) || channels.isEmpty() || TextUtils.isEmpty(subKey)))
                PubnubManager.getInstance().subscribeOnPushMode(token);
        });
    }
}
