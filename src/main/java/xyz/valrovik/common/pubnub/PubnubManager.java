/*
 * Singleton that wraps one PubNub client for realtime messages and push registration, driven by
 * the subscribe key, channel list and FCM token kept in CommonDataManager. setUpPubnub builds a
 * fresh client from the stored key and attaches the shared subscribeCallback. subscribe,
 * registerFCM and the unsubscribe methods then act on that client and on the stored channel list.
 * Incoming messages pass through the callback, which drops consecutive repeats and forwards only
 * messages on stored channels to the single registered OnPubnubListener. turnOnNotification and
 * turnOffNotification start and tear down the whole setup.
 */
package xyz.valrovik.common.pubnub;

import android.text.TextUtils;

import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.push.PNPushAddChannelResult;
import com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import xyz.valrovik.common.fcm.MainThreadSubscriber;
import xyz.valrovik.common.util.CommonDataManager;

public class PubnubManager {

    public static final String USER_CHANNEL_COMMON = "USER_GENERAL_CHANNEL";

    /**
     * Created eagerly when the class loads, so the constructor's CommonDataManager lookup runs at
     * that point.
     */
    private static PubnubManager instance = new PubnubManager();

    /**
     * Replaced on each setUpPubnub call that finds a subscribe key, and null until the first such
     * call. subscribeOnChannel and registerFCM use it directly, so callers must make sure it has
     * been built first.
     */
    public PubNub pubnub;

    CommonDataManager mCommonDataManager;

    /**
     * Holds a single listener. A later setPubnubListener replaces it, and while none is set each
     * message is logged and dropped.
     */
    private OnPubnubListener mPubnubListener;

    /**
     * Receives each message that passes the repeat check and whose channel is in the stored
     * channel list.
     */
    public interface OnPubnubListener {
        void onHandleMessage(PNMessageResult message);
    }

    public static PubnubManager getInstance() {
        return instance;
    }

    private PubnubManager() {
        mCommonDataManager = CommonDataManager.getInstance();
    }

