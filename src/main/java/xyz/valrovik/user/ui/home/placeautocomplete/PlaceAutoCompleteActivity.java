/*
 * Address picker screen that returns a chosen location to its caller through setResult. It opens
 * showing recent addresses loaded from DataManager. Typing waits 500 ms after the last keystroke,
 * then hands the query to the adapter's filter. The adapter is built with the Places client, a
 * Vietnam country filter and a 5 km box around the coordinates passed in. Tapping a row either
 * fetches full place details by place id, or returns the cached LocationCache at that row.
 * Deleting a row removes it from the cache and saves the cache again.
 */
package xyz.valrovik.user.ui.home.placeautocomplete;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;
import xyz.valrovik.common.models.ecommerce.LocationCache;
import xyz.valrovik.common.util.CommonUtil;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.constants.IntentKeys;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.customview.WrapContentLinearLayoutManager;
import xyz.valrovik.user.util.UtilUser;

public class PlaceAutoCompleteActivity extends AppCompatActivity implements PlaceAutocompleteAdapter.PlaceAutoCompleteInterface, SavedPlaceListener {

    LinearLayout mParent;
    PlaceAutocompleteAdapter mAdapter;
    EditText mSearchEdittext;
    Context mContext;
    /**
     * Stays null here and is passed to the adapter as is.
     */
    AutocompleteSessionToken token = null;
    PlacesClient placesClient = null;
    /**
     * Starts as a zero-size box at 0,0. initViews replaces it with a box around the caller's
     * coordinates before the adapter is built.
     */
    private static LatLngBounds BOUNDS_INDIA = new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));
    /**
     * Recent locations. The no-placeId branch of onPlaceClick and onPlaceDeleteClick index this
     * list by row position, so rows must stay in the same order as this list.
     */
    ArrayList<LocationCache> mListLocationCache;
    ImageView imgIconRemove;
    private RecyclerView mRecyclerView;

    LinearLayout linearRecentAddress;

    @Inject
    DataManager dataManager;

    private View loadingView;


    WrapContentLinearLayoutManager llm;

    /**
     * Debounce delay in milliseconds between the last keystroke and the search.
     */
    private int TIME_DELAY = 500;
    /**
     * Created lazily by startHandler and set back to null by stopHandler, so null means no search
     * is pending.
     */
    private Handler taskHandler = null;

    /**
     * Read from the "bShowHistory" intent extra, defaulting to true.
     */
    private boolean bShowHistory = true;

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initViews, which reads dataManager straight away.
        App.getAppComponent().inject(this);
        setContentView(R.layout.activity_place_auto_complete);

        mContext = PlaceAutoCompleteActivity.this;
        bShowHistory = getIntent().getBooleanExtra("bShowHistory", true);

        // Changes the default Locale for the whole process, not only this screen.
        Locale.setDefault(new Locale("vi_VN"));
        // Created before initViews because the adapter and the text watcher both use placesClient.
        placesClient = Places.createClient(this);
        initViews();
    }

    private void initViews() {
        setupToolBar();
        loadingView = findViewById(xyz.valrovik.utility.R.id.loadingView);
        imgIconRemove = findViewById(R.id.imgIconRemove);
        mRecyclerView = findViewById(R.id.list_search);
        mRecyclerView.setHasFixedSize(true);
        llm = new WrapContentLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(llm);
        linearRecentAddress = findViewById(R.id.linearRecentAddress);

        mSearchEdittext = findViewById(R.id.search_et);
        mSearchEdittext.setEnabled(true);
        mSearchEdittext.requestFocus();

        String hint = getIntent().getStringExtra(IntentKeys.Search_Placeholder_Text.name());
        if (hint != null) {
            mSearchEdittext.setHint(hint);
        }

        //Set bounds
        double longitude = getIntent().getDoubleExtra(IntentKeys.Longitude.name(), 0.0);
        double latitude = getIntent().getDoubleExtra(IntentKeys.Latitude.name(), 0.0);
        // If the caller passes no coordinates, both default to 0.0, so the box centres on 0,0.
        BOUNDS_INDIA = setBounds(latitude, longitude, 5000);
        // Limits autocomplete predictions to Vietnam.
        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                .setCountry("VN").build();

        mListLocationCache = dataManager.getLocationCache();
        ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> placeList = UtilUser.convertToPlaceAutoComplete(mListLocationCache);
        // The recent-address header is shown only when the cache produces at least one row.
        if (placeList != null && placeList.size() > 0) {
            linearRecentAddress.setVisibility(View.VISIBLE);
        } else {
            linearRecentAddress.setVisibility(View.GONE);
        }
        mAdapter = new PlaceAutocompleteAdapter(this, R.layout.row_search_location,
                placesClient, token,
                BOUNDS_INDIA, autocompleteFilter, placeList);
        // Set after construction, so the adapter cannot use dataManager inside its constructor.
        mAdapter.dataManager = dataManager;


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // requireNonNull throws at startup if the divider drawable cannot be resolved.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(mContext, R.drawable.divider_address)));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setAdapter(mAdapter);

        mSearchEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first test uses untrimmed text, so "  " still starts a search. The else
                // branch runs only for text that is empty after trimming. If placesClient is null
                // and the text is non-empty, neither branch runs and only the refresh below
                // happens.
                if (!s.toString().equals("") && placesClient != null) {
                    mAdapter.mResultList = new ArrayList<>();
                    linearRecentAddress.setVisibility(View.GONE);
                    imgIconRemove.setVisibility(View.VISIBLE);
                    handleDelayAndSearch();
                } else if (mSearchEdittext.getText().toString().trim().length() == 0) {
                    // Cancelling the pending search keeps a late result from replacing the
                    // restored recent list.
                    stopHandler();
                    imgIconRemove.setVisibility(View.GONE);
                    linearRecentAddress.setVisibility(View.VISIBLE);
                    // Rebuilt from the current cache so the rows match mListLocationCache.
                    mAdapter.changeDataset(UtilUser.convertToPlaceAutoComplete(mListLocationCache));
                }
                // Runs after either branch, and also when neither branch matched.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imgIconRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which cancels any pending search and
                // restores the recent list.
                mSearchEdittext.setText("");
            }
        });
    }

    private void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.divilery_address));
        // Hides the keyboard before leaving so it does not stay open over the previous screen.
        toolbar.setNavigationOnClickListener(v -> {
            CommonUtil.hideKeyboard(this);
            onBackPressed();
        });
    }

    /**
     * Builds a square box radiusInMeters from the centre. Latitude degrees use about 110.57 km per
     * degree; longitude degrees shrink by cos(lat). Example with radius 5000 at lat 21: diffLat =
     * 5 / 110.574 ≈ 0.0452°, factor ≈ 110.573 × 0.934 ≈ 103.3, diffLon ≈ 0.0484°.
     */
    private LatLngBounds setBounds(double lat, double lon, int radiusInMeters) {
        double latRadian = Math.toRadians(lat);
        double factor = Math.cos(latRadian) * 110.572833;
        double diffLat = (radiusInMeters / 1000.0) / 110.574235;
        double diffLon = (radiusInMeters / 1000.0) / factor;
        LatLng sw = new LatLng(lat - (diffLat), lon - (diffLon));
        LatLng ne = new LatLng(lat + (diffLat), lon + (diffLon));
        return new LatLngBounds(sw, ne);
    }

    /**
     * Rows with a placeId come from a live search and need a detail fetch. Rows without one are
     * treated as cached recent locations.
     */
    @Override
    public void onPlaceClick(ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> mResultList, int position) {
        if (mResultList != null) {
            try {
                String placeId = "";
                if (!TextUtils.isEmpty(mResultList.get(position).placeId)) {
                    placeId = String.valueOf(mResultList.get(position).placeId);
                }
                if (!TextUtils.isEmpty(placeId)) {
                    Timber.d(mResultList.get(position).subAddress.toString());
                    Timber.d(mResultList.get(position).description.toString());

                    // Captured before the async call so the success callback can use them. Only
                    // subAddress goes into the result.
                    String address = String.valueOf(mResultList.get(position).getDescription());
                    String subAddress = String.valueOf(mResultList.get(position).getSubAddress());
                    // Specify the fields to be returned, separate from the PlacesClient task.
                    List<Place.Field> placeFields = Arrays.asList(Place.Field.ID,
                            Place.Field.NAME,
                            Place.Field.LAT_LNG, Place.Field.ADDRESS,
                            Place.Field.ADDRESS_COMPONENTS);

                    // Construct a FetchPlaceRequest using the specified placeId and placeFields received.
                    FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, placeFields);
                    // The callback runs after onPlaceClick returns, so the try/catch around it
                    // does not cover exceptions thrown inside. The screen closes only when the
                    // fetch succeeds with a Place.
                    placesClient.fetchPlace(request).addOnSuccessListener(response -> {
                        if (response != null && response.getPlace() != null) {
                            Place place = response.getPlace();
                            Intent intentData = new Intent();
                            intentData.putExtra(IntentKeys.Latitude.name(), place.getLatLng().latitude);
                            intentData.putExtra(IntentKeys.Longitude.name(), place.getLatLng().longitude);
                            intentData.putExtra(IntentKeys.Location_address_name.name(), place.getAddress());
                            intentData.putExtra(IntentKeys.Location_SubAddress.name(), subAddress);
                            if (place.getAddressComponents() != null) {
                                List<AddressComponent> addressComponents = place.getAddressComponents().asList();
                                // The "adminLevel" extra is added only when an administrative-area
                                // object can be built from the components.
                                AddressAdministraiveAreaLevel addressAdministraiveAreaLevel = UtilUser.getAddressObject(addressComponents);
                                if (addressAdministraiveAreaLevel != null)
                                    intentData.putExtra("adminLevel", addressAdministraiveAreaLevel);
                            }
                            setResult(RESULT_OK, intentData);
                            // Finishes any activity this one started with request code 1008, then
                            // finish() closes this screen.
                            finishActivity(1008);
                            Timber.d(place.getAddress());
                            finish();
                        }
                    }).addOnFailureListener(exception -> {
                        // On failure the error is only logged and the screen stays open for
                        // another choice.
                        if (exception instanceof ApiException) {
                            final ApiException apiException = (ApiException) exception;
                            Timber.d("Place not found: " + exception.getMessage());
                            final int statusCode = apiException.getStatusCode();
                        }
                    });
                } else {
                    // Position indexes mListLocationCache directly. An out-of-range position
                    // throws and lands in the catch below.
                    LocationCache locationCache = mListLocationCache.get(position);
                    Intent intentData = new Intent();
                    intentData.putExtra(LocationCache.class.getName(), locationCache);
                    // Tells the caller the result is a LocationCache extra instead of separate
                    // latitude and longitude extras.
                    intentData.putExtra("LOCAL_ADDRESS_EXIST", true);
                    setResult(RESULT_OK, intentData);
                    finishActivity(1008);
                    finish();
                }
                // In the placeId branch this runs as soon as the fetch starts, not when it
                // completes.
                CommonUtil.hideKeyboard(this);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public void onPlaceDeleteClick(int position) {
        // Removes by row position and saves at once. Example: with 3 cached entries, deleting row
        // 0 leaves 2 rows. Deleting the last entry hides the header. This method has no try/catch,
        // so a position at or beyond the list size throws.
        if (mListLocationCache != null && mListLocationCache.size() > 0) {
            mListLocationCache.remove(position);
            dataManager.saveLocationCache(mListLocationCache);
            ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> placeList = UtilUser.convertToPlaceAutoComplete(mListLocationCache);
            mAdapter.mResultList = placeList;
            mAdapter.notifyDataSetChanged();
            if (placeList.size() == 0)
                linearRecentAddress.setVisibility(View.GONE);
        }
    }

    ///////////////////////Saved Place !!!!!!!!!!!!!!!!!!
    @Override
    public void onSavedPlaceClick(ArrayList<SavedAddress> mListSavedAddress, int position) {
        // Returns only latitude and longitude, with no address name or LAUNCH flag extras.
        if (mListSavedAddress != null) {
            try {
                Intent intentData = new Intent();
                intentData.putExtra(IntentKeys.Latitude.name(), mListSavedAddress.get(position).getLatitude());
                intentData.putExtra(IntentKeys.Longitude.name(), mListSavedAddress.get(position).getLongitude());
                setResult(RESULT_OK, intentData);
                finish();
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Each call posts one more runnable. handleDelayAndSearch calls stopHandler first, so at most
     * one search is pending.
     */
    private void startHandler() {
        if (taskHandler == null) {
            taskHandler = new Handler();
        }
        taskHandler.postDelayed(repetitiveTaskRunnable, TIME_DELAY);
    }

    /**
     * Dropping the handler lets startHandler create a fresh one on the next keystroke.
     */
    private void stopHandler() {
        if (taskHandler != null) {
            taskHandler.removeCallbacks(repetitiveTaskRunnable);
            taskHandler = null;
        }
    }

    /**
     * Clears the handler before searching, so a later keystroke schedules a new run.
     */
    private Runnable repetitiveTaskRunnable = new Runnable() {
        public void run() {
            Timber.d("repetitiveTaskRunnable");
            stopHandler();
            searchAddress();

        }
    };

    /**
     * Debounce: each keystroke cancels the pending search and schedules a new one TIME_DELAY
     * later. Typing "a", "ab", "abc" within 500 ms runs a single search, for "abc".
     */
    private void handleDelayAndSearch() {
        try {

            stopHandler();
            startHandler();

        } catch (Exception e) {
            taskHandler = null;
            Timber.e(e);
        }
    }

    /**
     * Reads the field's text when the timer fires, not the text from the keystroke that scheduled
     * it.
     */
    private void searchAddress() {
        try {
            // The loading view is shown here; hiding it is left to hideLoading, which is part of
            // the listener interface.
            showLoading();
            mAdapter.getFilter().filter(mSearchEdittext.getText().toString());
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void showLoading() {
        // loadingView can be null if the layout has no view with that id, so it is checked each
        // time.
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes sure the keyboard is hidden even when the screen closes without the toolbar's back
        // action.
        CommonUtil.hideKeyboard(this);
    }
}
