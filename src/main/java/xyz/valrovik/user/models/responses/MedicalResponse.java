/*
 * Carries a server reply made of ids, a channel name, status and creation text, a send delay and
 * nested payment data. Gson maps each field from the JSON key named in its annotation, and plain
 * getters and setters expose the fields unchanged. The class is Serializable, but Java
 * serialization of a whole instance works only if PaymentDataModel is serializable too; otherwise
 * it throws NotSerializableException.
 */
package xyz.valrovik.user.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.valrovik.common.models.payment.PaymentDataModel;

public class MedicalResponse implements Serializable {
    /**
     * Boxed Integer ids stay null when the key is missing from the JSON, so callers must check
     * them before unboxing.
     */
    @SerializedName("mId")
    @Expose
    private Integer mId;
    @SerializedName("mUserId")
    @Expose
    private Integer mUserId;
    @SerializedName("mPubnubChannel")
    @Expose
    private String mPubnubChannel;
    @SerializedName("mStatus")
    @Expose
    private String mStatus;
    /**
     * The creation time is kept as the raw string from the response; nothing here parses it.
     */
    @SerializedName("mCreated")
    @Expose
    private String mCreated;
    /**
     * As a primitive double this reads 0.0 when the key is absent, so a missing delay cannot be
     * told apart from a zero delay.
     */
    @SerializedName("delayTimeToSend")
    @Expose
    private double delayTimeToSend;
    /**
     * Gson builds this nested object with PaymentDataModel's own field mapping, and it is null
     * when the key is absent.
     */
    @SerializedName("mPaymentInfo")
    @Expose
    private PaymentDataModel mPaymentInfo;

    public Integer getMId() {
        return mId;
    }

    public void setMId(Integer mId) {
        this.mId = mId;
    }

    public Integer getMUserId() {
        return mUserId;
    }

    public void setMUserId(Integer mUserId) {
        this.mUserId = mUserId;
    }

    public String getMPubnubChannel() {
        return mPubnubChannel;
    }

    public void setMPubnubChannel(String mPubnubChannel) {
        this.mPubnubChannel = mPubnubChannel;
    }

    public String getMStatus() {
        return mStatus;
    }

    public void setMStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getMCreated() {
        return mCreated;
    }

    public void setMCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public double getDelayTimeToSend() {
        return delayTimeToSend;
    }

    public void setDelayTimeToSend(double delayTimeToSend) {
        this.delayTimeToSend = delayTimeToSend;
    }

    public PaymentDataModel getmPaymentInfo() {
        return mPaymentInfo;
    }

    public void setmPaymentInfo(PaymentDataModel mPaymentInfo) {
        this.mPaymentInfo = mPaymentInfo;
    }
}
