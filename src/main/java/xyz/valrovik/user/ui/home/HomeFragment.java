/*
 * Runs the home screen, where the user picks a point on a map and starts a pharmacy or doctor
 * request from it. The map callbacks, the fused location client and the Geocoder all write one
 * shared position: mCurrentLocation, the static requestLocation, and the LatLng and address values
 * kept in DataManager. Camera idle events and address-book events rewrite that position and its
 * label. The order button goes through doFindPharmacy and processCaseOrderNow, which may ask about
 * the cart, and ends in findPharmacy, which finishes requestLocation and opens FindingFragment,
 * after an image upload when prescription images exist. When the view is created it also follows
 * notification extras on the activity intent and the presenter's current-request status to the
 * matching screen.
 */
package xyz.valrovik.user.ui.home;

import android.Manifest;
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
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import xyz.valrovik.common.events.NetworkConnectEvent;
import xyz.valrovik.common.models.appdata.Config;
import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;
import xyz.valrovik.common.models.error.MoreInfo;
import xyz.valrovik.common.models.history.ConsultationDetail;
import xyz.valrovik.common.models.payment.PaymentStatus;
import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.constants.DiscountComeFrom;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.AddressBookEvent;
import xyz.valrovik.user.event.FindPharmacyEvent;
import xyz.valrovik.user.event.ServerCancelRequestEvent;
import xyz.valrovik.user.models.game.GameInviteModel;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.ui.appointmentschedule.detail.AppointmentScheduleDetailFragment;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment;
import xyz.valrovik.user.ui.cancelalert.SystemCancelRequestDialog;
import xyz.valrovik.user.ui.comingorder.ItemClickedListener;
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailFragment;
import xyz.valrovik.user.ui.customview.WarrantyView;
import xyz.valrovik.user.ui.discount.DiscountDialog;
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailFragment;
import xyz.valrovik.user.ui.discount.model.DiscountDetail;
import xyz.valrovik.user.ui.discount.model.DiscountModel;
import xyz.valrovik.user.ui.doctor.covidlearnmore.CovidLearnMoreActivity;
import xyz.valrovik.user.ui.doctor.finding.FindingDoctorFragment;
import xyz.valrovik.user.ui.doctor.formrequestdoctor.FormRequestDoctorFragment;
import xyz.valrovik.user.ui.findingpharmacy.FindingFragment;
import xyz.valrovik.user.ui.findingpharmacy.FindingFragment.FindingStatus;
import xyz.valrovik.user.ui.home.model.MedicalCurrentRequest;
import xyz.valrovik.user.ui.home.model.PlaceAutoSearch;
import xyz.valrovik.user.ui.home.model.ReorderInfo;
import xyz.valrovik.user.ui.home.model.ReorderPrescriptionHolder;
import xyz.valrovik.user.ui.home.model.RequestForRating;
import xyz.valrovik.user.ui.home.model.RequestLocation;
import xyz.valrovik.user.ui.home.model.UserCurrentRequest;
import xyz.valrovik.user.ui.order.models.OrderDetail;
import xyz.valrovik.user.ui.prescription.PrescriptionFragment;
import xyz.valrovik.user.ui.prescription.adapter.PrescriptionAdapter;
import xyz.valrovik.user.ui.rating.UserRatingFragment;
import xyz.valrovik.user.ui.repayment.RepayOrderFragment;
import xyz.valrovik.user.util.GPSFinder;
import xyz.valrovik.user.util.ProcessOrderNow;
import xyz.valrovik.user.util.UtilUser;

/**
 * The fragment is its own listener for clicks, the prescription switch, map readiness and camera
 * events. So every map and view callback below runs on this one instance and shares its fields.
 */
