package xyz.valrovik.user;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's geocoder in tests (a shadow of android.location.Geocoder, named in
 * robolectric.properties): the platform's asks a geocoding service; this one knows the addresses
 * the test gives the device ({@link AppDriver#giveLocation(double, double, String)}) and answers
 * a point with the nearest of them within 200 m.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    private static final List<Address> known = new ArrayList<>();

    /** The geocoder knows the place: "street, ward, district, city, country". */
    public static void know(double latitude, double longitude, String addressLine) {
        String[] parts = addressLine.split(",\\s*");
        Address address = new Address(Locale.US);
        address.setAddressLine(0, addressLine);
        address.setThoroughfare(parts[0]);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        // "a, b, c, d" gives country d, admin area c, sub-admin area b; with under three parts
        // these stay unset.
        if (parts.length >= 3) {
            address.setCountryName(parts[parts.length - 1]);
            address.setAdminArea(parts[parts.length - 2]);
            address.setSubAdminArea(parts[parts.length - 3]);
        }
        known.add(0, address);
    }

    @Resetter
    public static void reset() {
        known.clear();
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address nearest = null;
        // Nothing beyond 200 m is an answer; exactly 200 m still is.
        float best = 200;
        for (Address address : known) {
            float[] meters = new float[1];
            android.location.Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), meters);
            // With <= a later entry at equal distance wins; since know() adds at the front, a tie
            // goes to the address known first.
            if (meters[0] <= best) {
                best = meters[0];
                nearest = address;
            }
        }
        // At most one address; an empty list when none is near or maxResults is below 1.
        return nearest == null || maxResults < 1 ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(nearest));
    }
}
