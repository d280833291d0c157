/*
 * Deprecated, serializable Gson model that pairs an mCode string with an mData RequestData object.
 * The @Expose marks matter only when Gson is set to require that annotation.
 */
package xyz.valrovik.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class PubnubMessage implements Serializable {

    @SerializedName("mCode")
    @Expose
    private String mCode;
    @SerializedName("mData")
    @Expose
    private RequestData mData;

    public String getMCode() {
        return mCode;
    }

    public void setMCode(String mCode) {
        this.mCode = mCode;
    }

    public RequestData getMData() {
        return mData;
    }

    public void setMData(RequestData mData) {
        this.mData = mData;
    }

}
