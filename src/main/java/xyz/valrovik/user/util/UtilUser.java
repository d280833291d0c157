/*
 * Static helpers for the user app. They read feature flags, payment methods, categories and
 * product fields from the remote config held by DataManager. They also pick rows out of cart and
 * order responses by the prefix of each row's sort key, build cart inventory bodies, do geocoding
 * and distance checks, animate view heights and drive the payment dialogs. The only shared state
 * is the four static dialog references: each show method dismisses and replaces its reference, and
 * the dialog callbacks and hide methods clear it. Config files download asynchronously and hand
 * their text to DataManager, and the checkRedownload methods decide when to trigger a download
 * from the stored download time and the configured timeout.
 */
package xyz.valrovik.user.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.models.appdata.BookAppointmentFacilitieModel;
import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;
import xyz.valrovik.common.models.ecommerce.InventoryModel;
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel;
import xyz.valrovik.common.models.ecommerce.LocationCache;
import xyz.valrovik.common.models.ecommerce.OrderDataModel;
import xyz.valrovik.common.models.ecommerce.OrderDataResponse;
import xyz.valrovik.common.models.ecommerce.ProductDetailModel;
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel;
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel;
import xyz.valrovik.common.models.ecommerce.ProductSearchModel;
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel;
import xyz.valrovik.common.models.ecommerce.body.CreateOrUpdateCartItemBody;
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse;
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel;
import xyz.valrovik.common.models.ecommerce.cart.DiscountDetailModel;
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody;
import xyz.valrovik.common.models.payment.PaymentDataModel;
import xyz.valrovik.common.models.payment.PaymentMethodModel;
import xyz.valrovik.common.models.payment.PaymentStatus;
import xyz.valrovik.common.models.payment.PaymentTransType;
import xyz.valrovik.common.models.payment.PaymentType;
import xyz.valrovik.common.util.AmazonDownloadUtil;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse;
import xyz.valrovik.user.models.ecommerce.UserConfirmPrescriptionBody;
import xyz.valrovik.user.models.game.ContactInfo;
import xyz.valrovik.user.ui.account.AccountFragment;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.chat.channel.ListChannelViewFragment;
import xyz.valrovik.user.ui.ecommerce.ecom20productcategory.Ecommerce20ProductCategoryFragment;
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.EcommerceHomePageFragment;
import xyz.valrovik.user.ui.ecommerce.homepage20.EcommerceHomePage20Fragment;
import xyz.valrovik.user.ui.home.placeautocomplete.PlaceAutocompleteAdapter;
import xyz.valrovik.user.ui.login.LoginActivity;
import xyz.valrovik.user.ui.order.OrderFragment;
import xyz.valrovik.user.ui.order.ordersuccess.OrderSuccessFragment;
import xyz.valrovik.user.ui.order.paymentfail.PaymentFailDialog;
import xyz.valrovik.user.ui.order.paymentfail.PaymentFailInterface;
import xyz.valrovik.user.ui.order.popupcancelconfirm.PopupCancelConfirmInterface;
import xyz.valrovik.user.ui.order.popupcancelconfirm.PopupCancelConfirmlDialog;
import xyz.valrovik.user.ui.order.popupprocessingpayment.PaymentPopupConfirmDialog;
import xyz.valrovik.user.ui.order.popupprocessingpayment.PaymentPopupConfirmInterface;
import xyz.valrovik.user.ui.order.popupprocessingpayment.PaymentPopupProcessingDialog;
import xyz.valrovik.user.ui.pharmacyhistory.PharmacyHistoryPageFragment;
import xyz.valrovik.user.ui.rating.pharmacyrating.PharmacyRatingFragment;
import xyz.valrovik.user.ui.repayment.RepayOrderFragment;
import xyz.valrovik.utility.dialog.DialogCreator;
import xyz.valrovik.utility.util.Util;

/**
 * Holds only static members, so every caller in the process shares the dialog references declared
 * below.
 */
public class UtilUser {

    /**
     * Each of these four fields holds the dialog of its kind currently shown through this class. A
     * later show call can dismiss it first, and hidePaymentConfirmDialog can close it. Because
     * they are static, all screens share one slot per dialog kind.
     */
    private static PaymentFailDialog paymentFailDialog;
    private static PaymentPopupProcessingDialog paymentPopupProcessingDialog;
    private static PaymentPopupConfirmDialog paymentPopupConfirmDialog;
    private static PopupCancelConfirmlDialog popuppaymentCancelDialog;

