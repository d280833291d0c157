/*
 * Serializable Gson body describing a change to an order: the accept flag, optional coordinates,
 * address text or address-book id, user note, discount code, delivery timing, and a reason id with
 * text. The constructor sets the accept flag, and setters fill in the rest before serialization.
 * The Java field mUpdatedAddress is written under the JSON name mAddressText.
 */
package xyz.valrovik.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdatedOrder implements Serializable {
    /**
     * Boxed Double, Integer and Boolean fields stay null when unset, so a default Gson leaves them
     * out of the JSON. The primitive mReasonId is different and is always written, as 0 when
     * unset.
     */
    @Expose
    @SerializedName("lat")
    private Double lat;

    @Expose
    @SerializedName("lng")
    private Double lng;

    @Expose
    @SerializedName("mUserNote")
    private String mUserNote;

    @Expose
    @SerializedName("mDiscountCode")
    private String mDiscountCode;

    @Expose
    @SerializedName("mAddressText")
    private String mUpdatedAddress;

    @Expose
    @SerializedName("mAddressBookId")
    private Integer mAddressBookId;

    @Expose
    @SerializedName("mAccept")
    private Boolean mAccept;

    @Expose
    @SerializedName("mExpectDeliveryTimeType")
    private String mExpectDeliveryTimeType;

    @Expose
    @SerializedName("mReasonId")
    private long mReasonId;

    @Expose
    @SerializedName("mReasonText")
    private String mReasonText;

    /**
     * Accepting presets the delivery time type to AS_SOON_AS_POSSIBLE, and a setter can still
     * change it. Passing null throws NullPointerException when the if unboxes it.
     */
    public UpdatedOrder(Boolean mAccept) {
        this.mAccept = mAccept;
        if (mAccept) {
            this.mExpectDeliveryTimeType = "AS_SOON_AS_POSSIBLE";
        }
    }

    public Boolean getMAccept() {
        return mAccept;
    }

    public void setMAccept(Boolean mAccept) {
        this.mAccept = mAccept;
    }

    public String getMExpectDeliveryTimeType() {
        return mExpectDeliveryTimeType;
    }

    public void setMExpectDeliveryTimeType(String mExpectDeliveryTimeType) {
        this.mExpectDeliveryTimeType = mExpectDeliveryTimeType;
    }

    public String getmUserNote() {
        return mUserNote;
    }

    public void setmUserNote(String mUserNote) {
        this.mUserNote = mUserNote;
    }

    public String getmDiscountCode() {
        return mDiscountCode;
    }

    public void setmDiscountCode(String mDiscountCode) {
        this.mDiscountCode = mDiscountCode;
    }

    public String getmUpdatedAddress() {
        return mUpdatedAddress;
    }

    public void setmUpdatedAddress(String mUpdatedAddress) {
        this.mUpdatedAddress = mUpdatedAddress;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public long getmReasonId() {
        return mReasonId;
    }

    public void setmReasonId(long mReasonId) {
        this.mReasonId = mReasonId;
    }

    public String getmReasonText() {
        return mReasonText;
    }

    public void setmReasonText(String mReasonText) {
        this.mReasonText = mReasonText;
    }
}
