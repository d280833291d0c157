/*
 * Deprecated, serializable Gson model holding a request's mRequestId, mPharUserId and mStatus;
 * PubnubMessage carries it as its mData.
 */
package xyz.valrovik.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class RequestData implements Serializable {

    /**
     * The int ids default to 0 when the JSON leaves them out, while mStatus stays null.
     */
    @SerializedName("mRequestId")
    @Expose
    private int mRequestId;
    @SerializedName("mPharUserId")
    @Expose
    private int mPharUserId;
    @SerializedName("mStatus")
    @Expose
    private String mStatus;

    public int getmRequestId() {
        return mRequestId;
    }

    public void setmRequestId(int mRequestId) {
        this.mRequestId = mRequestId;
    }

    public int getmPharUserId() {
        return mPharUserId;
    }

    public void setmPharUserId(int mPharUserId) {
        this.mPharUserId = mPharUserId;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

}
