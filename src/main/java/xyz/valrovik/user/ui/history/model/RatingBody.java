/*
 * Carries one rating as a Gson-serialized body with the keys mReqId, mPharUserId and mRateValue.
 * All three are plain ints, so any value left unset is sent as 0.
 */
package xyz.valrovik.user.ui.history.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingBody {

    @SerializedName("mReqId")
    @Expose
    private int mReqId;
    @SerializedName("mPharUserId")
    @Expose
    private int mPharUserId;
    @SerializedName("mRateValue")
    @Expose
    private int mRateValue;

    /**
     * The no-argument constructor lets Gson create an instance, with every field 0 until it is
     * set.
     */
    public RatingBody() {
    }

    public RatingBody(int mReqId, int mPharUserId, int mRateValue) {
        this.mReqId = mReqId;
        this.mPharUserId = mPharUserId;
        this.mRateValue = mRateValue;
    }

    public int getMReqId() {
        return mReqId;
    }

    public void setMReqId(int mReqId) {
        this.mReqId = mReqId;
    }

    public int getMPharUserId() {
        return mPharUserId;
    }

    public void setMPharUserId(int mPharUserId) {
        this.mPharUserId = mPharUserId;
    }

    public int getMRateValue() {
        return mRateValue;
    }

    public void setMRateValue(int mRateValue) {
        this.mRateValue = mRateValue;
    }
}
