/*
 * Holds one order request summary as read from JSON by Gson. Each field carries the JSON key it
 * maps to, and the getters and setters only read or write that field, with no checks or
 * conversion. A key absent from the JSON leaves its field at the Java default (0, 0.0, false or
 * null), so a reader cannot tell a missing value from a real zero. Implementing Serializable lets
 * an instance travel in a Bundle or Intent extra.
 */
package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field here, including the nested discount object.
 * If that object is non-null and its class is not Serializable, writing the summary fails with
 * NotSerializableException.
 */
public class UpdatedRequestSummary implements Serializable {

    @SerializedName("mReqId")
    @Expose
    private long mReqId;

    @SerializedName("mPharUserId")
    @Expose
    private long mPharUserId;

    @SerializedName("mShipPrice")
    @Expose
    private double mShipPrice;

    @SerializedName("mShipType")
    @Expose
    private String mShipType;

    /**
     * Amounts are doubles, so sums carry binary rounding (0.1 + 0.2 gives 0.30000000000000004);
     * round before displaying or comparing them.
     */
    @SerializedName("mFinalPrice")
    @Expose
    private double mFinalPrice;

    /**
     * The address ids are doubles, so a JSON id such as 42 comes back as 42.0 and must be cast
     * before use as an integer key.
     */
    @SerializedName("mFromAddrId")
    @Expose
    private double mFromAddrId;

    @SerializedName("mToAddrId")
    @Expose
    private double mToAddrId;

    @SerializedName("mCreated")
    @Expose
    private String mCreated;

    @SerializedName("mModified")
    @Expose
    private String mModified;

    @SerializedName("mDiscountAmount")
    @Expose
    private double mDiscountAmount;

    @SerializedName("mCommissionFee")
    @Expose
    private double mCommissionFee;

    @SerializedName("mPickupFee")
    @Expose
    private double mPickupFee;

    @SerializedName("mServiceFee")
    @Expose
    private double mServiceFee;

    @SerializedName("mSystemPaymentFlow")
    @Expose
    private String mSystemPaymentFlow;

    @SerializedName("mIsFinalShipPrice")
    @Expose
    private boolean mIsFinalShipPrice;

    @SerializedName("mHashId")
    @Expose
    private String mHashId;

    @SerializedName("mUserId")
    @Expose
    private long mUserId;

    @SerializedName("mPharmacyName")
    @Expose
    private String mPharmacyName;

    @SerializedName("mPharmacistTel")
    @Expose
    private String mPharmacistTel;

    @SerializedName("mPharmacyRateValue")
    @Expose
    private double mPharmacyRateValue;

    @SerializedName("mPharmacyId")
    @Expose
    private long mPharmacyId;

    @SerializedName("mFromAddress")
    @Expose
    private String mFromAddress;

    @SerializedName("mToAddress")
    @Expose
    private String mToAddress;

    /**
     * Coordinates arrive as text rather than numbers, so callers parse them, for example with
     * Double.parseDouble, which throws on null or non-numeric text.
     */
    @SerializedName("mToLat")
    @Expose
    private String mToLat;

    @SerializedName("mToLng")
    @Expose
    private String mToLng;

    @SerializedName("mTitle")
    @Expose
    private String mTitle;

    @SerializedName("mContent")
    @Expose
    private String mContent;

    @SerializedName("mPrescriptionPrice")
    @Expose
    private double mPrescriptionPrice;

    @SerializedName("mCurrency")
    @Expose
    private String mCurrency;

    @SerializedName("mNumberOfDays")
    @Expose
    private double mNumberOfDays;

    @SerializedName("mExpectDeliveryTime")
    @Expose
    private String mExpectDeliveryTime;

    @SerializedName("mExpectDeliveryTimeType")
    @Expose
    private String mExpectDeliveryTimeType;

    /**
     * Unlike the other amounts this one is a long. Gson accepts a whole JSON number such as 15000,
     * but a fractional value such as 12.5 makes the whole parse fail with JsonSyntaxException.
     */
    @SerializedName("mShipAndOtherFees")
    @Expose
    private long mShipAndOtherFees;

    /**
     * Parsed from a nested JSON object under this key. It stays null when the key is absent or set
     * to JSON null, so callers check it before dereferencing.
     */
    @SerializedName("mMedicalRequestDiscountSpend")
    @Expose
    private MedicalRequestDiscountSpend mMedicalRequestDiscountSpend;

    @SerializedName("mUserNote")
    @Expose
    private String mUserNote;

    @SerializedName("mPaymentType")
    @Expose
    private String mPaymentType;


    /**
     * Accessor names follow the field names literally (getmReqId, setmReqId), so code or tools
     * that look for standard bean names such as getReqId will not find them.
     */
    public long getmReqId() {
        return mReqId;
    }

    public void setmReqId(long mReqId) {
        this.mReqId = mReqId;
    }

    public long getmPharUserId() {
        return mPharUserId;
    }

    public void setmPharUserId(long mPharUserId) {
        this.mPharUserId = mPharUserId;
    }

    public double getmShipPrice() {
        return mShipPrice;
    }

    public void setmShipPrice(double mShipPrice) {
        this.mShipPrice = mShipPrice;
    }

    public String getmShipType() {
        return mShipType;
    }