    /**
     * One callback object is shared by every client setUpPubnub creates, so its messageRecent
     * state survives rebuilding the client.
     */
    private SubscribeCallback subscribeCallback = new SubscribeCallback() {

        // Text of the last message that got past the repeat check. It starts empty and is
        // compared, ignoring case, against each new message's toString.
        String messageRecent = "";

        @Override
        public void status(PubNub pubnub, PNStatus status) {
            Timber.d("status: " + status.getCategory().toString());
            switch (status.getCategory()) {
                case PNConnectedCategory:
                    Timber.d("status: connected");
                    break;
                // An unexpected drop triggers a reconnect on the same client. Any exception from
                // the reconnect is only logged.
                case PNUnexpectedDisconnectCategory:
                    try {
                        pubnub.reconnect();
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    break;
                case PNDisconnectedCategory:
                    Timber.d("status: disconnected");
                    break;
                case PNReconnectedCategory:
                    Timber.d("status: reconnected");
                    break;
                // Timeouts and access-denied both log and reconnect, then fall into default, which
                // does nothing more.
                case PNTimeoutCategory:
                case PNAccessDeniedCategory:
                    try {
                        Timber.d("status: time out");
                        pubnub.reconnect();
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                default:

                    break;
            }
        }

        @Override
        public void message(PubNub pubnub, PNMessageResult message) {
            Timber.d("Recent: + " + messageRecent);
            Timber.d("Message: + " + message.getMessage().toString());
            // Only consecutive repeats are dropped. With messages A, A, B, A, the second A is
            // skipped, but the last A goes through because messageRecent then holds B.
            if (messageRecent.equalsIgnoreCase(message.getMessage().toString())) {
                Timber.d("Return");
                return;
            }
            // Updated before the listener and channel checks, so a message that is later filtered
            // out still blocks an identical next one.
            messageRecent = message.getMessage().toString();
            Timber.d("Message publisher: " + message.getPublisher());
            Timber.d("Message Payload: " + message.getMessage());
            Timber.d("Message Subscription: " + message.getSubscription());
            Timber.d("Message Channel: " + pubnub.getSubscribedChannels());
            Timber.d("Message timetoken: " + message.getTimetoken());

            if (mPubnubListener != null) {
                // Messages from channels that are not in the current stored list, for example
                // after savePubnubChannel changed it, are dropped without logging.
                if (mCommonDataManager.getPubnubChannel().contains(message.getChannel())) {
                    mPubnubListener.onHandleMessage(message);
                }
            } else {
                Timber.e("there is no pubnub listener");
            }
        }

        @Override
        public void presence(PubNub pubnub, PNPresenceEventResult presence) {

        }
    };

    /**
     * The order matters: the client is rebuilt, the listener is set, and only then are channels
     * subscribed and push registered with the stored token. With no subscribe key, setUpPubnub
     * leaves pubnub as it was, so this null check only stops the case where no client was ever
     * built; an older client is used otherwise.
     */
    public void subscribeOnRealTimeMode(OnPubnubListener onPubnubListener) {
        Timber.d("subscribeOnRealTimeMode");
        setUpPubnub();
        setPubnubListener(onPubnubListener);
        if (pubnub == null) {
            return;
        }
        subscribe();
        // Push registration is skipped while no FCM token is stored.
        if (!TextUtils.isEmpty(CommonDataManager.getInstance().getFCMRegistrationId())) {
            registerFCM(CommonDataManager.getInstance().getFCMRegistrationId());
        }
    }


    /**
     * Rebuilds the client and registers the given token for push on the stored channels, without
     * subscribing to realtime messages. A subscribe key must be stored so that pubnub is not null.
     */
    public void subscribeOnPushMode(String deviceToken) {
        setUpPubnub();
        registerFCM(deviceToken);
    }

    /**
     * Asks PubNub to send GCM-type push for every stored channel to this device token. The result
     * arrives asynchronously and is only logged, and nothing is sent when the channel list is
     * empty.
     */
    private void registerFCM(String registrationToken) {
        Timber.d("registerFCM " + registrationToken);
        List<String> channels = mCommonDataManager.getPubnubChannel();
        Timber.d("registerFCM: " + channels.toString());

        if (channels != null && channels.size() > 0) {
            pubnub.addPushNotificationsOnChannels()
                    .pushType(PNPushType.GCM)
                    .channels(channels)
                    .deviceId(registrationToken)
                    .async(new PNCallback<PNPushAddChannelResult>() {
                        @Override
                        public void onResponse(PNPushAddChannelResult result, PNStatus status) {
                            if (status.isError()) {
                                Timber.d("registerFCM Error on push notification" + status.getErrorData());
                            } else {
                                Timber.d("Push notification added ");
                            }
                        }
                    });
        }
    }

    /**
     * Synchronized so that concurrent callers do not interleave building and assigning the client.
     * Each call makes a new PubNub from the stored subscribe key and returns early, changing
     * nothing, when that key is empty.
     */
    public synchronized void setUpPubnub() {
        String pubnubKey = mCommonDataManager.getSubscribeKey();
        if (TextUtils.isEmpty(pubnubKey)) {
            return;
        }
        Timber.d("setUpPubnub: " + pubnubKey);
        PNConfiguration pnConfiguration = new PNConfiguration();
        pnConfiguration.setSubscribeKey(pubnubKey);
        pubnub = new PubNub(pnConfiguration);
        pubnub.unsubscribeAll();
        pubnub.removePushNotificationsFromChannels();
        pubnub.removeAllPushNotificationsFromDeviceWithPushToken();
        // The listener is attached last, so status and message events from this new client reach
        // subscribeCallback.
        pubnub.addListener(subscribeCallback);
    }

    /**
     * Subscribes the current client to the stored channel list; pubnub must already be built.
     */
    public void subscribe() {
        subscribeOnChannel(mCommonDataManager.getPubnubChannel());
    }

    /**
     * Results of the subscription come back through subscribeCallback's status and message
     * methods, not through a return value.
     */
    public void subscribeOnChannel(List<String> channels) {
        pubnub.subscribe().channels(channels).execute();
    }

    /**
     * Tears down the realtime side: it unsubscribes the stored channels, destroys the client and
     * detaches the callback. It runs only with a client and a non-empty stored list, and any
     * exception is logged rather than thrown.
     */
    private void unSubscribeOnChannel() {
        try {
            List<String> channels = mCommonDataManager.getPubnubChannel();
            Timber.d("unSubscribeOnChannel: " + channels.toString());
            if (pubnub != null && pubnub.unsubscribe() != null && channels != null && channels.size() > 0) {
                pubnub.unsubscribe().channels(channels).execute();
                pubnub.removePushNotificationsFromChannels();
                pubnub.forceDestroy();
                pubnub.removeListener(subscribeCallback);
                pubnub.removeAllPushNotificationsFromDeviceWithPushToken();
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Push removal and teardown run first, so they still read the old channel list before that
     * list is cleared. Exceptions are logged, not thrown.
     */
    public void turnOffNotification() {
        try {
            Timber.d("turnOffNotification");
            unRegisterFCM();
            unSubscribeOnChannel();
            // Saving an empty list turns later registerFCM and unSubscribeOnChannel calls into
            // no-ops. It also makes the message callback drop everything until channels are stored
            // again.
            mCommonDataManager.savePubnubChannel(new ArrayList<String>());
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Restarts realtime subscription with the given listener, then calls MainThreadSubscriber's
     * registerFCM.
     */
    public void turnOnNotification(OnPubnubListener onPubnubListener) {
        subscribeOnRealTimeMode(onPubnubListener);
        new MainThreadSubscriber().registerFCM();
    }

    /**
     * Removes GCM push for the stored channels from the stored FCM token. The answer arrives
     * asynchronously and is only logged, and nothing happens without an existing client.
     */
    private void unRegisterFCM() {
        try {
            List<String> channels = mCommonDataManager.getPubnubChannel();
            String registrationToken = mCommonDataManager.getFCMRegistrationId();
            if (pubnub != null && pubnub.removePushNotificationsFromChannels() != null) {

                pubnub.removePushNotificationsFromChannels()
                        .deviceId(registrationToken)
                        .channels(channels)
                        .pushType(PNPushType.GCM)
                        .async(new PNCallback<PNPushRemoveChannelResult>() {
                            @Override
                            public void onResponse(PNPushRemoveChannelResult result, PNStatus status) {
                                if (status.isError()) {
                                    Timber.d("unRegisterFCM Error on push notification" + status.getErrorData());
                                } else {
                                    Timber.d("Push notification removed ");
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Works like unRegisterFCM but with caller-given channels and token. The realtime unsubscribe
     * needs a non-empty list, while the push removal request is sent whenever a client exists.
     */
    public void unSubscribeRegisterFCM(List<String> channels, String registrationToken) {
        try {
            if (pubnub != null && pubnub.unsubscribe() != null && channels != null && channels.size() > 0) {
                pubnub.unsubscribe().channels(channels).execute();
            }

            if (pubnub != null && pubnub.removePushNotificationsFromChannels() != null) {

                pubnub.removePushNotificationsFromChannels()
                        .deviceId(registrationToken)
                        .channels(channels)
                        .pushType(PNPushType.GCM)
                        .async(new PNCallback<PNPushRemoveChannelResult>() {
                            @Override
                            public void onResponse(PNPushRemoveChannelResult result, PNStatus status) {
                                if (status.isError()) {
                                    Timber.d("unRegisterFCM Error on push notification" + status.getErrorData());
                                } else {
                                    Timber.d("Push notification removed ");
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }


    /**
     * Replaces the single listener. Passing null makes the callback log and drop every message.
     */
    public void setPubnubListener(OnPubnubListener onPubnubListener) {
        mPubnubListener = onPubnubListener;
    }

}
