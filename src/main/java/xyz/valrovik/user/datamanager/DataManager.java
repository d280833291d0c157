/*
 * Keeps the signed-in user's profile, session, location and cache values as key/value entries in
 * UserSharedPrefsHelper under the PREF_KEY constants below. Config, identity tokens, channel lists
 * and chat settings are handed on to the shared CommonDataManager singleton instead. Profile data
 * goes in through saveUserData and comes back out through getUserData or getUserBasicInfo, which
 * rebuild a model from the separate stored fields. Lists and structured objects are stored as Gson
 * JSON strings, and coordinates as decimal strings. Places go to UserTable, and handleApiError
 * routes API failures through CommonDataManager, clearing the token and opening login when a
 * re-login is forced.
 */
package xyz.valrovik.user.datamanager;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.models.appdata.Config;
import xyz.valrovik.common.models.consultation.UserBasicInfo;
import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;
import xyz.valrovik.common.models.ecommerce.LocalizationModel;
import xyz.valrovik.common.models.ecommerce.LocationCache;
import xyz.valrovik.common.util.CommonDataManager;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.tables.UserTable;
import xyz.valrovik.user.ui.home.placeautocomplete.PlaceAutocompleteAdapter;
import xyz.valrovik.user.ui.login.LoginActivity;
import xyz.valrovik.user.ui.login.model.UserFirebase;
import xyz.valrovik.utility.util.DateFormatUtil;

/**
 * All state lives in the preference store and in CommonDataManager, so the instance itself holds
 * only the two references below.
 */
@Singleton
@SuppressWarnings( {"unused", "SameParameterValue"})
public class DataManager {
    // Store for the keys declared below; each getter passes its own default, which is returned
    // when the key was never written.
    private final UserSharedPrefsHelper mSharedPrefsHelper;
    // Taken from CommonDataManager.getInstance() rather than injected, so any value kept there is
    // shared with other code using that singleton.
    private final CommonDataManager mCommonDataManager;

    // Compared case-insensitively with the stored user type by isBetaUser and isExtUser.
    private static final String BETA_USER = "BETA_USER";
    private static final String EXT_USER = "EXT_USER";

