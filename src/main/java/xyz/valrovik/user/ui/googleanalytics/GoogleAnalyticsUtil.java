/*
 * Logs screen views, tap events and the Analytics user id through Firebase Analytics, and holds
 * the screen-name and parameter-key strings for them. addGAScreenView and addGALogEvent each build
 * a Bundle of string parameters and pass it to a private sender, which catches failures and logs
 * them through Timber. createGABaseItems assembles user id, phone number and device id parameters
 * from DataManager and UtilUser. setUserId sets the id that Firebase attaches to later events. All
 * members are static and no state is kept here.
 */
package xyz.valrovik.user.ui.googleanalytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.util.UtilUser;

public class GoogleAnalyticsUtil {

    /**
     * Parameter key names. An inner class can hold these static fields because they are
     * compile-time constant Strings. createGABaseItems uses UserID, PhoneNumber and DeviceID.
     */
    class GoogleAnalyticskey {
        public static final String PharmacyName = "pharmacyName";
        public static final String Custom = "custom";
        public static final String Checkout_option = "checkout_option";
        public static final String PharmacyId = "pharmacyId";
        public static final String PharmacistId = "pharmacistId";
        public static final String MRequestId = "mRequestId";
        public static final String PackageID = "packageID";
        public static final String DeviceID = "deviceID";
        public static final String UserID = "userID";
        public static final String ProductID = "productID";
        public static final String Name = "name";
        public static final String PhoneNumber = "phoneNumber";
        public static final String Currency = "currency";
        public static final String ProductCategory = "productCategory";
        public static final String Quantity = "quantity";
        public static final String Price = "price";
        public static final String SearchTerm = "searchTerm";
        public static final String Value = "value";
    }

    /**
     * Public name strings. Their case differs from one to another (for example "Home" versus
     * "search"), and Firebase treats event and parameter strings as case-sensitive, so they must
     * be used exactly as written.
     */
    public static final String login = "Login";
    public static final String login_otp = "Login_Otp";

    public static final String finding_pharmacy = "Finding_Pharmacy";
    public static final String found_pharmacy = "Found_Pharmacy";
    public static final String pharmacy_detail = "Pharmacy_Detail";

    public static final String products = "Products";
    public static final String product_detail = "Product_Detail";
    public static final String product_list = "Product_List";
    public static final String product_list_filter = "Product_List_Filter";

    public static final String shopping_cart = "Shopping_Cart";
    public static final String popup_shopping_cart_delete_confirm = "Popup_Shopping_Cart_Delete_Confirm";

    public static final String order_checkout_success = "Order_Checkout_Success";
    public static final String order_confirm_success = "Order_Confirm_Success";

    public static final String order_detail_payment_in_progress = "Order_Detail_Payment_In_Progress";
    public static final String order_detail = "Order_Detail";
    public static final String prepared_prescription = "Prepared_Prescription";
    public static final String order_rating = "Order_Rating";


    public static final String popup_order_payment_in_progress = "Popup_Order_Payment_In_Progress";
    public static final String popup_order_cancel = "Popup_Order_Cancel";
    public static final String popup_order_delete = "Popup_Order_Delete";
    public static final String preparing_prescription = "Preparing_Prescription";

    public static final String orders = "Orders";

    public static final String user_point_description = "User_Point_Description";
    public static final String popup_on_demand_create_confirm = "Popup_On_Demand_Create_Confirm";
    public static final String popup_confirm_address = "Popup_Confirm_Address";
    public static final String pharmacy_rating = "Pharmacy_Rating";
    public static final String popup_user_thank_you = "Popup_User_Thank_You";
    public static final String popup_on_demand_create_include_cart_confirm = "Popup_On_Demand_Create_Include_Cart_Confirm";


    public static final String profile = "Profile";
    public static final String blogs = "Blogs";
    public static final String blog_tag = "Blog_Tag";
    public static final String blog_detail = "Blog_Detail";
    public static final String user_reward_point = "User_Reward_Point";
    public static final String user_point_metric = "user_point_metric";

    public static final String user_addresses = "User_Addresses";
    public static final String user_address_list_saved = "User_Address_List_Saved";
    public static final String user_address_create = "User_Address_Create";

    public static final String menu_left = "Menu_Left";

