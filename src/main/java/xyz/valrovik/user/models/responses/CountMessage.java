/*
 * Holds a response with two nullable integers, a count and a rewarded-points value. Gson fills
 * them from the JSON keys named in the annotations, and callers read them through the getters.
 */
package xyz.valrovik.user.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountMessage implements Serializable {
    @SerializedName("count")
    @Expose
    private Integer count;
    /**
     * The accessors for this field keep the lowercase m of the key (getmRewardedPoints), unlike
     * getCount above.
     */
    @SerializedName("mRewardedPoints")
    @Expose
    private Integer mRewardedPoints;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getmRewardedPoints() {
        return mRewardedPoints;
    }

    public void setmRewardedPoints(Integer mRewardedPoints) {
        this.mRewardedPoints = mRewardedPoints;
    }
}