    // Presence flag only: any stored value, not just "true", counts as already warned.
    private static final String WARNING_FIND_PHARMACY = "ALREADY_WARNED_FIND_PHARMACY";
    private static final String PREF_KEY_SERVER_ACCESS_TOKEN = "PREF_KEY_SERVER_ACCESS_TOKEN";
    private static final String PREF_KEY_NUMBER_ASK_PERMISSION_LOCATION = "PREF_KEY_NUMBER_ASK_PERMISSION_LOCATION";
    private static final String PREF_KEY_USER_ID = "PREF_KEY_USER_ID";
    // Key strings mix hyphenated and upper-case styles; the string values are what is stored on
    // the device, so changing one makes data already saved under the old value unreachable.
    private static final String PREF_KEY_USER_NAME = "user-name";
    private static final String PREF_KEY_USER_FULL_NAME = "user-full-name";
    private static final String PREF_KEY_USER_PHONE = "user-phone";
    private static final String PREF_KEY_TIME_START = "user-PREF_KEY_TIME_START";
    private static final String PREF_KEY_TIME_END = "PREF_KEY_TIME_END";
    private static final String PREF_KEY_LOCALIZATION = "PREF_KEY_LOCALIZATION";
    private static final String PREF_KEY_USER_TYPE = "PREF_KEY_USER_TYPE";
    private static final String PREF_KEY_USER_BIRTHDATE = "user-birthdate";
    private static final String PREF_KEY_PUBNUB_CHANNEL = "PREF_KEY_PUBNUB_CHANNEL";
    private static final String PREF_KEY_MISDEV = "PREF_KEY_MISDEV";
    private static final String PREF_KEY_USER_SEX = "user-sex";
    private static final String PREF_KEY_USER_ADDRESS = "user-address";
    private static final String PREF_KEY_USER_ADDRESS_NOTE = "user-address-note";
    private static final String PREF_KEY_SHIP_ADDRESS = "ship-address";
    // Shipping coordinates are kept as strings and read back through parseDouble.
    private static final String PREF_KEY_SHIP_LAT = "ship-lat";
    private static final String PREF_KEY_SHIP_LNG = "ship-lng";
    // Each coordinate pair is written as two decimal strings by its setter and read with a "0"
    // default, so a pair that was never set reads as 0,0.
    private static final String PREF_KEY_LATEST_LAT = "latest-lat";
    private static final String PREF_KEY_LATEST_LNG = "latest-lng";
    private static final String PREF_KEY_CURRENT_LAT = "PREF_KEY_CURRENT_LAT";
    private static final String PREF_KEY_CURRENT_LNG = "PREF_KEY_CURRENT_LNG";
    private static final String PREF_KEY_CURRENT_GPS_LAT = "PREF_KEY_CURRENT_GPS_LAT";
    private static final String PREF_KEY_CURRENT_GPS_LNG = "PREF_KEY_CURRENT_GPS_LNG";
    private static final String PREF_KEY_REWARDED_POINT = "user-rewarded-point";
    private static final String PREF_KEY_REWARDED_POINT_ACTIVE = "PREF_REWARDED_POINT_ACTIVE";
    private static final String PREF_KEY_REWARDED_POINT_ACTIVE_DATE = "PREF_REWARDED_POINT_ACTIVE_DATE";
    private static final String PREF_KEY_POPOVER = "PREF_KEY_POPOVER";
    private static final String PREF_KEY_ADDRESS_ADMIN_AREA_LEVEL = "PREF_KEY_ADDRESS_ADMIN_AREA_LEVEL";
    private static final String PREF_KEY_LOCATION_CACHE = "PREF_KEY_LOCATION_CACHE";
    private static final String PREF_KEY_SEARCH_CACHE = "PREF_KEY_SEARCH_CACHE";
    private static final String PREF_KEY_RATE = "RATE_APP";
    private static final String PREF_KEY_DATE_TIME_GUEST_CHAT_CLICK = "DATE_TIME_GUEST_CHAT_CLICK";
    private static final String PREF_KEY_DATE_TIME_GUEST_CHAT_MESSAGE_SHOW = "DATE_TIME_GUEST_CHAT_MESSAGE_SHOW";

    @Inject
    public DataManager(UserSharedPrefsHelper sharedPrefsHelper) {
        mSharedPrefsHelper = sharedPrefsHelper;
        mCommonDataManager = CommonDataManager.getInstance();
    }

    // True until setAlreadyWarnedWhenFindPharmacy has run; null is the default so that an absent
    // key can be told apart from any stored value.
    public boolean shouldWarningWhenFindPharmacy() {
        String warned = mSharedPrefsHelper.get(WARNING_FIND_PHARMACY, null);
        return warned == null;
    }

    public void setAlreadyWarnedWhenFindPharmacy() {
        mSharedPrefsHelper.put(WARNING_FIND_PHARMACY, "true");
    }

    public void saveAccessToken(String token) {
        // The stored value includes the prefix, e.g. token abc is kept as "Bearer abc", and
        // getAccessToken returns it unchanged.
        String tokenStr = "Bearer " + token;
        mSharedPrefsHelper.put(PREF_KEY_SERVER_ACCESS_TOKEN, tokenStr);
    }

    public void clearToken() {
        // Writes an empty string rather than removing the key; getAccessToken then returns "" just
        // as when nothing was ever saved.
        mSharedPrefsHelper.put(PREF_KEY_SERVER_ACCESS_TOKEN, "");
    }

    public String getAccessToken() {
        return mSharedPrefsHelper.get(PREF_KEY_SERVER_ACCESS_TOKEN, "");
    }

    public Integer getNumberAskPermission() {
        // Returns 0 when no count has been stored yet.
        return mSharedPrefsHelper.get(PREF_KEY_NUMBER_ASK_PERMISSION_LOCATION, 0);
    }

    public void setNumberAskPermission(int number) {
        mSharedPrefsHelper.put(PREF_KEY_NUMBER_ASK_PERMISSION_LOCATION, number);
    }

    public void saveConfig(String config) {
        mCommonDataManager.saveConfig(config);
    }

    public Config getConfig() {
        return mCommonDataManager.getConfig();
    }