public class HomeFragment extends BaseMvpLceFragment<FrameLayout, MedicalResponse, HomeView, HomePresenter>
        implements HomeView, View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener {
    /**
     * Static, so every instance sees the same object. It carries the chosen point, address text,
     * type, flow and selected pharmacy list into findPharmacy and FindingFragment. It stays null
     * until updateCurrentLocationAndRequestLocation or doFindPharmacy builds it. onCheckedChanged,
     * updateLocation and findPharmacy skip their changes while it is null.
     */
    private static RequestLocation requestLocation;

    /**
     * Address label above the map. Geocoding, address-book picks and onCameraIdle write to it, and
     * findPharmacy reads it back as a fallback when the request's address text is blank.
     */
    private TextView mSearchText;

    // MAP
    private LocationRequest mLocationRequest;
    /**
     * Built in init and used by both startLocationUpdates and stopLocationUpdates. It must be the
     * same object in both so that removeLocationUpdates cancels the registration.
     */
    private LocationCallback mLocationCallback;
    /**
     * Stays null until onMapReady. While it is null, moveAndAnimateCamera does nothing, so camera
     * moves asked for earlier are dropped.
     */
    private GoogleMap mMap;
    private WarrantyView warrantyView;

    /**
     * Its checked state sets or clears the DOCTOR_PRESCRIPTION type through onCheckedChanged.
     * findPharmacy also reads it again before it starts a search.
     */
    private Switch switchPrescriptionDoctor;

    /**
     * Created in init. startLocationUpdates and stopLocationUpdates both dereference it, so init
     * must run first.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    private Dialog dialogNotSupportLocation = null;
    /**
     * A latitude or longitude of exactly 0 counts as "no fix yet" everywhere in the class.
     * onCreateView replaces this object through createNewLocation, and
     * updateCurrentLocationAndRequestLocation and updateLocation(GoogleMap) change its coordinates
     * in place.
     */
    private Location mCurrentLocation = new Location(""); // gps chinh xac
    /**
     * Provides the LocationRequest used for continuous updates and the prompt that asks the user
     * to turn GPS on.
     */
    private GPSFinder gpsFinder = new GPSFinder();

    /**
     * Holds a pending place from an autocomplete result (request 1008) or from the address book.
     * onCameraIdle uses it once when getValue is non-null and then clears it, so only the next
     * camera stop takes the picked place.
     */
    private PlaceAutoSearch placeAutoSearch = new PlaceAutoSearch(); // tìm kiếm bangwfng Google Places
    private PlaceAutoSearch placeAutoSearchNew = null;

    /**
     * Source of the saved current and latest LatLng, the address text, the config flags and the
     * access token read throughout the fragment.
     */
    @Inject
    DataManager dataManager; // preference

    /**
     * Holds the prescription images the user picked. onCreate empties the list. A non-empty list
     * makes findPharmacy upload before searching and makes setupPrescriptionViewIfNeeded show
     * thumbnails.
     */
    @Inject
    AmazonS3ImageManager imagesPrescriptionManager;
    /**
     * When it holds reorder info, the reorder banner is shown and findPharmacy makes that pharmacy
     * the first selected one.
     */
    @Inject
    ReorderPrescriptionHolder reorderPrescriptionHolder;

    private LinearLayout lnBottomInfor;

    private LinearLayout prescriptionContainer;

    private View tvUploadPrescription;

    /**
     * Tapping it opens CovidLearnMoreActivity through onClick.
     */
    private TextView lblTimhieuthem;

    /**
     * The one-time prescription confirm dialog. Each button nulls this field after dismissing, so
     * a second tap on the same dialog does nothing.
     */
    private AlertDialog alertDialog = null;
    /**
     * The first-order warning dialog from showFirsttimeOrder. Its buttons null this field, so a
     * double tap cannot run processCaseOrderNow twice.
     */
    private Dialog dialogConfirmOrder = null;
    /**
     * Read from the arguments in onCreate. It is 0 when the no-argument factory was used.
     */
    private int iFrom = 0;
    /**
     * Makes turnGpsOn send its prompt at most once. Only a RESULT_OK for request 1001 sets it back
     * to false.
     */
    private boolean bTurningGPS = false;
    /**
     * Result of ProcessOrderNow.checkSystemTimeOpen, recomputed on every call to
     * processCaseOrderNow.
     */
    private boolean bEcomHour = false;
    /**
     * The child map fragment found in onCreateView. updateLocation(GoogleMap) also walks its view
     * to move the my-location button.
     */
    private SupportMapFragment mapFragment = null;
    private RelativeLayout rlImgMainIcon;
    private RelativeLayout rlPrescription;

    /**
     * Gives the fragment an empty argument bundle so getArguments() in onCreate is never null.
     * iFrom then falls back to 0.
     */
    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Stores iFrom under the same "iFrom" key that onCreate reads back.
     */
    public static HomeFragment newInstance(int iFrom) {
        Bundle bundle = new Bundle();

        HomeFragment fragment = new HomeFragment();
        bundle.putInt("iFrom", iFrom);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before dataManager, imagesPrescriptionManager or
        // reorderPrescriptionHolder are used, here and in onCreateView.
        App.getAppComponent().inject(this);

        // Registration lasts from onCreate to onDestroy, so events are delivered while the
        // fragment exists, even when it has no view. The handlers then use view fields from the
        // last view created.
        EventBus.getDefault().register(this); // subscribe event tu
        // Depends on both factory methods having set arguments. A fragment created without them
        // would fail here.
        iFrom = getArguments().getInt("iFrom", 0);
        // Each new home fragment starts with no prescription images. setupPrescriptionViewIfNeeded
        // therefore shows the upload title rather than thumbnails unless images are added later.
        imagesPrescriptionManager.setImagesDetailList(new ArrayList<>());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Removes the location callback before the view goes, because the callback writes into
        // mSearchText. Both fields are set by init, which runs from onCreateView.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            stopLocationUpdates();
        }
        super.onDestroyView();
    }


    /**
     * The dialog that asks whether to include the cart. Its yes and no buttons both continue to
     * findPharmacy.
     */
    private Dialog dialogAppendCart = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A cancel event posted as sticky is not delivered to the non-sticky subscriber when it
        // registers. So it is taken here instead, and removed first so that it is handled only
        // once.
        ServerCancelRequestEvent serverCancelRequestEvent = EventBus.getDefault().getStickyEvent(ServerCancelRequestEvent.class);
        if (serverCancelRequestEvent != null) {
            EventBus.getDefault().removeStickyEvent(serverCancelRequestEvent);
            handleServerCancelRequest();
        }

        View layout = inflater.inflate(R.layout.fragment_home, container, false);
        mSearchText = layout.findViewById(R.id.tv_region_app);
        LinearLayout tvNameAdress = layout.findViewById(R.id.ln_infor_place);
        layout.findViewById(R.id.tv_order).setOnClickListener(this);
        layout.findViewById(R.id.tv_find_doctor).setOnClickListener(this);
        tvUploadPrescription = layout.findViewById(R.id.home_prescription_title);
        tvUploadPrescription.setOnClickListener(this);
        rlPrescription = layout.findViewById(R.id.rlPrescription);
        prescriptionContainer = layout.findViewById(R.id.home_prescription_container);
        switchPrescriptionDoctor = layout.findViewById(R.id.switchPrescriptionDoctor);
        switchPrescriptionDoctor.setOnCheckedChangeListener(this);
        lnBottomInfor = layout.findViewById(R.id.lnBottomInfor);
        lblTimhieuthem = layout.findViewById(R.id.lblTimhieuthem);
        lblTimhieuthem.setOnClickListener(this);
        warrantyView = layout.findViewById(R.id.warrantyView);

        // Seeds mCurrentLocation from saved values before init and the map callbacks check it for
        // a fix.
        mCurrentLocation = createNewLocation(); // khoi tao ban dau

        // Each section reads its state when the view is built, so later changes to the holders or
        // the config show on the next onCreateView.
        setupReorderViewIfNeeded(layout);
        setupPrescriptionViewIfNeeded(layout);
        setupRequestDoctorViewIfNeeded(layout);

        tvNameAdress.setOnClickListener(this);

        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        // Must run before getMapAsync. The map-ready path reaches turnGpsOn and then
        // startLocationUpdates, which need the client and callback that init creates.
        init(); // chay
        // The map is requested for every new view. An address-book pick is already saved as the
        // current position, so the camera moves to it once the map is ready.
        placeAutoSearchNew = null;
        // Without a map fragment in the layout, onMapReady never runs and mMap stays null.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        return layout;
    }

    /**
     * Check whether Upload Prescription feature is enabled
     *
     * @return true if enabled
     */
    private boolean isEnableUploadPrescription() {
        // Read from the stored config on each call, so a changed flag takes effect the next time
        // the view is built.
        Config config = this.dataManager.getConfig();
        return config.getGeneral().getEnableFeatures().isUploadPrescription();
    }

    /**
     * Check whether Upload Request Doctor is enabled
     *
     * @return true if enabled
     */
    private boolean isEnableRequestDoctor() {
        // Ext users never get the request-doctor section, whatever the config flag says.
        Config config = this.dataManager.getConfig();
        if (this.dataManager.isExtUser()) return false;
        return config.getGeneral().getEnableFeatures().isRequestDoctor();
    }

    /**
     * Setup the Reorder section if needed
     *
     * @param parentView parent view
     */
    private void setupReorderViewIfNeeded(View parentView) {
        Timber.d("setupReorderViewIfNeeded");
        LinearLayout container = parentView.findViewById(R.id.home_reorder_container);
        TextView nameText = parentView.findViewById(R.id.home_reorder_name_pharmacy);
        ImageView removeBtn = parentView.findViewById(R.id.home_reorder_remove);

        // The banner follows the holder. The remove button hides the banner and clears the holder,
        // so a later findPharmacy no longer pre-selects that pharmacy.
        ReorderInfo reorderInfo = reorderPrescriptionHolder.getReorderInfo();
        if (reorderInfo != null) {
            container.setVisibility(View.VISIBLE);
            nameText.setText(getResources().getString(R.string.home_reorder_pharmacy, reorderInfo.getNamePharmacy()));
            removeBtn.setOnClickListener(v -> {
                container.setVisibility(View.GONE);
                reorderPrescriptionHolder.removeReorderInfo();
            });
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Setup the Request Doctor section if needed
     *
     * @param parentView parent view
     */
    private void setupRequestDoctorViewIfNeeded(View parentView) {
        // Shown only when isEnableRequestDoctor allows it.
        RelativeLayout container = parentView.findViewById(R.id.request_doctor_container);
        if (isEnableRequestDoctor()) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the prescription row only when the upload feature is on. With images it shows a
     * horizontal thumbnail list and the doctor switch, and the first time in the process it also
     * shows the confirm popup. Without images it shows the upload title alone.
     */
    private void setupPrescriptionViewIfNeeded(View parentView) {
        boolean enableUploadPrescription = isEnableUploadPrescription();
        // With the feature off, the whole row is hidden and the inner views are set to the text
        // state before returning.
        if (!enableUploadPrescription) {
            rlPrescription.setVisibility(View.GONE);
            visibleUploadPrescriptionViewIfNeeded(false);
            return;
        } else {
            rlPrescription.setVisibility(View.VISIBLE);
        }
        if (!enableUploadPrescription) {
            tvUploadPrescription.setVisibility(View.GONE);
            prescriptionContainer.setVisibility(View.GONE);
        } else {
            // The list was emptied in onCreate, so this branch runs only when images were added to
            // the manager after the fragment was created.
            if (!imagesPrescriptionManager.getImageDetailList().isEmpty()) {
                visibleUploadPrescriptionViewIfNeeded(true);
                RecyclerView recyclerView = parentView.findViewById(R.id.home_prescription_recycler);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                // A click at position 0 hides the thumbnails and the switch and brings back the
                // upload title. Any higher position keeps the thumbnail state. For example,
                // position 0 gives visible = false, and position 2 gives true.
                ItemClickedListener clickedListener = new ItemClickedListener() {
                    @Override
                    public void onItemClicked(int position) {
                        visibleUploadPrescriptionViewIfNeeded(position > 0);
                    }
                };

                PrescriptionAdapter adapter = new PrescriptionAdapter(getContext(), imagesPrescriptionManager.getImageDetailList(), clickedListener);
                recyclerView.setAdapter(adapter);
                // App.bShowPopup is process-wide. The confirm popup therefore appears at most once
                // per process, even across new HomeFragment instances.
                if (!App.bShowPopup) {
                    checkShowPopupOneTime();
                    App.bShowPopup = true;
                }
            } else {
                visibleUploadPrescriptionViewIfNeeded(false);
            }
        }
    }

    /**
     * Asks whether the images are a doctor's prescription. Yes checks switchPrescriptionDoctor,
     * and No and close uncheck it. Changing the switch runs onCheckedChanged, which sets or clears
     * the type on requestLocation.
     */
    private void checkShowPopupOneTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.popup_upphoto_confirm, null);
        builder.setView(view);
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_gray));
        view.findViewById(R.id.btn_notYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                    switchPrescriptionDoctor.setChecked(false);
                }
            }
        });

        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                    switchPrescriptionDoctor.setChecked(true);
                }
            }
        });
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                    switchPrescriptionDoctor.setChecked(false);
                }
            }
        });
        alertDialog = builder.create();
        // Not cancelable, so the back key cannot close it; the user has to use one of its three
        // buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void checkShowPopupAppendUserCart() {
        if (((NavigationActivity) getActivity()).cartDataRequestResponse != null && ((NavigationActivity) getActivity()).cartDataRequestResponse.getItems() != null &&
                ((NavigationActivity) getActivity()).cartDataRequestResponse.getItems().size() > 0
                && UtilUser.getCartItems(((NavigationActivity) getActivity()).cartDataRequestResponse).size() > 0) {
            checkShowPopupAskAppendUserCart();
        } else {
            ((NavigationActivity) getActivity()).isShoppingCartIncluded = false;
            findPharmacy();
        }
    }

    /**
     * A full-screen translucent dialog asking whether to add the cart to the request. Yes and No
     * write isShoppingCartIncluded on the activity and then call findPharmacy, which copies that
     * flag into requestLocation. Close only dismisses, so no search starts.
     */
    private void checkShowPopupAskAppendUserCart() {
        dialogAppendCart = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialogAppendCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.popup_append_cart_confirm, null);
        dialogAppendCart.setContentView(view);
        // MATCH_PARENT in both directions lets the translucent window cover the whole screen.
        dialogAppendCart.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogAppendCart.show();

        view.findViewById(R.id.btn_notYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogAppendCart != null) {
                    dialogAppendCart.dismiss();
                }
                // The flag is written only while still attached, but findPharmacy runs either way
                // and keeps whatever flag the activity already had.
                if ((NavigationActivity) getActivity() != null) {
                    ((NavigationActivity) getActivity()).isShoppingCartIncluded = false;
                }
                findPharmacy();
            }
        });

        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogAppendCart != null) {
                    dialogAppendCart.dismiss();
                }
                ((NavigationActivity) getActivity()).isShoppingCartIncluded = true;
                findPharmacy();
            }
        });

        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogAppendCart != null) {
                    dialogAppendCart.dismiss();
                }
            }
        });
    }


    /**
     * Switches between two exclusive states: thumbnails plus the doctor switch, or the upload
     * title by itself.
     */
    private void visibleUploadPrescriptionViewIfNeeded(boolean visible) {
        if (visible) {
            prescriptionContainer.setVisibility(View.VISIBLE);
            switchPrescriptionDoctor.setVisibility(View.VISIBLE);
            tvUploadPrescription.setVisibility(View.GONE);
        } else {
            prescriptionContainer.setVisibility(View.GONE);
            // Chuyển từ ảnh sang text
            switchPrescriptionDoctor.setVisibility(View.GONE);
            tvUploadPrescription.setVisibility(View.VISIBLE);

        }
    }

    // Chay
    private void init() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());
        mLocationRequest = gpsFinder.getLocationRequest(); //dinh nghia request nhan gps
        // init passes a null map. When the dispatcher goes on to updateLocation, the my-location
        // setup is skipped and only the saved-position step and turnGpsOn run.
        HomeFragmentPermissionsDispatcher.updateLocationWithPermissionCheck(this, null);
        // tao callback cho gps
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Timber.d("mFusedLocationClient onLocationResult");
                // A null result is ignored and updates keep running.
                if (locationResult == null) {
                    return;
                }
                Location location = locationResult.getLastLocation();
                // Once a fix is known, a result only refreshes the address text and updates stop.
                // When there is no fix yet, the first non-null result is saved, the camera moves
                // to it and updates stop, so the callback acts as a one-shot.
                if (mCurrentLocation.getLatitude() != 0 && mCurrentLocation.getLongitude() != 0) {
                    // An empty saved address is refilled by geocoding the fix; otherwise the saved
                    // text is put back on the label.
                    if (TextUtils.isEmpty(dataManager.getAddress())) {
                        getAddressLocationByLatLong(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                    } else {
                        mSearchText.setText(dataManager.getAddress());
                    }
                    stopLocationUpdates();
                } else if (location != null) {
                    Timber.d("mFusedLocationClient onLocationResult: " + location.getLatitude() + "     "
                            + location.getLongitude());

                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

                    dataManager.setCurrentLatLng(latLng);
                    moveAndAnimateCamera(location.getLatitude(), location.getLongitude());
                    stopLocationUpdates();
                }
            }
        };
    }

    /**
     * Picks the starting point in priority order. First the saved current LatLng, but only
     * together with a saved address. Next the latest LatLng. Otherwise 0,0 and the saved address
     * is cleared. A 0 in either coordinate counts as missing, so a current LatLng of (0, 106.7)
     * with an address falls through to the latest-LatLng branch.
     */
    private Location createNewLocation() {
        Location locationNew = new Location("");
        if (dataManager != null) {
            if (dataManager.getCurrentLatLng().latitude != 0 && dataManager.getCurrentLatLng().longitude != 0
                    && !TextUtils.isEmpty(dataManager.getAddress())) {
                locationNew.setLatitude(dataManager.getCurrentLatLng().latitude);
                locationNew.setLongitude(dataManager.getCurrentLatLng().longitude);
                // Geocodes only when the administrative area is missing, so a usual start makes no
                // Geocoder call from here.
                if (dataManager.getAddressAdministraiveAreaLevel() == null) {
                    getAddressLocationByLatLong(dataManager.getCurrentLatLng().latitude,
                            dataManager.getCurrentLatLng().longitude);
                }
            } else if (dataManager.getLatestLng().latitude != 0 && dataManager.getLatestLng().longitude != 0) {
                locationNew.setLatitude(dataManager.getLatestLng().latitude);
                locationNew.setLongitude(dataManager.getLatestLng().longitude);
            } else {
                locationNew.setLatitude(0);
                locationNew.setLongitude(0);
                dataManager.saveAddress("");
            }
        } else {
            locationNew.setLatitude(0);
            locationNew.setLongitude(0);
            dataManager.saveAddress("");
        }
        return locationNew;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requestLocation is static, so it can hold a type set in an earlier view. In that case
        // the switch is restored from the activity's bHadPrescriptionDoctor flag.
        if (requestLocation != null && !TextUtils.isEmpty(requestLocation.getmType())) {
            switchPrescriptionDoctor.setChecked(((NavigationActivity) requireActivity()).bHadPrescriptionDoctor);
        }

        // A handled rating notification takes priority. Order and appointment extras are not
        // looked at in that pass.
        if (!checkRatingNotificationClick()) {
            checkOrderNotificationClick();
            checkAppointmentNotificationClick();
        }
        // The result comes back in getCurrentSuccess, which may move the user to a finding screen
        // for a request already in progress.
        presenter.fetchCurrentUserStatusAsync();
    }

    /**
     * Check for Rating Notification clicked
     *
     * @return true if found
     */
    private boolean checkRatingNotificationClick() {
        // Both rating codes lead to UserRatingFragment when the request id is positive. The code
        // extra is removed in either case, so a later onViewCreated does not repeat the jump. The
        // method returns true for a rating code even when there was no usable id.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("EXTRAS_KEY_MCODE")) {
            String mCode = getActivity().getIntent().getStringExtra("EXTRAS_KEY_MCODE");
            if (mCode.equalsIgnoreCase("RATING_PHARMACY_AFTER_USED")
                    || mCode.equalsIgnoreCase("RATING_PHARMACY_WHEN_DELIVERED")) {
                Timber.d("checkRatingNotificationClick + " + mCode);
                if (getActivity().getIntent().hasExtra("EXTRAS_KEY_REQUEST_ID")) {
                    int orderId = getActivity().getIntent().getIntExtra("EXTRAS_KEY_REQUEST_ID", 0);
                    if (orderId > 0) {
                        ((NavigationActivity) getActivity()).replaceFragment(UserRatingFragment.newInstance(orderId, false));
                    }
                }
                getActivity().getIntent().removeExtra("EXTRAS_KEY_MCODE");
                return true;
            }
        }
        return false;
    }

    private void checkAppointmentNotificationClick() {
        // Returns at once when UtilUser.isBookAppointment is false for the presenter's
        // DataManager. The extra is removed only after a positive id has opened the detail screen.
        if (!UtilUser.isBookAppointment(((HomePresenter) getPresenter()).dataManager)) return;
        Intent intent = requireActivity().getIntent();
        if (intent.hasExtra("EXTRAS_KEY_APPOINTMENT")) {
            long appointmentId = requireActivity().getIntent().getLongExtra("EXTRAS_KEY_APPOINTMENT", 0);
            if (appointmentId > 0) {
                ((NavigationActivity) requireActivity()).replaceFragment(AppointmentScheduleDetailFragment.Companion.newInstance(appointmentId));
                requireActivity().getIntent().removeExtra("EXTRAS_KEY_APPOINTMENT");
            }
        }
    }

    /**
     * The order of the tests matters. TAKEN_SHIP_REQUEST is an exact, case-insensitive match. Then
     * comes any code containing PAYMENT, then any containing REFUND, both case-sensitive. A code
     * containing both PAYMENT and REFUND takes the payment branch.
     */
    private void checkOrderNotificationClick() {
        Intent intent = requireActivity().getIntent();
        if (intent.hasExtra("EXTRAS_KEY_MCODE")) {
            String mCode = requireActivity().getIntent().getStringExtra("EXTRAS_KEY_MCODE");
            if (mCode.equalsIgnoreCase("TAKEN_SHIP_REQUEST")) {
                int request_id = requireActivity().getIntent().getIntExtra("EXTRAS_KEY_REQUEST_ID", 0);
                Timber.d("EXTRAS_KEY_REQUEST_ID " + request_id);
                if (request_id > 0) {
                    ((NavigationActivity) requireActivity()).replaceFragment(ComingOrderDetailFragment.newInstance(request_id));
                    // Only the id extra is removed here; the code extra stays on the intent.
                    requireActivity().getIntent().removeExtra("EXTRAS_KEY_REQUEST_ID");
                }
            } else if (mCode.contains("PAYMENT")) {
                int request_id = requireActivity().getIntent().getIntExtra("EXTRAS_KEY_REQUEST_ID", 0);
                if (request_id > 0) {
                    // A payment code needs the order status first. getOrderDetailSuccess then
                    // picks between the detail screen and the repayment screen.
                    presenter.getOrderDetail(request_id);
                }
                // Removed whether or not the id was positive.
                requireActivity().getIntent().removeExtra("EXTRAS_KEY_REQUEST_ID");
            } else if (mCode.contains("REFUND")) {
                int request_id = requireActivity().getIntent().getIntExtra("EXTRAS_KEY_REQUEST_ID", 0);
                if (request_id > 0) {
                    ((NavigationActivity) requireActivity()).replaceFragment(ComingOrderDetailFragment.newInstance(request_id));
                }
            }
        }
    }

    /**
     * Runs on the main thread because it opens a dialog. A sticky copy of this event is handled in
     * onCreateView instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerCancelRequestEvent(ServerCancelRequestEvent event) {
        handleServerCancelRequest();
    }

    /**
     * The dialog's action calls findPharmacy again with whatever requestLocation currently holds,
     * so it repeats the last request point.
     */
    private void handleServerCancelRequest() {
        String description = getResources().getString(R.string.dialog_server_cancel_request_message);
        String positive = getResources().getString(R.string.cancel_find);
        String negative = getResources().getString(R.string.cancel_cancel_button);
        new SystemCancelRequestDialog(requireContext(), description, positive, negative, () -> {
            findPharmacy();
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled. A cancelled result for any code changes nothing, and
        // bTurningGPS stays true.
        if (resultCode == Activity.RESULT_OK) {
            // Request 1001 restarts location tracking and clears bTurningGPS, so a later turnGpsOn
            // may prompt again.
            if (requestCode == 1001) {
                startLocationUpdates();
                bTurningGPS = false;
            } else if (requestCode == 1008) {
                // Request 1008 only stores the place. It is applied at the next onCameraIdle,
                // which reads it and clears it.
                Place place = Autocomplete.getPlaceFromIntent(data);
                LatLng latLng = place.getLatLng();
                String placeName = place.getName();
                placeAutoSearch.setValue(latLng, placeName, place.getAddress());
            } else if (requestCode == 1009) {
                FragmentActivity activity = getActivity();
                if (activity instanceof NavigationActivity) {
                    ((NavigationActivity) activity).replaceFragment(FormRequestDoctorFragment.Companion.newInstance());
                }
            }
        }
    }

    private void startLocationUpdates() {
        // Either fine or coarse permission is enough. With neither, the method returns without
        // error.
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Tries the cached last location first. A cached fix is used only while mCurrentLocation
        // still has no fix: it is saved, geocoded, stored as the request point, and the camera
        // moves there. With no cached fix, continuous updates start, and mLocationCallback stops
        // them after the first usable result.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    Timber.d("mFusedLocationClient getLastLocation");
                    if (mCurrentLocation.getLatitude() == 0 || mCurrentLocation.getLongitude() == 0) {
                        Timber.d("onLocationResult: " + location.getLatitude() + "     " + location.getLongitude());
                        LatLng location_gps_network = new LatLng(location.getLatitude(), location.getLongitude());

                        dataManager.setCurrentLatLng(location_gps_network);
                        // Returns "" when geocoding finds nothing. The label then shows the
                        // unknown-location text, and an empty address is saved.
                        String strAdd = getAddressLocationByLatLong(location_gps_network.latitude, location_gps_network.longitude);
                        updateCurrentLocationAndRequestLocation(location_gps_network, strAdd);

                        moveAndAnimateCamera(location_gps_network.latitude, location_gps_network.longitude);
                    }
                } else {
                    Timber.d("mFusedLocationClient requestLocationUpdates");

                    // A null looper delivers results on the calling thread's looper. Here that is
                    // the main thread, because the success listener is bound to the activity.
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
                }
            }
        });

        LatLng latLng = dataManager.getLatestLng();
        if (latLng == null || (latLng.latitude == 0 && latLng.longitude == 0)) {
            if (gpsFinder.getLocationWithCheckNetworkAndGPS(requireActivity()) != null) {
                new LatLng(gpsFinder.getLocationWithCheckNetworkAndGPS(getActivity()).getLatitude(),
                        gpsFinder.getLocationWithCheckNetworkAndGPS(getActivity()).getLongitude());
            }

        }
    }


    public void stopLocationUpdates() {
        // Depends on init having set both fields. onDestroyView checks them first, and the other
        // callers run after init.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    private void moveAndAnimateCamera(double lat, double lng) {
        // A 0 in either coordinate counts as no position, so nothing moves, and a null map is
        // ignored too. The camera jumps to zoom 15 and then animates to the same target.
        if (lat != 0.0 && lng != 0.0) {
            if (mMap != null) {
                final LatLng latLng = new LatLng(lat, lng);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                mMap.animateCamera(zoom);
            }
        }
    }

    /**
     * Reverse-geocodes with the device locale and uses only the first match.
     * Geocoder.getFromLocation is synchronous, so it blocks the caller. On a match it updates the
     * label, the saved address, the administrative area and the current LatLng. With no match, a
     * zero coordinate, a detached fragment or an IOException, it returns "" and the label shows
     * the unknown-location text.
     */
    private String getAddressLocationByLatLong(double lat, double lng) {
        String strAdd = "";
        try {
            if (getActivity() != null) {
                if (lat != 0.0 && lng != 0.0) {
                    Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address obj = addresses.get(0);
                        String add = "";
                        add = obj.getThoroughfare() == null ? "" : obj.getThoroughfare();
                        Timber.d("thorough:" + add);
                        strAdd = addresses.get(0).getAddressLine(0);
                        Timber.d("addressLine:" + strAdd);
                        // A blank address line neither changes the label nor overwrites the saved
                        // address.
                        if (!TextUtils.isEmpty(strAdd)) {
                            mSearchText.setText(strAdd);
                            dataManager.saveAddress(strAdd);
                        }
                        // Turns a null address line into "", so setmSearchTextAddress can trim it
                        // and callers always get a string.
                        if (strAdd == null) {
                            strAdd = "";
                        }

                        Timber.d("getAddressLocationByLatLong: " + strAdd);
                        AddressAdministraiveAreaLevel addressAdministraiveAreaLevel = UtilUser.getAddressObject(obj);
                        // The area and the current LatLng are saved whenever a match exists, even
                        // if its address line is empty.
                        dataManager.setAddressAdministraiveAreaLevel(addressAdministraiveAreaLevel);
                        dataManager.setCurrentLatLng(new LatLng(lat, lng));
                    }
                }
            }
        } catch (IOException ignored) {
            Timber.e(ignored);
        }
        setmSearchTextAddress(strAdd);
        return strAdd;
    }

    /**
     * Only replaces blank text with the unknown-location label; non-blank text is left as already
     * set. Exceptions are logged and not rethrown, such as getResources failing on a detached
     * fragment.
     */
    private void setmSearchTextAddress(String strAdd) {
        try {
            if (TextUtils.isEmpty(strAdd.trim())) {
                mSearchText.setText(getResources().getString(R.string.unknown_location));
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }

    }

    /**
     * Called through HomeFragmentPermissionsDispatcher: from init with a null map and from
     * onMapReady with the real one. Any exception, such as a missing view, is logged, and the
     * remaining steps are skipped for that call.
     */
    void updateLocation(GoogleMap googleMap) {
        try {
            Timber.d("void updateLocation(GoogleMap googleMap)");
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
                // Move the built-in my-location button to the top of the map
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2")).getLayoutParams();
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // setMargins takes left, top, right and bottom in pixels, here 0, 150, 100 and 0.
                rlp.setMargins(0, 150, 100, 0);

            }

            // A known position moves the camera. Otherwise the latest saved LatLng, when it is
            // non-zero, is copied into mCurrentLocation without moving the camera; onMapReady
            // moves it afterwards if a fix results.
            if (mCurrentLocation != null && mCurrentLocation.getLatitude() != 0 && mCurrentLocation.getLongitude() != 0) { // gps chinh xac
                moveAndAnimateCamera(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()); // gps chinh xac
            } else {
                LatLng latLng = dataManager.getLatestLng();
                if (latLng.latitude != 0 && latLng.longitude != 0) {
                    mCurrentLocation.setLatitude(latLng.latitude);
                    mCurrentLocation.setLongitude(latLng.longitude);

                }
            }
            // Reached on every path that does not throw. Whether the prompt actually appears
            // depends on bTurningGPS.
            turnGpsOn();
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    private void turnGpsOn() {
        Timber.d("turnGpsOn");
        // Once the prompt has been sent, later calls, such as taps on the my-location button, do
        // nothing until request 1001 returns RESULT_OK. Updates start only when the listener
        // reports isChanged as true.
        if (!bTurningGPS) {
            gpsFinder.turnGPSOn(this, new GPSFinder.LocationListener() {
                @Override
                public void onLocationChange(boolean isChanged) {
                    if (isChanged) {
                        startLocationUpdates(); // chay
                    }
                }
            });
            bTurningGPS = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to HomeFragmentPermissionsDispatcher after the base class
        // has seen it.
        HomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Makes the given point the one value behind mCurrentLocation, the current and latest LatLng
     * and the saved address, and rebuilds the static requestLocation from it. Only the old type is
     * carried into the new object, so a DOCTOR_PRESCRIPTION choice survives while the old object's
     * other fields do not.
     */
    private void updateCurrentLocationAndRequestLocation(LatLng location_gps_network, String string) {
        mCurrentLocation.setLatitude(location_gps_network.latitude);
        mCurrentLocation.setLongitude(location_gps_network.longitude);
        dataManager.setCurrentLatLng(location_gps_network);
        LatLng latLngHome = dataManager.getCurrentLatLng();
        String type = null;
        if (requestLocation != null) {
            type = requestLocation.getmType();
        }
        HomeFragment.requestLocation = new RequestLocation(location_gps_network.latitude, location_gps_network.longitude, string, latLngHome.latitude, latLngHome.longitude);
        if (type != null) {
            requestLocation.setmType(type);
        }
        dataManager.setLatestLatLng(location_gps_network);
        // An empty string here clears the saved address. onCameraIdle and the location callback
        // then geocode again the next time.
        dataManager.saveAddress(string);
    }


    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(getContext());
    }

    /**
     * The casts assume the host is a NavigationActivity. The order button goes through the login
     * and first-order checks in doFindPharmacy, and the other ids open their screens directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order:
                doFindPharmacy();
                break;
            case R.id.tv_find_doctor:
                ((NavigationActivity) requireContext()).replaceFragment(FormRequestDoctorFragment.Companion.newInstance());
                break;
            case R.id.home_prescription_title:
                ((NavigationActivity) requireContext()).replaceFragment(PrescriptionFragment.newInstance());
                break;
            case R.id.ln_infor_place:
                showBookAddressFragment();
                break;
            case R.id.lblTimhieuthem:
                CovidLearnMoreActivity.Companion.start(this);
                break;
        }

    }

    private void showBookAddressFragment() {
        ((NavigationActivity) getActivity()).replaceFragment(BookAddressFragment.create(2));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking sets DOCTOR_PRESCRIPTION and unchecking clears the type. A change made while
        // requestLocation is null is dropped, but findPharmacy reads the switch again before
        // searching.
        if (requestLocation != null) {
            if (isChecked) {
                requestLocation.setmType("DOCTOR_PRESCRIPTION"); // gui len
            } else {
                requestLocation.setmType(null); // gui len
            }
        }
    }

    /**
     * Finishes requestLocation and starts the search. A null request, empty address text, or a
     * zero coordinate shows the place-not-selected toast and stops. Otherwise it sets type and
     * flow, merges the reorder and cart pharmacies, and opens FindingFragment, waiting for the
     * image upload first when images exist.
     */
    private void findPharmacy() {
        if (requestLocation != null && !TextUtils.isEmpty(requestLocation.getmAddressText())) {
            // Matters only for text made of spaces. For example, "  " is replaced with the label's
            // text when the label is not blank.
            if (TextUtils.isEmpty(requestLocation.getmAddressText().trim()) && !TextUtils.isEmpty(mSearchText.getText().toString().trim())) {
                requestLocation.setMAddressText(mSearchText.getText().toString());
            }

            if ((requestLocation.getLat() == 0 || requestLocation.getLng() == 0)
                    || TextUtils.isEmpty(requestLocation.getmAddressText())) {

                Toast.makeText(getActivity(), getResources().getString(R.string.notify_unselect_place_target), Toast.LENGTH_LONG).show();
            } else {
                // Both fields are set before the checks below, which may still change the type to
                // DOCTOR_PRESCRIPTION.
                requestLocation.setmType("CREATED_BY_PHARMACIST");
                requestLocation.setmFlow("ON_DEMAND");
                if ((NavigationActivity) getActivity() != null) {
                    requestLocation.setShoppingCartIncluded(((NavigationActivity) getActivity()).isShoppingCartIncluded);
                }

                getPresenter().saveAddress(HomeFragment.requestLocation.getmAddressText());

                // The reorder pharmacy replaces the whole selected list with itself as the only
                // entry. Without reorder info, the existing list is kept.
                ReorderInfo reorderInfo = reorderPrescriptionHolder.getReorderInfo();
                if (reorderInfo != null) {
                    ArrayList<Integer> selectedPharmacies = new ArrayList<>();
                    selectedPharmacies.add(reorderInfo.getIdPharmacy());
                    requestLocation.setSelectedPharmacyList(selectedPharmacies);
                }

                // When the cart is included and has a pharmacy, its id is appended unless it
                // equals the first selected id. With [12] and cart pharmacy 12 the list stays
                // [12]. With cart pharmacy 30 it becomes [12, 30].
                if (((NavigationActivity) getActivity()).isShoppingCartIncluded && ((NavigationActivity) getActivity()).userCartItemModel != null
                        && ((NavigationActivity) getActivity()).userCartItemModel.getMPharmacy() != null) {
                    if (requestLocation.getSelectedPharmacyList().size() > 0) {
                        if (((Number) requestLocation.getSelectedPharmacyList().get(0)).intValue() != ((NavigationActivity) getActivity()).userCartItemModel.getMPharmacy().getmId().intValue()) {
                            requestLocation.getSelectedPharmacyList().add(((NavigationActivity) getActivity()).userCartItemModel.getMPharmacy().getmId().intValue());
                        }
                    } else {
                        requestLocation.getSelectedPharmacyList().add(((NavigationActivity) getActivity()).userCartItemModel.getMPharmacy().getmId().intValue());
                    }
                }

                // A checked switch or any selected pharmacy turns CREATED_BY_PHARMACIST into
                // DOCTOR_PRESCRIPTION.
                if (switchPrescriptionDoctor.isChecked() || requestLocation.getSelectedPharmacyList().size() > 0) {
                    requestLocation.setmType("DOCTOR_PRESCRIPTION");
                }
                // With images, FindingFragment is opened from uploadImageToS3Sucess after the
                // presenter's upload. Without images, it opens here straight away.
                if (imagesPrescriptionManager.getImageDetailList() != null && !imagesPrescriptionManager.getImageDetailList().isEmpty()) {
                    getPresenter().uploadImageToS3();
                } else {
                    if (getActivity() != null) {
                        ((NavigationActivity) getActivity()).replaceFragment(FindingFragment.newInstance(requestLocation,
                                FindingStatus.PREPARE_TO_FIND, ""));
                    }
                }
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.notify_unselect_place_target), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * setData, loadData and getErrorMessage do nothing; this screen gets its data through the
     * HomeView callbacks further down.
     */
    @Override
    public void setData(MedicalResponse data) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public void requestFail(Throwable throwable) {
        // Hands the error to the base class's showError with no extra message.
        showError(throwable, null);
    }

    @Override
    public void showLoading() {
        // loadingView belongs to the base LCE fragment.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean isSubFragment() {
        return false;
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    /**
     * A live medicine request takes priority over a consultation. For a request, it subscribes to
     * the request's channel plus USER_GENERAL_CHANNEL and geocodes the request point to refresh
     * the label. Only FINDING_PHARMACY reopens FindingFragment. For a consultation, FINDING_DOCTOR
     * and FOUND_DOCTOR reopen FindingDoctorFragment. Other statuses open nothing.
     */
    @Override
    public void getCurrentSuccess(UserCurrentRequest response) {
        MedicalCurrentRequest order = response.getMedicalRequest();
        ConsultationDetail consultationDetail = response.getConsultationRequest();

        int requestID = -1;
        int userId = -1;
        String findingStatus;
        // An order counts only when its id is non-null. An order without an id falls through to
        // the consultation check.
        if (order != null && order.getMId() != null) {
            List<String> channel = new ArrayList<>();
            channel.add(order.getMPubnubChannel());
            channel.add("USER_GENERAL_CHANNEL"); //Add general channel
            ((NavigationActivity) getActivity()).pubnubSubscribe(channel);
            String address = "";
            // Without a geo point the address stays "", and that empty string is still passed to
            // saveAddress.
            if (order.getMGeoPoint() != null) {
                address = getAddressLocationByLatLong(order.getMGeoPoint().getLat(), order.getMGeoPoint().getLng());
            }
            getPresenter().saveAddress(address);
            RequestLocation geoPoint;
            requestID = order.getMId();
            switch (order.getMStatus()) {
                case "FINDING_PHARMACY":
                    geoPoint = order.getMGeoPoint();
                    // The address text defaults to "" so FindingFragment never receives a null
                    // address.
                    if (geoPoint != null) {
                        geoPoint.setMAddressText(order.getmAddressText() == null ? "" : order.getmAddressText());
                        ((NavigationActivity) getActivity()).replaceFragment(FindingFragment.newInstance(geoPoint,
                                FindingStatus.FINDING, order.getMId()));
                    }
                    findingStatus = null;
                    break;
                case "FOUND_PHARMACY":
                    findingStatus = "TAKEN_MEDIC_REQUEST";
                    break;
                case "PREPARING_PRESCRIPTION":
                    findingStatus = "PREPARING_PRESCRIPTION";
                    break;
                case "PREPARED_PRESCRIPTION":
                    findingStatus = "PREPARED_PRESCRIPTION";
                    break;
                case "RE_PREPARING_PRESCRIPTION":
                    findingStatus = "RE_PREPARING_PRESCRIPTION";
                    break;
                case "RE_PREPARED_PRESCRIPTION":
                    findingStatus = "RE_PREPARED_PRESCRIPTION";
                    break;
                default:
                    findingStatus = null;
                    break;
            }
        } else if (consultationDetail != null) {
            requestID = consultationDetail.getMId();
            // A consultation with a null status throws here instead of reaching the default case.
            switch (Objects.requireNonNull(consultationDetail.getMStatus())) {
                case "FINDING_DOCTOR":
                    ((NavigationActivity) requireActivity()).replaceFragment(FindingDoctorFragment.newInstance(FindingStatus.FINDING, requestID));
                    findingStatus = "CONSULTATION_REQUEST_HAS_BEEN_SENT";
                    break;
                case "FOUND_DOCTOR":
                    ((NavigationActivity) requireActivity()).replaceFragment(FindingDoctorFragment.newInstance(FindingStatus.FOUND, requestID));
                    findingStatus = "FOUND_DOCTOR";
                    break;
                case "PREPARING_RESULT":
                    findingStatus = "PREPARING_CONSULTATION_RESULT";
                    break;
                case "PREPARED_RESULT":
                    findingStatus = "PREPARED_CONSULTATION_RESULT";
                    break;
                default:
                    findingStatus = null;
                    break;
            }
        } else {
            findingStatus = null;
        }

        if (findingStatus != null && requestID != -1 && order != null) {
            userId = order.getmPharUserId();
        }
    }

    @Override
    public void getAvailableDiscountCodeSuccess(DiscountDetail response) {
        // Shows a popup that cannot be cancelled. Its action opens the discount detail marked as
        // coming from NAVIGATION and highlights menu position 6.
        DiscountDialog semiTransparentDialog = new DiscountDialog(getContext(), R.style.AlertDialogStyle, response.getMPopupContent(),
                response.getMPopupImageLink(), () -> {
            ((NavigationActivity) getActivity()).replaceFragment(DiscountDetailFragment.newInstance((int) response.getMId(),
                    new DiscountModel(DiscountComeFrom.NAVIGATION)));
            ((NavigationActivity) getActivity()).setPositionHighLight(6);
        });
        semiTransparentDialog.show();
        semiTransparentDialog.setCancelable(false);
    }

    @Override
    public void getOrderDetailSuccess(OrderDetail response) {
        // A null response or missing order info does nothing. The ONLINE_PAYMENT_FAIL status or
        // PaymentStatus.IN_PAYMENT_PROGRESS leads to the repayment screen, and any other status
        // opens the order detail.
        if (response != null) {
            if (response.getComingOrderInfo() != null) {
                if (!response.getComingOrderInfo().getmStatus().equals("ONLINE_PAYMENT_FAIL") && !response.getComingOrderInfo().getmStatus().equals(PaymentStatus.IN_PAYMENT_PROGRESS)) {
                    ((NavigationActivity) requireActivity()).replaceFragment(ComingOrderDetailFragment.newInstance(response.getComingOrderInfo().getmId().intValue()));
                } else {
                    ((NavigationActivity) requireActivity()).replaceFragment(RepayOrderFragment.newInstance(response.getComingOrderInfo().getMId(), null));
                }
            }

        }
    }

    /**
     * Second half of findPharmacy's image path. It uses the static requestLocation as it stands
     * when the upload finishes.
     */
    @Override
    public void uploadImageToS3Sucess() {
        ((NavigationActivity) getActivity()).replaceFragment(FindingFragment.newInstance(requestLocation,
                FindingStatus.PREPARE_TO_FIND, ""));
    }

    @Override
    public void getGamePopupAvailableSuccess(GameInviteModel model) {
        // INFO and DISCOUNT types are matched case-insensitively and each shows one popup that
        // cannot be cancelled. INFO uses the title and image URL and highlights position 0.
        // DISCOUNT uses the popup content and image and highlights position 6. INFO returns early,
        // so only one popup appears, and other types show nothing.
        if (model != null && model.getMType().equalsIgnoreCase("INFO")) {
            DiscountDialog semiTransparentDialog = new DiscountDialog(getContext(), R.style.AlertDialogStyle, model.getData().getMTitle(),
                    model.getData().getMImageUrl(), model.getMType(), () -> {
                ((NavigationActivity) getActivity()).replaceFragment(DiscountDetailFragment.newInstance(model.getData().getMId().intValue(),
                        new DiscountModel(DiscountComeFrom.INFO)));
                ((NavigationActivity) getActivity()).setPositionHighLight(0);
            });
            semiTransparentDialog.show();
            semiTransparentDialog.setCancelable(false);
            return;
        }

        if (model != null && model.getMType().equalsIgnoreCase("DISCOUNT")) {
            DiscountDialog semiTransparentDialog = new DiscountDialog(getContext(), R.style.AlertDialogStyle,
                    model.getData().getMPopupContent(), model.getData().getMPopupImageLink(), () -> {
                ((NavigationActivity) getActivity()).replaceFragment(DiscountDetailFragment.newInstance(model.getData().getMId().intValue(),
                        new DiscountModel(DiscountComeFrom.NAVIGATION)));
                ((NavigationActivity) getActivity()).setPositionHighLight(6);
            });
            semiTransparentDialog.show();
            semiTransparentDialog.setCancelable(false);
        }
    }

    @Override
    public String getFragmentTag() {
        return HomeFragment.class.getSimpleName();
    }

    @Override
    public void getAvailableRatingSuccess(RequestForRating response) {
    }

    public boolean isEnableWarranty() {
        // Read from the stored config on each call, in the same way as the other feature flags.
        return this.dataManager.getConfig().getGeneral().getEnableFeatures().isWarranty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressBookEvent(AddressBookEvent addressBookEvent) {
        // The picked place is saved as both the current and the latest LatLng, together with its
        // area and address, and updateLocation then shows it. placeAutoSearch stays pending, so
        // the next onCameraIdle uses its point and text and then clears it.
        placeAutoSearch = addressBookEvent.getPlaceAutoSearch();
        // Marks that an address was chosen from the address book. onCreateView clears this mark
        // when it requests the map.
        placeAutoSearchNew = placeAutoSearch;
        dataManager.setCurrentLatLng(placeAutoSearch.getLatLng());

        dataManager.setLatestLatLng(placeAutoSearch.getLatLng());
        dataManager.setAddressAdministraiveAreaLevel(addressBookEvent.getPlaceAutoSearch().getAddressAdministraiveAreaLevel());
        dataManager.saveAddress(addressBookEvent.getPlaceAutoSearch().getAddressDetail());
        updateLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindPharmacyEvent(FindPharmacyEvent findPharmacyEvent) {
        // Takes the same path as the order button, including the login and first-order checks.
        doFindPharmacy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkConnect(NetworkConnectEvent networkConnectEvent) {
    }

    /**
     * Applies placeAutoSearch to the label, the camera and requestLocation. A null LatLng leaves
     * both coordinates at 0. That skips the label and camera but still writes 0,0 into an existing
     * requestLocation, and findPharmacy then stops with the toast.
     */
    private void updateLocation() {
        String location = "";
        double lat = 0.0F;
        double lng = 0.0F;
        LatLng latlng = placeAutoSearch.getLatLng();
        if (latlng != null) {
            lat = latlng.latitude;
        }
        if (latlng != null) {
            lng = latlng.longitude;
        }
        location = placeAutoSearch.getAddressDetail();
        if (lat != 0 && lng != 0) {
            if (!TextUtils.isEmpty(location)) {
                mSearchText.setText(location);
            } else {
                // Without detail text, geocoding fills the label and the saved address, and the
                // saved address is then read back for requestLocation.
                getAddressLocationByLatLong(lat, lng);
                location = dataManager.getAddress();
            }
            moveAndAnimateCamera(lat, lng);
        }

        // Cap nhat request location
        if (requestLocation != null) {
            requestLocation.setLat(lat);
            requestLocation.setLng(lng);
            requestLocation.setMAddressText(location);
        }
    }

    /**
     * Neu chua tao don hang nao !!! lan dau tien
     **/
    private void showFirsttimeOrder() {
        // Close only dismisses. Order now records that the warning was shown, so
        // shouldWarningWhenFindPharmacy stops sending users here, and then carries on with
        // processCaseOrderNow.
        dialogConfirmOrder = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialogConfirmOrder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.ecommerce_first_run_order_layout, null);
        dialogConfirmOrder.setContentView(view);
        dialogConfirmOrder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogConfirmOrder.show();
        view.findViewById(R.id.ivCloseOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogConfirmOrder != null) {
                    dialogConfirmOrder.dismiss();
                    dialogConfirmOrder = null;
                }
            }
        });
        view.findViewById(R.id.tvOrderNow).setOnClickListener(view1 -> {
            if (dialogConfirmOrder != null) {
                dialogConfirmOrder.dismiss();
                dialogConfirmOrder = null;
                dataManager.setAlreadyWarnedWhenFindPharmacy();
                processCaseOrderNow();
            }
        });
    }

    private void doFindPharmacy() {
        // Without an access token the user is sent to login and nothing else happens.
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            ((NavigationActivity) getActivity()).startLoginActivity();
        } else {
            if (dataManager.shouldWarningWhenFindPharmacy()) { // Lan dau tien tao don
                // Replaces any earlier requestLocation with one built from the saved current
                // LatLng and address, so a type set earlier by the switch is not kept.
                requestLocation = new RequestLocation(dataManager.getCurrentLatLng().latitude, dataManager.getCurrentLatLng().longitude, dataManager.getAddress(),
                        dataManager.getCurrentLatLng().latitude, dataManager.getCurrentLatLng().longitude);
                showFirsttimeOrder();
            } else {
                processCaseOrderNow();
            }
        }
    }

    @Override
    public void onResume() {
        // Sets the activity's title and bars each time the screen comes back, since other screens
        // change them.
        super.onResume();
        ((NavigationActivity) requireActivity()).showTitle(getString(R.string.order_now_title), false);
        ((NavigationActivity) requireActivity()).showActionBarSearchbox(false);
        ((NavigationActivity) requireActivity()).showIconShoppingCart(false);
        ((NavigationActivity) requireActivity()).showSearchBox(false);
        ((NavigationActivity) requireActivity()).showTabbarBottom(false);
        ((NavigationActivity) requireActivity()).showUpButton(true);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setRotateGesturesEnabled(false); // khong cho xoay goc
        // Listeners are attached before the permission-checked update below, which may move the
        // camera, so the idle event that follows reaches onCameraIdle.
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveListener(this);

        HomeFragmentPermissionsDispatcher.updateLocationWithPermissionCheck(this, googleMap);
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                turnGpsOn();
                // Returning false keeps the map's default centering on the user's position after
                // turnGpsOn.
                return false;
            }
        });
        if (mCurrentLocation != null) {
            // Moves to a fix known before the map became ready, such as the one seeded by
            // createNewLocation.
            if (mCurrentLocation.getLatitude() != 0 && mCurrentLocation.getLongitude() != 0) { // gps chinh xac
                moveAndAnimateCamera(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());// gps chinh xac
            }
        }
    }

    @Override
    public void onCameraIdle() {
        // Decides the request point after each camera stop. A pending placeAutoSearch wins and is
        // cleared. Otherwise the camera target is used: when UtilUser.compareTwoLocations matches
        // it with mCurrentLocation and an address is saved, the saved text and mCurrentLocation
        // are reused without geocoding. Elsewhere the target is reverse-geocoded. Every path ends
        // in updateCurrentLocationAndRequestLocation.
        LatLng centerLatLong = null;
        String address = "";
        if (placeAutoSearch.getValue() != null) {
            centerLatLong = placeAutoSearch.getLatLng();
            address = placeAutoSearch.getAddressDetail();
            mSearchText.setText(address);
            placeAutoSearch.clearValue();
        } else {
            centerLatLong = mMap.getCameraPosition().target;
            if (centerLatLong.latitude != 0 && centerLatLong.longitude != 0) {
                if (UtilUser.compareTwoLocations(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), centerLatLong)) {
                    if (!TextUtils.isEmpty(dataManager.getAddress())) {
                        if (mCurrentLocation.getLatitude() != 0 && mCurrentLocation.getLongitude() != 0) { // gps chinh xac
                            address = dataManager.getAddress();
                            mSearchText.setText(dataManager.getAddress());
                            centerLatLong = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                        }
                    } else {
                        if (mCurrentLocation.getLatitude() != 0 && mCurrentLocation.getLongitude() != 0) {
                            address = getAddressLocationByLatLong(centerLatLong.latitude, centerLatLong.longitude);
                        }
                    }
                } else {
                    // The user has dragged to a new spot, so its address is always looked up.
                    address = getAddressLocationByLatLong(centerLatLong.latitude, centerLatLong.longitude);
                }
            } else {
                // A target with a 0 coordinate reuses mCurrentLocation and the saved address when
                // both exist. Otherwise the address stays "" and the zero target is still saved
                // below.
                if (!TextUtils.isEmpty(dataManager.getAddress())) {
                    if (mCurrentLocation.getLatitude() != 0 && mCurrentLocation.getLongitude() != 0) { // gps chinh xac
                        address = dataManager.getAddress();
                        mSearchText.setText(dataManager.getAddress());
                        centerLatLong = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                    }
                } else {
                    if (mCurrentLocation.getLatitude() != 0 && mCurrentLocation.getLongitude() != 0) {
                        getAddressLocationByLatLong(centerLatLong.latitude, centerLatLong.longitude);
                    }
                }
            }

        }
        updateCurrentLocationAndRequestLocation(centerLatLong, address);
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // Move callbacks only log; all position work happens in onCameraIdle.
        Timber.d("onCameraMoveStarted");
    }

    @Override
    public void onCameraMove() {
        Timber.d("onCameraMove");
    }

    /**
     * Four flags pick the path. Only two combinations ask about the cart: case 1 and case 7, where
     * case 7 asks unless the cart's pharmacy is among the activity's moreInfos exclusions. Every
     * other combination calls findPharmacy directly. Example: no reorder pharmacy, open hours, a
     * cart from pharmacy 30 and moreInfos excluding 30 gives findPharmacy without asking.
     */
    private void processCaseOrderNow() {
        boolean bHaveCart = ProcessOrderNow.checkHasCart(((NavigationActivity) requireActivity()).cartDataRequestResponse);
        boolean bHadPhermacy = ProcessOrderNow.bCheckHadPharmacy(reorderPrescriptionHolder);

        // Stored in the field, not a local, so the last open-hours result stays on the fragment.
        bEcomHour = ProcessOrderNow.checkSystemTimeOpen(dataManager);

        boolean bSameID = ProcessOrderNow.checkSamePharmacy(((NavigationActivity) getActivity()).userCartItemModel, reorderPrescriptionHolder);

        if (bHadPhermacy && bEcomHour && bHaveCart && bSameID) {
            Timber.d("processCaseOrderNow: case 1");
            checkShowPopupAskAppendUserCart();
        } else if (bHadPhermacy && bEcomHour && bHaveCart && !bSameID) {
            Timber.d("processCaseOrderNow: case 2");
            findPharmacy();
        } else if (bHadPhermacy && bEcomHour && !bHaveCart) {
            Timber.d("processCaseOrderNow: case 3");
            findPharmacy();
        } else if (bHadPhermacy && !bEcomHour && bHaveCart && bSameID) {
            Timber.d("processCaseOrderNow: case 4");
            findPharmacy();
        } else if (bHadPhermacy && !bEcomHour && bHaveCart && !bSameID) {
            Timber.d("processCaseOrderNow: case 5");
            findPharmacy();
        } else if (bHadPhermacy && !bEcomHour && !bHaveCart) {
            Timber.d("processCaseOrderNow: case 6");
            findPharmacy();
        } else if (!bHadPhermacy && bEcomHour && bHaveCart) {
            Timber.d("processCaseOrderNow: case 7");
            // An empty or null exclusion list always leads to the cart question.
            if (((NavigationActivity) getActivity()).moreInfos != null && ((NavigationActivity) getActivity()).moreInfos.size() > 0) {
                if (checkSameExcludedPharmacy()) {
                    findPharmacy();
                } else {
                    checkShowPopupAskAppendUserCart();
                }
            } else {
                checkShowPopupAskAppendUserCart();
            }
        } else if (!bHadPhermacy && bEcomHour && !bHaveCart) {
            Timber.d("processCaseOrderNow: case 8");
            findPharmacy();
        } else if (!bHadPhermacy && !bEcomHour && bHaveCart) {
            Timber.d("processCaseOrderNow: case 9");
            findPharmacy();
        } else if (!bHadPhermacy && !bEcomHour && !bHaveCart) {
            Timber.d("processCaseOrderNow: case 10");
            findPharmacy();
        }
    }

    /**
     * Check whether the pharmacy of the user's cart is one of the excluded pharmacies in moreInfos
     *
     * @return true if the cart's pharmacy id is in moreInfos
     */
    private boolean checkSameExcludedPharmacy() {
        // Compares each excluded id with the cart pharmacy's id as long values. It returns on the
        // first match, and an empty list returns false.
        for (MoreInfo item : ((NavigationActivity) getActivity()).moreInfos) {
            if (item.getExcludedPharmacyId() == ((NavigationActivity) getActivity()).userCartItemModel.getMPharmacy().getmId().longValue()) {
                return true;
            }
        }
        return false;
    }
}
