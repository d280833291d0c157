/*
 * Gets the device position once and stores it in DataManager as the current GPS position.
 * getCurrentLocation checks that the GPS provider is on and then calls getUpdateLocation. That
 * method checks both location permissions, stores the last known fix if there is one, and requests
 * updates. The callback built by setmLocationCallback stores the first update and then stops
 * updates. mIsReceivingUpdates marks a request in progress and is cleared on each path that ends
 * one.
 */
package xyz.valrovik.user.ui.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import timber.log.Timber;

import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.util.GPSFinder;

public class GetLocation {
    private Activity mContext = null;
    private LocationManager locationManager = null;
    private FusedLocationProviderClient mFusedLocationClient = null;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest = null;
    private GPSFinder gpsFinder = new GPSFinder();
    private DataManager mDataManager = null;
    /**
     * Set at the start of getCurrentLocation. It is cleared by the last-location listener, the
     * update callback, a disabled GPS provider, a missing permission or a caught exception.
     */
    private boolean mIsReceivingUpdates = false;

    public GetLocation(Activity mContext, DataManager dataManager) {
        this.mContext = mContext;
        this.mDataManager = dataManager;
    }

    public void getCurrentLocation() {
        try {
            // A call made while the flag is set only clears it and returns, so the call after that
            // starts a new request.
            if (mIsReceivingUpdates) {
                mIsReceivingUpdates = false;
                Timber.d("Device is already receiving updates");
                return;
            }
            mIsReceivingUpdates = true;
            Timber.d("getCurrentLocation");
            //Check Location Service
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // The request settings come from GPSFinder once and are reused for every later
            // request.
            if (mLocationRequest == null) {
                mLocationRequest = gpsFinder.getLocationRequest();
            }
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // Only the GPS provider is checked: with it off, nothing is requested and the flag is
            // cleared, even if network location is on.
            if (isGPSEnabled) {
                getUpdateLocation();
            } else {
                mIsReceivingUpdates = false;
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Shows the last known GPS location in a toast.
     */
    private void getLocation() {
        try {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    double lat = location.getLatitude();
                    double lon = location.getLongitude();
                    Toast.makeText(mContext, "lat: " + lat + " lon: " + lon, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, "Unable to find location.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mContext, "GPS Permission denine", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Stores the last known location, if any, and requests location updates.
     */
    private void getUpdateLocation() {
        try {
            Timber.d("getUpdateLocation");
            // Both fine and coarse permissions must be granted. If either is missing, the method
            // only logs and clears the flag.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Created on first use. The update callback sets the client to null after its
                // first fix, so each new request gets a new client.
                if (mFusedLocationClient == null) {
                    mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
                }

                // The listener is registered with the activity, so the Task library drops it when
                // the activity stops. Both branches request updates; a non-null last fix is also
                // stored first, giving DataManager a position before the fresh fix arrives.
                mFusedLocationClient.getLastLocation().addOnSuccessListener(mContext, location -> {
                    if (location != null) {
                        Timber.d("mFusedLocationClient requestLocationUpdates. Latest lat: " + location.getLatitude() + " lon: " + location.getLongitude());
                        if (mDataManager != null) {
                            mDataManager.setCurrentGPS(new LatLng(location.getLatitude(), location.getLongitude()));
                        }
                        if (mLocationCallback == null) {
                            setmLocationCallback();
                        }
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
                    } else {
                        if (mLocationCallback == null) {
                            setmLocationCallback();
                        }
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
                    }
                    // Cleared as soon as updates are requested, before any update is delivered.
                    mIsReceivingUpdates = false;
                });
            } else {
                Timber.d("GPS Permission denin");
                mIsReceivingUpdates = false;
            }
        } catch (Exception e) {
            Timber.e(e);
            mIsReceivingUpdates = false;
        }
    }

    /**
     * Builds a one-shot callback: it keeps only the first update it receives and then removes
     * itself from the client.
     */
    private void setmLocationCallback() {
        Timber.d("setmLocationCallback");
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                try {
                    mIsReceivingUpdates = false;
                    Timber.d("mFusedLocationClient onLocationResult");
                    // A null result stops updates without storing anything.
                    if (locationResult == null) {
                        if (mFusedLocationClient != null) {
                            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                        }
                        return;
                    }
                    Location location = locationResult.getLastLocation();
                    if (mDataManager != null) {
                        mDataManager.setCurrentGPS(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                    // Removing updates and dropping the client after the first stored fix makes
                    // each getCurrentLocation call yield a single position.
                    if (mFusedLocationClient != null) {
                        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                        mFusedLocationClient = null;
                    }
                } catch (Exception e) {
                    Timber.d("setmLocationCallback Exception");
                    Timber.e(e);
                    mIsReceivingUpdates = false;
                }
            }
        };
    }
}
