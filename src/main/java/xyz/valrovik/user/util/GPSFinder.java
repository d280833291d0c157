package xyz.valrovik.user.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import timber.log.Timber;

/**
 * Location helpers: the request the screens subscribe with, GPS state, a last known fix, and the
 * system prompt that turns GPS on.
 */
public class GPSFinder {
    /**
     * The screens treat a RESULT_OK for this request code as "GPS has been turned on".
     */
    public static final int REQUEST_TURN_ON_GPS = 1001;
    /**
     * Updates arrive about every 10 s, and never faster than every 5 s.
     */
    private static final long UPDATE_INTERVAL = 10000L;
    private static final long FASTEST_UPDATE_INTERVAL = 5000L;

    public interface LocationListener {
        void onLocationChange(boolean isChanged);
    }

    public LocationRequest getLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    public boolean isGPSOn(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network location alone reads as off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The newer of the last fixes known to the GPS and network providers; null without a
     * location permission or when neither has a fix.
     */
    public Location getLocationWithCheckNetworkAndGPS(Activity activity) {
        // Either permission is enough; only when both are missing is there no location.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location gpsLocation = null;
        Location networkLocation = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // An enabled provider can still return null when it has no fix yet.
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (gpsLocation == null) {
            return networkLocation;
        }
        if (networkLocation == null) {
            return gpsLocation;
        }
        // The newer fix wins, and a tie goes to GPS. For example, GPS at 1000 ms and network at
        // 1500 ms gives network.
        return gpsLocation.getTime() >= networkLocation.getTime() ? gpsLocation : networkLocation;
    }

    /**
     * Tells the listener at once when the location settings already fit the request; otherwise
     * shows the system prompt, whose answer reaches the fragment's onActivityResult with
     * REQUEST_TURN_ON_GPS.
     */
    public void turnGPSOn(Fragment fragment, LocationListener listener) {
        Activity activity = fragment.requireActivity();
        if (isGPSOn(activity)) {
            // With GPS already on, no settings check runs and the listener gets true at once.
            listener.onLocationChange(true);
            return;
        }
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(getLocationRequest())
                .setAlwaysShow(true)
                .build();
        // The listeners are scoped to the activity, so they are removed when it stops and no
        // result reaches a stopped screen.
        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
                .addOnSuccessListener(activity, response -> listener.onLocationChange(true))
                .addOnFailureListener(activity, e -> {
                    if (e instanceof ResolvableApiException) {
                        try {
                            // Started from the fragment, so the fragment's own onActivityResult
                            // gets the answer.
                            fragment.startIntentSenderForResult(((ResolvableApiException) e).getResolution().getIntentSender(),
                                    REQUEST_TURN_ON_GPS, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException ex) {
                            // When the prompt can't be sent, the listener is never called.
                            Timber.e(ex);
                        }
                    } else {
                        // Settings that no prompt can resolve report false.
                        listener.onLocationChange(false);
                    }
                });
    }
}
