/*
 * Deprecated Gson model carrying one int bound to the key "mRequestId". When the key is absent,
 * the value stays at 0.
 */
package xyz.valrovik.common.models.pubnubmessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class MData {

    @SerializedName("mRequestId")
    @Expose
    private int mRequestId;

    public int getMRequestId() {
        return mRequestId;
    }

    public void setMRequestId(int mRequestId) {
        this.mRequestId = mRequestId;
    }
}
