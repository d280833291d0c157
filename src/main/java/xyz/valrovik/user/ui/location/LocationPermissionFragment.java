/*
 * Gets the user's starting location, either from the device or from an address picked by hand,
 * stores it in the presenter's data manager and then opens HomeActivity. When fine and coarse
 * location are granted and GPS is on, init sets up the fused location client and goes through the
 * permissions dispatcher, which calls updateLocation, then turnGpsOn, then startLocationUpdates.
 * That uses the last known fix or, failing that, live fixes delivered to mLocationCallback.
 * Meanwhile a 30-second handler shows a retry popup if no fix arrives. Fixes are reverse-geocoded
 * into an address and area level, while a manual choice arrives as an AddressBookEvent.
 */
package xyz.valrovik.user.ui.location;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import xyz.valrovik.common.events.SyncStatusEvent;
import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;
import xyz.valrovik.common.models.ecommerce.LocationCache;
import xyz.valrovik.common.ui.base.MvpLceListFragment;
import xyz.valrovik.common.util.CommonUtil;
import xyz.valrovik.user.R;
import xyz.valrovik.user.event.AddressBookEvent;
import xyz.valrovik.user.event.GPSEvent;
import xyz.valrovik.user.models.UserAddressBookModel;
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment;
import xyz.valrovik.user.ui.home.HomeActivity;
import xyz.valrovik.user.ui.home.model.RequestLocation;
import xyz.valrovik.user.util.GPSFinder;
import xyz.valrovik.user.util.UtilUser;

/**
 * Registered with EventBus from onCreate to onDestroy for AddressBookEvent and GPSEvent. The
 * contentView layout holds the permission prompt and is hidden whenever location can be read at
 * once.
 */
public class LocationPermissionFragment extends MvpLceListFragment<FrameLayout, UserAddressBookModel, LocationPermissionView, LocationPermissionPresenter> implements LocationPermissionView, View.OnClickListener {

    /**
     * Static, so the last built request outlives this fragment instance.
     * updateCurrentLocationAndRequestLocation replaces it on each fix but carries over its type.
     */
    public static RequestLocation requestLocation;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private TextView tvAllowLocation;
    private TextView tvInputLocation;
    private ConstraintLayout constraintLayout;
    /**
     * Seeded from saved coordinates in onViewCreated, then overwritten in place by each fix and by
     * updateLocation.
     */
    private Location mCurrentLocation = null;
    private GPSFinder gpsFinder = new GPSFinder();
    /**
     * Counts how often the allow button has asked for permission. It is loaded from and saved to
     * the data manager so the count survives restarts, and after 2 asks the button opens the app
     * settings screen instead.
     */
    private int numberAskPermissionLocation = 0;
    /**
     * Set once HomeActivity has been started, so the manual address, last known fix and live fix
     * paths start it only once per fragment.
     */
    private boolean bStartMainActiviry = false;


    @Override
    public LocationPermissionPresenter createPresenter() {
        return new LocationPermissionPresenter(getContext());
    }