    public void saveESConfig(String esConfig) {
        mCommonDataManager.saveEsConfig(esConfig);
    }

    public void saveESConfigTimeDownload(long time) {
        mCommonDataManager.saveESConfigTimeDownload(time);
    }

    public long getESConfigTimeDownload() {
        // Any exception from the shared store is logged and reported as 0, so callers cannot tell
        // a failure from a config that was never downloaded.
        try {
            return mCommonDataManager.getESConfigDownloadTime();
        } catch (Exception e) {
            Timber.e(e);
        }
        return 0;
    }

    public long getS3ConfigTimeDownload() {
        try {
            return mCommonDataManager.getS3ConfigDownloadTime();
        } catch (Exception e) {
            Timber.e(e);
        }
        return 0;
    }

    public JSONObject getESConfig() {
        // Failures are swallowed without logging and come back as null, so callers must
        // null-check.
        try {
            return mCommonDataManager.getESConfig();
        } catch (Exception e) {
            return null;
        }
    }

    // Same null-on-failure rule, here for the default config read with the given context.
    public JSONObject getESConfigDefault(Context context) {
        try {
            return mCommonDataManager.getESConfigDefault(context);
        } catch (Exception e) {
            return null;
        }
    }

    // The phone number comes from the telNumber argument, not from userBasicInfo.
    public void saveUserData(UserBasicInfo userBasicInfo, String telNumber) {
        saveUserData(userBasicInfo);
        savePhone(telNumber);
    }

    // userBasicInfo must be non-null. The display name is written to both the display-name and
    // full-name keys, and the main address goes to the ship-address key, not the plain address
    // key.
    public void saveUserData(UserBasicInfo userBasicInfo) {
        saveDisplayName(userBasicInfo.getMDisplayName());
        saveFullName(userBasicInfo.getMDisplayName());
        saveBirthDate(userBasicInfo.getMDob());
        saveShipAddress(userBasicInfo.getMMainAddress());
        saveUserSex(userBasicInfo.getMGender());
    }

    // Rebuilds a UserFirebase from the stored keys, adding the phone number and the dev flag to
    // the fields saveUserData writes.
    public UserFirebase getUserData() {
        UserFirebase userFirebase = new UserFirebase();
        userFirebase.setMDisplayName(getDisplayName());
        userFirebase.setMTelNumber(getPhone());
        userFirebase.setMDob(getBirthDateString());

        // Prefers the ship address and falls back to the plain address; e.g. ship "" and address
        // "A" yields "A".
        if (!TextUtils.isEmpty(getShipAddress())) {
            userFirebase.setMMainAddress(getShipAddress());
        } else {
            userFirebase.setMMainAddress(getAddress());
        }

        userFirebase.setMGender(getUserSex());
        userFirebase.setMIsDev(getmIsDev());
        return userFirebase;
    }

    // Same rebuild as getUserData but typed as UserBasicInfo, and without the phone number or the
    // dev flag.
    public UserBasicInfo getUserBasicInfo() {
        UserBasicInfo userFirebase = new UserFirebase();
        userFirebase.setMDisplayName(getDisplayName());
        userFirebase.setMDob(getBirthDateString());

        if (!TextUtils.isEmpty(getShipAddress())) {
            userFirebase.setMMainAddress(getShipAddress());
        } else {
            userFirebase.setMMainAddress(getAddress());
        }

        userFirebase.setMGender(getUserSex());
        return userFirebase;
    }

    public void saveUserId(long userId) {
        mSharedPrefsHelper.put(PREF_KEY_USER_ID, userId);
    }

    public long getUserId() {
        // 0 means no user id has been saved.
        return mSharedPrefsHelper.get(PREF_KEY_USER_ID, Long.valueOf(0).longValue());
    }

    public void saveDisplayName(String name) {
        mSharedPrefsHelper.put(PREF_KEY_USER_NAME, name);
    }

    public void saveFullName(String name) {
        mSharedPrefsHelper.put(PREF_KEY_USER_FULL_NAME, name);
    }

    public String getDisplayName() {
        return mSharedPrefsHelper.get(PREF_KEY_USER_NAME, "");
    }

