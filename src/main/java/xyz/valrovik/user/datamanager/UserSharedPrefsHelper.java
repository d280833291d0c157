/*
 * Wraps an injected SharedPreferences with typed put and get overloads and key removal, keyed by
 * the string constants declared here. Each write opens its own editor and calls apply(), so later
 * reads on the same instance see the value at once while the disk write happens in the background.
 * Each get returns the caller's default when the key is absent.
 */
package xyz.valrovik.user.datamanager;

import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handle saved data in SharedPreferences (key,value storage).
 */
@Singleton
public class UserSharedPrefsHelper {

    /**
     * The stored key is the literal string value, not the constant's name, so changing a value
     * leaves data saved under the old key unreachable.
     */
    public static final String PREF_KEY_USER_ID = "PREF_KEY_USER_ID";
    public static final String PREF_KEY_SERVER_ACCESS_TOKEN = "PREF_KEY_SERVER_ACCESS_TOKEN";
    public static final String PREF_KEY_USER_TYPE = "PREF_KEY_USER_TYPE";
    /**
     * Values here mix hyphenated lowercase strings and copies of the constant name; only the value
     * matters when matching stored data.
     */
    public static final String PREF_REWARDED_POINT = "user-rewarded-point";
    public static final String PREF_REWARDED_POINT_ACTIVE = "PREF_REWARDED_POINT_ACTIVE";
    public static final String PREF_REWARDED_POINT_ACTIVE_DATE = "PREF_REWARDED_POINT_ACTIVE_DATE";
    public static final String PREF_KEY_USER_ADDRESS = "user-address";
    public static final String PREF_KEY_USER_ADDRESS_NOTE = "user-address-note";
    public static final String PREF_KEY_FULL_NAME = "user-full-name";
    public static final String PREF_KEY_PHONE = "user-phone";
    public static final String PREF_KEY_DISPLAY_NAME = "user-name";
    public static final String PREF_KEY_USER_SEX = "user-sex";
    public static final String PREF_KEY_USER_BIRTHDATE = "user-birthdate";
    public static final String PREF_KEY_LOCATION_CACHE = "PREF_KEY_LOCATION_CACHE";
    /**
     * This value carries a "user-" prefix that the paired end-time key does not, so the two stored
     * keys differ in form.
     */
    public static final String PREF_KEY_TIME_START = "user-PREF_KEY_TIME_START";
    public static final String PREF_KEY_TIME_END = "PREF_KEY_TIME_END";
    public static final String PREF_KEY_MISDEV = "PREF_KEY_MISDEV";
    public static final String PREF_KEY_POPOVER = "PREF_KEY_POPOVER";
    public static final String PREF_KEY_PUBNUB_CHANNEL = "PREF_KEY_PUBNUB_CHANNEL";
    public static final String PREF_KEY_ADDRESS = "ship-address";
    public static final String PREF_KEY_LAT = "ship-lat";
    public static final String PREF_KEY_LNG = "ship-lng";
    public static final String PREF_KEY_ADDRESS_ADMIN_AREA_LEVEL = "PREF_KEY_ADDRESS_ADMIN_AREA_LEVEL";
    public static final String PREF_KEY_CURRENT_GPS_LAT = "PREF_KEY_CURRENT_GPS_LAT";
    public static final String PREF_KEY_CURRENT_GPS_LNG = "PREF_KEY_CURRENT_GPS_LNG";
    public static final String PREF_KEY_LATEST_LAT = "latest-lat";
    public static final String PREF_KEY_LATEST_LNG = "latest-lng";
    public static final String PREF_KEY_NUMBER_ASK_PERMISSION_LOCATION = "PREF_KEY_NUMBER_ASK_PERMISSION_LOCATION";
    public static final String RATE_APP = "RATE_APP";
    public static final String PREF_KEY_LOCALIZATION = "PREF_KEY_LOCALIZATION";
    public static final String PREF_KEY_CURRENT_LAT = "PREF_KEY_CURRENT_LAT";
    public static final String PREF_KEY_CURRENT_LNG = "PREF_KEY_CURRENT_LNG";
    public static final String PREF_KEY_ALREADY_WARNED_FIND_PHARMACY = "ALREADY_WARNED_FIND_PHARMACY";
    public static final String PREF_KEY_SEARCH_CACHE = "PREF_KEY_SEARCH_CACHE";

    public static final String BEARER_TOKEN = "Bearer";
    private SharedPreferences mSharedPreferences;

    @Inject
    public UserSharedPrefsHelper(SharedPreferences sharedPrefs) {
        mSharedPreferences = sharedPrefs;
    }

    /**
     * The overload is chosen by the static type of value: put(key, 5) stores an int while put(key,
     * 5L) stores a long. Reading a key back with a different type than it was written with throws
     * ClassCastException.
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

    /**
     * The overload follows the default's type, so get(key, 0) reads an int and get(key, 0L) reads
     * a long; primitives come back boxed.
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

    /**
     * After removal, any get on this key returns the caller's default.
     */
    public void deleteSavedData(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }
}