    public static LocationPermissionFragment create() {
        return new LocationPermissionFragment();
    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public boolean isSubFragment() {
        return false;
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setHasOptionsMenu(false);
        // Marks the first resume as already handled, because onViewCreated makes the same
        // permission and GPS check.
        firstRun = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failure in any step skips the steps after it and is only logged. EventBus unregister
        // runs before stopLocationUpdates, so the subscription ends even if stopping updates
        // throws.
        try{
            stopHandler();
            EventBus.getDefault().unregister(this);
            CommonUtil.hideKeyboard(getActivity());
            stopLocationUpdates();
        }catch (Exception ex){
            Timber.e(ex);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.location_permission_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the stored ask count before any tap can increment it.
        numberAskPermissionLocation = presenter.dataManager.getNumberAskPermission();
        tvAllowLocation = view.findViewById(R.id.tv_allow_location);
        tvAllowLocation.setOnClickListener(this);

        // Gives mCurrentLocation an object for later fixes to write into.
        mCurrentLocation = createNewLocation();
        tvInputLocation = view.findViewById(R.id.tv_input_location);
        tvInputLocation.setOnClickListener(this);
        constraintLayout = view.findViewById(R.id.contentView);

        // With both permissions granted, location is read right away if GPS is on; otherwise the
        // prompt is shown so the user can act. Without both permissions the prompt is always
        // shown.
        if (getActivity() != null && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            if(gpsFinder.isGPSOn(requireActivity())) {
                constraintLayout.setVisibility(View.GONE);
                init();
            }else{
                constraintLayout.setVisibility(View.VISIBLE);
            }
        } else {
            constraintLayout.setVisibility(View.VISIBLE);

            if(!gpsFinder.isGPSOn(requireActivity()) && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                tvAllowLocation.setVisibility(View.GONE);
            }
        }

        hideKeyboard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressBookEvent(AddressBookEvent event) {
        // Only coordinates with both latitude and longitude non-zero are accepted; a place with
        // a zero component is ignored.
        if(event != null && event.getPlaceAutoSearch() != null && event.getPlaceAutoSearch().getLatLng() != null && event.getPlaceAutoSearch().getLatLng().latitude != 0 && event.getPlaceAutoSearch().getLatLng().longitude != 0) {
            // Stores the picked point as current GPS and as current and latest LatLng, together
            // with its name and area level.
            presenter.dataManager.setCurrentGPS(new LatLng(event.getPlaceAutoSearch().getLatLng().latitude, event.getPlaceAutoSearch().getLatLng().longitude));
            presenter.dataManager.setCurrentLatLng(event.getPlaceAutoSearch().getLatLng());
            presenter.dataManager.setLatestLatLng(event.getPlaceAutoSearch().getLatLng());
            presenter.dataManager.saveAddress(event.getPlaceAutoSearch().getAddressName());
            presenter.dataManager.setAddressAdministraiveAreaLevel(event.getPlaceAutoSearch().getAddressAdministraiveAreaLevel());
            // HomeActivity is started only if no location path has already started it.
            if(!bStartMainActiviry) {
                HomeActivity.start(requireActivity());
            }
            bStartMainActiviry = true;
            // The hosting activity is finished in both cases, so the location screen closes.
            requireActivity().finish();
        }
    }

    @Override
    public void onClick(View v){
        if(v.getId() == R.id.tv_allow_location){
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Permissions are already held, so init only has to start reading location.
                init();
            }else {
                // For example, a stored count of 0 lets two taps ask (count 1, then 2). The third
                // tap, with count 2, opens this app's details page in system settings, where
                // location can be granted by hand.
                if(numberAskPermissionLocation < 2) {
                    numberAskPermissionLocation++;
                    presenter.dataManager.setNumberAskPermission(numberAskPermissionLocation);
                    init();
                } else {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }else if(v.getId() == R.id.tv_input_location){
            // Lets the user type an address instead; the result comes back as an AddressBookEvent.
            showBookAddressFragment();
        }
    }

    /**
     * Assumes the host is LocationActivity and swaps this fragment for the address picker.
     */
    private void showBookAddressFragment() {
        ((LocationActivity)getActivity()).replaceFragment(BookAddressFragment.create(2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void handleError(Throwable e) {
        // Clears the loading state before showing the error, without pull-to-refresh styling.
        hideLoading();
        showError(e, false);
    }

    /**
     * Creates the fused client and request, then routes updateLocation through the permission
     * dispatcher, which either runs it now or asks for permissions and runs it on grant. It also
     * posts the 30-second timeout. It may be called again from the allow button or the retry
     * popup, each time replacing the client, request and callback and posting another timeout.
     */
    private void init() {
        try {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());
            mLocationRequest = gpsFinder.getLocationRequest();
            LocationPermissionFragmentPermissionsDispatcher.updateLocationWithPermissionCheck(this,null);
            startHandler();
            // The callback is created after the permission call. startLocationUpdates hands it to
            // requestLocationUpdates only from its getLastLocation success listener, so it must be
            // assigned by then.
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult (@NonNull LocationResult locationResult){
                    try{
                        Timber.d("mFusedLocationClient onLocationResult");

                        // Any result, even a null one, cancels the timeout, so the timer does not
                        // show the popup on top of this handling.
                        showLoading();
                        stopHandler();
                        if(locationResult == null){
                            showPopupGetGPSFail();
                            return;
                        }

                        Location location = locationResult.getLastLocation();

                    if (location != null) {
                        Timber.d("mFusedLocationClient onLocationResult: " + location.getLatitude() + "     " + location.getLongitude());
                            LatLng newLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                            presenter.dataManager.setCurrentLatLng(newLatLng);
                            presenter.dataManager.setCurrentGPS(newLatLng);
                            String strAddress = getAddressLocationByLatLong(location.getLatitude(),location.getLongitude());

                            updateCurrentLocationAndRequestLocation(newLatLng, strAddress);

                            // When hosted by another activity, the fix is stored but HomeActivity
                            // is not started.
                            if (!(requireActivity() instanceof LocationActivity)) {
                                return;
                            }

                            LocationCache cache = UtilUser.getAddressLocationByLatLong(requireActivity(), location.getLatitude(), location.getLongitude());
                            presenter.dataManager.setAddressAdministraiveAreaLevel(cache != null ? cache.getMAdministrativeAreaLevel() : null);
                            // Geocodes the same point again. When a result is found, this call
                            // also writes address, area level and coordinates, so its area level
                            // replaces the one taken from the cache just above.
                            getAddressLocationByLatLong(location.getLatitude(), location.getLongitude());

                            EventBus.getDefault().unregister(this);
                            if(!bStartMainActiviry) {
                                HomeActivity.start(requireActivity());
                            }
                            bStartMainActiviry = true;
                        }
                    }catch (Exception ex){
                        Timber.e(ex);
                    }

                }
            };
        }catch (Exception ex){
            Timber.e(ex);
        }
    }

    /**
     * Picks starting coordinates from saved data in this order: the current LatLng if both parts
     * are non-zero and an address and area level are saved; else the latest LatLng if both parts
     * are non-zero; else 0,0 with an empty saved address. For example, a current LatLng of (0,
     * 106.7) fails the first test, so a latest LatLng of (10.8, 106.7) is used.
     */
    private Location createNewLocation() {
        Location location = new Location("");
        if (presenter.dataManager == null) {
            location.setLatitude(0);
            location.setLongitude(0);
            presenter.dataManager.saveAddress("");
        } else {
            if (presenter.dataManager.getCurrentLatLng().latitude != 0 && presenter.dataManager.getCurrentLatLng().longitude != 0
                    && !TextUtils.isEmpty(presenter.dataManager.getAddress())
                    && presenter.dataManager.getAddressAdministraiveAreaLevel() != null) {
                location.setLatitude(presenter.dataManager.getCurrentLatLng().latitude);
                location.setLongitude(presenter.dataManager.getCurrentLatLng().longitude);
            } else if (presenter.dataManager.getLatestLng().latitude != 0 && presenter.dataManager.getLatestLng().longitude != 0) {
                location.setLatitude(presenter.dataManager.getLatestLng().latitude);
                location.setLongitude(presenter.dataManager.getLatestLng().longitude);
            } else {
                location.setLatitude(0);
                location.setLongitude(0);
                presenter.dataManager.saveAddress("");
            }
        }

        return location;
    }

    private void startLocationUpdates() {
        // Returns early only when both fine and coarse are denied; holding either one lets it
        // continue.
        if(getActivity() != null && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) !=  PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        if (mFusedLocationClient != null && getActivity() != null && presenter.dataManager != null) {
            // The success listener is bound to the activity, so it runs on the main thread and is
            // dropped when the activity stops.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), location -> {
                showLoading();
                if (location != null) {
                    Timber.d("mFusedLocationClient getLastLocation");
                    Timber.d("onLocationResult latest: " + location.getLatitude() + "     " + location.getLongitude());
                    LatLng newLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                    presenter.dataManager.setCurrentLatLng(newLatLng);
                    presenter.dataManager.setCurrentGPS(newLatLng);
                    String strAddress = getAddressLocationByLatLong(newLatLng.latitude, newLatLng.longitude);

                    LocationCache cache = UtilUser.getAddressLocationByLatLong(requireActivity(), location.getLatitude(), location.getLongitude());
                    // With no cache entry, the saved area level is cleared.
                    if(cache != null) {
                        presenter.dataManager.setAddressAdministraiveAreaLevel(cache.getMAdministrativeAreaLevel());
                    }else{
                        presenter.dataManager.setAddressAdministraiveAreaLevel(null);
                    }
                    updateCurrentLocationAndRequestLocation(newLatLng, strAddress);
                    // Here this is the fragment, so it stops receiving events once a fix is
                    // stored.
                    EventBus.getDefault().unregister(this);
                    if(!bStartMainActiviry) {
                        HomeActivity.start(requireActivity());
                    }
                    bStartMainActiviry = true;
                } else {
                    Timber.d("mFusedLocationClient requestLocationUpdates");
                    // With no cached fix, it asks for live fixes using GPSFinder's request. A null
                    // looper makes callbacks run on the calling thread's looper, which here is the
                    // main thread.
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
                }
            });
        }
    }

    /**
     * Copies the fix into mCurrentLocation and rebuilds the static requestLocation from the fix,
     * its address and the data manager's current LatLng, keeping the previous request's type if
     * one was set. It then stores the fix as the latest LatLng with its address. For example, an
     * old request with type T plus a fix at (10.8, 106.7) gives a new request at (10.8, 106.7)
     * that still has type T.
     */
    private void updateCurrentLocationAndRequestLocation(LatLng location, String address) {
        mCurrentLocation.setLatitude(location.latitude);
        mCurrentLocation.setLongitude(location.longitude);

        LatLng currentCenter = presenter.dataManager.getCurrentLatLng();
        String type = null;
        if (requestLocation != null) {
            type = requestLocation.getmType();
        }
        requestLocation = new RequestLocation(location.latitude, location.longitude, address,
                currentCenter.latitude, currentCenter.longitude);
        if (type != null) {
            requestLocation.setmType(type);
        }
        presenter.dataManager.setLatestLatLng(location);
        presenter.dataManager.saveAddress(address);
    }

    /**
     * Detaches mLocationCallback so live fixes stop; this is called from onDestroy.
     */
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Reverse-geocodes a point with the US locale and at most one result, and returns its first
     * address line. It returns an empty string when there is no activity, either coordinate is
     * exactly 0, nothing is found, the line is null, or the geocoder throws IOException.
     */
    private String getAddressLocationByLatLong(double latitude, double longitude) {
        String strAddress = "";
        try {
            if (getActivity() == null || latitude == 0 || longitude == 0) {
                return "";
            }
            Geocoder geocoder = new Geocoder(getActivity(), Locale.US);

            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return strAddress;
            }
            Address addressObj = addresses.get(0);
            Timber.d("thorough:" + (addressObj.getThoroughfare() == null ? "" : addressObj.getThoroughfare()));
            strAddress = addresses.get(0).getAddressLine(0);
            Timber.d("addressLine:" + strAddress);
            // Only a non-empty line overwrites the saved address.
            if (!TextUtils.isEmpty(strAddress)) {
                presenter.dataManager.saveAddress(strAddress);
            }
            if (strAddress == null) {
                strAddress = "";
            }
            Timber.d("getAddressLocationByLatLong: " + strAddress);
            // Once a result exists, the area level and the current and latest LatLng are saved,
            // even if the line was empty.
            AddressAdministraiveAreaLevel cache = UtilUser.getAddressObject(addressObj);
            presenter.dataManager.setAddressAdministraiveAreaLevel(cache);
            presenter.dataManager.setCurrentLatLng(new LatLng(latitude, longitude));
            presenter.dataManager.setLatestLatLng(new LatLng(latitude, longitude));
            // The same coordinates are also kept as the shipping location.
            presenter.dataManager.saveShipLat("" + latitude);
            presenter.dataManager.saveShipLng("" + longitude);

            // A sticky event is kept by EventBus, so a subscriber registered later still receives
            // this sync notice.
            EventBus.getDefault().postSticky(new SyncStatusEvent());
        } catch (IOException ex) {
            Timber.e(ex);
        }

        return strAddress;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchDataEvent(GPSEvent event) {
        // A GPSEvent with status true asks again to turn GPS on, which starts location updates if
        // that succeeds.
        if (event.isbGPSStatus()) {
            turnGpsOn();
        }
    }

    /**
     * Package-private so the dispatcher can call it, either directly or after a grant. A non-zero
     * current LatLng is copied into mCurrentLocation before GPS is requested.
     */
    void updateLocation(GoogleMap googleMap) {

        LatLng currentCenter = presenter.dataManager.getCurrentLatLng();
        if (currentCenter.latitude != 0 && currentCenter.longitude != 0 && mCurrentLocation != null) {
            mCurrentLocation.setLatitude(currentCenter.latitude);
            mCurrentLocation.setLongitude(currentCenter.longitude);
        }

        turnGpsOn();
    }

    private void turnGpsOn() {
        // startLocationUpdates runs only when GPSFinder reports GPS as enabled.
        gpsFinder.turnGPSOn(this, isGPSEnable -> {
            // turn on GPS
            if (isGPSEnable) {
                startLocationUpdates();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded first, so a pending updateLocation runs on grant before the prompt is hidden.
        LocationPermissionFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

        // Hides the prompt only when exactly two results come back and both are granted.
        if(grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
            constraintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Declared false but set to true in onCreate, so only resumes after the first one re-check
     * permissions.
     */
    private boolean firstRun = false;

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate because onViewCreated already checked. On
        // later resumes, such as returning from settings, location is read if both permissions are
        // granted and GPS is on.
        if(!firstRun) {
            if (getActivity() != null
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && gpsFinder.isGPSOn(requireActivity())) {
                constraintLayout.setVisibility(View.GONE);
                init();
            }
        }
        firstRun = true;

        ((LocationActivity)requireActivity()).showActionBarSearchbox(false);
        ((LocationActivity)requireActivity()).showSearchBox(false);
        ((LocationActivity)requireActivity()).showTitle("", false);
        ((LocationActivity)requireActivity()).showUpButton(false);
    }

    private Handler taskHandler = null;
    /**
     * Runs once per post, 30 seconds after startHandler, and shows the retry popup if no fix has
     * arrived.
     */
    private Runnable repetitiveTaskRunnable = new Runnable() {
        public void run() {
            try {
                Timber.d("repetitiveTaskRunnable");
                showPopupGetGPSFail();
            }catch(Exception ex){
                Timber.e(ex);
            }
        }
    };

    /**
     * Creates the handler on first use, on the calling thread's looper. Each call posts another
     * delayed run.
     */
    private void startHandler() {
        if(taskHandler == null) {
            taskHandler = new Handler();
        }
        // delay 30s
        taskHandler.postDelayed(repetitiveTaskRunnable, 1000 * 30);
    }

    /**
     * Removes every pending run of the runnable and drops the handler, so the next startHandler
     * creates a new one.
     */
    private void stopHandler() {
        if(taskHandler != null) {
            taskHandler.removeCallbacks(repetitiveTaskRunnable);
            taskHandler = null;
        }
    }

    private Dialog dialogDelete = null;
    /**
     * Shows a full-screen translucent dialog. Yes retries init, which also posts a new timeout; no
     * opens manual address entry.
     */
    private void showPopupGetGPSFail() {
        // Each call builds a new dialog and stores it in dialogDelete, which the button listeners
        // then dismiss.
        dialogDelete = new Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogDeleteView = requireActivity().getLayoutInflater().inflate(R.layout.popup_get_gps_fail, null);
        dialogDelete.setContentView(dialogDeleteView);
        dialogDelete.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialogDelete.show();

        // btn yes
        dialogDeleteView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelete.dismiss();
                init();
            }
        });
        // btn no
        dialogDeleteView.findViewById(R.id.btn_notYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelete.dismiss();
                showBookAddressFragment();
            }
        });
    }
}
