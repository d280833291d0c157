/*
 * Wraps one private SharedPreferences file, named by PREF_NAME, behind a single eagerly built
 * instance, and defines the key strings that callers pass to it. Each typed put overload opens an
 * editor, writes one value and calls apply; each matching get overload reads with a default
 * supplied by the caller. getSetString adds a recovery path for a key whose stored value is not a
 * string set. The backing store is a static field set by the constructor, so every access goes
 * through getInstance, which guarantees the constructor has run.
 */
package xyz.valrovik.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

import timber.log.Timber;

import xyz.valrovik.common.CommonApp;

public class CommonSharedPref {
    /**
     * KEY
     */

    public static final String PREF_KEY_VALROVIK_TOKEN = "PREF_KEY_VALROVIK_TOKEN";

    /**
     * For several entries the constant name and the stored key string differ, so values must
     * always be read back through the same constant, never through a string rebuilt from the name.
     */
    public static final String PREF_KEY_CONFIG = "config";

    public static final String PREF_KEY_S3_CONFIG_TIME_DOWNLOAD = "s3_config_time_download";

    public static final String PREF_KEY_VALROVIK_EXPIRED_TOKEN = "PREF_KEY_VALROVIK_EXPIRED_TOKEN";

    public static final String PREF_KEY_VALROVIK_GUEST_TOKEN = "PREF_KEY_VALROVIK_GUEST_TOKEN";

    public static final String PREF_KEY_VALROVIK_GUESTID = "PREF_KEY_VALROVIK_GUESTID";

    public static final String PREF_KEY_ES_CONFIG_TIME_DOWNLOAD = "es_config_time_download";

    public static final String PREF_KEY_ES_CONFIG = "es_config";

    public static final String PREF_KEY_AUTO_LOGIN = "PREF_KEY_AUTO_LOGIN";

    public static final String PREF_KEY_ADMIN_NOTIFICATION_ENABLE = "PREF_KEY_ADMIN_NOTIFICATION_ENABLE";

    public static final String PREF_KEY_PUBNUB_CHANNEL = "device-channel";

    public static final String PREF_KEY_SUB_KEY = "subscribe-key";

    public static final String PREF_KEY_FCM_REGISTRATION_ID = "fcm_registration_id";

    public static final String PREF_KEY_PUSH_ACTIVITY_LAUNCHER = "activity_launcher";

    public static final String PREF_KEY_NOTIFICATION_NUMBER = "PREF_KEY_NOTIFICATION_NUMBER";

    public static final String PREF_KEY_PUT_NEW_TOKEN = "PREF_KEY_PUT_NEW_TOKEN";

    public static final String PREF_KEY_ENABLE_LOG = "PREF_KEY_ENABLE_LOG";

    public static final String PREF_KEY_PHARMACIST_TELL = "PREF_KEY_PHARMACIST_TELL";

    public static final String PREF_KEY_TWILIO_IDENTITY = "PREF_KEY_TWILIO_IDENTITY";

    public static final String PREF_KEY_TWILIO_ACCESS_TOKEN = "PREF_KEY_TWILIO_ACCESS_TOKEN";

    public static final String PREF_KEY_STRINGEE_TOKEN = "PREF_KEY_STRINGEE_TOKEN";

    public static final String PREF_KEY_STRINGEE_ID = "PREF_KEY_STRINGEE_ID";

    public static final String PREF_KEY_VALROVIK_IDENTITY = "PREF_KEY_VALROVIK_IDENTITY";

    public static final String PREF_KEY_SERVER_ACCESS_TOKEN = "PREF_KEY_SERVER_ACCESS_TOKEN";

    public static final String PREF_KEY_NUMBER_LISTEN = "PREF_KEY_NUMBER_LISTEN";

    public static final String DATE_TIME_GUEST_CHAT_CLICK = "DATE_TIME_GUEST_CHAT_CLICK";

    public static final String DATE_TIME_GUEST_CHAT_30S = "DATE_TIME_GUEST_CHAT_30S";

    public static final String DATE_TIME_GUEST_CHAT_MESSAGE_NO_ADMIN = "DATE_TIME_GUEST_CHAT_MESSAGE_NO_ADMIN";
    public static final String DATE_TIME_GUEST_CHAT_MESSAGE_SHOW = "DATE_TIME_GUEST_CHAT_MESSAGE_SHOW";

    public static final String DATE_GUEST_CHAT_CLICK = "DATE_GUEST_CHAT_CLICK";

    /**
     * Name of the backing preferences file; renaming it makes the app open a new, empty file, and
     * values saved under the old name can no longer be reached.
     */
    private static final String PREF_NAME = "common-prefs";

    /**
     * Created when the class is initialized, so the constructor's call to CommonApp.getContext()
     * runs on first use of the class and needs the application context to exist by then.
     */
    private static final CommonSharedPref instance = new CommonSharedPref();
    /**
     * Static even though the instance constructor assigns it; it is set exactly once because only
     * the single instance above is ever constructed.
     */
    private static SharedPreferences mSharedPreferences;

    private CommonSharedPref() {
        // private constructor
        mSharedPreferences = CommonApp.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

    }

    public static CommonSharedPref getInstance() {
        return instance;
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so a get right
     * after sees the new value, but disk failures are not reported to the caller.
     */
    public void put(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, float value) {
        mSharedPreferences.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    public void putSetString(String key, Set<String> value) {
        mSharedPreferences.edit()
                .putStringSet(key, value)
                .apply();
    }

    /**
     * Each get overload returns defaultValue for an absent key; a key holding a value of a
     * different type makes SharedPreferences throw ClassCastException, which these overloads do
     * not catch.
     */
    public String get(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public Integer get(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public Float get(String key, float defaultValue) {
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public Boolean get(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public Long get(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public Set<String> getSetString(String key, Set<String> defaultValue) {
        // An absent key returns defaultValue untouched, so the parsing fallback below runs only
        // for a key that exists.
        if (!mSharedPreferences.contains(key))
            return defaultValue;
        try {
            // Throws when the key holds another type, such as a plain string; the catch then turns
            // that value into set entries.
            return mSharedPreferences.getStringSet(key, defaultValue);
        } catch (Exception e) {
            Timber.e(e);
            // The stored value is read through its toString; a stored string "[a,b]" loses its
            // brackets and becomes "a,b".
            String strValue = mSharedPreferences.getAll().get(key).toString();
            if (!TextUtils.isEmpty(strValue)) {
                strValue = strValue.replace("[", "").replace("]", "");
                String[] listValue = strValue.split(",");
                // Two or more comma pieces are added one by one, so "a,b" adds "a" and "b"; a
                // single piece such as "x" adds the whole stripped string. Pieces are not trimmed,
                // so "[a, b]" yields "a" and " b".
                if (listValue != null && listValue.length > 1) {
                    for (int i = 0; i < listValue.length; i++) {
                        defaultValue.add(listValue[i]);
                    }
                } else {
                    defaultValue.add(strValue);
                }
            }
            // The fallback fills and returns the caller's own set, so defaultValue must be
            // mutable, and it is changed in place.
            return defaultValue;
        }
    }

    /**
     * Removing an absent key does nothing; after removal, reads of the key return the caller's
     * default.
     */
    public void deleteSavedData(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }
}
