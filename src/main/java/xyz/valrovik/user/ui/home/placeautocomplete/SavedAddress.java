/*
 * Holds a saved location's latitude and longitude as strings, through plain getters and setters,
 * with no parsing or validation.
 */
package xyz.valrovik.user.ui.home.placeautocomplete;

public class SavedAddress {

    String Latitude;

    String Longitude;

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }
}