    public void savePhone(String phone) {
        mSharedPrefsHelper.put(PREF_KEY_USER_PHONE, phone);
    }

    public String getPhone() {
        return mSharedPrefsHelper.get(PREF_KEY_USER_PHONE, "");
    }

    /**
     * save time start ecommerce
     *
     * @param time string type
     */
    public void savetEcommerceStartTime(String time) {
        mSharedPrefsHelper.put(PREF_KEY_TIME_START, time);
    }

    /**
     * get time start ecommerce
     *
     * @return string type
     */
    public String getEcommerceStartTime() {
        return mSharedPrefsHelper.get(PREF_KEY_TIME_START, "");
    }

    /**
     * save end time ecommerce
     *
     * @param time string type
     */
    public void saveEcommerceEndTime(String time) {
        mSharedPrefsHelper.put(PREF_KEY_TIME_END, time);
    }

    /**
     * get end time ecommerce
     *
     * @return string type, empty if not saved
     */
    public String getEcommerceEndTime() {
        return mSharedPrefsHelper.get(PREF_KEY_TIME_END, "");
    }

    /**
     * save localizations json string
     *
     * @param localizations json string
     */
    public void saveLocalizations(String localizations) {
        mSharedPrefsHelper.put(PREF_KEY_LOCALIZATION, localizations);
    }

    // Parses the JSON list written by saveLocalizations. Returns null both when nothing is saved,
    // since Gson yields null for empty input, and when parsing fails, unlike the cache getters
    // below, which return an empty list.
    public ArrayList<LocalizationModel> getLocalizations() {
        try {
            String json = mSharedPrefsHelper.get(PREF_KEY_LOCALIZATION, "");
            return new Gson()
                    .fromJson(json, new TypeToken<ArrayList<LocalizationModel>>() {
                    }.getType());
        } catch (Exception e) {
            Timber.e(e);
        }
        return null;
    }

    public void saveUserType(String userType) {
        mSharedPrefsHelper.put(PREF_KEY_USER_TYPE, userType);
    }

    public String getUserType() {
        return mSharedPrefsHelper.get(PREF_KEY_USER_TYPE, "");
    }

    // Case-insensitive, so a stored "beta_user" also matches; an unset type reads as "" and
    // matches neither check.
    public boolean isBetaUser() {
        return BETA_USER.equalsIgnoreCase(getUserType());
    }

    public boolean isExtUser() {
        return EXT_USER.equalsIgnoreCase(getUserType());
    }

    public void saveBirthDate(String dob) {
        mSharedPrefsHelper.put(PREF_KEY_USER_BIRTHDATE, dob);
    }

    public String getBirthDateString() {
        String birthDate = mSharedPrefsHelper.get(PREF_KEY_USER_BIRTHDATE, "");

        // Treats the all-zero timestamp as no birth date, so callers get "" for unset and
        // placeholder values alike.
        if (!TextUtils.isEmpty(birthDate) && !birthDate.equals("0000-00-00 00:00:00")) {
            return birthDate;
        }
        return "";
    }

    // Stores one channel string under its own key; the List overload further down stores channels
    // in CommonDataManager instead, and getPubnubChannels reads those back.
    public void savePubnubChannel(String dob) {
        mSharedPrefsHelper.put(PREF_KEY_PUBNUB_CHANNEL, dob);
    }

    public String getPubnubChannel() {
        return mSharedPrefsHelper.get(PREF_KEY_PUBNUB_CHANNEL, "");
    }

    public List<String> getPubnubChannels() {
        return mCommonDataManager.getPubnubChannel();
    }

    public void savemIsDev(boolean isDev) {
        mSharedPrefsHelper.put(PREF_KEY_MISDEV, isDev);
    }

    public boolean getmIsDev() {
        return mSharedPrefsHelper.get(PREF_KEY_MISDEV, false);
    }

    // Converts the stored value to display form with DateFormatUtil first, then applies the same
    // empty and zero-date check as getBirthDateString to the converted text.
    public String getDisplayBirthDateString() {
        String dob = mSharedPrefsHelper.get(PREF_KEY_USER_BIRTHDATE, "");
        dob = DateFormatUtil.INSTANCE.convertServerToDisplayDOBFormat(dob);

        if (!TextUtils.isEmpty(dob) && !dob.equals("0000-00-00 00:00:00")) {
            return dob;
        }
        return "";
    }

