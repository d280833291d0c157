package xyz.valrovik.user.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for the reply to accepting or declining a prescription: a message, and whether the
 * user may send the request again.
 */
public class CancelPrescriptionResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The JSON key is "mAllowRetry" exactly, the same as the field name.
     */
    @SerializedName("mAllowRetry")
    @Expose
    private Boolean mAllowRetry;

    public String getMessage() {
        return message;
    }

    /**
     * Boxed Boolean, null when the key is absent, so unboxing it directly can throw.
     */
    public Boolean getmAllowRetry() {
        return mAllowRetry;
    }
}
