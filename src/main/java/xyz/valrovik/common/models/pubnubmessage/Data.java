/*
 * Deprecated Gson model that pairs a string code under the key "mCode" with a nested MData under
 * "mData". It only carries data, and both fields stay null until they are set or parsed.
 */
package xyz.valrovik.common.models.pubnubmessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class Data {

    @SerializedName("mCode")
    @Expose
    private String mCode;
    @SerializedName("mData")
    @Expose
    private MData mData;

    public String getMCode() {
        return mCode;
    }

    public void setMCode(String mCode) {
        this.mCode = mCode;
    }

    public MData getMData() {
        return mData;
    }

    public void setMData(MData mData) {
        this.mData = mData;
    }
}