    // How an empty or zero date is parsed is left entirely to DateFormatUtil.getDate.
    public Date getBirthDate() {
        String dob = mSharedPrefsHelper.get(PREF_KEY_USER_BIRTHDATE, "");
        return DateFormatUtil.INSTANCE.getDate(dob);
    }

    public void saveUserSex(String sex) {
        mSharedPrefsHelper.put(PREF_KEY_USER_SEX, sex);
    }

    public String getUserSex() {
        return mSharedPrefsHelper.get(PREF_KEY_USER_SEX, "");
    }

    public void saveAddress(String address) {
        mSharedPrefsHelper.put(PREF_KEY_USER_ADDRESS, address);
    }

    public String getAddress() {
        return mSharedPrefsHelper.get(PREF_KEY_USER_ADDRESS, "");
    }

    /**
     * Save note for address
     *
     * @param note address note
     */
    public void saveAddressNote(String note) {
        mSharedPrefsHelper.put(PREF_KEY_USER_ADDRESS_NOTE, note);
    }

    public String getAddressNote() {
        return mSharedPrefsHelper.get(PREF_KEY_USER_ADDRESS_NOTE, "");
    }

    public void savePubnubChannel(List<String> channels) {
        mCommonDataManager.savePubnubChannel(channels);
    }

    public void saveSubscribeKey(String key) {
        mCommonDataManager.saveSubscribeKey(key);
    }

    public void saveStringeeToken(String token) {
        mCommonDataManager.saveStringeeToken(token);
    }

    public void saveStringeeId(String id) {
        mCommonDataManager.saveStringeeId(id);
    }

    public void saveShipAddress(String address) {
        mSharedPrefsHelper.put(PREF_KEY_SHIP_ADDRESS, address);
    }

    public String getShipAddress() {
        return mSharedPrefsHelper.get(PREF_KEY_SHIP_ADDRESS, "");
    }

    public void saveShipLat(String lat) {
        mSharedPrefsHelper.put(PREF_KEY_SHIP_LAT, lat);
    }

    // Goes through parseDouble, so an unset or unparsable value reads as 0.
    public double getShipLat() {
        return parseDouble(PREF_KEY_SHIP_LAT);
    }

    // The "0" default makes a missing key parse to 0.0; a malformed string such as "12,5" throws
    // NumberFormatException, which is logged and also mapped to 0.
    private double parseDouble(String key) {
        try {
            return Double.parseDouble(mSharedPrefsHelper.get(key, "0"));
        } catch (NumberFormatException e) {
            Timber.e(e, "cannot parse double");
        }
        return 0;
    }

    public void saveShipLng(String lng) {
        mSharedPrefsHelper.put(PREF_KEY_SHIP_LNG, lng);
    }

    public double getShipLng() {
        return parseDouble(PREF_KEY_SHIP_LNG);
    }

    // Each component is stored via String.valueOf, e.g. 10.5 becomes "10.5", which
    // Double.parseDouble reads back to the same double.
    public void setLatestLatLng(LatLng latLng) {
        mSharedPrefsHelper.put(PREF_KEY_LATEST_LAT, String.valueOf(latLng.latitude));
        mSharedPrefsHelper.put(PREF_KEY_LATEST_LNG, String.valueOf(latLng.longitude));
    }

    // Parses directly rather than through parseDouble, so a malformed stored string throws
    // NumberFormatException to the caller; an unset pair gives LatLng(0, 0).
    public com.google.android.gms.maps.model.LatLng getLatestLng() {
        double lat = Double.parseDouble(mSharedPrefsHelper.get(PREF_KEY_LATEST_LAT, "0"));
        double lng = Double.parseDouble(mSharedPrefsHelper.get(PREF_KEY_LATEST_LNG, "0"));
        return new com.google.android.gms.maps.model.LatLng(lat, lng);
    }

    // Same storage pattern and the same parse behaviour as the latest pair, under separate keys.
    public void setCurrentLatLng(LatLng latLng) {
        mSharedPrefsHelper.put(PREF_KEY_CURRENT_LAT, String.valueOf(latLng.latitude));
        mSharedPrefsHelper.put(PREF_KEY_CURRENT_LNG, String.valueOf(latLng.longitude));
    }

