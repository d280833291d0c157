/*
 * Starts an on-demand pharmacy search from a UserCreateOrderEvent. doFindPharmacy clears the
 * NavigationActivity's prescription images and moreInfos. It then fills a
 * ReorderPrescriptionHolder from the event's history data or reorder info, sends users without an
 * access token to login, and stores the current location in the static requestLocation. Depending
 * on a DataManager flag, it either shows a full-screen warning dialog first or goes straight to
 * processCaseOrderNow, which clears the cart flag and calls findPharmacy. findPharmacy checks the
 * stored location, sets type, flow, cart flag and selected pharmacy ids, and replaces the current
 * fragment with a FindingFragment. State passes through static fields and public
 * NavigationActivity fields, so every Activity passed in must be a NavigationActivity.
 */
package xyz.valrovik.user.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import timber.log.Timber;

import xyz.valrovik.common.models.amazons3.ImageDetail;
import xyz.valrovik.common.models.error.MoreInfo;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.UserCreateOrderEvent;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.findingpharmacy.FindingFragment;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.history.model.HistoryData;
import xyz.valrovik.user.ui.home.model.MImage;
import xyz.valrovik.user.ui.home.model.ReorderInfo;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;
import xyz.valrovik.user.ui.home.model.RequestLocation;

/**
 * All members are static, so a second search overwrites the dialog references and the location
 * left by the previous one.
 */
public class OrderNowProcess {
    /**
     * Set to null when either button dismisses it, so the null check in the Order Now handler lets
     * that handler start at most one search.
     */
    private static Dialog dialogConfirmOrder;
    private static Dialog dialogAppendCart;
    /**
     * Created in doFindPharmacy and read later in findPharmacy, possibly only after the warning
     * dialog is confirmed; findPharmacy changes this object in place.
     */
    private static RequestLocation requestLocation;

