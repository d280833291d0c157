package xyz.valrovik.user.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.gson.JsonElement
import org.json.JSONObject
import timber.log.Timber
import xyz.valrovik.common.models.error.Details
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.event.UserCreateOrderEvent
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.home.OrderNowProcess

/**
 * Steps shared by the e-commerce screens when a product goes into the cart.
 */
object EcommerceProcessOrder {
    /**
     * Only the most recently shown popup is held here.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Body of the optimal-item inventory lookup: the product, optionally a pharmacy and package,
     * and the user's place. Null when it can't be built; callers then skip the request.
     */
    fun createProductInventoryOptimalBody(pharmacyId: Long?, packageId: Long?, productId: String, dataManager: DataManager): JsonElement? {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("productId", productId)
            if (pharmacyId != null) {
                jsonObject.put("pharmacyId", pharmacyId)
            }
            if (packageId != null) {
                jsonObject.put("packageId", packageId)
            }
            jsonObject.put("userId", dataManager.userId)
            jsonObject.put("area", UtilUser.getAreaName(dataManager))
            val location = JSONObject()
            // A null currentLatLng or a NaN coordinate, which JSONObject rejects, throws here; the
            // catch then returns null.
            location.put("lat", dataManager.currentLatLng.latitude)
            location.put("lon", dataManager.currentLatLng.longitude)
            jsonObject.put("location", location)
            return Converters.fromStringToObject(jsonObject.toString(), JsonElement::class.java)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    /**
     * The pharmacy can't take the product now: tells why and offers an on-demand order that
     * leaves out the pharmacies the server named.
     */
    fun checkShowPopupPharmacyClose(detailError: Details, activity: Activity, dataManager: DataManager) {
        val builder = AlertDialog.Builder(activity)
        val viewDialogWarning = activity.layoutInflater.inflate(R.layout.popup_pharmacy_close, null)
        viewDialogWarning.findViewById<TextView>(R.id.tvTitle).text = detailError.title
        viewDialogWarning.findViewById<TextView>(R.id.tvMessage).text = detailError.message
        builder.setView(viewDialogWarning)
        viewDialogWarning.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_gray))
        viewDialogWarning.findViewById<View>(R.id.tvClose).setOnClickListener {
            // Cleared so the reference never points at a dismissed dialog.
            alertDialog?.dismiss()
            alertDialog = null
        }
        viewDialogWarning.findViewById<View>(R.id.tvOrderNow).setOnClickListener {
            try {
                alertDialog?.dismiss()
                alertDialog = null
                (activity as NavigationActivity).bAllowLoadHome = false
                // The server's list is copied, not shared. This is null when the error named no
                // pharmacies.
                activity.moreInfos = detailError.moreInfo?.let { ArrayList(it) }
                OrderNowProcess.doFindPharmacy(dataManager, activity, UserCreateOrderEvent(null, null),
                        "Ecommerce".lowercase(), "Ecommerce")
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
        // The dialog is created after the listeners are set. They read alertDialog only when
        // clicked, and by then it holds this dialog.
        alertDialog = builder.create()
        // Not cancelable: only Close or Order now dismisses it.
        alertDialog?.setCancelable(false)
        alertDialog?.show()
    }
}
