/*
 * Bridges React Native JavaScript to native navigation, analytics and user data under the module
 * name "RNManager". NavigateRNMethod turns the incoming map into a Bundle and branches on its
 * "action" and "value" keys. Depending on those keys, it finishes the current activity, posts
 * sticky EventBus events for native screens to handle, or records Google Analytics screen views
 * and events. GetRNMethod synchronously returns the signed-in user's id and access token from
 * ReactNativeService.shared.dataManager. addListener and removeListeners have empty bodies.
 */
package xyz.valrovik.user.ui.reactnative;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.greenrobot.eventbus.EventBus;

import xyz.valrovik.user.event.GotoCartEvent;
import xyz.valrovik.user.event.OrderDetailEvent;
import xyz.valrovik.user.event.PharmacyReviewEvent;
import xyz.valrovik.user.event.ProductDetailEvent;
import xyz.valrovik.user.event.RatingOrderFormEvent;
import xyz.valrovik.user.event.UserCreateOrderEvent;
import xyz.valrovik.user.event.UserReviewedListEvent;
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;

public class NavigateRNModule extends ReactContextBaseJavaModule {

    public NavigateRNModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string, so renaming it breaks every JavaScript
        // caller.
        return "RNManager";
    }

    @ReactMethod
    public void NavigateRNMethod(ReadableMap map) {
        // Every later read goes through this Bundle, so keys and types are whatever the JavaScript
        // map sent.
        Bundle bundle = Arguments.toBundle(map);
        final Activity mActivity = getCurrentActivity();
        // Every branch reads "action", and the stackView and tracking branches also read "value",
        // so callers must send them.
        Log.e("DEBUG", bundle.getString("action"));
        // closeMe only finishes the activity hosting the React Native view; no event is posted.
        if (bundle.getString("action").equalsIgnoreCase("closeMe")) {
            mActivity.finish();
        } else {
            if (bundle.getString("action").equalsIgnoreCase("stackView")) {
                if (bundle.getString("value").equalsIgnoreCase("cart")) {
                    // Sticky posts are kept by EventBus, so a subscriber that registers after this
                    // activity finishes still receives the event.
                    EventBus.getDefault().postSticky(new GotoCartEvent());
                    mActivity.finish();
                } else if (bundle.getString("value").equalsIgnoreCase("dat_thuoc_ngay")) {
                    EventBus.getDefault().postSticky(new UserCreateOrderEvent(null, null));
                    mActivity.finish();
                } else if (bundle.getString("value").equalsIgnoreCase("user_reviewed_list")) {
                    // This branch and the three after it post without finishing the activity, so
                    // the React Native screen stays open under whatever handles the event.
                    EventBus.getDefault().postSticky(new UserReviewedListEvent());
                } else if (bundle.getString("value").equalsIgnoreCase("pharmacy_feedback")) {
                    // The id arrives as a string and defaults to "0" when absent; for example
                    // "123" gives 123L, while a non-numeric string throws NumberFormatException.
                    Long pharmacyId = Long.parseLong(bundle.getString("pharmacyId", "0"));
                    PharmacyReviewEvent event = new PharmacyReviewEvent();
                    event.setPharmacyId(pharmacyId);
                    EventBus.getDefault().postSticky(event);
                } else if (bundle.getString("value").equalsIgnoreCase("rating_order")) {
                    Long requestId = Long.parseLong(bundle.getString("requestId", "0"));
                    // Read as a real boolean, not a string; it is false when the key is missing.
                    Boolean isWriteRating = bundle.getBoolean("isWriteRating", false);
                    RatingOrderFormEvent event = new RatingOrderFormEvent();
                    event.setRequestId(requestId);
                    event.setWriteRating(isWriteRating);
                    EventBus.getDefault().postSticky(event);
                } else if (bundle.getString("value").equalsIgnoreCase("order_detail")) {
                    Long requestId = Long.parseLong(bundle.getString("requestId", "0"));
                    OrderDetailEvent event = new OrderDetailEvent();
                    event.setRequestId(requestId);
                    EventBus.getDefault().postSticky(event);
                } else if (bundle.getString("value").equalsIgnoreCase("product")) {
                    Long productId = 0L ;
                    Long pharmacyId = Long.parseLong(bundle.getString("pharmacyId", "0"));
                    // The product is identified by pharmacyId and the "pageUL" slug; productId and
                    // packageId are set to null below.
                    String slug = bundle.getString("pageUL", "");
                    ProductDetailEvent event = new ProductDetailEvent();
                    event.setProductId(null);
                    event.setPackageId(null);
                    event.setPharmacyId(pharmacyId);
                    event.setSlug(slug);
                    // The activity is finished first, then the thread sleeps 5 ms before posting.
                    // If the sleep is interrupted, the event is never posted and only a stack
                    // trace is printed.
                    mActivity.finish();
                    try {
                        Thread.sleep(5);
                        EventBus.getDefault().postSticky(event);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (bundle.getString("action").equalsIgnoreCase("tracking")) {
                    // A switch on a String needs a non-null value, so tracking calls must include
                    // "value"; values with no case are ignored.
                    switch (bundle.getString("value")) {
                        case "blog":
                            // The first argument is the lowercased screen name ("Blogs" becomes
                            // "blogs"), and the second keeps the original casing.
                            GoogleAnalyticsUtil.addGAScreenView(mActivity, "Blogs".toLowerCase(), "Blogs");
                            break;
                        case "blogDetail":
                            // A non-empty shareId turns this into a share event carrying action
                            // "tracking", value "blogDetail", the shareId and the shareType;
                            // otherwise it logs a plain screen view.
                            if (!TextUtils.isEmpty(bundle.getString("shareId", ""))) {
                                GAEcommerce.shareBlog(mActivity, bundle.getString("action"), bundle.getString("value"), bundle.getString("shareId", ""), bundle.getString("shareType", ""));
                            } else {
                                GoogleAnalyticsUtil.addGAScreenView(mActivity, "Blog_Detail".toLowerCase(), "Blog_Detail");
                            }
                            break;
                        case "profileFeedback":
                            // profileFeedback and pharmacyDetailFeedback record only tap events
                            // and log nothing without tapSubType. userHistoryRatedPharmacy and
                            // pharmacyFeedback fall back to a screen view instead.
                            if (!TextUtils.isEmpty(bundle.getString("tapSubType", ""))) {
                                GoogleAnalyticsUtil.addGALogEvent(mActivity, "Profile".toLowerCase(), "pharmacy_rating", bundle.getString("tapSubType"), bundle.getString("tapId"));
                            }
                            break;
                        case "userHistoryRatedPharmacy":
                            if (!TextUtils.isEmpty(bundle.getString("tapSubType", ""))) {
                                GoogleAnalyticsUtil.addGALogEvent(mActivity, "user_history_pharmacy_rating".toLowerCase(), "pharmacy_rating", bundle.getString("tapSubType"), bundle.getString("tapId"));
                            } else {
                                GoogleAnalyticsUtil.addGAScreenView(mActivity, "user_history_pharmacy_rating".toLowerCase(), "user_history_pharmacy_rating");
                            }
                            break;
                        case "pharmacyFeedback":
                            if (!TextUtils.isEmpty(bundle.getString("tapSubType", ""))) {
                                GoogleAnalyticsUtil.addGALogEvent(mActivity, "Pharmacy_Rating".toLowerCase(), "pharmacy_rating", bundle.getString("tapSubType"), bundle.getString("tapId"));
                            } else {
                                GoogleAnalyticsUtil.addGAScreenView(mActivity, "Pharmacy_Rating".toLowerCase(), "Pharmacy_Rating");
                            }
                            break;
                        case "pharmacyDetailFeedback":
                            if (!TextUtils.isEmpty(bundle.getString("tapSubType", ""))) {
                                GoogleAnalyticsUtil.addGALogEvent(mActivity, "Pharmacy_Detail".toLowerCase(), "pharmacy_rating", bundle.getString("tapSubType"), bundle.getString("tapId"));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Blocking synchronous methods return their value directly to JavaScript instead of through a
     * callback or promise. The incoming map is converted but not read.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap GetRNMethod(ReadableMap map) {
        Bundle bundle = Arguments.toBundle(map);

        WritableMap user = Arguments.createMap();
        long userId = ReactNativeService.shared.dataManager.getUserId();
        // Removes every "Bearer" occurrence and trims, so "Bearer abc123" becomes "abc123".
        String token = ReactNativeService.shared.dataManager.getAccessToken().replace("Bearer", "").trim();

        // The id is sent as a decimal string, so 42 becomes "42".
        user.putString("id", Long.toString(userId));
        user.putString("accessToken", token);

        WritableMap response = Arguments.createMap();
        // JavaScript receives {user: {id, accessToken}}.
        response.putMap("user", user);
        return response;
    }

    /**
     * These methods accept the listener calls a JavaScript event emitter makes and deliberately do
     * nothing.
     */
    @ReactMethod
    public void addListener(String eventName) {

    }

    @ReactMethod
    public void removeListeners(Integer count) {

    }

}
