package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;

/**
 * New delivery address sent with a final-price request.
 */
public class UpdateAddress {
    /**
     * Boxed, so an unset coordinate stays null instead of becoming 0.0.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;
    @SerializedName("mAddressText")
    @Expose
    private String mAddressText;
    @SerializedName("mAddressAdministraiveAreaLevel")
    @Expose
    private AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setmAddressText(String mAddressText) {
        this.mAddressText = mAddressText;
    }

    public void setmAddressAdministraiveAreaLevel(AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel) {
        this.mAddressAdministraiveAreaLevel = mAddressAdministraiveAreaLevel;
    }
}
