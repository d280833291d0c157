/*
 * Request body carrying an array of pharmacy ids and a geographic point, written by Gson under the
 * keys pharmacyIds and userGeo.
 */
package xyz.valrovik.user.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import xyz.valrovik.common.models.polygon.MGeoPoint;

public class GetListPharmacyBodyModel {

    public Long[] getPharmacyIds() {
        return pharmacyIds;
    }

    public void setPharmacyIds(Long[] pharmacyIds) {
        this.pharmacyIds = pharmacyIds;
    }

    @SerializedName("pharmacyIds")
    @Expose
    private Long[] pharmacyIds = null;

    /**
     * The accessors are named for mGeoPoint but read and write userGeo, so the JSON key stays
     * userGeo.
     */
    public MGeoPoint getmGeoPoint() {
        return userGeo;
    }

    public void setmGeoPoint(MGeoPoint mGeoPoint) {
        this.userGeo = mGeoPoint;
    }

    @SerializedName("userGeo")
    @Expose
    private MGeoPoint userGeo = null;
}
