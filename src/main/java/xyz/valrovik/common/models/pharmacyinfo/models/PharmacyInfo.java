/*
 * Pairs a PharmacyData with an EstimateShipInfo, and Gson fills both from the keys pharmacyData
 * and estimateShipInfo. Only pharmacyData passes through the parcel. A copy read back from a
 * parcel has estimateShipInfo null until it is set.
 */
package xyz.valrovik.common.models.pharmacyinfo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PharmacyInfo implements Parcelable {
    @Expose
    @SerializedName("pharmacyData")
    private PharmacyData pharmacyData;

    @Expose
    @SerializedName("estimateShipInfo")
    private EstimateShipInfo estimateShipInfo;

    /**
     * Reads the nested PharmacyData that writeToParcel wrote, or null if null was written.
     */
    protected PharmacyInfo(Parcel in) {
        this.pharmacyData = in.readParcelable(PharmacyData.class.getClassLoader());
    }

    public static final Creator<PharmacyInfo> CREATOR = new Creator<PharmacyInfo>() {
        @Override
        public PharmacyInfo createFromParcel(Parcel source) {
            return new PharmacyInfo(source);
        }

        @Override
        public PharmacyInfo[] newArray(int size) {
            return new PharmacyInfo[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only pharmacyData. If fields are added, the constructor must read them in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pharmacyData, flags);
    }

    public PharmacyData getPharmacyData() {
        return pharmacyData;
    }

    public void setPharmacyData(PharmacyData pharmacyData) {
        this.pharmacyData = pharmacyData;
    }

    public EstimateShipInfo getEstimateShipInfo() {
        return estimateShipInfo;
    }

    public void setEstimateShipInfo(EstimateShipInfo estimateShipInfo) {
        this.estimateShipInfo = estimateShipInfo;
    }
}