    /**
     * Reads the chat flag from the remote config. A missing DataManager, config or general section
     * yields false, while the enable-features object is expected to exist whenever general does.
     */
    public static boolean isEnableChat(DataManager dataManager){
        if(dataManager != null){
            if(dataManager.getConfig() != null && dataManager.getConfig().getGeneral() != null){
                return dataManager.getConfig().getGeneral().getEnableFeatures().isChat();
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Same null-guarded read as isEnableChat, for the appointment-booking flag.
     */
    public static boolean isBookAppointment(DataManager dataManager){
        if(dataManager != null){
            if(dataManager.getConfig() != null && dataManager.getConfig().getGeneral() != null){
                return dataManager.getConfig().getGeneral().getEnableFeatures().isBookAppointment();
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Reports whether the user is within the support distance of any configured appointment
     * facility. Facilities are checked in config order, and the first one whose measured distance
     * in metres is within its support distance returns true. For example, a support distance of
     * 5000 and a measured 3200 m gives true. Any exception, such as a missing facility list, is
     * logged and gives false.
     */
    public static boolean checkLocationInSupportBookAppointment(DataManager dataManager){
        try {
            if (!isBookAppointment(dataManager)) {
                return false;
            }
            for (BookAppointmentFacilitieModel appointmentItem : dataManager.getConfig().getGeneral().getEnableFeatures().getBookAppointmentFacilities()) {
                // distanceBetween writes the distance into result[0] and the initial bearing into
                // result[1], so two slots are enough.
                float[] result = new float[2];
                // A coordinate of exactly 0 is treated as an unset location. The latest picked
                // location is preferred, then the current device location, and if both have a zero
                // coordinate the whole check stops with false.
                if (dataManager.getLatestLng().latitude != 0 && dataManager.getLatestLng().longitude != 0) {
                    Location.distanceBetween(dataManager.getLatestLng().latitude, dataManager.getLatestLng().longitude, appointmentItem.getLat(), appointmentItem.getLng(), result);
                } else if (dataManager.getCurrentLatLng().latitude != 0 && dataManager.getCurrentLatLng().longitude != 0) {
                    Location.distanceBetween(dataManager.getCurrentLatLng().latitude, dataManager.getCurrentLatLng().longitude, appointmentItem.getLat(), appointmentItem.getLng(), result);
                } else {
                    return false;
                }
                Timber.d("result: " + result[0]);
                if (result[0] <= appointmentItem.getSupportDistance()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * Builds the chat member body for the signed-in user from DataManager values, with no email.
     * When no channel is stored, one is derived from the user id: id 42 gives MEMBER_USER_42. The
     * member type is the bare prefix in either case.
     */
    public static CreateMemberUserBody createOwner(DataManager localDataManager) {
        String displayName = localDataManager.getDisplayName();
        String phone = localDataManager.getPhone();
        long id = localDataManager.getUserId();
        String channel = localDataManager.getPubnubChannel();
        String member_type = "MEMBER_USER_";

        if(TextUtils.isEmpty(channel)){
            channel = "MEMBER_USER_"+id;
        }

        return new CreateMemberUserBody(id, displayName, phone, null, channel, member_type, null);
    }

    /**
     * The constructor takes phone before email, so the argument order here differs from the
     * body's; callers pass email, then phone.
     */
    public static CreateMemberUserBody createMemberBody(long id, String displayName, String email,
                                                        String phone, String pubnub_channel, String member_type) {
        return new CreateMemberUserBody(id, displayName, phone, email, pubnub_channel, member_type, null);
    }

    /**
     * Shows a full-screen translucent dialog with the location-not-supported layout and returns it
     * already shown; the close button only dismisses it. The context must be an Activity, because
     * its inflater is taken through a cast.
     */
    public static Dialog checkShowPopupConfirmDelete(Context context) {

        Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        final View promoDetailView = layoutInflater.inflate(R.layout.popup_appointment_not_support_location, null);
        mDialog.setContentView(promoDetailView);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.show();
        promoDetailView.findViewById(R.id.btnClose).setOnClickListener(v -> mDialog.dismiss());
        return mDialog;
    }

    /**
     * Same dialog and layout as checkShowPopupConfirmDelete, but with txtMessage set to the given
     * text. The layout must contain both txtMessage and btnClose.
     */
    public static Dialog checkShowPopupMessage(Context context, String message) {
        Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        final View promoDetailView = layoutInflater.inflate(R.layout.popup_appointment_not_support_location, null);
        mDialog.setContentView(promoDetailView);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.show();
        TextView txtMessage = promoDetailView.findViewById(R.id.txtMessage);
        txtMessage.setText(message);
        promoDetailView.findViewById(R.id.btnClose).setOnClickListener(v -> mDialog.dismiss());
        return mDialog;
    }

    /**
     * Cart responses mix several row kinds, told apart by the prefix of their sort key (sk). This
     * returns the partition key of the first row whose sk starts with USER_CART. A null or empty
     * response, or no such row, gives an empty string. A row with a null sk throws from
     * requireNonNull, which is not caught here.
     */
    public static String getUserCartId(CartDataRequestResponse response){
        if(response != null && response.getItems() != null && response.getItems().size() > 0){
            for(CartItemModel itemModel : response.getItems()){
                if(Objects.requireNonNull(itemModel.getSk()).startsWith("USER_CART")){
                    return itemModel.getPk();
                }
            }
        }
        return "";
    }

    /**
     * Same scan as getUserCartId, but returns the whole USER_CART row, or null. Unlike
     * getUserCartItems it accepts a single-row response.
     */
    public static CartItemModel getUserCartInfo(CartDataRequestResponse response){
        if(response != null && response.getItems() != null && response.getItems().size() > 0){
            for(CartItemModel itemModel : response.getItems()){
                if(Objects.requireNonNull(itemModel.getSk()).startsWith("USER_CART")){
                    return itemModel;
                }
            }
        }
        return null;
    }

    /**
     * Counts rows whose sk starts with INVENTORY_ITEM, so the result is the number of product
     * lines, not the sum of their quantities. A null or empty response gives 0.
     */
    public static int getUserCartItemNumber(CartDataRequestResponse response){
        int count=0;
        if(response != null && response.getItems() != null && response.getItems().size() > 0){
            for(CartItemModel itemModel : response.getItems()){
                if(Objects.requireNonNull(itemModel.getSk()).startsWith("INVENTORY_ITEM")){
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Great-circle distance by the spherical law of cosines, on a sphere of radius 6,366,000 m,
     * with inputs in degrees. pk is degrees per radian, so each division converts to radians. t1 +
     * t2 is cos(lat_a)·cos(lat_b)·cos(lng_a − lng_b) expanded, and t3 adds sin(lat_a)·sin(lat_b).
     * Example: (0, 0) to (0, 1) gives t1 = cos 1°, t2 = t3 = 0, tt = 0.017453 rad, about 111,108
     * m.
     */
    public static double meterDistanceBetweenPoints(double lat_a, double lng_a, double lat_b, double lng_b) {
        double pk = (180.f/Math.PI);

        double a1 = lat_a / pk;
        double a2 = lng_a / pk;
        double b1 = lat_b / pk;
        double b2 = lng_b / pk;

        double t1 = Math.cos(a1)*Math.cos(a2)*Math.cos(b1)*Math.cos(b2);
        double t2 = Math.cos(a1)*Math.sin(a2)*Math.cos(b1)*Math.sin(b2);
        double t3 = Math.sin(a1)*Math.sin(b1);
        double tt = Math.acos(t1 + t2 + t3);

        return 6366000*tt;
    }

    /**
     * Animates v open from 1 px to its natural height over duration milliseconds, showing it
     * first.
     */
    public static void expand(final View v, int duration) {
        try {
            int targetHeight;
            // Measuring with an EXACTLY width taken from the parent and an UNSPECIFIED height
            // yields the height the content needs at that width. That height is the animation
            // target, so the parent must already have been laid out.
            v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            targetHeight = v.getMeasuredHeight();

            // Starting at 1 px instead of the current height makes the view look collapsed the
            // moment it becomes visible, before the first frame runs.
            v.getLayoutParams().height = 1;
            v.setVisibility(View.VISIBLE);
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Expansion complete
                    if (interpolatedTime == 1)
                        v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    else {
                        // Intermediate frames scale the measured height: a 400 px target at
                        // interpolated time 0.25 gives 100 px. The last frame switches to
                        // WRAP_CONTENT so the view can still follow later content changes.
                        v.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
                    }
                    v.requestLayout();
                    // On every frame, any line cap on a TextView is lifted so its full text shows
                    // once expanded.
                    if (v instanceof TextView)
                        ((TextView) v).setMaxLines(Integer.MAX_VALUE);
                }

                @Override
                public boolean willChangeBounds() {
                    // Returning true tells the animation framework that this animation changes
                    // layout bounds, so the layout pass is redone each frame.
                    return true;
                }
            };

            a.setDuration(duration);
            v.startAnimation(a);
        } catch (Exception ex) {
            // Any failure above, such as a parent that is not a View, still leaves v visible, just
            // without animation.
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param isHidden set the view to GONE once the collapse finishes
     */
    public static void collapse1(final View v, final boolean isHidden) {
        // Shrinks v from its last measured height toward 0 over a fixed 300 ms. That measured
        // height must be current, because it is read once before the animation starts.
        try {
            final int initialHeight = v.getMeasuredHeight();
            Animation a = new Animation() {
                @Override
                public boolean hasEnded() {
                    return super.hasEnded();
                }

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);
                    // On the final frame only visibility changes, and only when isHidden is set.
                    // The layout height keeps the value written by the previous frame.
                    if (interpolatedTime == 1) {
                        if (isHidden)
                            v.setVisibility(View.GONE);
                    } else {
                        // Each frame subtracts the elapsed share: an initial 300 px at time 0.5
                        // gives 300 − 150 = 150 px.
                        v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                        v.requestLayout();
                    }
                }

                @Override
                public void initialize(int width, int height, int parentWidth, int parentHeight) {
                    super.initialize(width, height, parentWidth, parentHeight);
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            a.setDuration(300);
            v.startAnimation(a);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Reverse-geocodes one address for the coordinates and packs it into a LocationCache. The
     * cache gets the coordinates, the first address line (empty when absent) and the
     * administrative levels. Returns null when the geocoder finds nothing or throws IOException,
     * for example with no network. getFromLocation blocks during the lookup, so callers belong off
     * the main thread.
     */
    public static LocationCache getAddressLocationByLatLong(Context context, double currentLatitude, double currentLongtitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        LocationCache mLocationCache = null;
        try {
            List<Address> listAddresses = geocoder.getFromLocation(currentLatitude, currentLongtitude, 1);
            if (listAddresses != null && !listAddresses.isEmpty()) {
                mLocationCache = new LocationCache();
                mLocationCache.setLatitude(currentLatitude);
                mLocationCache.setLongitude(currentLongtitude);

                Address address = listAddresses.get(0);
                // The thoroughfare is only written to the debug log; it is not stored in the
                // cache.
                String thoroughfare = address.getThoroughfare() == null ? "":address.getThoroughfare();
                Timber.d("thorough:"+thoroughfare);

                String addressLine = listAddresses.get(0).getAddressLine(0);
                Timber.d("addressLine:"+addressLine);
                mLocationCache.setMAddress(addressLine!=null?addressLine:"");

                Timber.d("getAddressLocationByLatLong: "+addressLine);

                // The administrative levels are attached only when getAddressObject finds level 1,
                // level 2 and country; otherwise that field is not set here.
                AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel = getAddressObject(address);
                if(mAddressAdministraiveAreaLevel != null) {
                    mLocationCache.setMAdministrativeAreaLevel(mAddressAdministraiveAreaLevel);
                }
            }
        } catch (IOException e) {
            Timber.e(e);
        }
        return mLocationCache;
    }

    /**
     * Wraps a cart request around a new InventoryModel for the chosen package and quantity. Id,
     * Donggoi, name and images come from the search product; pharmacy and ids come from the
     * detail's source. Unlike the createCartItemBodyAsInventory variants, it hands the given
     * package object to setMSelectedPkg rather than a copy, and takes mId from the detail id with
     * no fallback.
     */
    public static CreateOrUpdateCartItemBody createCartItemBody(ProductSearchSourceModel mBaseProduct, ProductDetailModel mProductDetail, ProductPackageInfoModel selectedPackage, int quantity) {
        CreateOrUpdateCartItemBody body = new CreateOrUpdateCartItemBody();
        InventoryModel mSelectedItem = new InventoryModel();
        mSelectedItem.setMSelectedPkg(selectedPackage);
        mSelectedItem.getMSelectedPkg().setMSelectedAmount(quantity);
        mSelectedItem.setMPharmacy(mProductDetail.getSource().getMPharmacy());
        mSelectedItem.setMProduct(new ProductSearchSourceModel());
        mSelectedItem.getMProduct().setId(mBaseProduct.getId());
        mSelectedItem.getMProduct().setDonggoi(mBaseProduct.getDonggoi());
        mSelectedItem.getMProduct().setName(mBaseProduct.getName());
        mSelectedItem.getMProduct().setImageUrls(mBaseProduct.getImageUrls());
        mSelectedItem.setMPharmacyId(mProductDetail.getSource().getMPharmacyId());
        mSelectedItem.setMProductId(mProductDetail.getSource().getMProductId());
        mSelectedItem.setMId(mProductDetail.getId());
        body.setMSelectedItem(mSelectedItem);

        return body;
    }

    /**
     * Builds a standalone cart InventoryModel from a product detail. The package list, pharmacy
     * and ids come from the detail's source, and the display fields, including Donggoi and Loai,
     * come from the search product. The package is a fresh copy from copySelectedPackage carrying
     * the quantity, so the caller's package object is left unchanged.
     */
    public static InventoryModel createCartItemBodyAsInventory(ProductSearchSourceModel mBaseProduct, ProductDetailModel mProductDetail, ProductPackageInfoModel selectedPackage, int quantity) {
        InventoryModel mSelectedItem = new InventoryModel();
        mSelectedItem.setMData(mProductDetail.getSource().getMData());
        mSelectedItem.setMSelectedPkg(copySelectedPackage(selectedPackage, quantity));
        mSelectedItem.setMPharmacy(mProductDetail.getSource().getMPharmacy());
        mSelectedItem.setMProduct(new ProductSearchSourceModel());
        mSelectedItem.getMProduct().setId(mBaseProduct.getId());
        mSelectedItem.getMProduct().setDonggoi(mBaseProduct.getDonggoi());
        mSelectedItem.getMProduct().setName(mBaseProduct.getName());
        mSelectedItem.getMProduct().setImageUrls(mBaseProduct.getImageUrls());
        mSelectedItem.getMProduct().setPageUrl(mBaseProduct.getPageUrl());
        mSelectedItem.getMProduct().setCategory(mBaseProduct.getCategory());
        mSelectedItem.getMProduct().setProduct_status(mBaseProduct.getProduct_status());
        mSelectedItem.getMProduct().setLoai(mBaseProduct.getLoai());
        mSelectedItem.setMPharmacyId(mProductDetail.getSource().getMPharmacyId());
        mSelectedItem.setMProductId(mProductDetail.getSource().getMProductId());
        // The detail's top-level id wins; when it is null, the id inside its source is used
        // instead.
        if(mProductDetail.getId() != null) {
            mSelectedItem.setMId(mProductDetail.getId());
        }else{
            mSelectedItem.setMId(mProductDetail.getSource().getMId());
        }

        return mSelectedItem;
    }

    /**
     * Same as the ProductDetailModel overload, except that the pharmacy, package list and ids come
     * from an InventoryPharmaciesModel, and mId is always its top-level id.
     */
    public static InventoryModel createCartItemBodyAsInventory(ProductSearchSourceModel mBaseProduct, InventoryPharmaciesModel mInventoryPharmaciesModel, ProductPackageInfoModel selectedPackage, int quantity) {
        InventoryModel mSelectedItem = new InventoryModel();
        mSelectedItem.setMData(mInventoryPharmaciesModel.getSource().getMData());
        mSelectedItem.setMSelectedPkg(copySelectedPackage(selectedPackage, quantity));
        mSelectedItem.setMPharmacy(mInventoryPharmaciesModel.getSource().getMPharmacy());
        mSelectedItem.setMProduct(new ProductSearchSourceModel());
        mSelectedItem.getMProduct().setId(mBaseProduct.getId());
        mSelectedItem.getMProduct().setDonggoi(mBaseProduct.getDonggoi());
        mSelectedItem.getMProduct().setName(mBaseProduct.getName());
        mSelectedItem.getMProduct().setImageUrls(mBaseProduct.getImageUrls());
        mSelectedItem.getMProduct().setPageUrl(mBaseProduct.getPageUrl());
        mSelectedItem.getMProduct().setCategory(mBaseProduct.getCategory());
        mSelectedItem.getMProduct().setProduct_status(mBaseProduct.getProduct_status());
        mSelectedItem.getMProduct().setLoai(mBaseProduct.getLoai());
        mSelectedItem.setMPharmacyId(mInventoryPharmaciesModel.getSource().getMPharmacyId());
        mSelectedItem.setMProductId(mInventoryPharmaciesModel.getSource().getMProductId());
        mSelectedItem.setMId(mInventoryPharmaciesModel.getId());

        return mSelectedItem;
    }

    /**
     * Copies id, MEsModified, mId, package id, price, status and stock flag into a new package and
     * sets its selected amount to quantity. Fields not listed here are not carried over.
     */
    public static ProductPackageInfoModel copySelectedPackage(ProductPackageInfoModel selectedPackage, int quantity) {
        ProductPackageInfoModel mSelectedPackage = new ProductPackageInfoModel();
        mSelectedPackage.setId(selectedPackage.getId());
        mSelectedPackage.setMEsModified(selectedPackage.getMEsModified());
        mSelectedPackage.setMId(selectedPackage.getMId());
        mSelectedPackage.setMPackageId(selectedPackage.getMPackageId());
        mSelectedPackage.setMPrice(selectedPackage.getMPrice());
        mSelectedPackage.setMStatus(selectedPackage.getMStatus());
        mSelectedPackage.setMInStock(selectedPackage.getMInStock());
        mSelectedPackage.setMSelectedAmount(quantity);
        return mSelectedPackage;
    }

    /**
     * Collects the INVENTORY_ITEM rows of a cart response. It needs at least two rows, so a
     * single-row response yields an empty list. The response itself must be non-null, and a row
     * with a null sk throws.
     */
    public static ArrayList<CartItemModel> getCartItems(CartDataRequestResponse response) {
        ArrayList<CartItemModel> mCartItems = new ArrayList<>();
        if(response.getItems() != null && response.getItems().size() > 1){
            for (CartItemModel item: response.getItems()) {
                if(item.getSk().startsWith("INVENTORY_ITEM")){
                    mCartItems.add(item);
                }
            }
        }
        return mCartItems;
    }

    /**
     * Returns the first PRICES_ row that also carries a discount-spend-on value, or null. Like the
     * other finders below, it needs a list of at least two rows.
     */
    public static CartItemModel getCartItemPriceInfo(ArrayList<CartItemModel> response) {
        if(response != null && response.size() > 1){
            for (CartItemModel item: response) {
                if(item.getMDiscountSpendOn() != null && item.getSk().startsWith("PRICES_")){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Finds the first DISCOUNT_ row in the order response's data, or null when there are fewer
     * than two rows or none match. The response and its data must be non-null.
     */
    public static CartItemModel getDiscountCodeCartItems(OrderDataResponse response) {
        if(response.getData().getItems() != null && response.getData().getItems().size() > 1){
            for (CartItemModel item: response.getData().getItems()) {
                if(item.getSk().startsWith("DISCOUNT_")){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the USER_CART row of a cart response, with the same two-row minimum as getCartItems.
     * getUserCartInfo does the same lookup starting from one row.
     */
    public static CartItemModel getUserCartItems(CartDataRequestResponse response){
        if(response.getItems() != null && response.getItems().size() > 1){
            for (CartItemModel item: response.getItems()) {
                if(item.getSk().startsWith("USER_CART")){
                    return item;
                }
            }
        }
        return null;
    }
    /**
     * Order-model overload of the USER_CART lookup, with the same two-row minimum and null result.
     */
    public static CartItemModel getUserCartItems(OrderDataModel response){
        if(response.getItems() != null && response.getItems().size() > 1){
            for (CartItemModel item: response.getItems()) {
                if(item.getSk().startsWith("USER_CART")){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the total cart price stored on the USER_CART row of an order. The result is 0 when
     * the order has fewer than two rows or no such row. A null response gives 0, but otherwise its
     * data and item list must be present.
     */
    public static Double getCartPrice(OrderDataResponse response){
        Double pend = 0D;
        if(response != null && response.getData().getItems().size() > 1){
            for (CartItemModel item: response.getData().getItems()) {
                if(item.getSk().startsWith("USER_CART")){
                    return item.getMTotalCartPrice();
                }
            }
        }
        return pend;
    }

    /**
     * Cart-response overload of getCartPrice. The response must be non-null, while a null item
     * list gives 0.
     */
    public static Double getCartPrice(CartDataRequestResponse response){
        Double pend = 0D;
        if(response.getItems() != null && response.getItems().size() > 1){
            for (CartItemModel item: response.getItems()) {
                if(item.getSk().startsWith("USER_CART")){
                    return item.getMTotalCartPrice();
                }
            }
        }
        return pend;
    }

    /**
     * Order items include both INVENTORY_ITEM and CUSTOM_ITEM rows. Rows with an empty or null sk
     * are skipped rather than throwing, and order is kept.
     */
    public static ArrayList<CartItemModel> getCartItems(OrderDataModel response){
        ArrayList<CartItemModel> mCartItems = new ArrayList<>();
        if(response.getItems() != null && response.getItems().size() > 1){
            for(CartItemModel item: response.getItems()){
                if((!TextUtils.isEmpty(item.getSk()) && item.getSk().startsWith("INVENTORY_ITEM"))
                    || (!TextUtils.isEmpty(item.getSk()) && item.getSk().startsWith("CUSTOM_ITEM"))){
                    mCartItems.add(item);
                }
            }
        }
        return mCartItems;
    }

    /**
     * Returns the mId of the first MEDICAL_REQUEST row that has a discount-spend-on value. The
     * result is 0 when the list is null, has fewer than two rows or holds no such row.
     */
    public static Long getMedicalRequestID(ArrayList<CartItemModel> response){
        Long pend = 0L;
        if(response != null && response.size() > 1){
            for (CartItemModel item: response) {
                if(item.getMDiscountSpendOn() != null && item.getSk().startsWith("MEDICAL_REQUEST")){
                    return item.getMId();
                }
            }
        }
        return pend;
    }

    /**
     * Returns the pharmacy id of the inventory behind the first INVENTORY_ITEM row that has a
     * discount-spend-on value, with 0 as the not-found result. That row's inventory and pharmacy
     * must be present.
     */
    public static Long getMedicalPharmacyId(ArrayList<CartItemModel> response){
        Long pend = 0L;
        if(response != null && response.size() > 1){
            for (CartItemModel item: response) {
                if(item.getMDiscountSpendOn() != null && item.getSk().startsWith("INVENTORY_ITEM")){
                    return item.getMInventory().getMPharmacy().getmId();
                }
            }
        }
        return pend;
    }

    /**
     * Returns the first positive discount amount on a PRICES_ row: rows with amounts 0, then
     * 20000, give 20000. A result of 0 means no discount was found.
     */
    public static Double getCartPriceDiscount(OrderDataResponse response){
        Double pend = 0D;
        if(response != null && response.getData().getItems().size() > 1){
            for (CartItemModel item: response.getData().getItems()) {
                if(item.getSk().startsWith("PRICES_") && item.getMDiscountAmount() != null && item.getMDiscountAmount() > 0){
                    return item.getMDiscountAmount();
                }
            }
        }
        return pend;
    }

    /**
     * Picks the first PRICES_ row that has a shipping type set, skipping PRICES_ rows without one.
     * Returns null when no row qualifies or the order has fewer than two rows.
     */
    public static CartItemModel getCartPricePriceInfo(OrderDataResponse response){
        if(response != null && response.getData().getItems().size() > 1){
            for (CartItemModel item: response.getData().getItems()) {
                if(item.getSk().startsWith("PRICES_") && !TextUtils.isEmpty(item.getMShipType())){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Chooses the package to show for a product: the source's selected package if set, otherwise
     * the first package flagged default, otherwise the first package in the list. With no
     * selection and no default, the list must be non-empty, since get(0) throws on an empty list.
     * A missing source or list gives null.
     */
    public static ProductPackageInfoModel getProductPackage(ProductDetailModel mProductDetail) {
        if(mProductDetail.getSource() != null && mProductDetail.getSource().getMData() != null) {
            if (mProductDetail.getSource().getMSelectedPackage() != null) {
                return mProductDetail.getSource().getMSelectedPackage();
            } else {
                for (ProductPackageInfoModel item : mProductDetail.getSource().getMData()) {
                    if (item.getMDefault()) {
                        return item;
                    }
                }
                return mProductDetail.getSource().getMData().get(0);
            }
        }
        return null;
    }

    /**
     * Finds a package by package id, ignoring case and skipping packages whose id is empty.
     * Returns null when the source, the list or a match is missing.
     */
    public static ProductPackageInfoModel getProductPackage(ProductDetailModel mProductDetail, String info) {
        if(mProductDetail.getSource() != null && mProductDetail.getSource().getMData() != null){
            for (ProductPackageInfoModel item : mProductDetail.getSource().getMData()) {
                if(!TextUtils.isEmpty(item.getMPackageId())){
                    if(item.getMPackageId().equalsIgnoreCase(info)){
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first package flagged default, or null. Unlike getProductPackage, there is no
     * fallback to the first item.
     */
    public static ProductPackageInfoModel getProductPackageDefault(InventoryPharmaciesModel inventoryPharmaciesModel) {
        if(inventoryPharmaciesModel.getSource() != null && inventoryPharmaciesModel.getSource().getMData() != null){
            for (ProductPackageInfoModel item : inventoryPharmaciesModel.getSource().getMData()) {
                if(item.getMDefault()){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Inventory-pharmacy overload of the package-id lookup, with the same case-insensitive match
     * and null result.
     */
    public static ProductPackageInfoModel getProductPackage(InventoryPharmaciesModel mProductDetail, String info) {
        if(mProductDetail.getSource() != null && mProductDetail.getSource().getMData() != null){
            for (ProductPackageInfoModel item : mProductDetail.getSource().getMData()) {
                if(!TextUtils.isEmpty(item.getMPackageId())){
                    if(item.getMPackageId().equalsIgnoreCase(info)){
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the first non-empty discount message as the code text. An empty or missing list, or an
     * exception while reading it, gives an empty string.
     */
    public static String getDiscountCode(CheckoutPricesResponse response) {
        try {
            if (response.getMDiscountDetail() != null && response.getMDiscountDetail().size() > 0) {
                for (DiscountDetailModel item : response.getMDiscountDetail()) {
                    if (!TextUtils.isEmpty(item.getMMessage())) {
                        return item.getMMessage();
                    }
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return "";
    }

    /**
     * Reads the code from the order's DISCOUNT_ row found by getDiscountCodeCartItems. Exceptions
     * there, such as a null response, are logged and give an empty string, as does a row without a
     * code.
     */
    public static String getDiscountCode(OrderDataResponse response) {
        try {
            //DISCOUNT
            CartItemModel itemModel = getDiscountCodeCartItems(response);
            if(itemModel != null){
                if (!TextUtils.isEmpty(itemModel.getMCode())) {
                    return itemModel.getMCode();
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return "";
    }

    /**
     * Counts packages whose status equals ACTIVE, ignoring case. A null status throws.
     */
    public static int getmDataActiveCount(ArrayList<ProductPackageInfoModel> mDataActives) {
        int count = 0;
        for(ProductPackageInfoModel model : mDataActives){
            if(model.getMStatus().equalsIgnoreCase("ACTIVE")){
                count++;
            }
        }
        return count;
    }

    /**
     * Keeps packages that are both in stock and ACTIVE, in input order, skipping null entries. A
     * non-null package with a null status throws from requireNonNull.
     */
    public static ArrayList<ProductPackageInfoModel> getmDataActiveList(List<ProductPackageInfoModel> mData) {
        ArrayList<ProductPackageInfoModel> mDataActives = new ArrayList<>();
        for(ProductPackageInfoModel model : mData){
            if(model != null){
                if(model.getMInStock() && Objects.requireNonNull(model.getMStatus()).equalsIgnoreCase("ACTIVE")){
                    mDataActives.add(model);
                }
            }
        }
        return mDataActives;
    }

    /**
     * Renders the configured product fields as an HTML fragment. Each config entry is a one-key
     * JSON object that maps a product field name to its label. A scalar field adds the label in
     * bold paragraph tags, then the value and a line break. For example, an entry mapping brand to
     * Brand with the product value X gives <p><b>Brand</b></p> X<br>. An array field adds the
     * label and then each element's name on its own line.
     */
    public static String getProductDetails(DataManager dataManager, JsonElement jsonElement) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isExist;
        try {
            // Without a non-empty product field list in the config there is nothing to render, so
            // the result is an empty string.
            if(dataManager.getConfig() == null || dataManager.getConfig().getGeneral() == null ||
            dataManager.getConfig().getGeneral().getEcommerce() == null || dataManager.getConfig().getGeneral().getEcommerce().getProductFields() == null ||
            dataManager.getConfig().getGeneral().getEcommerce().getProductFields().size() == 0){
                return stringBuilder.toString();
            }
            // The element is serialised and reparsed with org.json so the loop can use has, isNull
            // and typed getters. Products wrapped in a search hit are read from their _source
            // object.
            JSONObject rootObject = new JSONObject(jsonElement.toString());
            if(rootObject.has("_source")){
                rootObject = rootObject.getJSONObject("_source");
            }
            for(int i=0; i<dataManager.getConfig().getGeneral().getEcommerce().getProductFields().size(); i++){
                isExist = true;
                JsonElement fieldElement = dataManager.getConfig().getGeneral().getEcommerce().getProductFields().get(i);
                JSONObject fieldItem = null;
                Map<String, String> map = null;
                // toMap turns the entry into string pairs. The map's first key is taken as the
                // field name, which for a one-key entry is its only key.
                try {
                    fieldItem = new JSONObject(fieldElement.toString());
                    map = toMap(fieldItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // isNull is true both for an absent key and for JSON null, so such fields are
                // skipped without output.
                if(rootObject.isNull(map.keySet().toArray()[0].toString())){
                    isExist = false;
                }
                if(!isExist){
                    continue;
                }

                //Detect type of tag item by configuration
                if(rootObject.get(map.keySet().toArray()[0].toString()) instanceof JSONArray){
                    JSONArray jsonCatList = (JSONArray)rootObject.get(map.keySet().toArray()[0].toString());
                    // An empty array adds nothing, not even its label. Elements without a name are
                    // skipped, but the label still appears.
                    if(jsonCatList.length() > 0) {
                        stringBuilder.append("<p><b>");
                        stringBuilder.append(map.get(map.keySet().toArray()[0].toString()));
                        stringBuilder.append("</b></p> ");
                        for(int j=0;j<jsonCatList.length(); j++){
                            JSONObject item = jsonCatList.getJSONObject(j);
                            if(!item.isNull("name")) {
                                stringBuilder.append(item.getString("name"));
                                stringBuilder.append("<br>");
                            }
                        }
                    }
                }else{
                    // On Android, getString turns numbers and booleans into text, so those fields
                    // render too; an empty string value is skipped.
                    if(!TextUtils.isEmpty(rootObject.getString(map.keySet().toArray()[0].toString()))) {
                        stringBuilder.append("<p><b>");
                        stringBuilder.append(map.get(map.keySet().toArray()[0].toString()));
                        stringBuilder.append("</b></p> ");
                        stringBuilder.append(rootObject.get(map.keySet().toArray()[0].toString()));
                        stringBuilder.append("<br>");
                    }
                }
            }
        } catch (Exception ex) {
            // An exception in any field stops the loop, and the text built for the earlier fields
            // is still returned.
            Timber.e(ex);
        }
        return stringBuilder.toString();
    }

    /**
     * Converts each top-level value to a string. Nested objects and arrays first pass through
     * fromJson and are then printed with their Java toString, so the result is flat String to
     * String pairs.
     */
    public static Map<String, String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<String,String>();
        Iterator<String> keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            String value = fromJson(object.get(key)).toString();
            map.put(key, value);
        }
        return map;
    }

    /**
     * JSON null maps to Java null, objects and arrays recurse through toMap and toList, and any
     * other value is printed with toString.
     */
    private static String fromJson(Object json) throws JSONException {
        if (json == JSONObject.NULL) {
            return null;
        } else if(json instanceof JSONObject) {
            return toMap((JSONObject) json).toString();
        } else if(json instanceof JSONArray) {
            return toList((JSONArray) json).toString();
        }
        return json.toString();
    }

    /**
     * Builds a raw list holding the converted form of each array element, in order.
     */
    private static List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for(int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    /**
     * Returns the configured delay before a pending request may be cancelled. The config and its
     * general section must be present.
     */
    public static long getDelayCancelRequest(DataManager dataManager) {
        return dataManager.getConfig().getGeneral().getDelayTimeBeforeUserCanCancelPendingRequest();
    }

    /**
     * Animates the layout height from the current on-screen height to targetHeight with a
     * decelerating curve, making v visible first. The final height stays a fixed pixel value
     * rather than WRAP_CONTENT.
     */
    public static void expand(final View v, int duration, int targetHeight) {
        int prevHeight = v.getHeight();
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Same height animation as the three-argument expand, but visibility is left unchanged, so
     * collapsing to 0 leaves the view VISIBLE at zero height.
     */
    public static void collapse(final View v, int duration, int targetHeight) {
        int prevHeight = v.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();

    }

    /**
     * Scales dp by the display density: 16 dp at density 2.75 gives 44 px. pxFromDp computes the
     * same value.
     */
    public static float convertDpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the configured category list only when it has entries, otherwise null. The config
     * and its general section must be present.
     */
    public static List<JsonElement> getCategoryList(DataManager dataManager) {
        if(dataManager.getConfig().getGeneral().getEcommerce() != null &&
            dataManager.getConfig().getGeneral().getEcommerce().getCategories() != null &&
            dataManager.getConfig().getGeneral().getEcommerce().getCategories().size() > 0){
            return dataManager.getConfig().getGeneral().getEcommerce().getCategories();
        }else{
            return null;
        }
    }

    /**
     * Builds the built-in fallback categories: three one-key objects, each mapping a category code
     * to its label. They are parsed with org.json and converted one by one into Gson JsonElements,
     * the same element type the remote config supplies. A parse failure is logged and gives null.
     */
    public static List<JsonElement> getCategoryDefault() {
        try {
            String jsonCategories = "{\n" +
                    "  \"categories\": [\n" +
                    "    {\n" +
                    "      \"c_med_otc\": \"Thuốc\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"c_tpcn\": \"Thực phẩm chức năng\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"c_tbyt\": \"Thiết bị y tế\"\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}";

            JSONObject jsonObj = new JSONObject(jsonCategories);
            JSONArray jsonCategoryArray = jsonObj.getJSONArray("categories");
            List<JsonElement> categoryList = new ArrayList<>();
            Gson gson = new Gson();
            JSONObject jsonObjItem;
            for (int i = 0; i < jsonCategoryArray.length(); i++) {
                jsonObjItem = jsonCategoryArray.getJSONObject(i);
                categoryList.add(gson.fromJson(jsonObjItem.toString(), JsonElement.class));
            }
            return categoryList;
        }catch (Exception ex){
           Timber.e(ex);
        }
        return null;
    }

    /**
     * Returns the first getHomeCategories() entries of the configured category list. When that
     * count exceeds the list size, get throws; this is caught and gives null, as does a missing or
     * empty list. A count of 0 gives an empty list.
     */
    public static List<JsonElement> getCategoriesS3(DataManager dataManager) {
        try {
            if (dataManager.getConfig() != null && dataManager.getConfig().getGeneral() != null &&
                    dataManager.getConfig().getGeneral().getEcommerce() != null &&
                    dataManager.getConfig().getGeneral().getEcommerce().getCategories() != null &&
                    dataManager.getConfig().getGeneral().getEcommerce().getCategories().size() > 0) {
                List<JsonElement> categoriesTmpList = new ArrayList<>();
                for(int i=0; i<dataManager.getConfig().getGeneral().getEcommerce().getHomeCategories(); i++){
                    categoriesTmpList.add(dataManager.getConfig().getGeneral().getEcommerce().getCategories().get(i));
                }
                return categoriesTmpList;
            } else {
                return null;
            }
        }catch (Exception ex){
            Timber.e(ex);
            return null;
        }
    }

    /**
     * Shows a two-button dialog with the given message, or a built-in text when the message is
     * empty. The first button runs an empty action, and the second starts LoginActivity with true.
     */
    public static void showDialogAlertLogin(Activity mActivity, String message){
        DialogCreator.createMessageDialog(mActivity, "",
                TextUtils.isEmpty(message) ? "Vui lòng đăng nhập để sử dụng tính năng này" : message,
                "Hủy", "Đăng nhập", R.style.AlertDialogStyle, () -> {
                }, () -> LoginActivity.startLoginActivity(mActivity, true));
    }

    /**
     * Fills administrative levels from Places address components by type name, ignoring case. The
     * mapping is: administrative_area_level_1 to level 1, administrative_area_level_2 or locality
     * to level 2, sublocality_level_1 or sublocality to level 3, and country to country. A later
     * component with a matching type overwrites an earlier one. The result is returned only when
     * level 1, level 2 and country are all non-empty; level 3 is optional.
     */
    public static AddressAdministraiveAreaLevel getAddressObject(List<AddressComponent> mAddressComponents) {
        AddressAdministraiveAreaLevel addressAdministraiveAreaLevel = new AddressAdministraiveAreaLevel();
        for(AddressComponent addressItem: mAddressComponents){
            for(String type: addressItem.getTypes()) {
                if (type.equalsIgnoreCase("administrative_area_level_1")) {
                    addressAdministraiveAreaLevel.setMAdministrativeAreaLevel1(addressItem.getName());
                } else if (type.equalsIgnoreCase("administrative_area_level_2") || type.equalsIgnoreCase("locality")) {
                    addressAdministraiveAreaLevel.setMAdministrativeAreaLevel2(addressItem.getName());
                } else if (type.equalsIgnoreCase("sublocality_level_1") || type.equalsIgnoreCase("sublocality")) {
                    addressAdministraiveAreaLevel.setMAdministrativeAreaLevel3(addressItem.getName());
                }else if(type.equalsIgnoreCase("country")){
                    addressAdministraiveAreaLevel.setMCountry(addressItem.getName());
                }
            }
        }
        if(!TextUtils.isEmpty(addressAdministraiveAreaLevel.getMAdministrativeAreaLevel1()) &&
                !TextUtils.isEmpty(addressAdministraiveAreaLevel.getMAdministrativeAreaLevel2()) &&
                !TextUtils.isEmpty(addressAdministraiveAreaLevel.getMCountry())){
            return addressAdministraiveAreaLevel;
        }else{
            return null;
        }
    }

    /**
     * Geocoder counterpart of the overload above: admin area to level 1, sub-admin area (or else
     * locality) to level 2, and country name to country. The same completeness rule applies, and
     * level 3 is never set here.
     */
    public static AddressAdministraiveAreaLevel getAddressObject(Address address) {
        AddressAdministraiveAreaLevel addressAdministraiveAreaLevel = new AddressAdministraiveAreaLevel();
        if(!TextUtils.isEmpty(address.getAdminArea())) {
            addressAdministraiveAreaLevel.setMAdministrativeAreaLevel1(address.getAdminArea());
        }
        if (!TextUtils.isEmpty(address.getSubAdminArea())) {
            addressAdministraiveAreaLevel.setMAdministrativeAreaLevel2(address.getSubAdminArea());
        } else if (!TextUtils.isEmpty(address.getLocality())) {
            addressAdministraiveAreaLevel.setMAdministrativeAreaLevel2(address.getLocality());
        }
        if(!TextUtils.isEmpty(address.getCountryName())) {
            addressAdministraiveAreaLevel.setMCountry(address.getCountryName());
        }

        if(!TextUtils.isEmpty(addressAdministraiveAreaLevel.getMAdministrativeAreaLevel1()) &&
                !TextUtils.isEmpty(addressAdministraiveAreaLevel.getMAdministrativeAreaLevel2()) &&
                !TextUtils.isEmpty(addressAdministraiveAreaLevel.getMCountry())){
            return addressAdministraiveAreaLevel;
        }else{
            return null;
        }
    }

    /**
     * Reads Settings.Secure.ANDROID_ID, writes it to the debug log and returns it. On Android 8
     * and later this value differs per app signing key, user and device.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Timber.d("Device ID : "+ androidId);
        return androidId;
    }

    /**
     * Treats two locations as the same when their formatted latitude and longitude strings match,
     * so differences below the formatter's precision count as equal. Any exception, such as a null
     * LatLng, gives false.
     */
    public static boolean compareTwoLocations(LatLng mCurrentLatLng, LatLng mLatestLng) {
        try {
            String latCurrent = Util.INSTANCE.convertDoubleToDecimalNumber(mCurrentLatLng.latitude);
            String lngCurrent = Util.INSTANCE.convertDoubleToDecimalNumber(mCurrentLatLng.longitude);
            String latPrev = Util.INSTANCE.convertDoubleToDecimalNumber(mLatestLng.latitude);
            String lngPrev = Util.INSTANCE.convertDoubleToDecimalNumber(mLatestLng.longitude);
            if (latCurrent.equalsIgnoreCase(latPrev) &&
                    lngCurrent.equalsIgnoreCase(lngPrev)) {
                return true;
            }
        }catch (Exception ex){

        }
        return false;
    }

    /**
     * Maps each cached location, in order, to an autocomplete entry built from an empty first
     * argument, the cached address name and the cached address.
     */
    public static ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> convertToPlaceAutoComplete(List<LocationCache> mLocationCaches) {
        ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> mPlaceAutoCompletes = new ArrayList<>();
        for(LocationCache item: mLocationCaches){
            mPlaceAutoCompletes.add(new PlaceAutocompleteAdapter.PlaceAutocomplete("", item.getMAddressName(), item.getMAddress()));
        }
        return mPlaceAutoCompletes;
    }

    /**
     * Opens the payment page in Chrome with request code 1000, so the calling activity gets the
     * result in onActivityResult. The deeplink is preferred, and the pay URL is used when it is
     * empty. If Chrome is installed but disabled, nothing opens and a formatted error string
     * naming the payment method is returned for the dialog; otherwise the result is empty. When
     * anything throws, including getApplicationInfo for a missing Chrome package, it retries once
     * with the pay URL.
     */
    public static String openVnPayPaymentUrl(Activity activity, PaymentDataModel data){
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo("com.android.chrome", 0);
            if (info != null && !info.enabled) {
                //Chrome disabled
                return String.format(activity.getResources().getString(R.string.payment_error_openurl), data.getMethod());
            }
            String url = data.getDeeplink();
            if(TextUtils.isEmpty(url)){
                url = data.getPayUrl();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            intent.setPackage("com.android.chrome");
            activity.startActivityForResult(intent, 1000);
        } catch (Exception e) {
            Timber.e(e);
            String url_vnpay = data.getPayUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url_vnpay));
            intent.setPackage("com.android.chrome");
            activity.startActivityForResult(intent, 1000);
        }
        return "";
    }

    /**
     * Opens the MoMo deeplink, or the pay URL when there is none, in whatever app handles it, with
     * request code 1000. On an exception it retries with the pay URL. The returned message is
     * always empty, so the dialog shows no error.
     */
    public static String openMomoPaymentUrl(Activity activity, PaymentDataModel data) {
        try {
            String url = data.getDeeplink();
            if(TextUtils.isEmpty(url)){
                url = data.getPayUrl();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            activity.startActivityForResult(intent, 1000);
        } catch (Exception e) {
            Timber.e(e);
            String url_momo = data.getPayUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url_momo));
            activity.startActivityForResult(intent, 1000);
        }

        return "";
    }

    /**
     * Shows the non-cancelable payment failure dialog with the amount formatted for the currency.
     * Close only dismisses it. Repay dismisses it and replaces the current screen with
     * OrderFragment for the request id cast to int, so activity must be a NavigationActivity. A
     * null manager shows nothing and leaves the static reference null.
     */
    public static void showPopupPaymentFail(FragmentManager manager, Activity activity, long mRequestId, String method, String message, Double amount, String currencyType){
        // Remove the dialog if it already exists
        if(paymentFailDialog != null){
            // Dismissing before creating a new dialog keeps at most one failure dialog on screen
            // when payments fail repeatedly.
            paymentFailDialog.dismiss();
            paymentFailDialog = null;
        }
        if(manager != null) {
            paymentFailDialog = PaymentFailDialog.newInstance(method, mRequestId, Util.INSTANCE.convertDoubleToDecimalNumber(amount, currencyType), message);
            paymentFailDialog.show(manager, "PaymentFailDialog");
            paymentFailDialog.setCancelable(false);
            paymentFailDialog.paymentFailInterface = new PaymentFailInterface(){

                @Override
                public void onClose(long id) {
                    paymentFailDialog.dismiss();
                }

                @Override
                public void onRepay(long id) {
                    paymentFailDialog.dismiss();
                    ((NavigationActivity)Objects.requireNonNull(activity)).replaceFragment(OrderFragment.newInstance((int)id, ""));
                }
            };
        }
    }

    /**
     * Shows the non-cancelable payment confirmation dialog, replacing any earlier one.
     * bFromCheckOut steers navigation. After success, OrderSuccessFragment opens only when not
     * coming from checkout. Choosing another payment opens RepayOrderFragment, and closing goes
     * home, only when coming from checkout. Each of these three callbacks first dismisses the
     * dialog and clears the static reference, and activity must be a NavigationActivity.
     */
    public static void showPaymentConfirmDialog(FragmentManager manager, Activity activity, int mRequestId, String mPaymentMethod, PaymentDataModel paymentDataModel, String message, boolean bFromCheckOut, boolean isPrescription, String prescriptionImage, UserConfirmPrescriptionBody body){
        // Remove the dialog if it already exists
        if(paymentPopupConfirmDialog != null){
            paymentPopupConfirmDialog.dismiss();
            paymentPopupConfirmDialog = null;
        }
        if(manager != null) {
            paymentPopupConfirmDialog = PaymentPopupConfirmDialog.newInstance(mRequestId, mPaymentMethod, paymentDataModel, isPrescription, prescriptionImage, body);
            paymentPopupConfirmDialog.show(manager, "PaymentPopupConfirmDialog");
            paymentPopupConfirmDialog.setCancelable(false);
            paymentPopupConfirmDialog.paymentPopupConfirmInterface = new PaymentPopupConfirmInterface(){

                @Override
                public void onConfirmPaySuccess() {
                    if(paymentPopupConfirmDialog != null) {
                        paymentPopupConfirmDialog.dismiss();
                        paymentPopupConfirmDialog = null;
                    }
                    if(!bFromCheckOut){
                        ((NavigationActivity)activity).replaceFragment(OrderSuccessFragment.newInstance(mRequestId, true));
                    }
                }

                @Override
                public void onChooseAnotherPayment() {
                    if(paymentPopupConfirmDialog != null) {
                        paymentPopupConfirmDialog.dismiss();
                        paymentPopupConfirmDialog = null;
                    }
                    if(bFromCheckOut){
                        ((NavigationActivity)activity).replaceFragment(RepayOrderFragment.newInstance(mRequestId, ""));
                    }
                }

                @Override
                public void onClose() {
                    if(paymentPopupConfirmDialog != null) {
                        paymentPopupConfirmDialog.dismiss();
                        paymentPopupConfirmDialog = null;
                    }
                    if(bFromCheckOut){
                        ((NavigationActivity)activity).goToHomeFragment();
                    }
                }

                @Override
                public void onConfirmPay(PaymentDataModel paymentDataModel) {
                    // Before the provider page opens, the method is stamped onto the data. MOMO
                    // goes to the MoMo opener, and any other method goes to the VNPay opener. The
                    // returned text, empty unless Chrome is disabled, is shown in the dialog
                    // through the static reference.
                    paymentDataModel.setMethod(mPaymentMethod);
                    String message = "";
                    if(mPaymentMethod.equalsIgnoreCase(PaymentType.MOMO.name())){
                        message = UtilUser.openMomoPaymentUrl(Objects.requireNonNull(activity), paymentDataModel);
                    }else{
                        message = UtilUser.openVnPayPaymentUrl(Objects.requireNonNull(activity), paymentDataModel);
                    }
                    paymentPopupConfirmDialog.showMessageError(message);
                }
            };
        }
    }

    /**
     * Processing-dialog counterpart of showPaymentConfirmDialog: a plain Dialog shown on activity
     * instead of a fragment, with the same callback and navigation rules. A null activity shows
     * nothing.
     */
    public static void showPaymentProcessingDialog(Activity activity, int mRequestId, String mPaymentMethod, PaymentDataModel paymentDataModel, String status, boolean bFromCheckOut, boolean isPrescription, String prescriptionImage, UserConfirmPrescriptionBody body){
        // Remove the dialog if it already exists
        if(paymentPopupProcessingDialog != null){
            paymentPopupProcessingDialog.dismiss();
            paymentPopupProcessingDialog = null;
        }
        if(activity != null) {
            paymentPopupProcessingDialog = new PaymentPopupProcessingDialog(activity, R.style.AlertDialogStyle, mRequestId, mPaymentMethod, paymentDataModel, isPrescription, prescriptionImage, body);
            paymentPopupProcessingDialog.show();
            paymentPopupProcessingDialog.setCancelable(false);
            paymentPopupProcessingDialog.paymentPopupConfirmInterface = new PaymentPopupConfirmInterface(){

                @Override
                public void onConfirmPaySuccess() {
                    if(paymentPopupProcessingDialog != null) {
                        paymentPopupProcessingDialog.dismiss();
                        paymentPopupProcessingDialog = null;
                    }
                    if(!bFromCheckOut){
                        ((NavigationActivity)activity).replaceFragment(OrderSuccessFragment.newInstance(mRequestId, true));
                    }
                }

                @Override
                public void onChooseAnotherPayment() {
                    if(paymentPopupProcessingDialog != null) {
                        paymentPopupProcessingDialog.dismiss();
                        paymentPopupProcessingDialog = null;
                    }
                    if(bFromCheckOut){
                        ((NavigationActivity)activity).replaceFragment(RepayOrderFragment.newInstance(mRequestId, ""));
                    }
                }

                @Override
                public void onClose() {
                    if(paymentPopupProcessingDialog != null) {
                        paymentPopupProcessingDialog.dismiss();
                        paymentPopupProcessingDialog = null;
                    }
                    if(bFromCheckOut){
                        ((NavigationActivity)activity).goToHomeFragment();
                    }
                }

                @Override
                public void onConfirmPay(PaymentDataModel paymentDataModel) {
                    // Same routing as the confirmation dialog's onConfirmPay, but any error text
                    // goes to the processing dialog.
                    paymentDataModel.setMethod(mPaymentMethod);
                    String message = "";
                    if(mPaymentMethod.equalsIgnoreCase(PaymentType.MOMO.name())){
                        message = UtilUser.openMomoPaymentUrl(Objects.requireNonNull(activity), paymentDataModel);
                    }else{
                        message = UtilUser.openVnPayPaymentUrl(Objects.requireNonNull(activity), paymentDataModel);
                    }
                    paymentPopupProcessingDialog.showMessageError(message);
                }
            };
        }
    }

    /**
     * Closes every payment popup, in this order: the cancel confirmation, then the processing
     * dialog, then the confirmation dialog. When the static confirmation reference is empty, the
     * fragment tagged PaymentPopupConfirmDialog (the tag used when showing it) is dismissed
     * instead. That covers a dialog the FragmentManager still holds without this class referencing
     * it. Exceptions are logged.
     */
    public static void hidePaymentConfirmDialog(FragmentManager manager) {
        try {
            hidePopupOrderCancelPaymentConfirmDialog(manager);
            if (paymentPopupProcessingDialog != null) {
                paymentPopupProcessingDialog.closeDialog();
                paymentPopupProcessingDialog.dismiss();
                paymentPopupProcessingDialog = null;
            }
            if (paymentPopupConfirmDialog != null) {
                paymentPopupConfirmDialog.closeDialog();
                paymentPopupConfirmDialog.dismiss();
                paymentPopupConfirmDialog = null;
            }else{
                Fragment fragment = manager.findFragmentByTag("PaymentPopupConfirmDialog");
                if(fragment != null){
                    ((DialogFragment)fragment).dismiss();
                }
            }
        }catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Dismisses the cancel confirmation through the static reference, or else by its show tag
     * PopupCancelConfirmlDialog. Exceptions, such as a null manager on the fallback path, are
     * logged.
     */
    public static void hidePopupOrderCancelPaymentConfirmDialog(FragmentManager manager) {
        try {
            if (popuppaymentCancelDialog != null) {
                popuppaymentCancelDialog.dismiss();
                popuppaymentCancelDialog = null;
            }else{
                Fragment fragment = manager.findFragmentByTag("PopupCancelConfirmlDialog");
                if(fragment != null){
                    ((DialogFragment)fragment).dismiss();
                }
            }
        }catch (Exception e) {
            Timber.e(e);
        }
    }

    //Lấy trạng thái thanh toán
    public static String getPaymentStatus(Context context, String status) {
        // Maps an overall payment status to display text. In-progress and success each have their
        // own text, partial refund has its own, and both refund-all codes share one. Any other
        // value, including FAILED, gives the failure text. status must be non-null.
        if(status.equalsIgnoreCase(PaymentStatus.IN_PAYMENT_PROGRESS.name())){
            return context.getResources().getString(R.string.payment_in_payment_progress);
        }else{
            if(status.equalsIgnoreCase(PaymentStatus.SUCCESS_PAYMENT.name())){
                return context.getResources().getString(R.string.payment_success);
            }else if(status.equalsIgnoreCase(PaymentStatus.SUCCESS_PARTIAL_REFUND.name())){
                return context.getResources().getString(R.string.payment_success_partial_refund);
            }else if(status.equalsIgnoreCase(PaymentStatus.SUCCESS_REFUND_ALL.name())){
                return context.getResources().getString(R.string.payment_success_refund_all);
            }else if(status.equalsIgnoreCase(PaymentStatus.SUCCESS_REFUND.name())){
                return context.getResources().getString(R.string.payment_success_refund_all);
            }
        }
        return context.getResources().getString(R.string.payment_fail);
    }

    //Lấy trạng thái thanh toán
    public static String getPaymentTransactionStatus(Context context, String status, String transType) {
        // Maps a transaction status according to its transaction type. For PAY, only in-progress,
        // failed and success are recognised; for every other type, the refund states and FAILED
        // are, and FAILED there gives the refund-failure text. Unmatched combinations give an
        // empty string: PAY with SUCCESS_REFUND gives "".
        if(transType.equalsIgnoreCase(PaymentTransType.PAY.name())){
            if(status.equalsIgnoreCase(PaymentStatus.IN_PAYMENT_PROGRESS.name())){
                return context.getResources().getString(R.string.payment_in_payment_progress);
            }else  if(status.equalsIgnoreCase(PaymentStatus.FAILED.name())){
                return context.getResources().getString(R.string.payment_fail);
            }else if(status.equalsIgnoreCase(PaymentStatus.SUCCESS_PAYMENT.name())){
                return context.getResources().getString(R.string.payment_success);
            }
        }else{
            if(status.equalsIgnoreCase(PaymentStatus.SUCCESS_PARTIAL_REFUND.name())){
                return context.getResources().getString(R.string.payment_success_partial_refund);
            }else if(status.equalsIgnoreCase(PaymentStatus.PENDING_REFUND.name())){
                return context.getResources().getString(R.string.payment_in_refund_progress);
            }else if(status.equalsIgnoreCase(PaymentStatus.SUCCESS_REFUND_ALL.name())){
                return context.getResources().getString(R.string.payment_success_refund_all);
            }else if(status.equalsIgnoreCase(PaymentStatus.SUCCESS_REFUND.name())){
                return context.getResources().getString(R.string.payment_success_refund_all);
            }else if(status.equalsIgnoreCase(PaymentStatus.FAILED.name())){
                return context.getResources().getString(R.string.payment_refund_fail);
            }
        }

        return "";
    }

    //update list payment to be display from S3
    public static ArrayList<PaymentMethodModel> updateListPaymentByS3(DataManager localDataManager){
        // Filters the configured payment methods down to CASH, MOMO and VNPAY, comparing codes
        // while ignoring case, and returns the filtered list. Entries are removed from the list
        // that getPaymentMethods returns; no copy is made here. An empty list gives null, and any
        // exception is logged and gives null.
        try{
            if(localDataManager == null ||
                    localDataManager.getConfig() == null && localDataManager.getConfig().getGeneral() == null ||
                    localDataManager.getConfig().getGeneral().getPayment()  == null ||
                    localDataManager.getConfig().getGeneral().getPayment().getPaymentMethods() !=  null){
                ArrayList<PaymentMethodModel> mPaymentMethodModels = localDataManager.getConfig().getGeneral().getPayment().getPaymentMethods();
                if(mPaymentMethodModels != null && mPaymentMethodModels.size() > 0){
                    for(int n=0;n<mPaymentMethodModels.size(); n++) {
                        // Walking by index lets each removal shift the next entry into the same
                        // slot. For example, [CASH, OTHER, MOMO] becomes [CASH, MOMO], with MOMO
                        // examined at index 1 after the step back.
                        PaymentMethodModel item = mPaymentMethodModels.get(n);
                        if (!(item.getMethod().equalsIgnoreCase(PaymentType.CASH.name()) ||
                                item.getMethod().equalsIgnoreCase(PaymentType.MOMO.name()) ||
                                item.getMethod().equalsIgnoreCase(PaymentType.VNPAY.name()))) {
                            mPaymentMethodModels.remove(n);
                            // re-check the element that moved into this index
                            n--;
                        }
                    }
                    return mPaymentMethodModels;
                }
            }
        }catch (Exception e){
            Timber.e(e);
        }
        return null;
    }

    public static PaymentMethodModel getPaymentDefault(DataManager localDataManager) {
        // Returns the first payment method flagged default, or null. Exceptions, including a
        // missing payment section, are logged and give null.
        try{
            if(localDataManager == null ||
              localDataManager.getConfig() == null && localDataManager.getConfig().getGeneral() == null ||
              localDataManager.getConfig().getGeneral().getPayment()  == null ||
              localDataManager.getConfig().getGeneral().getPayment().getPaymentMethods() !=  null){
                ArrayList<PaymentMethodModel> mPaymentMethodModels = localDataManager.getConfig().getGeneral().getPayment().getPaymentMethods();
                for (PaymentMethodModel item : mPaymentMethodModels) {
                    if(item.getDefault()){
                        return item;
                    }
                }
            }
        }catch (Exception ex){
            Timber.e(ex);
        }
        return null;
    }

    public static String getPaymentDescriptionByCode(DataManager localDataManager, String methodCode) {
        // Looks up the description of the method whose code matches methodCode, ignoring case. If
        // none matches or reading throws, it falls back to the default method's description and
        // then to an empty string.
        try{
            if(localDataManager == null ||
              localDataManager.getConfig() == null && localDataManager.getConfig().getGeneral() == null ||
              localDataManager.getConfig().getGeneral().getPayment()  == null ||
              localDataManager.getConfig().getGeneral().getPayment().getPaymentMethods() !=  null){
                ArrayList<PaymentMethodModel> mPaymentMethodModels = localDataManager.getConfig().getGeneral().getPayment().getPaymentMethods();
                for (PaymentMethodModel item : mPaymentMethodModels) {
                    if(Objects.requireNonNull(item.getMethod()).equalsIgnoreCase(methodCode)){
                        return item.getDescription();
                    }
                }
            }
        }catch (Exception ex){
            Timber.e(ex);
        }
        PaymentMethodModel defaultMethod = getPaymentDefault(localDataManager);
        return defaultMethod != null ? defaultMethod.getDescription() : "";
    }

    /**
     * Resolves a method name to a PaymentType, ignoring case. Unknown names fall back to CASH, and
     * a null name throws.
     */
    public static PaymentType getPaymentTypeByPaymentName(String paymentTypeName) {
        if(paymentTypeName.equalsIgnoreCase(PaymentType.CASH.name())) {
            return PaymentType.CASH;
        }else if(paymentTypeName.equalsIgnoreCase(PaymentType.MOMO.name())) {
            return PaymentType.MOMO;
        }else if(paymentTypeName.equalsIgnoreCase(PaymentType.VNPAY.name())) {
            return PaymentType.VNPAY;
        }
        return PaymentType.CASH;//default
    }

    /**
     * Allows a new token when none was ever recorded (0) or the last update is older than the
     * interval. A timestamp eight days old passes, and one six days old does not. Exactly at the
     * interval it is still refused, because the comparison is strictly greater.
     */
    public static boolean checkAllowUpdateNewToken(long lastUpDateTime) {
        if(lastUpDateTime == 0){
            return true;
        }else{
            long currentTime = System.currentTimeMillis();
            // seven days in milliseconds
            if((currentTime - lastUpDateTime) > 604800000L){
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the cancel confirmation, which the user can dismiss unlike the payment dialogs, and
     * forwards close and confirm to the caller's interface. This wrapper adds no dismissal of its
     * own in either callback.
     */
    public static void showPopupPaymentCancelConfirm(FragmentManager manager, Activity activity, String mMessage, PopupCancelConfirmInterface mPopupCancelConfirmInterface){
        // Remove the dialog if it already exists
        if(popuppaymentCancelDialog != null) {
            popuppaymentCancelDialog.dismiss();
            popuppaymentCancelDialog = null;
        }
        if(manager != null) {
            popuppaymentCancelDialog = PopupCancelConfirmlDialog.newInstance(manager, activity, mMessage);
            popuppaymentCancelDialog.show(manager, "PopupCancelConfirmlDialog");
            popuppaymentCancelDialog.setCancelable(true);

            popuppaymentCancelDialog.popupCancelConfirmInterface = new PopupCancelConfirmInterface() {
                @Override
                public void onClose() {
                    mPopupCancelConfirmInterface.onClose();
                }

                @Override
                public void onConfirm() {
                    mPopupCancelConfirmInterface.onConfirm();
                }
            };
        }
    }

    /**
     * Starts an asynchronous download of the search config file and stores the text through
     * saveESConfig when it completes. Download errors and setup exceptions are only logged, and in
     * that case nothing is saved.
     */
    public static void getAmazonFileESConfig(DataManager dataManager, Context context) {
        Timber.d("getAmazonFileESConfig");
        try {
            AmazonDownloadUtil amazonDownloadUtil = new AmazonDownloadUtil(context);
            amazonDownloadUtil.downloadWithTransferUtility(context, "https://config-storage.example/config/app-user/v2/production/es_production.json", new AmazonDownloadUtil.TransferStateDownload() {
                @Override
                public void onComplete(String content) {
                    Timber.d(content);
                    dataManager.saveESConfig(content);
                }

                @Override
                public void onError(Exception ex) {
                    Timber.e(ex);
                }
            });
        }catch (Exception ex){
            Timber.e(ex);
        }
    }

    /**
     * Same download flow for the main app config, stored through saveConfig.
     */
    public static void getAmazonFileS3Config(DataManager dataManager, Context context) {
        Timber.d("getAmazonFileS3Config");
        try {
            AmazonDownloadUtil amazonDownloadUtil = new AmazonDownloadUtil(context);
            amazonDownloadUtil.downloadWithTransferUtility(context, "https://config-storage.example/config/app-user/v2/production/config_production.json", new AmazonDownloadUtil.TransferStateDownload() {
                @Override
                public void onComplete(String content) {
                    Timber.d(content);
                    dataManager.saveConfig(content);
                }

                @Override
                public void onError(Exception ex) {
                    Timber.e(ex);
                }
            });
        }catch (Exception ex){
            Timber.e(ex);
        }
    }

    /**
     * Triggers a new search-config download when the seconds since its last download exceed the
     * configured timeout. With a timeout of 3600 and a download two hours ago, 7200 > 3600, so it
     * downloads. No config, or a timeout of 0 or less, never triggers one. The main-config timeout
     * value is reused for this file.
     */
    public static void checkRedownloadESConfig(DataManager mDataManager, Context context) {
        // The stored download time is subtracted from System.currentTimeMillis, so it is read as
        // epoch milliseconds.
        long delayConfig = System.currentTimeMillis() - mDataManager.getESConfigTimeDownload();
        if(mDataManager.getConfig() != null && mDataManager.getConfig().getGeneral().getS3ConfigTimeoutInSecond() > 0L) {
            long delayInSecond = delayConfig / 1000;
            Timber.d("checkRedownloadESConfig: "+delayInSecond);
            if (delayInSecond > mDataManager.getConfig().getGeneral().getS3ConfigTimeoutInSecond()) {
                getAmazonFileESConfig(mDataManager, context);
            }
        }
    }

    /**
     * Same staleness check for the main config, measured against its own stored download time.
     */
    public static void checkRedownloadS3Config(DataManager mDataManager, Context context) {
        long delayConfig = System.currentTimeMillis() - mDataManager.getS3ConfigTimeDownload();
        if(mDataManager.getConfig() != null && mDataManager.getConfig().getGeneral().getS3ConfigTimeoutInSecond() > 0L) {
            long delayInSecond = delayConfig / 1000;
            Timber.d("checkRedownloadS3Config: "+delayInSecond);
            if (delayInSecond > mDataManager.getConfig().getGeneral().getS3ConfigTimeoutInSecond()) {
                getAmazonFileS3Config(mDataManager, context);
            }
        }
    }

    /**
     * Reads the query template stored under cateName as a string and parses it as JSON after
     * replacing <area_name> with areaName. The replacement happens only when the placeholder
     * occurs after the first character and areaName is non-empty; otherwise the template is parsed
     * unchanged. A missing key or unparsable text is logged and gives null.
     */
    public static JSONObject getJSONCateQuery(String cateName, JSONObject jSONObject, String areaName) {
        try{
            String bodyStr = jSONObject.getString(cateName);
            int idx = bodyStr.indexOf("<area_name>", 0);
            if(idx > 0){
                if(!TextUtils.isEmpty(areaName)) {
                    bodyStr = bodyStr.replace("<area_name>", areaName);
                }
            }
            return new JSONObject(bodyStr);
        }catch (Exception e){
            Timber.e(e);
            return null;
        }
    }

    /**
     * Reads all contacts and, for each one with a phone number, queries its phone rows, adding one
     * ContactInfo per number. A contact with two numbers therefore appears twice under the same
     * name. This needs READ_CONTACTS, without which the provider query throws SecurityException.
     * No contacts gives an empty list.
     */
    public static ArrayList<ContactInfo> getContactList(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        // A null cursor, which a content provider can return, is treated as zero contacts.
        int count = cur != null ? cur.getCount() : 0;
        ArrayList<ContactInfo> contactInfoArrayList = new ArrayList<>();

        if (count > 0) {
            while (cur != null && cur.moveToNext()) {
                String id = cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
                // The HAS_PHONE_NUMBER flag skips the second query for contacts without numbers.
                if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        ContactInfo contactInfo = new ContactInfo();
                        String phoneNo = pCur.getString(
                                pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        contactInfo.setName(name);
                        contactInfo.setTelNumber(phoneNo);
                        contactInfoArrayList.add(contactInfo);
                    }
                    pCur.close();
                }
            }
        }
        if(cur!=null){
            cur.close();
        }
        return contactInfoArrayList;
    }

    /**
     * On Android 8 and later, notifications count as enabled only when the app-level switch is on
     * and no channel has importance 0 (IMPORTANCE_NONE); a single blocked channel makes the result
     * false. Earlier versions have no channels, so the compat app-level check alone decides.
     */
    public static boolean isNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            boolean areNotificationsEnabled = mNotificationManager.areNotificationsEnabled();
            if (!areNotificationsEnabled)
                return false; //notification off

            List<NotificationChannel> list1 = mNotificationManager.getNotificationChannels();
            for (NotificationChannel channel : list1) {
                if (channel.getImportance() == 0) {
                    return false; //notification importance set to zero
                }
            }

            return true; //notification enabled
        }else{
            boolean areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            return areNotificationsEnabled;
        }
    }

    /**
     * True only in the normal ringer mode; silent and vibrate modes give false.
     */
    public static boolean isNormalMode(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){
            return true;
        }
        return false;
    }

    /**
     * Builds a JSON snapshot of notification state: notification_enable, normal_mode, and the
     * current notification, ring and music stream volumes as raw volume indexes. A failure is
     * logged and yields an empty string.
     */
    public static String getDeviceNotiSetting(Context context){
        String ret = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("notification_enable", isNotificationsEnabled(context));
            jsonObject.put("normal_mode", isNormalMode(context));
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            jsonObject.put("notification_volume", audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            jsonObject.put("ring_volume", audioManager.getStreamVolume(AudioManager.STREAM_RING));
            jsonObject.put("music_volume", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            ret = jsonObject.toString();
        }catch (Exception e){
            Timber.e(e);
        }
        return ret;
    }

    /**
     * Names the region containing the current device location. It tests the configured northern,
     * central and southern boundaries in that order with CFG.isInside and returns the key of the
     * first match. The northern boundary must exist for any region to be returned. A missing
     * central or southern boundary reached along the way gives an empty string. The latest picked
     * location is not consulted here, and the config down to its ecommerce section must be
     * present.
     */
    public static String getAreaName(DataManager dataManager) {
        if(dataManager.getConfig().getGeneral().getEcommerce().getArea_boundary() != null &&
            dataManager.getConfig().getGeneral().getEcommerce().getArea_boundary().getVnAreaModel() != null &&
            dataManager.getConfig().getGeneral().getEcommerce().getArea_boundary().getVnAreaModel().getMien_bac() != null)
        {
            if (dataManager.getConfig().getGeneral().getEcommerce().getArea_boundary().getVnAreaModel().getMien_bac() == null) {
                return "";
            }else if (CFG.isInside(dataManager.getConfig().getGeneral().getEcommerce().getArea_boundary().getVnAreaModel().getMien_bac(), dataManager.getCurrentLatLng())) {
                return "mien_bac";
            }
            if (dataManager.getConfig().getGeneral().getEcommerce().getArea_boundary().getVnAreaModel().getMien_trung() == null) {
                return "";
            }else if (CFG.isInside(dataManager.getConfig().getGeneral().getEcommerce().getArea_boundary().getVnAreaModel().getMien_trung(), dataManager.getCurrentLatLng())) {
                return "mien_trung";
            }
            if (dataManager.getConfig().getGeneral().getEcommerce().getArea_boundary().getVnAreaModel().getMien_nam() == null) {
                return "";
            }else if (CFG.isInside(dataManager.getConfig().getGeneral().getEcommerce().getArea_boundary().getVnAreaModel().getMien_nam(), dataManager.getCurrentLatLng())) {
                return "mien_nam";
            }
            // a point outside the northern and central regions falls back to the south
            return "mien_nam";
        }
        return "";
    }

    /**
     * Reads the display height in pixels from the resources' metrics, which follow the current
     * orientation.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Reads the display width in pixels from the same resource metrics as getScreenHeight.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Reports whether a product can join the cart without changing pharmacy. The result is true
     * when the cart row or its pharmacy is absent; otherwise it is true only when both pharmacy
     * ids are equal, compared as long values. A missing detail or detail pharmacy counts as a
     * different pharmacy.
     */
    public static Boolean checkSamePharmacy(CartItemModel mShoppingCartData, ProductDetailModel mProductDetail) {
        Boolean bSame = true;
        if(mShoppingCartData != null && mShoppingCartData.getMPharmacy() != null) {
           if(mShoppingCartData == null || mProductDetail == null || mProductDetail.getSource().getMPharmacy() == null ||
                mShoppingCartData.getMPharmacy().getmId().longValue() != mProductDetail.getSource().getMPharmacy().getmId().longValue()){
                bSame = false;
            }
        }
        return bSame;
    }

    /**
     * Same rule as the ProductDetailModel overload, with the product's pharmacy read directly from
     * the detail source.
     */
    public static Boolean checkSamePharmacy(CartItemModel mShoppingCartData, ProductDetailSourceModel mProductDetailSource) {
        Boolean bSame = true;
        if(mShoppingCartData != null && mShoppingCartData.getMPharmacy() != null) {
            if(mShoppingCartData == null || mProductDetailSource == null || mProductDetailSource.getMPharmacy() == null ||
                    mShoppingCartData.getMPharmacy().getmId().longValue() != mProductDetailSource.getMPharmacy().getmId().longValue()){
                bSame = false;
            }
        }
        return bSame;
    }

    /**
     * Same rule, with the product's pharmacy read from the inventory-pharmacy model's source.
     */
    public static Boolean checkSamePharmacy(CartItemModel mShoppingCartData, InventoryPharmaciesModel inventoryPharmaciesModel) {
        Boolean bSame = true;
        if(mShoppingCartData != null && mShoppingCartData.getMPharmacy() != null) {
            if(mShoppingCartData == null || inventoryPharmaciesModel == null || inventoryPharmaciesModel.getSource().getMPharmacy() == null ||
                    mShoppingCartData.getMPharmacy().getmId().longValue() != inventoryPharmaciesModel.getSource().getMPharmacy().getmId().longValue()){
                bSame = false;
            }
        }
        return bSame;
    }

    /**
     * Same rule, but the product's pharmacy is the pharmacy_id on the search result's selected
     * package model. Without a selected package the product counts as a different pharmacy.
     */
    public static Boolean checkSamePharmacy(CartItemModel mShoppingCartData, ProductSearchModel mProductDetail) {
        Boolean bSame = true;
        if(mShoppingCartData != null && mShoppingCartData.getMPharmacy() != null) {
            if(mShoppingCartData == null || mProductDetail == null || mProductDetail.getSource().getSelectedPackageModel() == null ||
                    mShoppingCartData.getMPharmacy().getmId().longValue() != mProductDetail.getSource().getSelectedPackageModel().getPharmacy_id().longValue()){
                bSame = false;
            }
        }
        return bSame;
    }

    /**
     * Formats value as a whole number with thousands grouping in the default locale, followed by
     * the currency. For example, 1234567.5 with VND and no prefix gives "1,234,568 VND" in an
     * English locale, because DecimalFormat rounds half to even. A non-empty prefix goes directly
     * before the number.
     */
    public static String formatDouble(Double value, String currencyType, String prefix) {
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        if(!TextUtils.isEmpty(prefix)){
            return String.format("%s%s %s", prefix, formatter.format(value), currencyType);
        }else{
            return String.format("%s %s", formatter.format(value), currencyType);
        }
    }

    /**
     * Places a popup at the touch point (mx, my) on screen. It opens upward when it would run past
     * the bottom edge. When the point is on the right half, it sits to the left of the point with
     * an extra 144 px offset. Example: screen 1080 × 1920, content 400 × 600, touch (800, 1500):
     * 2100 > 1920, so y = 900; 540 is not greater than 800, so x = 800 − 400 − 144 = 256.
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView, int mx, int my) {
        final int[] pos = new int[2];
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // measure(0, 0) passes UNSPECIFIED specs, so the sizes are what the content wants,
        // unbounded by the screen.
        contentView.measure(0, 0);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();

        boolean isNeedShowUp = (my + windowHeight > screenHeight);
        boolean isNeedShowLeft = screenWidth / 2 > mx;
        if (isNeedShowUp) {
            pos[1] = my - windowHeight;
        } else {
            pos[1] = my;
        }

        if (isNeedShowLeft) {
            pos[0] = mx;
        } else {
            pos[0] = mx - windowWidth - 144;
        }
        return pos;
    }

    /**
     * Returns midnight of today's local calendar date read as if it were UTC, which gives UTC
     * midnight of that date rather than local midnight. Just after local midnight in UTC+7, the
     * date is already the new day. Errors give 0.
     */
    public static Long getStartOfDate() {
        try {
            return Date.from(LocalDateTime.of(LocalDate.now(), LocalTime.MIN).toInstant(ZoneOffset.UTC)).getTime();
        }catch (Exception ex){
            Timber.e(ex);
            return 0L;
        }
    }

    /**
     * Returns the last millisecond of the UTC day containing date, using integer division on
     * 86,400,000 ms days. For 90,000,000, the division gives 1 whole day, so the result is (1 + 1)
     * × 86,400,000 − 1 = 172,799,999.
     */
    public static Long getEndOfADay(Date date) {
        Date startOfADay = new Date((date.getTime() / 86400000 + 1) * 86400000 - 1);
        return startOfADay.getTime();
    }

    /**
     * Maps the shown fragment to a lowercase screen name: Ecommerce20ProductCategoryFragment gives
     * product_list. Fragments not listed, and null, give an empty string. The checks run in order,
     * so a fragment matching several types takes the first name.
     */
    public static String getClassName(Fragment currentFragment) {
        if (currentFragment instanceof EcommerceHomePage20Fragment) {
            return "Home".toLowerCase(Locale.ROOT);
        }
        if (currentFragment instanceof EcommerceHomePageFragment) {
            return "Products".toLowerCase(Locale.ROOT);
        }
        if (currentFragment instanceof Ecommerce20ProductCategoryFragment) {
            return "Product_List".toLowerCase(Locale.ROOT);
        }
        if (currentFragment instanceof AccountFragment) {
            return "Profile".toLowerCase(Locale.ROOT);
        }
        if (currentFragment instanceof PharmacyRatingFragment) {
            return "Pharmacy_Rating".toLowerCase(Locale.ROOT);
        }

        if (currentFragment instanceof ListChannelViewFragment) {
            return "Chat".toLowerCase(Locale.ROOT);
        }
        if (currentFragment instanceof PharmacyHistoryPageFragment) {
            return "Pharmacy_History".toLowerCase(Locale.ROOT);
        }
        return "";
    }
}
