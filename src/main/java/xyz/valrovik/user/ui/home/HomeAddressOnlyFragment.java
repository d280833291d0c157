/*
 * Shows the user's current or chosen address in a text view and opens the address-book screen when
 * the search bar is tapped. On view creation it picks a starting point from stored data, then asks
 * for location permission through the dispatcher. With permission granted, updateLocation either
 * applies a place picked in the address book or asks to turn GPS on and starts fused location
 * updates. The first fix received while no location is known is reverse-geocoded, and the result
 * is saved to DataManager and to the shared static requestLocation. AddressBookEvent arrives over
 * EventBus and stores the picked place so that the next updateLocation uses it.
 */
package xyz.valrovik.user.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import xyz.valrovik.common.events.SyncStatusEvent;
import xyz.valrovik.common.models.appdata.Config;
import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;
import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.AddressBookEvent;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment;
import xyz.valrovik.user.ui.home.model.PlaceAutoSearch;
import xyz.valrovik.user.ui.home.model.RequestLocation;
import xyz.valrovik.user.util.GPSFinder;
import xyz.valrovik.user.util.UtilUser;

public class HomeAddressOnlyFragment extends BaseMvpLceFragment<FrameLayout, MedicalResponse, HomeAddressOnlyView, HomeAddressOnlyPresenter>
        implements HomeAddressOnlyView, View.OnClickListener {

    /**
     * Written by onCreateView, by getAddressLocationByLatLong and by updateLocation, so it always
     * shows the latest resolved or picked address.
     */
    public TextView    mSearchText;
    private LinearLayout contentView;
    /**
     * Static, so it is shared by every instance and outlives fragment recreation; each new fix
     * replaces it but carries over its mType.
     */
    public static RequestLocation requestLocation;
    /**
     * Set by onAddressBookEvent and never cleared in this class, so after one pick every later
     * updateLocation(GoogleMap) takes the book-address path.
     */
    private boolean bFromBookAddress = false;
    private Dialog dialogNotSupportLocation = null;

    @Inject
    DataManager dataManager;

    /**
     * A latitude or longitude of exactly 0 means "no fix yet"; both location listeners act only
     * while that holds.
     */
    private Location mCurrentLocation = null;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest             mLocationRequest;
    private LocationCallback            mLocationCallback;
    private GPSFinder                   gpsFinder           = new GPSFinder();
    private PlaceAutoSearch             placeAutoSearch     = new PlaceAutoSearch();
    private PlaceAutoSearch             placeAutoSearchNew  = null;
    private AlertDialog                 alertDialog         = null;
    private Dialog                      dialogConfirmOrder  = null;
    /**
     * Read from the arguments in onCreate; 2 gives the content a white background in
     * onViewCreated.
     */
    private int                         iFrom               = 0;

    public static HomeAddressOnlyFragment newInstance() {
        final Bundle args = new Bundle();
        final HomeAddressOnlyFragment fragment = new HomeAddressOnlyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores iFrom under the "iFrom" key, which onCreate reads back.
     */
    public static HomeAddressOnlyFragment newInstanceEcommerce(int iFrom) {
        final Bundle      args     = new Bundle();
        final HomeAddressOnlyFragment fragment = new HomeAddressOnlyFragment();
        args.putInt("iFrom", iFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts from onCreate to onDestroy, not just the view's lifetime, so
        // onAddressBookEvent may run with no view; it touches only fields and DataManager.
        EventBus.getDefault().register(this);
        // Both factories set arguments, so getArguments is non-null here; newInstance leaves the
        // key absent, so iFrom becomes 0.
        iFrom = getArguments().getInt("iFrom", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // init() runs again in onCreateView, which asks for updates anew when the view returns.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            // stopLocationUpdates dereferences the client without a check, so this guard keeps
            // teardown from throwing if init() never ran.
            stopLocationUpdates();
        }
        super.onDestroyView();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_address_only, container, false);

        mSearchText = (TextView) view.findViewById(R.id.mySearchAutoComplete);
        ((LinearLayout) view.findViewById(R.id.search_container)).setOnClickListener(this);

        // Falls back to 0/0 when nothing usable is stored, which sends the next branch to the
        // fixed default text.
        mCurrentLocation = createNewLocation();
        // Either coordinate being 0 counts as unknown; otherwise the stored address wins, and
        // reverse geocoding is used only when none is stored.
        if (mCurrentLocation.getLatitude() == 0 || mCurrentLocation.getLongitude() == 0) {
            mSearchText.setText("Nguy\u00ea\u0303n Hu\u00ea\u0323, B\u1ebfn Ngh\u00e9, Qu\u1eadn 1, Th\u00e0nh ph\u1ed1 H\u1ed3 Ch\u00ed Minh, Vi\u1ec7t Nam");
        } else {
            if (!TextUtils.isEmpty(dataManager.getAddress())) {
                mSearchText.setText(dataManager.getAddress());
            } else {
                mSearchText.setText(getAddressLocationByLatLong(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
            }
        }

        contentView = (LinearLayout) view.findViewById(R.id.contentView);
        // Runs after mSearchText is bound because the permission path may update the text right
        // away.
        init();
        return view;
    }

    private boolean isEnableUploadPrescription() {
        return dataManager.getConfig().getGeneral().getEnableFeatures().isUploadPrescription();
    }

    private boolean isEnableRequestDoctor() {
        Config config = dataManager.getConfig();

        // External users never get the doctor feature, whatever the config says.
        if (dataManager.isExtUser()) {
            return false;
        }
        return config.getGeneral().getEnableFeatures().isRequestDoctor();
    }

    private void init() {
        // A new client and callback are created on every view creation, matching the removal in
        // onDestroyView.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());
        mLocationRequest = gpsFinder.getLocationRequest();
        // With permission already held, updateLocation runs synchronously here; otherwise it runs
        // later from onRequestPermissionsResult once access is granted.
        HomeAddressOnlyFragmentPermissionsDispatcher.updateLocationWithPermissionCheck(this, null);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Timber.d("mFusedLocationClient onLocationResult");
                if (locationResult == null) {
                    return;
                }
                Location location = locationResult.getLastLocation();
                // The first fix wins: once mCurrentLocation is non-zero, later results are
                // ignored, though updates keep arriving until onDestroyView removes the callback.
                if (mCurrentLocation.getLatitude() == 0 || mCurrentLocation.getLongitude() == 0) {
                    if (location != null) {
                        Timber.d("mFusedLocationClient onLocationResult: " + location.getLatitude() + "     " + location.getLongitude());
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        dataManager.setCurrentLatLng(latLng);
                        updateCurrentLocationAndRequestLocation(latLng, getAddressLocationByLatLong(location.getLatitude(), location.getLongitude()));
                    }
                }
            }
        };
    }

    /**
     * Three rungs are tried in order: the stored current LatLng, which counts only if an address
     * and an area level are also stored; then the latest LatLng; then 0/0. For example, a current
     * point of (10.7, 106.7) with an empty stored address falls through to the latest LatLng.
     */
    private Location createNewLocation() {
        Location location = new Location("");
        if (dataManager != null) {
            if (dataManager.getCurrentLatLng().latitude != 0 && dataManager.getCurrentLatLng().longitude != 0
                    && !TextUtils.isEmpty(dataManager.getAddress()) && dataManager.getAddressAdministraiveAreaLevel() != null) {
                location.setLatitude(dataManager.getCurrentLatLng().latitude);
                location.setLongitude(dataManager.getCurrentLatLng().longitude);
            } else if (dataManager.getLatestLng().latitude != 0 && dataManager.getLatestLng().longitude != 0) {
                location.setLatitude(dataManager.getLatestLng().latitude);
                location.setLongitude(dataManager.getLatestLng().longitude);
            } else {
                location.setLatitude(0);
                location.setLongitude(0);
                // Clears the stored address so DataManager does not keep an address with no
                // coordinates.
                dataManager.saveAddress("");
            }
        } else {
            location.setLatitude(0);
            location.setLongitude(0);
            dataManager.saveAddress("");
        }
        return location;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView was bound in onCreateView, which runs before this, so it is non-null.
        if (iFrom == 2) {
            contentView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1001 restarts updates; every other result is left to
        // the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) startLocationUpdates();
    }

    private void startLocationUpdates() {
        if (getActivity() != null) {
            // Returns only when both fine and coarse permission are denied, so either one is
            // enough; with no activity it falls through to the null check below.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (mFusedLocationClient == null || getActivity() == null || dataManager == null) {
            return;
        }
        // The Activity-scoped listener is removed when the activity stops, so a late result cannot
        // run against a stopped screen.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), location -> {
            if (location != null) {
                Timber.d("mFusedLocationClient getLastLocation");
                if (mCurrentLocation.getLatitude() == 0 || mCurrentLocation.getLongitude() == 0) {
                    Timber.d("onLocationResult: " + location.getLatitude() + "     " + location.getLongitude());
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    dataManager.setCurrentLatLng(latLng);
                    updateCurrentLocationAndRequestLocation(latLng, getAddressLocationByLatLong(latLng.latitude, latLng.longitude));
                }
            } else {
                Timber.d("mFusedLocationClient requestLocationUpdates");
                // A null looper delivers callbacks on the calling thread's looper, which is the
                // main thread because success listeners run there.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
            }
        });

        LatLng lastLocationLatLng = dataManager.getLatestLng();
        if (lastLocationLatLng == null || (lastLocationLatLng.latitude == 0 && lastLocationLatLng.longitude == 0)) {
            if (gpsFinder.getLocationWithCheckNetworkAndGPS(requireActivity()) != null) {
                LatLng currentLocation = new LatLng(gpsFinder.getLocationWithCheckNetworkAndGPS(getActivity()).getLatitude(), gpsFinder.getLocationWithCheckNetworkAndGPS(getActivity()).getLongitude());
            }
        }
    }

    public void stopLocationUpdates() {
        // No null check is made here; callers must make sure init() has run.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }


    /**
     * Returns the first address line for the point, or "" when there is no activity, either
     * coordinate is 0, there is no result, or an IOException occurs. On success it also updates
     * the text, saves the address and area level in DataManager, and posts a sticky
     * SyncStatusEvent.
     */
    private String getAddressLocationByLatLong(double lat, double lng) {
        String addressLine = "";
        try {
            if (getActivity() != null && (lat != 0) && (lng != 0)) {
                // Locale.US makes the Geocoder return address text in US English.
                Geocoder   gcd       = new Geocoder(getActivity(), Locale.US);
                List<Address> addresses = gcd.getFromLocation(lat, lng, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address addrr = addresses.get(0);
                    Timber.d("thorough:" + (addresses.get(0).getThoroughfare() == null ? "" : addresses.get(0).getThoroughfare()));

                    // getAddressLine(0) may be null; it is normalized to "" below so callers never
                    // receive null.
                    addressLine = addresses.get(0).getAddressLine(0);
                    Timber.d("addressLine:" + addressLine);
                    if (!TextUtils.isEmpty(addressLine)) {
                        mSearchText.setText(addressLine);
                        dataManager.saveAddress(addressLine);
                    }
                    if (addressLine == null) {
                        addressLine = "";
                    }
                    Timber.d("getAddressLocationByLatLong: " + addressLine);
                    // The area level is stored even when the address line is empty. Because the
                    // event is sticky, subscribers that register later still receive the latest
                    // one.
                    AddressAdministraiveAreaLevel addressAdministraiveAreaLevel = UtilUser.getAddressObject(addrr);
                    dataManager.setAddressAdministraiveAreaLevel(addressAdministraiveAreaLevel);
                    EventBus.getDefault().postSticky(new SyncStatusEvent());
                }
            }
        } catch (IOException ex) {
            Timber.e(ex);
        }
        // Runs on every path, including after an exception, so a blank result shows the
        // unknown_location text.
        setmSearchTextAddress(addressLine);
        return addressLine;
    }

    private void setmSearchTextAddress(String strAddress) {
        try {
            // Acts only on a non-null, blank address; requireActivity throws when the fragment is
            // detached, and the catch below absorbs that.
            if ((strAddress != null) && (TextUtils.isEmpty(strAddress.trim())) && (mSearchText != null)) {
                if ((requireActivity().getResources() != null)) {
                    mSearchText.setText(getActivity().getResources().getString(R.string.unknown_location));
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Entered through the permission dispatcher. A book-address pick returns early without
     * touching GPS.
     */
    void updateLocation(final GoogleMap googleMap) {
        if (bFromBookAddress) {
            updateLocation();
            return;
        }

        LatLng latestLatLgn = null;
        latestLatLgn = dataManager.getCurrentLatLng();
        // A non-zero stored point makes both location listeners ignore new fixes, so a saved
        // location takes precedence over GPS.
        if ((latestLatLgn.latitude != 0) && (latestLatLgn.longitude != 0)) {
            mCurrentLocation.setLatitude(latestLatLgn.latitude);
            mCurrentLocation.setLongitude(latestLatLgn.longitude);
        }
        turnGpsOn();
    }

    /**
     * Asks to turn on GPS and starts location updates once it is enabled.
     */
    private void turnGpsOn() {
        // Updates start only when the callback reports GPS enabled; a refusal leaves the current
        // state as it is.
        gpsFinder.turnGPSOn(this, isEnabled -> {
            if (isEnabled) {
                startLocationUpdates();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate the permission handling to the dispatcher
        HomeAddressOnlyFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Moves mCurrentLocation to the fix, which stops further fixes from being applied, and
     * rebuilds the static requestLocation.
     */
    private void updateCurrentLocationAndRequestLocation(LatLng latLng, String strAddressText) {
        mCurrentLocation.setLatitude(latLng.latitude);
        mCurrentLocation.setLongitude(latLng.longitude);
        LatLng latestLatLgn = dataManager.getCurrentLatLng();


        // Keeps the previous request's mType; for example, a request with some type set keeps it
        // through a rebuild at new coordinates.
        String mType = null;
        if (requestLocation != null) {
            mType = requestLocation.getmType();
        }
        // The last two arguments come from DataManager's current LatLng, which both callers set to
        // latLng just before calling.
        requestLocation = new RequestLocation(latLng.latitude, latLng.longitude, strAddressText, latestLatLgn.latitude, latestLatLgn.longitude);
        if (mType != null) {
            requestLocation.setmType(mType);
        }
        // Persisting the point lets createNewLocation's second rung find it on the next view
        // creation.
        dataManager.setLatestLatLng(latLng);
        dataManager.saveAddress(strAddressText);
    }

    @Override public HomeAddressOnlyPresenter createPresenter() {
        return new HomeAddressOnlyPresenter(getContext());
    }

    @Override protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override public void loadData(boolean pullToRefresh) {

    }

    @Override public boolean isLastFragment() {
        return false;
    }

    @Override public boolean isSubFragment() {
        return false;
    }

    @Override public void onClick(View v) {
        // Any other clicked view is ignored.
        if (v.getId() == R.id.search_container) {
            showBookAddressFragment();
        }

    }


    /**
     * The host must be a NavigationActivity, otherwise the cast throws; this fragment is replaced
     * by the address-book screen.
     */
    private void showBookAddressFragment() {
        ((NavigationActivity) getActivity()).replaceFragment(BookAddressFragment.create(2));
    }

    @Override public void setData(MedicalResponse data) {
    }

    @Override public void showLoading() {
        // loadingView comes from the base LCE fragment.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override public String getFragmentTag() {
        // The tag is "HomeAddressOnlyFragment".
        return HomeAddressOnlyFragment.class.getSimpleName();
    }

    public boolean isEnableWarranty() {
        return dataManager.getConfig().getGeneral().getEnableFeatures().isWarranty();
    }

    /**
     * Runs on the main thread. It stores the pick as both the current and the latest point, so
     * createNewLocation's first rung applies next time when the pick's address and area level are
     * non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressBookEvent(AddressBookEvent addressBookEvent) {
        bFromBookAddress = true;
        placeAutoSearch = addressBookEvent.getPlaceAutoSearch();
        // Both fields then refer to the same object.
        placeAutoSearchNew = placeAutoSearch;
        dataManager.setCurrentLatLng(placeAutoSearch.getLatLng());
        dataManager.setLatestLatLng(placeAutoSearch.getLatLng());
        dataManager.saveAddress(placeAutoSearch.getAddressDetail());
        dataManager.setAddressAdministraiveAreaLevel(placeAutoSearch.getAddressAdministraiveAreaLevel());
    }

    /**
     * Example: a pick at (10.77, 106.70) with an empty name is reverse-geocoded, and the address
     * is read back from DataManager; a pick with a name just shows that name.
     */
    private void updateLocation() {
        LatLng     latLng  = placeAutoSearch.getLatLng();
        // A null LatLng gives 0/0, which skips the display update but is still written into
        // requestLocation below.
        double     lat     = (latLng != null) ? latLng.latitude : 0.0d;
        double     lng     = (latLng != null) ? latLng.longitude : 0.0d;
        String     address = placeAutoSearch.getAddressName();
        if ((lat != 0) && (lng != 0)) {
            if (!TextUtils.isEmpty(address)) {
                mSearchText.setText(address);
            } else {
                getAddressLocationByLatLong(lat, lng);
                address = dataManager.getAddress();
            }
        }
        // Only an existing request is updated; if no fix has built one yet, the pick does not
        // reach requestLocation.
        if (requestLocation != null) {
            requestLocation.setLat(lat);
            requestLocation.setLng(lng);
            requestLocation.setMAddressText(address);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