    public com.google.android.gms.maps.model.LatLng getCurrentLatLng() {
        double lat = Double.parseDouble(mSharedPrefsHelper.get(PREF_KEY_CURRENT_LAT, "0"));
        double lng = Double.parseDouble(mSharedPrefsHelper.get(PREF_KEY_CURRENT_LNG, "0"));
        return new com.google.android.gms.maps.model.LatLng(lat, lng);
    }

    // A third independent pair; writing it leaves the current and latest pairs untouched.
    public void setCurrentGPS(LatLng latLng) {
        mSharedPrefsHelper.put(PREF_KEY_CURRENT_GPS_LAT, String.valueOf(latLng.latitude));
        mSharedPrefsHelper.put(PREF_KEY_CURRENT_GPS_LNG, String.valueOf(latLng.longitude));
    }

    public com.google.android.gms.maps.model.LatLng getCurrentGPS() {
        double lat = Double.parseDouble(mSharedPrefsHelper.get(PREF_KEY_CURRENT_GPS_LAT, "0"));
        double lng = Double.parseDouble(mSharedPrefsHelper.get(PREF_KEY_CURRENT_GPS_LNG, "0"));
        return new com.google.android.gms.maps.model.LatLng(lat, lng);
    }

    public void saveRewardedPoint(Long point) {
        // point must be non-null because it is unboxed before storing; the getter returns 0 when
        // nothing was saved.
        mSharedPrefsHelper.put(PREF_KEY_REWARDED_POINT, point.longValue());
    }

    public Long getRewardedPoint() {
        return mSharedPrefsHelper.get(PREF_KEY_REWARDED_POINT, 0L);
    }

    public void saveRewardActive(Boolean active) {
        // active must be non-null because it is unboxed; the getter defaults to false.
        mSharedPrefsHelper.put(PREF_KEY_REWARDED_POINT_ACTIVE, active.booleanValue());
    }

    public Boolean getRewardActive() {
        return mSharedPrefsHelper.get(PREF_KEY_REWARDED_POINT_ACTIVE, false);
    }

    public void saveRewardActiveDate(String dateTime) {
        mSharedPrefsHelper.put(PREF_KEY_REWARDED_POINT_ACTIVE_DATE, dateTime);
    }

    public String getRewardActiveDate() {
        return mSharedPrefsHelper.get(PREF_KEY_REWARDED_POINT_ACTIVE_DATE, "");
    }

    // Delegates to the static UserTable helpers; no preference key is involved.
    public void insertPlace(PlaceAutocompleteAdapter.PlaceAutocomplete placeAutocomplete) {
        UserTable.insertPlace(placeAutocomplete);
    }

    // Static, so it can be called without an injected instance.
    public static ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> getPlace() {
        return UserTable.getPlace();
    }

    public void saveActivityForPushNotification(String activity) {
        mCommonDataManager.saveActivityForPushNotification(activity);
    }

    // Logs the error, then lets CommonDataManager choose between the ordinary error path and a
    // forced re-login, using the app's alert dialog style.
    public void handleApiError(final Context context,
                               final Throwable t,
                               final ApiError apiError) {
        Timber.e(t.getMessage() + " - user phone number: " + getPhone());
        mCommonDataManager.handleErrorWhenCallApi(context, t, R.style.AlertDialogStyle,
                new CommonDataManager.CommonApiError() {
                    @Override
                    public void handleError(Throwable t) {
                        // Passes the throwable back to the caller's ApiError; on the forced
                        // re-login path that callback is not called.
                        apiError.handleError(t);
                        Timber.e(t);
                    }

                    @Override
                    public void forceReLogin() {
                        // The token is cleared before login starts, so a later getAccessToken
                        // returns "" instead of the old token.
                        clearToken();
                        LoginActivity.startLoginActivity(context, true);
                    }
                });
    }

    // Callback given to handleApiError for errors that do not force a re-login.
    public interface ApiError {
        void handleError(Throwable t);
    }

