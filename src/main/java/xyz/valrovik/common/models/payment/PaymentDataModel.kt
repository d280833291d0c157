/*
 * Maps a payment provider's JSON response through Gson: order and request ids, amount, result code
 * and message, and several links or URLs for finishing the payment. It is Parcelable, so it can be
 * passed between Android components. Reading and writing go field by field in one fixed sequence
 * of thirteen values. Strings use readString/writeString, and the nullable Double and Long fields
 * use readValue/writeValue so null survives the trip.
 */
package xyz.valrovik.common.models.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentDataModel() : Parcelable {
    @SerializedName("partnerCode")
    @Expose
    var partnerCode: String? = null
    @SerializedName("orderId")
    @Expose
    var orderId: String? = null
    @SerializedName("requestId")
    @Expose
    var requestId: String? = null
    /**
     * Boxed Double, so a missing JSON amount stays null rather than 0.0.
     */
    @SerializedName("amount")
    @Expose
    var amount: Double? = null
    @SerializedName("responseTime")
    @Expose
    var responseTime: Long? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    /**
     * Kept as a nullable Long, and it is parcelled with writeValue like responseTime.
     */
    @SerializedName("resultCode")
    @Expose
    var resultCode: Long? = null
    @SerializedName("payUrl")
    @Expose
    var payUrl: String? = null
    @SerializedName("deeplink")
    @Expose
    var deeplink: String? = null
    @SerializedName("qrCodeUrl")
    @Expose
    var qrCodeUrl: String? = null
    @SerializedName("applink")
    @Expose
    var applink: String? = null
    @SerializedName("deeplinkMiniApp")
    @Expose
    var deeplinkMiniApp: String? = null
    @SerializedName("method")
    @Expose
    var method: String? = null

    /**
     * The order must match writeToParcel exactly. For example, swapping amount and responseTime
     * here would cast a Double to Long with as?, giving null for both.
     */
    constructor(parcel: Parcel) : this() {
        partnerCode = parcel.readString()
        orderId = parcel.readString()
        requestId = parcel.readString()
        amount = parcel.readValue(Double::class.java.classLoader) as? Double
        responseTime = parcel.readValue(Long::class.java.classLoader) as? Long
        message = parcel.readString()
        resultCode = parcel.readValue(Long::class.java.classLoader) as? Long
        payUrl = parcel.readString()
        deeplink = parcel.readString()
        qrCodeUrl = parcel.readString()
        applink = parcel.readString()
        deeplinkMiniApp = parcel.readString()
        method = parcel.readString()
    }

    /**
     * Adding a field requires adding its write here and its read in the Parcel constructor at the
     * same index.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(partnerCode)
        parcel.writeString(orderId)
        parcel.writeString(requestId)
        parcel.writeValue(amount)
        parcel.writeValue(responseTime)
        parcel.writeString(message)
        parcel.writeValue(resultCode)
        parcel.writeString(payUrl)
        parcel.writeString(deeplink)
        parcel.writeString(qrCodeUrl)
        parcel.writeString(applink)
        parcel.writeString(deeplinkMiniApp)
        parcel.writeString(method)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentDataModel> {
        override fun createFromParcel(parcel: Parcel): PaymentDataModel {
            return PaymentDataModel(parcel)
        }

        override fun newArray(size: Int): Array<PaymentDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
