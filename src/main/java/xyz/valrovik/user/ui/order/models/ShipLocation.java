/*
 * Holds a delivery destination (latitude, longitude and address text) that callers build with the
 * three-argument constructor and that Gson can write to or read from JSON. The address text uses
 * the JSON key currency. The administrative-area object stays null until
 * setmAddressAdministraiveAreaLevel is called.
 */
package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;

public class ShipLocation implements Serializable {

    @SerializedName("toLatitude")
    @Expose
    private double toLatitude;
    @SerializedName("toLongitude")
    @Expose
    private double toLongitude;
    @SerializedName("currency")
    @Expose
    private String addressText;
    @SerializedName("mAddressAdministraiveAreaLevel")
    @Expose
    private AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel;

    public ShipLocation(double toLatitude, double toLongitude, String addressText) {
        this.toLatitude = toLatitude;
        this.toLongitude = toLongitude;
        this.addressText = addressText;
    }

    /**
     * Boxes the stored primitive. The matching setters unbox their Double argument, so passing
     * null to setToLatitude or setToLongitude throws NullPointerException.
     */
    public Double getToLatitude() {
        return toLatitude;
    }

    public void setToLatitude(Double toLatitude) {
        this.toLatitude = toLatitude;
    }

    public Double getToLongitude() {
        return toLongitude;
    }

    public void setToLongitude(Double toLongitude) {
        this.toLongitude = toLongitude;
    }

    /**
     * Maps null to an empty string, so new ShipLocation(lat, lng, null).getAddressText() returns
     * "".
     */
    public String getAddressText() {
        return addressText == null ? "" : addressText;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public AddressAdministraiveAreaLevel getmAddressAdministraiveAreaLevel() {
        return mAddressAdministraiveAreaLevel;
    }

    public void setmAddressAdministraiveAreaLevel(AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel) {
        this.mAddressAdministraiveAreaLevel = mAddressAdministraiveAreaLevel;
    }
}