    // The identity and token values from here on live in CommonDataManager, not under this class's
    // preference keys.
    public void saveMedigodentity(final String medigodentity) {
        mCommonDataManager.saveValrovikIdentity(medigodentity);
    }

    public String getMedigodentity() {
        return mCommonDataManager.getValrovikIdentity();
    }

    public void saveValrovikToken(final String token) {
        mCommonDataManager.saveValrovikToken(token);
    }

    public String getValrovikToken() {
        return mCommonDataManager.getValrovikToken();
    }

    public void saveValrovikGuestToken(final String guestToken) {
        mCommonDataManager.saveValrovikGuestToken(guestToken);
    }

    public String getValrovikGuestToken() {
        return mCommonDataManager.getValrovikGuestToken();
    }

    public void saveValrovikTokenExpiredTime(final String expiredTime) {
        mCommonDataManager.saveValrovikTokenExpiredTime(expiredTime);
    }

    public String getValrovikTokenExpiredTime() {
        return mCommonDataManager.getValrovikTokenExpiredTime();
    }

    public void saveGuestId(final Long guestId) {
        mCommonDataManager.saveGuestId(guestId);
    }

    public Long getGuestId() {
        return mCommonDataManager.getGuestId();
    }

    /**
     * save notification number into device
     *
     * @param number of notification
     */
    public void saveNotificationNumber(final int number) {
        mCommonDataManager.saveNotificationNumber(number);
    }

    /**
     * get notification number into device
     *
     * @return number notification
     */
    public int getNotificationNumber() {
        return mCommonDataManager.getNotificationNumber();
    }

    public void setPopover(boolean setPopover) {
        mSharedPrefsHelper.put(PREF_KEY_POPOVER, setPopover);
    }

    public Boolean getPopover() {
        // false until setPopover(true) has been called.
        return mSharedPrefsHelper.get(PREF_KEY_POPOVER, false);
    }

    // Serializes the object to JSON, and null stores "", which the getter reads as no value. If
    // serialization throws, json is still "" and that is stored; if only the first write throws,
    // the catch writes the same JSON again.
    public void setAddressAdministraiveAreaLevel(AddressAdministraiveAreaLevel administraiveAreaLevel) {
        String json = "";
        try {
            if (null != administraiveAreaLevel) {
                json = new Gson().toJson(administraiveAreaLevel);
                Timber.d("setAddressAdministraiveAreaLevel: %s", json);
                mSharedPrefsHelper.put(PREF_KEY_ADDRESS_ADMIN_AREA_LEVEL, json);
            } else {
                mSharedPrefsHelper.put(PREF_KEY_ADDRESS_ADMIN_AREA_LEVEL, "");
            }
        } catch (Exception e) {
            mSharedPrefsHelper.put(PREF_KEY_ADDRESS_ADMIN_AREA_LEVEL, json);
        }
    }

    // Returns the object only when administrative levels 1 and 2 and the country are all
    // non-empty; an empty key, a parse failure or any missing field gives null.
    public AddressAdministraiveAreaLevel getAddressAdministraiveAreaLevel() {
        try {
            String json = mSharedPrefsHelper.get(PREF_KEY_ADDRESS_ADMIN_AREA_LEVEL, "");
            if (!TextUtils.isEmpty(json)) {
                AddressAdministraiveAreaLevel addressAdministraiveAreaLevel
                        = new Gson().fromJson(json, AddressAdministraiveAreaLevel.class);
                if (!TextUtils.isEmpty(addressAdministraiveAreaLevel.getMAdministrativeAreaLevel1())
                        && !TextUtils.isEmpty(addressAdministraiveAreaLevel.getMAdministrativeAreaLevel2())
                        && !TextUtils.isEmpty(addressAdministraiveAreaLevel.getMCountry())) {
                    return addressAdministraiveAreaLevel;
                }
            }

        } catch (Exception e) {
            Timber.e(e);
        }
        return null;
    }

    // A null list stores "", which getLocationCache reads as an empty list; the catch repeats the
    // write with whatever json holds at that point.
    public void saveLocationCache(ArrayList<LocationCache> locationCaches) {
        String json = "";
        try {
            if (null != locationCaches) {
                json = new Gson().toJson(locationCaches);
            }
            Timber.d("saveLocationCache: %s", json);
            mSharedPrefsHelper.put(PREF_KEY_LOCATION_CACHE, json);
        } catch (Exception e) {
            mSharedPrefsHelper.put(PREF_KEY_LOCATION_CACHE, json);
        }
    }

