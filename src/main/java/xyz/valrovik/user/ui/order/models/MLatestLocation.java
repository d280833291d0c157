package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The shipper's last reported position.
 */
public class MLatestLocation {
    /**
     * Boxed Double, so a coordinate the JSON omits stays null rather than 0.0.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