    public static final String term_policy = "Term_Policy";

    public static final String user_history_pharmacy_rating = "user_history_pharmacy_rating";
    public static final String user_discount_list = "User_Discount_List";
    public static final String user_discount_detail = "User_Discount_Detail";

    public static final String home = "Home";

    public static final String pharmacy_history = "Pharmacy_History";

    public static final String pharmacy_discount = "Pharmacy_Discount";

    public static final String chat = "Chat";

    public static final String chat_conversation = "Chat_Conversation";
    public static final String chat_conversation_support = "Chat_Conversation_Support";

    public static final String pharmacy_suggests = "Pharmacy_Suggests";
    public static final String search = "search";
    public static final String EVEN_TAP = "tap";


    /**
     * Adds user id and phone only when DataManager has a non-empty access token, with the user id
     * added only when it is positive. The Android id is added whenever it is non-empty. If
     * anything throws, it returns null instead of a partial bundle; for example, a logged-out user
     * yields only deviceID.
     */
    private static Bundle createGABaseItems(Context app, DataManager dataManager) {
        Bundle bundle = new Bundle();
        try {
            if (dataManager != null && !TextUtils.isEmpty(dataManager.getAccessToken())) {
                if (dataManager.getUserId() > 0) {
                    // Concatenating with "" turns the numeric id into text because the key is
                    // stored with putString.
                    bundle.putString(GoogleAnalyticskey.UserID, "" + dataManager.getUserId());
                }
                if (!TextUtils.isEmpty(dataManager.getPhone())) {
                    bundle.putString(GoogleAnalyticskey.PhoneNumber, dataManager.getPhone());
                }
            }

            String android_id = UtilUser.getAndroidId(app);
            if (!TextUtils.isEmpty(android_id)) {
                bundle.putString(GoogleAnalyticskey.DeviceID, android_id);
            }

        } catch (Exception e) {
            Timber.e(e);
            return null;
        }

        return bundle;
    }


    /**
     * Logs screen_view with the screen name and class, and returns the same bundle to the caller.
     * It returns null only if building the bundle throws, since the sender catches its own
     * failures.
     */
    public static Bundle addGAScreenView(Context app, String screenName, String screenclass) {
        try {
            String screen_name = "screen_name";
            String screen_class = "screen_class";
            Bundle bundle1 = new Bundle();
            bundle1.putString(screen_name, screenName);
            bundle1.putString(screen_class, screenclass);
            // The served Analytics SDK (17.4.0) has no Event.SCREEN_VIEW; this is its value.
            addGoogleAnalytics(app, "screen_view", bundle1);
            return bundle1;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }

    }

    /**
     * Each of the four tap_* keys is added only when its argument is non-empty, so all-empty
     * arguments still log a bare "tap". searchType maps to tap_type and subtype maps to
     * tap_sub_type.
     */
    public static void addGALogEvent(Context app, String screen, String searchType, String subtype, String id) {
        Bundle bundle2 = new Bundle();
        String tap_screen = "tap_screen";
        String tap_id = "tap_id";
        String tap_type = "tap_type";
        String tap_sub_type = "tap_sub_type";
        if (!TextUtils.isEmpty(screen)) {
            bundle2.putString(tap_screen, screen);
        }
        if (!TextUtils.isEmpty(id)) {
            bundle2.putString(tap_id, id);
        }
        if (!TextUtils.isEmpty(searchType)) {
            bundle2.putString(tap_type, searchType);
        }
        if (!TextUtils.isEmpty(subtype)) {
            bundle2.putString(tap_sub_type, subtype);
        }

        addGoogleAnalytics(app, "tap", bundle2);
    }


    /**
     * Same send-and-catch pattern as the ecommerce sender, except that only the bundle is
     * debug-logged, not the event name.
     */
    private static void addGoogleAnalytics(Context app, String eventname, Bundle bundle) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(app);
            firebaseAnalytics.logEvent(eventname, bundle);
            Timber.d(bundle.toString());
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    /**
     * Sets the user id that Firebase attaches to events logged after this call; in the Firebase
     * API, passing null clears it.
     */
    public static void setUserId(Context app, String user_id) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(app);
            firebaseAnalytics.setUserId(user_id);
        } catch (Exception e) {
            Timber.e(e);
        }
    }


}
