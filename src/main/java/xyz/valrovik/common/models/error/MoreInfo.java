/*
 * Gson-mapped holder of four detail values, keyed by their field names, with plain accessors that
 * add no logic.
 */
package xyz.valrovik.common.models.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoreInfo  {

    /**
     * Primitive long, so when the key is absent Gson leaves it at 0 rather than null, and callers
     * cannot tell a missing id from a zero id.
     */
    @SerializedName("excludedPharmacyId")
    @Expose
    private long excludedPharmacyId;
    @SerializedName("mPaymentType")
    @Expose
    private String mPaymentType;
    /**
     * Boxed Long, unlike the id above, so an absent key reads as null and the getter can return
     * null.
     */
    @SerializedName("mMedicalRequestId")
    @Expose
    private Long mMedicalRequestId;
    @SerializedName("html")
    @Expose
    private String html;

    public long getExcludedPharmacyId() {
        return excludedPharmacyId;
    }

    public void setExcludedPharmacyId(long excludedPharmacyId) {
        this.excludedPharmacyId = excludedPharmacyId;
    }

    public String getmPaymentType() {
        return mPaymentType;
    }

    public void setmPaymentType(String mPaymentType) {
        this.mPaymentType = mPaymentType;
    }

    public Long getmMedicalRequestId() {
        return mMedicalRequestId;
    }

    public void setmMedicalRequestId(Long mMedicalRequestId) {
        this.mMedicalRequestId = mMedicalRequestId;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
