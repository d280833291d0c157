/*
 * Gson model of one prescription on a request: its id, request id, content, price with currency,
 * number of days, timestamps and title. It is Serializable for Java serialization. Every string
 * getter turns a null field into an empty string, so readers never see null text even though the
 * stored value may still be null.
 */
package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Prescription implements Serializable {
    /**
     * Primitive ids default to 0 when the key is missing, so 0 cannot be told apart from an absent
     * id.
     */
    @SerializedName("mId")
    @Expose
    private long mId;

    @SerializedName("mReqId")
    @Expose
    private long mReqId;

    @SerializedName("mContent")
    @Expose
    private String mContent;

    /**
     * The price is a plain long paired with the separate mCurrency string. No conversion or
     * formatting happens here.
     */
    @SerializedName("mPrescriptionPrice")
    @Expose
    private long mPrescriptionPrice;

    @SerializedName("mCurrency")
    @Expose
    private String mCurrency;

    /**
     * Held as a long here, while MRequestSummary reads the same mNumberOfDays key into an int.
     */
    @SerializedName("mNumberOfDays")
    @Expose
    private long mNumberOfDays;

    @SerializedName("mCreated")
    @Expose
    private String mCreated;

    @SerializedName("mModified")
    @Expose
    private String mModified;

    @SerializedName("mTitle")
    @Expose
    private String mTitle;

    public long getMId() {
        return mId;
    }

    public void setMId(long mId) {
        this.mId = mId;
    }

    public long getMReqId() {
        return mReqId;
    }

    public void setMReqId(long mReqId) {
        this.mReqId = mReqId;
    }

    /**
     * For example, a JSON body without mContent leaves the field null, and getMContent returns "".
     */
    public String getMContent() {
        return mContent == null ? "" : mContent;
    }

    public void setMContent(String mContent) {
        this.mContent = mContent;
    }

    public long getMPrescriptionPrice() {
        return mPrescriptionPrice;
    }

    public void setMPrescriptionPrice(long mPrescriptionPrice) {
        this.mPrescriptionPrice = mPrescriptionPrice;
    }

    public String getMCurrency() {
        return mCurrency == null ? "" : mCurrency;
    }

    public void setMCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public long getMNumberOfDays() {
        return mNumberOfDays;
    }

    public void setMNumberOfDays(long mNumberOfDays) {
        this.mNumberOfDays = mNumberOfDays;
    }

    public String getMCreated() {
        return mCreated == null ? "" : mCreated;
    }

    public void setMCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getMModified() {
        return mModified == null ? "" : mModified;
    }

    public void setMModified(String mModified) {
        this.mModified = mModified;
    }

    public String getMTitle() {
        return mTitle == null ? "" : mTitle;
    }

    public void setMTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
