/*
 * Receives Firebase Cloud Messaging data messages and new registration tokens and turns them into
 * local notifications. A payload with a stringeePushNotification key starts a Stringee server
 * connection and shows an incoming-call notification. Any other non-empty payload is first tried
 * as a chat message whose mData holds an mMessage object; that path shows a chat notification and
 * posts a sticky EventBus event, and otherwise sendNotification maps keys such as mCode, id and
 * type into a PnGcmData for NotificationFactory. A new token is saved to CommonDataManager before
 * MainThreadSubscriber uses it to register PubNub push again. Static helpers cancel notifications
 * by tag and id, and derive chat notification ids from lstChannelID.
 */
package xyz.valrovik.common.fcm;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.events.ChatOnlyNotificationEvent;
import xyz.valrovik.common.events.ChatV2OnlyNotificationEvent;
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail;
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItem;
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail;
import xyz.valrovik.common.models.pnGcm.PnGcmData;
import xyz.valrovik.common.models.pnGcm.PubnubData;
import xyz.valrovik.common.stringee.StringeeConnectingState;
import xyz.valrovik.common.stringee.StringeeManager;
import xyz.valrovik.common.util.CommonDataManager;
import xyz.valrovik.common.util.NotificationFactory;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;

        Timber.d("From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        Map payload = remoteMessage.getData();
        Timber.d("Message data payload: " + payload);

        // The Stringee key is read before the size check, so an empty data map gives null here and
        // is then skipped by that check.
        String stringeePayload = remoteMessage.getData().get("stringeePushNotification");
        if (payload.size() > 0) {
            if (stringeePayload == null) {
                // A true result means a chat notification has already been shown, so the generic
                // notification is skipped.
                if (!checkShowPushIsChatMessage(remoteMessage.getData().get("mData"), remoteMessage.getData())) {
                    sendNotification(remoteMessage.getData());
                }
            } else {
                // Both connection callbacks are empty, so nothing here waits for the connection
                // result before the incoming-call notification is shown.
                StringeeManager.getInstance().connectStringeeServer(getApplicationContext(), new StringeeConnectingState() {
                    @Override
                    public void onConnected() {

                    }

                    @Override
                    public void onConnectFail() {

                    }
                });
                NotificationFactory.INSTANCE.showIncomingNoti(payload, getApplicationContext());
            }
        }
    }

    /**
     * Chat => true
     * POST STICKY EVENT
     *
     * @param data
     * @param remoteMessage
     */
    private boolean checkShowPushIsChatMessage(String data, Map<String, String> remoteMessage) {
        try {
            // Returns false when mData is null or empty, or when the parsed object has no
            // mMessage, so the caller falls back to the generic notification. Any JSON or Gson
            // failure is logged and also returns false.
            if (TextUtils.isEmpty(data)) return false;

            JSONObject jsonObject = new JSONObject(data);

            if (jsonObject.has("mMessage")) {
                jsonObject = jsonObject.getJSONObject("mMessage");
            } else {
                return false;
            }

            // mMessage is read again from a fresh parse of data. On Android's org.json, getString
            // returns the nested object's JSON text, which Gson then deserializes.
            MChatMessageDataItemDetail chatData = new Gson().fromJson(new JSONObject(data).getString("mMessage"), MChatMessageDataItemDetail.class);
            String mTitle = remoteMessage.get("title");
            String mDescription = remoteMessage.get("summary");
            String mTone = remoteMessage.get("sound");

            //Check message v2
            if (jsonObject.has("groupID")) {
                // A groupID inside mMessage marks a version-2 message. The group id is copied onto
                // the chat detail, and the inner message string is parsed into a V2 item that goes
                // out on ChatV2OnlyNotificationEvent. The notification itself still uses the
                // version-1 detail.
                chatData.setGroupID(jsonObject.getString("groupID"));
                MChatMessageV2DataItemDetail messageData = new Gson().fromJson(jsonObject.getString("message"), MChatMessageV2DataItemDetail.class);
                MChatMessageV2DataItem chatMessageV2DataItem = new MChatMessageV2DataItem();
                chatMessageV2DataItem.setGroupID(jsonObject.getString("groupID"));
                chatMessageV2DataItem.setMData(messageData);
                sendValrovikChatNotification(mTitle, mDescription, chatData);
                // A sticky post keeps the latest event, so a subscriber that registers later still
                // receives it.
                EventBus.getDefault().postSticky(new ChatV2OnlyNotificationEvent(chatMessageV2DataItem));
            } else {
                sendValrovikChatNotification(mTitle, mDescription, chatData);
                EventBus.getDefault().postSticky(new ChatOnlyNotificationEvent(chatData));
            }

            return true;
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return false;
    }

    @Override
    public void onNewToken(String token) {
        Timber.d("pubnub fcm token: " + token);
        // The token must be saved first, because the registerFCM task reads it back from
        // CommonDataManager when it runs.
        CommonDataManager.getInstance().saveFCMRegistrationId(token);
        new MainThreadSubscriber().registerFCM();
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param payload FCM message body received.
     */
    private void sendNotification(Map<String, String> payload) {
        String mTitle = payload.get("title");
        String mDescription = payload.get("summary");
        String mTone = payload.get("sound");
        // mType, extraData and imageUrl stay empty strings and mRequestId stays 0 when no branch
        // below sets them.
        String mType = "";
        String extraData = "";
        String imageUrl = "";
        int mRequestId = 0;

        // Only one branch runs, checked in this order: mCode, an id containing PAYMENT, the id
        // GAME_INVITE_FRIEND_UPDATE, then a listed type. For example, a payload carrying both
        // mCode and an id containing PAYMENT takes only the mCode branch.
        if (payload.containsKey("mCode")) {
            mType = payload.get("mCode");
            if (payload.containsKey("mRequestId")) {
                // A non-numeric mRequestId throws NumberFormatException, which is not caught here
                // and propagates out of this method.
                mRequestId = Integer.parseInt(payload.get("mRequestId"));
            }

            // For TAKEN_SHIP_REQUEST, the id from the mRequestId key is replaced by the one inside
            // mData. getRequestID returns that id only while mStatus is ON_DELIVERING and returns
            // 0 otherwise.
            if (mType.equalsIgnoreCase("TAKEN_SHIP_REQUEST")) {
                mRequestId = getRequestID(payload.get("mData"));
            }

        } else if (payload.containsKey("id") && payload.get("id").contains("PAYMENT")) {
            // The whole id string becomes the type, and the request id comes from mData through
            // getRequestIDInPayment, which gives 0 when it is absent.
            mType = payload.get("id");
            mRequestId = getRequestIDInPayment(payload.get("mData"));
        } else if (payload.containsKey("id") && payload.get("id").equalsIgnoreCase("GAME_INVITE_FRIEND_UPDATE")) {
            mType = payload.get("id");
        } else if ((payload.containsKey("type") && payload.get("type").equalsIgnoreCase("EXTERNAL_LINK")) ||
                (payload.containsKey("type") && payload.get("type").equalsIgnoreCase("NEW_BLOG")) ||
                (payload.containsKey("type") && payload.get("type").equalsIgnoreCase("DISCOUNT_DETAIL")) ||
                (payload.containsKey("type") && payload.get("type").equalsIgnoreCase("PRODUCT_DETAIL")) ||
                (payload.containsKey("type") && payload.get("type").equalsIgnoreCase("PHARMACY_DETAIL")) ||
                (payload.containsKey("type") && payload.get("type").equalsIgnoreCase("NEW_HAPPY_LIVE") && payload.containsKey("extraData"))) {
            // For these link-style types the body text comes from the message key instead of
            // summary. NEW_HAPPY_LIVE qualifies only when extraData is present; the other types
            // accept a missing extraData, which is then null.
            mType = payload.get("type");
            extraData = payload.get("extraData");
            imageUrl = payload.get("imageUrl");
            mDescription = payload.get("message");
        }

        Boolean mAllowAutoRetry = false;

        if (payload.containsKey("mAllowAutoRetry")) {
            // Boolean.valueOf gives true only for the text true in any letter case; any other
            // value gives false.
            mAllowAutoRetry = Boolean.valueOf(payload.get("mAllowAutoRetry"));
        }

        Long mAutoRetryExpiryTime = 0L;

        if (payload.containsKey("mAutoRetryExpiryTime")) {
            // Non-numeric text makes Long.valueOf throw NumberFormatException.
            mAutoRetryExpiryTime = Long.valueOf(payload.get("mAutoRetryExpiryTime"));
        }

        // For the sound5 tone, the request id is overwritten with mData's orderId after all the
        // branches above. A missing orderId or bad JSON is printed and leaves the earlier value in
        // place.
        if ("sound5".equalsIgnoreCase(mTone)) {
            try {
                mRequestId = new JSONObject(payload.get("mData")).getInt("orderId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        PubnubData pubnubData = null;
        // When mData is present, it is also deserialized whole into PubnubData for the
        // notification; otherwise that argument stays null.
        if (payload.containsKey("mData")) {
            pubnubData = new Gson().fromJson(payload.get("mData"), PubnubData.class);
        }

        PnGcmData mPnGcm = new PnGcmData(mTitle, mDescription, mTone, mType, mRequestId, mAllowAutoRetry, mAutoRetryExpiryTime, pubnubData, imageUrl, extraData);
        NotificationFactory.INSTANCE.createNotification(this, mPnGcm);
    }

    /**
     * Returns mData's mRequestId only when its mStatus equals ON_DELIVERING, ignoring case. Any
     * other status, a missing key or malformed JSON gives 0, and parse errors are logged.
     */
    private int getRequestID(String data) {
        try {
            JSONObject mJsonObject = new JSONObject(data);
            String mStatus = mJsonObject.getString("mStatus");
            if (mStatus.equalsIgnoreCase("ON_DELIVERING")) {
                return mJsonObject.getInt("mRequestId");
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return 0;
    }

    /**
     * Returns mRequestId from mData when the key exists and 0 otherwise. Parse failures and
     * non-integer values are logged and also give 0.
     */
    private int getRequestIDInPayment(String data) {
        try {
            JSONObject mJsonObject = new JSONObject(data);

            if (mJsonObject.has("mRequestId")) {
                return mJsonObject.getInt("mRequestId");
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return 0;
    }

    /**
     * A static counterpart of sendNotification that works with any Context. It reads only title,
     * summary, sound, mCode, mRequestId and the retry keys, and passes null PubnubData with an
     * empty image URL and empty extra data.
     */
    public static void sendNotificationTest(Context context, Map<String, String> msg) {
        String mTitle = msg.get("title");
        String mDescription = msg.get("summary");
        String mTone = msg.get("sound");

        String mType = "";
        int mRequestId = 0;

        if (msg.containsKey("mCode")) {
            mType = msg.get("mCode");
            if (msg.containsKey("mRequestId")) {
                mRequestId = Integer.parseInt(msg.get("mRequestId"));
            }
        }

        Boolean mAllowAutoRetry = false;

        if (msg.containsKey("mAllowAutoRetry")) {
            mAllowAutoRetry = Boolean.valueOf(msg.get("mAllowAutoRetry"));
        }

        Long mAutoRetryExpiryTime = 0L;

        if (msg.containsKey("mAutoRetryExpiryTime")) {
            mAutoRetryExpiryTime = Long.valueOf(msg.get("mAutoRetryExpiryTime"));
        }

        PnGcmData mPnGcm = new PnGcmData(mTitle, mDescription, mTone, mType, mRequestId, mAllowAutoRetry, mAutoRetryExpiryTime, null, "", "");
        NotificationFactory.INSTANCE.createNotification(context, mPnGcm);
    }

    /*
     * Show a chat message notification and bump the stored notification counter
     */
    private void sendValrovikChatNotification(String mTitle, String mDescription, MChatMessageDataItemDetail chatData) {
        // The counter is read, incremented and saved before the notification is built; for
        // example, a stored 4 becomes 5.
        int number = CommonDataManager.getInstance().getNotificationNumber();
        number += 1;
        CommonDataManager.getInstance().saveNotificationNumber(number);
        NotificationFactory.INSTANCE.createValrovikChatNotification(this, mTitle, mDescription, chatData);
    }

    /**
     * A shared static list whose index for a channel group decides the id under which
     * clearNotification cancels that group's chat notification.
     */
    public static ArrayList<String> lstChannelID = new ArrayList<>();

    public static void clearNotification(Context context, String channelGroup) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the index plus 1 plus 200. A group at index 0 is cancelled as id 201, and a
        // group not in the list (index -1) as id 200, always under the group name as tag.
        int id = lstChannelID.indexOf(channelGroup);
        id += 1;
        if (notificationManager != null) {
            notificationManager.cancel(channelGroup, id + 200);
        }
    }

    public static void clearCallNotification(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Call notifications are cancelled by the fixed id 120 with no tag, and any
                // failure is logged rather than thrown.
                notificationManager.cancel(120);
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    public static void clearNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Cancels only the untagged notification with id 0.
            notificationManager.cancel(0);
        }
    }
}
