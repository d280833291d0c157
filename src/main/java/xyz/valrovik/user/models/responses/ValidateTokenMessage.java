/*
 * Holds a token check result: two token strings and a validity flag, each filled by Gson from the
 * JSON key in its annotation.
 */
package xyz.valrovik.user.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateTokenMessage implements Serializable {
    @SerializedName("mToken")
    @Expose
    private String mToken;

    @SerializedName("mAccessToken")
    @Expose
    private String mAccessToken;

    /**
     * A boxed Boolean has three states: true, false, or null when the key is missing. Unboxing it
     * straight into a boolean can therefore throw NullPointerException.
     */
    @SerializedName("mIsValid")
    @Expose
    private Boolean mIsValid;

    /**
     * The accessors keep the lowercase m from the field names, for example getmToken.
     */
    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public String getmAccessToken() {
        return mAccessToken;
    }

    public void setmAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    public Boolean getmIsValid() {
        return mIsValid;
    }

    public void setmIsValid(Boolean mIsValid) {
        this.mIsValid = mIsValid;
    }
}