    /**
     * The activity is cast without a check, so passing anything other than a NavigationActivity
     * throws ClassCastException here.
     */
    public static void doFindPharmacy(final DataManager dataManager, final Activity activity, UserCreateOrderEvent userCreateOrderEvent, final String screen_view, final  String class_name) {
        NavigationActivity navActivity = (NavigationActivity) activity;
        // The reset comes before the branches so images and moreInfos from an earlier order are
        // not carried over; only the history branch puts images back.
        navActivity.imagesPrescriptionManager.setImagesDetailList(new ArrayList<>());
        navActivity.moreInfos = null;
        final ReorderPrescriptionHolder reorderPrescriptionHolder = new ReorderPrescriptionHolder();
        // Only one branch can run: history without reorder info, reorder info without history, or
        // else moreInfos. When the event has both history and reorder info, only the moreInfos
        // branch is checked.
        if (userCreateOrderEvent.getHistoryData() != null && userCreateOrderEvent.getReorderInfo() == null) {
            HistoryData reorderData = userCreateOrderEvent.getHistoryData();
            ReorderInfo reorderInfo = new ReorderInfo(reorderData.getmPharId(), reorderData.getMPharName());
            // A pharmacy is preselected only if its id is positive and its name is non-empty, so
            // an id of 0 or a blank name means no preselection. The valid info is also written
            // back into the event.
            if (reorderInfo.getIdPharmacy() > 0 && !TextUtils.isEmpty(reorderInfo.getNamePharmacy())) {
                reorderPrescriptionHolder.setReorderInfo(reorderInfo);
                userCreateOrderEvent.setReorderInfo(reorderInfo);
            }
            // Past prescription images are reused only when the list is non-empty and uploads are
            // enabled in config or the user is a beta user.
            if (reorderData.getmImages() != null && !reorderData.getmImages().isEmpty() && isEnableUploadPrescription(dataManager)) {
                ArrayList<ImageDetail> prescriptionImages = new ArrayList<>();
                for (MImage mImage : reorderData.getmImages()) {
                    ImageDetail item = new ImageDetail();
                    // The same link is used as path, resized image and URL, and the IMAGE_URL type
                    // marks each image as remote rather than local.
                    item.setImagePath(mImage.getMImageLink());
                    item.setImageResize(mImage.getMImageLink());
                    item.setImageURL(mImage.getMImageLink());
                    item.setImageType(ImageDetail.ImageType.IMAGE_URL);
                    prescriptionImages.add(item);
                }
                navActivity.imagesPrescriptionManager.setImagesDetailList(prescriptionImages);
            }
        } else if (userCreateOrderEvent.getHistoryData() == null && userCreateOrderEvent.getReorderInfo() != null) {
            // Applies the same id and name rule as the history branch, but leaves the event
            // unchanged.
            if (userCreateOrderEvent.getReorderInfo().getIdPharmacy() > 0 && !TextUtils.isEmpty(userCreateOrderEvent.getReorderInfo().getNamePharmacy())) {
                reorderPrescriptionHolder.setReorderInfo(userCreateOrderEvent.getReorderInfo());
            }
        } else if (userCreateOrderEvent.getMoreInfos() != null) {
            navActivity.moreInfos = userCreateOrderEvent.getMoreInfos();
        }
        // The login check comes after the activity state is prepared, so the images and moreInfos
        // stay on the activity while no search is started.
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            navActivity.startLoginActivity();
            return;
        }
        // The current coordinates are passed for both coordinate pairs, together with the stored
        // address.
        requestLocation = new RequestLocation(dataManager.getCurrentLatLng().latitude,
                dataManager.getCurrentLatLng().longitude,
                dataManager.getAddress(),
                dataManager.getCurrentLatLng().latitude,
                dataManager.getCurrentLatLng().longitude);
        // The warning path only sets the already-warned flag when Order Now is tapped, so
        // cancelling shows the warning again on the next search.
        if (dataManager.shouldWarningWhenFindPharmacy()) {
            showFirsttimeOrder(dataManager, activity, reorderPrescriptionHolder, screen_view, class_name);
        } else {
            processCaseOrderNow(dataManager, activity, reorderPrescriptionHolder, screen_view, class_name);
        }
    }

    private static boolean isEnableUploadPrescription(DataManager dataManager) {
        // True if the upload-prescription feature is enabled in the general config or the user is
        // a beta user.
        return dataManager.getConfig().getGeneral().getEnableFeatures().isUploadPrescription() || dataManager.isBetaUser();
    }

    private static void showFirsttimeOrder(final DataManager dataManager, final Activity activity, final ReorderPrescriptionHolder reorderPrescriptionHolder, final String screen_view, final String class_name) {
        // The translucent, no-title theme plus the MATCH_PARENT layout below make the warning
        // cover the whole screen.
        dialogConfirmOrder = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialogConfirmOrder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(R.layout.ecommerce_first_run_order_layout, null);
        dialogConfirmOrder.setContentView(view);
        TextView tvLabel = (TextView) view.findViewById(R.id.tvLabel);
        // The label text is swapped only when a pharmacy with a positive id is preselected;
        // otherwise the layout's default text stays.
        if (reorderPrescriptionHolder.getReorderInfo() != null && reorderPrescriptionHolder.getReorderInfo().getIdPharmacy() > 0) {
            tvLabel.setText(activity.getResources().getString(R.string.fp_warning_has_phar));
        }
        // -1 is MATCH_PARENT for both width and height.
        dialogConfirmOrder.getWindow().setLayout(-1, -1);
        dialogConfirmOrder.show();

        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the dialog without searching and logs the screen view again,
                // but only when both names are non-empty.
                if (dialogConfirmOrder != null) {
                    dialogConfirmOrder.dismiss();
                    dialogConfirmOrder = null;
                }
                if (!TextUtils.isEmpty(screen_view) && !TextUtils.isEmpty(class_name)) {
                    GoogleAnalyticsUtil.addGAScreenView(activity, screen_view, class_name);
                }
            }
        });
        view.findViewById(R.id.tvOrderNow).setOnClickListener(v -> {
            // Because the dialog is set to null here, a second tap finds null and does nothing.
            if (dialogConfirmOrder != null) {
                dialogConfirmOrder.dismiss();
                dialogConfirmOrder = null;
                dataManager.setAlreadyWarnedWhenFindPharmacy();
                processCaseOrderNow(dataManager, activity, reorderPrescriptionHolder, screen_view, class_name);
            }
        });
    }

    private static void processCaseOrderNow(DataManager dataManager, final Activity activity, final ReorderPrescriptionHolder reorderPrescriptionHolder, final String screen_view, final String class_name) {
        ((NavigationActivity) activity).isShoppingCartIncluded = false;
        Timber.d("processCaseOrderNow: case 2");
        findPharmacy(activity, dataManager, reorderPrescriptionHolder);
    }

    private static void checkShowPopupAskAppendUserCart(final Activity activity, final DataManager dataManager, final ReorderPrescriptionHolder reorderPrescriptionHolder, final String screen_view, final String class_name) {
        dialogAppendCart = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialogAppendCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(R.layout.popup_append_cart_confirm, null);
        dialogAppendCart.setContentView(view);
        dialogAppendCart.getWindow().setLayout(-1, -1);
        dialogAppendCart.show();

        view.findViewById(R.id.btn_notYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsUtil.addGALogEvent(activity, "Popup_On_Demand_Create_Include_Cart_Confirm".toLowerCase(), "popup_on_demand_create_include_cart_confirm", "btn_cancel", null);

                if (dialogAppendCart != null) {
                    dialogAppendCart.dismiss();
                }
                if (activity != null) {
                    ((NavigationActivity) activity).isShoppingCartIncluded = false;
                }
                if (!TextUtils.isEmpty(screen_view) && !TextUtils.isEmpty(class_name)) {
                    GoogleAnalyticsUtil.addGAScreenView(activity, screen_view, class_name);
                }
                findPharmacy(activity, dataManager, reorderPrescriptionHolder);
            }
        });

        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsUtil.addGALogEvent(activity, "Popup_On_Demand_Create_Include_Cart_Confirm".toLowerCase(), "popup_on_demand_create_include_cart_confirm", "btn_confirm", null);

                if (dialogAppendCart != null) {
                    dialogAppendCart.dismiss();
                }
                if (!TextUtils.isEmpty(screen_view) && !TextUtils.isEmpty(class_name)) {
                    GoogleAnalyticsUtil.addGAScreenView(activity, screen_view, class_name);
                }
                ((NavigationActivity) activity).isShoppingCartIncluded = true;
                findPharmacy(activity, dataManager, reorderPrescriptionHolder);
            }
        });

        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogAppendCart != null) {
                    dialogAppendCart.dismiss();
                }
                if (!TextUtils.isEmpty(screen_view) && !TextUtils.isEmpty(class_name)) {
                    GoogleAnalyticsUtil.addGAScreenView(activity, screen_view, class_name);
                }
            }
        });
    }

    private static void findPharmacy(Activity activity, DataManager dataManager, ReorderPrescriptionHolder reorderPrescriptionHolder) {
        // A null location or empty address shows a toast and stops without navigating.
        if (requestLocation == null || TextUtils.isEmpty(requestLocation.getmAddressText())) {
            Toast.makeText(activity, activity.getResources().getString(R.string.notify_unselect_place_target), Toast.LENGTH_LONG).show();
        } else {
            // Handles a whitespace-only address: for example "  " passes the check above but is
            // empty after trim, so it is replaced by the stored DataManager address if there is
            // one.
            if (TextUtils.isEmpty(requestLocation.getmAddressText().trim()) && !TextUtils.isEmpty(dataManager.getAddress())) {
                requestLocation.setMAddressText(dataManager.getAddress());
            }
            // A latitude or longitude of exactly 0.0 counts as unset. For example, lat 0.0 with a
            // valid address is still rejected with the same toast.
            if (requestLocation.getLat() == 0.0d || requestLocation.getLng() == 0.0d || TextUtils.isEmpty(requestLocation.getmAddressText())) {
                Toast.makeText(activity, activity.getResources().getString(R.string.notify_unselect_place_target), Toast.LENGTH_LONG).show();
                return;
            }
            // Every request sent from here uses these fixed type and flow values.
            requestLocation.setmType("CREATED_BY_PHARMACIST");
            requestLocation.setmFlow("ON_DEMAND");

            NavigationActivity navActivity = (NavigationActivity) activity;

            if (navActivity != null) {
                requestLocation.setShoppingCartIncluded(navActivity.isShoppingCartIncluded);
            }
            // A reorder pharmacy replaces the selection with a one-item list of its id; without
            // one, requestLocation keeps whatever list it already has.
            ReorderInfo reorderInfo = reorderPrescriptionHolder.getReorderInfo();
            if (reorderInfo != null) {
                ArrayList<Integer> selectedPharmacyList = new ArrayList<>();
                selectedPharmacyList.add(reorderInfo.getIdPharmacy());
                requestLocation.setSelectedPharmacyList(selectedPharmacyList);
            }
            // When the cart is included, its pharmacy is added to the selection unless it is already the first one
            if (navActivity.isShoppingCartIncluded && navActivity.userCartItemModel != null && navActivity.userCartItemModel.getMPharmacy() != null) {
                // For example, with a selection of [12], a cart pharmacy 12 leaves the list
                // unchanged, a cart pharmacy 7 gives [12, 7], and an empty list gives [7]. The ids
                // are compared by int value, so boxed identity does not matter.
                if (requestLocation.getSelectedPharmacyList().size() > 0) {
                    if (((Number) requestLocation.getSelectedPharmacyList().get(0)).intValue() != navActivity.userCartItemModel.getMPharmacy().getmId().intValue()) {
                        requestLocation.getSelectedPharmacyList().add(navActivity.userCartItemModel.getMPharmacy().getmId());
                    }
                } else {
                    requestLocation.getSelectedPharmacyList().add(navActivity.userCartItemModel.getMPharmacy().getmId());
                }
            }

            // The fragment gets the reorder pharmacy name when one is set, and an empty string
            // otherwise.
            if (reorderInfo != null && !TextUtils.isEmpty(reorderInfo.getNamePharmacy())) {
                navActivity.replaceFragment(FindingFragment.newInstance(requestLocation, FindingFragment.FindingStatus.PREPARE_TO_FIND, reorderInfo.getNamePharmacy()));
            } else {
                navActivity.replaceFragment(FindingFragment.newInstance(requestLocation, FindingFragment.FindingStatus.PREPARE_TO_FIND, ""));
            }
        }
    }

    private static boolean checkSameExcludedPharmacy(Activity activity) {
        NavigationActivity navActivity = (NavigationActivity) activity;
        for (MoreInfo moreInfo : navActivity.moreInfos) {
            if (moreInfo.getExcludedPharmacyId() == navActivity.userCartItemModel.getMPharmacy().getmId().longValue()) {
                return true;
            }
        }
        return false;
    }
}
