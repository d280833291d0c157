package xyz.valrovik.common.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StyleRes;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.models.appdata.Config;
import xyz.valrovik.utility.util.ErrorUtil;

import static xyz.valrovik.common.util.CommonSharedPref.*;

/**
 * What the apps keep in the shared "common-prefs" file, read and written through
 * CommonSharedPref.
 */
public class CommonDataManager {

    /**
     * Asset holding the search queries used until the remote ES config is downloaded.
     */
    private static final String ES_CONFIG_DEFAULT_ASSET = "es_config_default.json";

    private static final CommonDataManager instance = new CommonDataManager();

    private final CommonSharedPref mSharedPref = CommonSharedPref.getInstance();

    /**
     * Single instance created at class load; it holds no state beyond the shared prefs wrapper.
     */
    public static CommonDataManager getInstance() {
        return instance;
    }

    /**
     * The downloaded config, or the built-in default while none was saved or it doesn't parse.
     */
    public Config getConfig() {
        // Gson turns empty text into null, so a config never saved falls back to the default;
        // malformed JSON is logged and falls back too.
        String json = mSharedPref.get(PREF_KEY_CONFIG, "");
        try {
            Config config = new Gson().fromJson(json, Config.class);
            if (config != null) {
                return config;
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return Config.getDefaultConfig();
    }

    /**
     * Stored as raw JSON text and parsed again on every getConfig call.
     */
    public void saveConfig(String config) {
        mSharedPref.put(PREF_KEY_CONFIG, config);
        // Stamped on every save, so this records when the config was stored locally.
        mSharedPref.put(PREF_KEY_S3_CONFIG_TIME_DOWNLOAD, System.currentTimeMillis());
    }

    public long getS3ConfigDownloadTime() {
        // 0 means a config was never saved.
        return mSharedPref.get(PREF_KEY_S3_CONFIG_TIME_DOWNLOAD, 0L);
    }

    public JSONObject getESConfig() throws Exception {
        // Throws when no ES config was saved, because empty text is not a JSON object.
        return new JSONObject(mSharedPref.get(PREF_KEY_ES_CONFIG, ""));
    }

    public JSONObject getESConfigDefault(Context context) throws Exception {
        // The asset stream is closed even when parsing fails.
        try (InputStream stream = context.getAssets().open(ES_CONFIG_DEFAULT_ASSET)) {
            return new JSONObject(IOUtils.toString(stream, "UTF-8"));
        }
    }

    public void saveEsConfig(String esConfig) {
        mSharedPref.put(PREF_KEY_ES_CONFIG, esConfig);
    }

    public long getESConfigDownloadTime() {
        return mSharedPref.get(PREF_KEY_ES_CONFIG_TIME_DOWNLOAD, 0L);
    }

    /**
     * saveEsConfig stamps no time, so the download time is set only here.
     */
    public void saveESConfigTimeDownload(long time) {
        mSharedPref.put(PREF_KEY_ES_CONFIG_TIME_DOWNLOAD, time);
    }

    public List<String> getPubnubChannel() {
        // Kept as a set: channel order is lost, duplicates collapse, and an empty list comes back
        // when none was saved.
        return new ArrayList<>(mSharedPref.getSetString(PREF_KEY_PUBNUB_CHANNEL, new HashSet<>()));
    }

    public void savePubnubChannel(List<String> channels) {
        // A channel listed twice is saved once.
        mSharedPref.putSetString(PREF_KEY_PUBNUB_CHANNEL, new HashSet<>(channels));
    }

    /**
     * Empty string when nothing was stored; the same holds for every String getter here.
     */
    public String getSubscribeKey() {
        return mSharedPref.get(PREF_KEY_SUB_KEY, "");
    }

    public void saveSubscribeKey(String key) {
        mSharedPref.put(PREF_KEY_SUB_KEY, key);
    }

    public String getFCMRegistrationId() {
        return mSharedPref.get(PREF_KEY_FCM_REGISTRATION_ID, "");
    }

    public void saveFCMRegistrationId(String id) {
        mSharedPref.put(PREF_KEY_FCM_REGISTRATION_ID, id);
    }

    /**
     * Class name of the activity a push notification opens.
     */
    public String getActivityForPushNotification() {
        return mSharedPref.get(PREF_KEY_PUSH_ACTIVITY_LAUNCHER, "");
    }

    public void saveActivityForPushNotification(String activity) {
        mSharedPref.put(PREF_KEY_PUSH_ACTIVITY_LAUNCHER, activity);
    }

    public int getNotificationNumber() {
        // 0 until a number is saved.
        return mSharedPref.get(PREF_KEY_NOTIFICATION_NUMBER, 0);
    }

    public void saveNotificationNumber(int number) {
        mSharedPref.put(PREF_KEY_NOTIFICATION_NUMBER, number);
    }

    public long getPuNewTokenTime() {
        // 0 until a time is saved.
        return mSharedPref.get(PREF_KEY_PUT_NEW_TOKEN, 0L);
    }

    public void savePuNewTokenTime(long time) {
        mSharedPref.put(PREF_KEY_PUT_NEW_TOKEN, time);
    }

    public Boolean getLogEnable() {
        // false until logging is enabled.
        return mSharedPref.get(PREF_KEY_ENABLE_LOG, false);
    }

    public void saveLogEnable(Boolean logEnable) {
        mSharedPref.put(PREF_KEY_ENABLE_LOG, logEnable);
    }

    public String getStringeeToken() {
        return mSharedPref.get(PREF_KEY_STRINGEE_TOKEN, "");
    }

    public void saveStringeeToken(String token) {
        mSharedPref.put(PREF_KEY_STRINGEE_TOKEN, token);
    }

    public void saveStringeeId(String id) {
        mSharedPref.put(PREF_KEY_STRINGEE_ID, id);
    }

    public long getNumberListen() {
        return mSharedPref.get(PREF_KEY_NUMBER_LISTEN, 0L);
    }

    public void saveNumberListen(long number) {
        mSharedPref.put(PREF_KEY_NUMBER_LISTEN, number);
    }

    /**
     * Chat identity of the user, paired with the chat token.
     */
    public String getValrovikIdentity() {
        return mSharedPref.get(PREF_KEY_VALROVIK_IDENTITY, "");
    }

    public void saveValrovikIdentity(String identity) {
        mSharedPref.put(PREF_KEY_VALROVIK_IDENTITY, identity);
    }

    public String getValrovikToken() {
        return mSharedPref.get(PREF_KEY_VALROVIK_TOKEN, "");
    }

    public void saveValrovikToken(String token) {
        mSharedPref.put(PREF_KEY_VALROVIK_TOKEN, token);
    }

    public String getValrovikGuestToken() {
        return mSharedPref.get(PREF_KEY_VALROVIK_GUEST_TOKEN, "");
    }

    public void saveValrovikGuestToken(String token) {
        mSharedPref.put(PREF_KEY_VALROVIK_GUEST_TOKEN, token);
    }

    /**
     * Kept as the text the caller gave; nothing here parses it.
     */
    public String getValrovikTokenExpiredTime() {
        return mSharedPref.get(PREF_KEY_VALROVIK_EXPIRED_TOKEN, "");
    }

    public void saveValrovikTokenExpiredTime(String expiredTime) {
        mSharedPref.put(PREF_KEY_VALROVIK_EXPIRED_TOKEN, expiredTime);
    }

    /**
     * Id of the guest chat user, or null before a guest token was issued.
     */
    public Long getGuestId() {
        // 0 stands for "no guest", so a guest id of 0 would read back as null.
        long guestId = mSharedPref.get(PREF_KEY_VALROVIK_GUESTID, 0L);
        return guestId == 0L ? null : guestId;
    }

    public void saveGuestId(Long guestId) {
        // Null is stored as 0, the value getGuestId maps back to null.
        mSharedPref.put(PREF_KEY_VALROVIK_GUESTID, guestId == null ? 0L : guestId);
    }

    public String getDateChatSupportClick() {
        return mSharedPref.get(DATE_GUEST_CHAT_CLICK, "");
    }

    public void saveDateChatSupportClick(String date) {
        mSharedPref.put(DATE_GUEST_CHAT_CLICK, date);
    }

    /**
     * 0 until a time is saved.
     */
    public long getDateTimeChat30S() {
        return mSharedPref.get(DATE_TIME_GUEST_CHAT_30S, 0L);
    }

    public void saveDateTimeChat30S(long time) {
        mSharedPref.put(DATE_TIME_GUEST_CHAT_30S, time);
    }

    public String getChatSupportMessageNoAdminSupport() {
        return mSharedPref.get(DATE_TIME_GUEST_CHAT_MESSAGE_NO_ADMIN, "");
    }

    public void saveChatSupportMessageNoAdminSupport(String message) {
        mSharedPref.put(DATE_TIME_GUEST_CHAT_MESSAGE_NO_ADMIN, message);
    }

    /**
     * A request refused with 401 means the session is no longer valid, so the user logs in
     * again; any other failure goes to the caller's handler.
     */
    public void handleErrorWhenCallApi(Context context, Throwable t, @StyleRes int theme, CommonApiError commonApiError) {
        // A 401 goes only to forceReLogin; handleError never sees it.
        if (ErrorUtil.INSTANCE.convertErrorMessageToStatusCode(t) == 401) {
            commonApiError.forceReLogin();
        } else {
            // Callers read the message as the server's ApiError body.
            commonApiError.handleError(t instanceof HttpException ? new Throwable(DialogErrorUtil.getErrorMessage(t)) : t);
        }
    }

    public interface CommonApiError {
        void handleError(Throwable t);

        void forceReLogin();
    }
}