    public void setmShipType(String mShipType) {
        this.mShipType = mShipType;
    }

    public double getmFinalPrice() {
        return mFinalPrice;
    }

    public void setmFinalPrice(double mFinalPrice) {
        this.mFinalPrice = mFinalPrice;
    }

    /**
     * Returns the id as a double, matching the field, so 42 is returned as 42.0.
     */
    public double getmFromAddrId() {
        return mFromAddrId;
    }

    public void setmFromAddrId(double mFromAddrId) {
        this.mFromAddrId = mFromAddrId;
    }

    public double getmToAddrId() {
        return mToAddrId;
    }

    public void setmToAddrId(double mToAddrId) {
        this.mToAddrId = mToAddrId;
    }

    public String getmCreated() {
        return mCreated;
    }

    public void setmCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getmModified() {
        return mModified;
    }

    public void setmModified(String mModified) {
        this.mModified = mModified;
    }

    public double getmDiscountAmount() {
        return mDiscountAmount;
    }

    public void setmDiscountAmount(double mDiscountAmount) {
        this.mDiscountAmount = mDiscountAmount;
    }

    public double getmCommissionFee() {
        return mCommissionFee;
    }

    public void setmCommissionFee(double mCommissionFee) {
        this.mCommissionFee = mCommissionFee;
    }

    public double getmPickupFee() {
        return mPickupFee;
    }

    public void setmPickupFee(double mPickupFee) {
        this.mPickupFee = mPickupFee;
    }

    public double getmServiceFee() {
        return mServiceFee;
    }

    public void setmServiceFee(double mServiceFee) {
        this.mServiceFee = mServiceFee;
    }

    public String getmSystemPaymentFlow() {
        return mSystemPaymentFlow;
    }

    public void setmSystemPaymentFlow(String mSystemPaymentFlow) {
        this.mSystemPaymentFlow = mSystemPaymentFlow;
    }

    /**
     * The boolean getter puts the is prefix in front of the full field name, which gives
     * ismIsFinalShipPrice.
     */
    public boolean ismIsFinalShipPrice() {
        return mIsFinalShipPrice;
    }

    public void setmIsFinalShipPrice(boolean mIsFinalShipPrice) {
        this.mIsFinalShipPrice = mIsFinalShipPrice;
    }

    public String getmHashId() {
        return mHashId;
    }

    public void setmHashId(String mHashId) {
        this.mHashId = mHashId;
    }

    public long getmUserId() {
        return mUserId;
    }

    public void setmUserId(long mUserId) {
        this.mUserId = mUserId;
    }

    public String getmPharmacyName() {
        return mPharmacyName;
    }

    public void setmPharmacyName(String mPharmacyName) {
        this.mPharmacyName = mPharmacyName;
    }

    public String getmPharmacistTel() {
        return mPharmacistTel;
    }

    public void setmPharmacistTel(String mPharmacistTel) {
        this.mPharmacistTel = mPharmacistTel;
    }

    public double getmPharmacyRateValue() {
        return mPharmacyRateValue;
    }

    public void setmPharmacyRateValue(double mPharmacyRateValue) {
        this.mPharmacyRateValue = mPharmacyRateValue;
    }

    public long getmPharmacyId() {
        return mPharmacyId;
    }

    public void setmPharmacyId(long mPharmacyId) {
        this.mPharmacyId = mPharmacyId;
    }

    public String getmFromAddress() {
        return mFromAddress;
    }

    public void setmFromAddress(String mFromAddress) {
        this.mFromAddress = mFromAddress;
    }

    public String getmToAddress() {
        return mToAddress;
    }

    public void setmToAddress(String mToAddress) {
        this.mToAddress = mToAddress;
    }

    public String getmToLat() {
        return mToLat;
    }

    public void setmToLat(String mToLat) {
        this.mToLat = mToLat;
    }

    public String getmToLng() {
        return mToLng;
    }

    public void setmToLng(String mToLng) {
        this.mToLng = mToLng;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public double getmPrescriptionPrice() {
        return mPrescriptionPrice;
    }

    public void setmPrescriptionPrice(double mPrescriptionPrice) {
        this.mPrescriptionPrice = mPrescriptionPrice;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public double getmNumberOfDays() {
        return mNumberOfDays;
    }

    public void setmNumberOfDays(double mNumberOfDays) {
        this.mNumberOfDays = mNumberOfDays;
    }

    /**
     * Returns whole units only; any fraction never reaches this field because parsing fails first.
     */
    public long getmShipAndOtherFees() {
        return mShipAndOtherFees;
    }

    public void setmShipAndOtherFees(long mShipAndOtherFees) {
        this.mShipAndOtherFees = mShipAndOtherFees;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made through it are seen by
     * every holder of this summary.
     */
    public MedicalRequestDiscountSpend getmMedicalRequestDiscountSpend() {
        return mMedicalRequestDiscountSpend;
    }

    public void setmMedicalRequestDiscountSpend(MedicalRequestDiscountSpend mMedicalRequestDiscountSpend) {
        this.mMedicalRequestDiscountSpend = mMedicalRequestDiscountSpend;
    }

    public String getmPaymentType() {
        return mPaymentType;
    }

    public void setmPaymentType(String mPaymentType) {
        this.mPaymentType = mPaymentType;
    }
}