    // An empty key or a parse error yields a new empty list rather than null.
    public ArrayList<LocationCache> getLocationCache() {
        try {
            String json = mSharedPrefsHelper.get(PREF_KEY_LOCATION_CACHE, "");
            if (!TextUtils.isEmpty(json)) {
                return new Gson()
                        .fromJson(json, new TypeToken<ArrayList<LocationCache>>() {
                        }.getType());
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return new ArrayList<>();
    }

    // Same JSON-list scheme as the location cache; e.g. keywords a and b are stored as the text
    // ["a","b"].
    public void saveSearchCache(ArrayList<String> keywords) {
        String json = "";
        try {
            if (keywords != null) {
                json = new Gson().toJson(keywords);
            }
            Timber.d("saveSearchCache: %s", json);
            mSharedPrefsHelper.put(PREF_KEY_SEARCH_CACHE, json);
        } catch (Exception e) {
            mSharedPrefsHelper.put(PREF_KEY_SEARCH_CACHE, json);
        }
    }

    // Like getLocationCache, an empty key or a parse error gives a new empty list.
    public ArrayList<String> getSearchCache() {
        try {
            String json = mSharedPrefsHelper.get(PREF_KEY_SEARCH_CACHE, "");
            if (!TextUtils.isEmpty(json)) {
                return new Gson()
                        .fromJson(json, new TypeToken<ArrayList<String>>() {
                        }.getType());
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return new ArrayList<>();
    }

    public void savePuNewTokenTime(long time) {
        mCommonDataManager.savePuNewTokenTime(time);
    }

    public long getPuNewTokenTime() {
        return mCommonDataManager.getPuNewTokenTime();
    }

    public void saveRated(boolean rate) {
        mSharedPrefsHelper.put(PREF_KEY_RATE, rate);
    }

    public boolean getRated() {
        // false when no rating flag has been saved.
        return mSharedPrefsHelper.get(PREF_KEY_RATE, false);
    }

    public void saveLogEnable(final Boolean logEnable) {
        mCommonDataManager.saveLogEnable(logEnable);
    }

    public Boolean getLogEnable() {
        return mCommonDataManager.getLogEnable();
    }

    public void saveDateChatSupportClick(final String date) {
        mCommonDataManager.saveDateChatSupportClick(date);
    }

    public String getDateChatSupportClick() {
        return mCommonDataManager.getDateChatSupportClick();
    }

    // Kept under this class's own key, separate from the date saved by saveDateChatSupportClick in
    // CommonDataManager.
    public void saveDateTimeChatSupportClick(final String dateTime) {
        mSharedPrefsHelper.put(PREF_KEY_DATE_TIME_GUEST_CHAT_CLICK, dateTime);
    }

    public String getDateTimeChatSupportClick() {
        return mSharedPrefsHelper.get(PREF_KEY_DATE_TIME_GUEST_CHAT_CLICK, "");
    }

    public void saveDateTimeChatSupportMessageShow(final long dateTime) {
        mSharedPrefsHelper.put(PREF_KEY_DATE_TIME_GUEST_CHAT_MESSAGE_SHOW, dateTime);
    }

    public long getDateTimeChatSupportMessageShow() {
        // Returns 0 when nothing has been saved.
        return mSharedPrefsHelper.get(PREF_KEY_DATE_TIME_GUEST_CHAT_MESSAGE_SHOW, 0L);
    }

    public void saveChatSupportMessageNoAdminSupport(final String message) {
        mCommonDataManager.saveChatSupportMessageNoAdminSupport(message);
    }

    public String getChatSupportMessageNoAdminSupport() {
        return mCommonDataManager.getChatSupportMessageNoAdminSupport();
    }

    public void saveDateTimeChat30S(final long time) {
        mCommonDataManager.saveDateTimeChat30S(time);
    }

    public long getDateTimeChat30S() {
        return mCommonDataManager.getDateTimeChat30S();
    }

}
