/*
 * Gson body that ties a request id to an optional address update, a discount code and a flag for
 * spending points.
 */
package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinalPriceBodyV2 {
    @SerializedName("mReqId")
    @Expose
    private long mReqId;

    @SerializedName("updateAddress")
    @Expose
    private UpdateAddress updateAddress;

    /**
     * Stays null unless it is set. Gson skips null fields by default, so the mDiscountCode key is
     * then left out of the JSON.
     */
    @SerializedName("mDiscountCode")
    @Expose
    private String mDiscountCode;

    /**
     * Defaults to false, so a body built without calling setmIsUsePoints still serialises the flag
     * as false rather than omitting it.
     */
    @SerializedName("mIsUsePoints")
    @Expose
    private boolean mIsUsePoints = false;

    public long getMReqId() {
        return mReqId;
    }

    public void setMReqId(long mReqId) {
        this.mReqId = mReqId;
    }

    public UpdateAddress getUpdateAddress() {
        return updateAddress;
    }

    public void setUpdateAddress(UpdateAddress updateAddress) {
        this.updateAddress = updateAddress;
    }

    public String getMDiscountCode() {
        return mDiscountCode;
    }

    public void setMDiscountCode(String mDiscountCode) {
        this.mDiscountCode = mDiscountCode;
    }

    public boolean ismIsUsePoints() {
        return mIsUsePoints;
    }

    public void setmIsUsePoints(boolean mIsUsePoints) {
        this.mIsUsePoints = mIsUsePoints;
    }
}
