package xyz.valrovik.user.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse;
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.home.model.ReorderInfo;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;

/**
 * The checks that decide how an "order now" goes on: into the user's cart or to a pharmacy search.
 */
public class ProcessOrderNow {
    private static final String TIME_FORMAT = "HH:mm";

    /**
     * True when the user's cart holds at least one product.
     */
    public static boolean checkHasCart(CartDataRequestResponse cartDataRequestResponse) {
        return UtilUser.getUserCartItemNumber(cartDataRequestResponse) > 0;
    }

    /**
     * True when the order is a reorder at a known pharmacy.
     */
    public static boolean bCheckHadPharmacy(ReorderPrescriptionHolder reorderPrescriptionHolder) {
        // A null holder or null reorder info counts as no pharmacy, and so does an id of zero or
        // less.
        ReorderInfo reorderInfo = reorderPrescriptionHolder == null ? null : reorderPrescriptionHolder.getReorderInfo();
        return reorderInfo != null && reorderInfo.getIdPharmacy() > 0;
    }

    /**
     * True when the cart is at the pharmacy of the reorder.
     */
    public static boolean checkSamePharmacy(CartItemModel userCartItemModel, ReorderPrescriptionHolder reorderPrescriptionHolder) {
        // False whenever either side lacks a pharmacy id.
        if (!bCheckHadPharmacy(reorderPrescriptionHolder) || userCartItemModel == null
                || userCartItemModel.getMPharmacy() == null || userCartItemModel.getMPharmacy().getmId() == null) {
            return false;
        }
        return userCartItemModel.getMPharmacy().getmId() == reorderPrescriptionHolder.getReorderInfo().getIdPharmacy();
    }

    /**
     * True inside the e-commerce opening hours saved in the data manager ("HH:mm" start and end,
     * the end may be past midnight); open all day while they are not set.
     */
    public static boolean checkSystemTimeOpen(DataManager dataManager) {
        String startTime = dataManager.getEcommerceStartTime();
        String endTime = dataManager.getEcommerceEndTime();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return true;
        }
        try {
            // Locale.US makes "HH:mm" read the same digits whatever the device's locale.
            SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
            // The time is parsed and read back in the same default time zone, so "08:30" gives 510
            // minutes.
            int start = minutesOfDay(format.parse(startTime));
            int end = minutesOfDay(format.parse(endTime));
            Calendar now = Calendar.getInstance();
            int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            // The start is inclusive and the end exclusive: 08:00–22:00 is open at 08:00 and
            // closed at 22:00. Equal start and end match no minute.
            if (start <= end) {
                return current >= start && current < end;
            }
            // A window past midnight, e.g. 22:00–06:00 (1320, 360), is open at 23:30 (1410) and at
            // 05:00 (300), and closed at 12:00 (720).
            return current >= start || current < end;
        } catch (ParseException e) {
            // An unreadable time counts as open, the same as an unset one.
            Timber.e(e);
            return true;
        }
    }

    private static int minutesOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
