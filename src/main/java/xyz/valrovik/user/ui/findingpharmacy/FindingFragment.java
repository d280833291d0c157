/*
 * Sends a pharmacy-finding request, or reopens one that already exists, and keeps the user on this
 * screen until the request's status changes. onViewCreated reads the arguments. On the
 * PREPARE_TO_FIND path it asks the presenter to send the request, and requestSuccess then starts a
 * countdown in the pre-finding sheet. When the countdown ends, the finding sheet with its cancel
 * button takes over. EventBus events arrive in between, and bCountDownFinish together with the
 * held newRequestHasBeenSendEvent decide when the finding sheet appears. A Handler-driven poll
 * compares each fetched status with currentMedicalResponse and goes home as soon as they differ.
 * EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package xyz.valrovik.user.ui.findingpharmacy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.timqi.sectorprogressview.SectorProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import timber.log.Timber;

import xyz.valrovik.common.constants.RequestStatus;
import xyz.valrovik.common.models.error.ApiError;
import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.NewRequestHasBeenSendEvent;
import xyz.valrovik.user.event.PharmacyNotFoundEvent;
import xyz.valrovik.user.event.UserCreateOrderEvent;
import xyz.valrovik.user.models.data.RequestId;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.customview.WarrantyView;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.home.model.RequestLocation;

/**
 * Implements FindingView, so the presenter's outcomes arrive as the request, cancel and status
 * callbacks below; the LCE data methods are left empty.
 */
public class FindingFragment extends BaseMvpLceFragment<FrameLayout, OKMessage, FindingView,
        FindingPresenter> implements FindingView {
    private static final String TAG = FindingFragment.class.getSimpleName();
    /**
     * Bundle keys written by the two newInstance factories and read back in onViewCreated and
     * requestSuccess.
     */
    private static final String REQUEST_LOCATION = "REQUEST_LOCATION";
    private static final String FINDING_STATUS = "FINDING_STATUS";
    private static final String REQUEST_ID = "REQUEST_ID";
    private static final String PHARMACY_NAME = "PHARMACY_NAME";


    /**
     * Set, together with imagesPrescriptionManager, by the component injection in onCreate, so
     * neither field may be used before onCreate runs.
     */
    @Inject
    DataManager dataManager;
    @Inject
    AmazonS3ImageManager imagesPrescriptionManager;
    /**
     * Becomes true only in the pre-finding countdown's onFinish. Until then a
     * NewRequestHasBeenSendEvent is held instead of shown.
     */
    private boolean bCountDownFinish = false;
    private SectorProgressView sectorProgressView;
    private LinearLayout layoutBottomSheetFinding;
    private LinearLayout layoutBottomSheetPreFinding;
    private BottomSheetBehavior sheetBehaviorFinding;
    private BottomSheetBehavior sheetBehaviorPreFinding;
    private PulsatorLayout pulsator;

    private FrameLayout findingCancel;
    private FrameLayout preFindingCancel;
    private TextView findingAddress;
    private TextView preFindingAddress;
    private LinearLayout findingPrescriptionView;
    private LinearLayout preFindingPrescriptionView;
    private TextView findingTitle;
    private TextView findingMessage;
    private TextView pubnubMessage;

    /**
     * The request being polled. It stays null until requestSuccess stores the server response or
     * the resumed path builds a stub, and while it is null the poll runnable queries nothing.
     */
    private MedicalResponse currentMedicalResponse = null;
    private WarrantyView mWarrantyView;
    /**
     * Created lazily in startHandler and reset to null in stopHandler, so null means no poll is
     * pending.
     */
    private Handler taskHandler = null;
    private String pharmacyName = "";
    private TextView tvMessageHasPharmacy;


    @NonNull
    @Override
    public FindingPresenter createPresenter() {
        return new FindingPresenter(getContext());
    }

    public enum FindingStatus {
        PREPARE_TO_FIND, //Chuẩn bị tìm nhà thuốc
        FINDING, // Đang tìm nhà thuốc
        FOUND, // Đã tìm đc
    }

    /**
     * Factory for a new request. The name is stored only when it is non-empty, and onViewCreated
     * reads it back with an empty default, so a null or empty name both end up as "".
     */
    public static FindingFragment newInstance(RequestLocation requestLocation, FindingStatus findingStatus, String pharmacyName) {

        Bundle args = new Bundle();
        args.putParcelable(REQUEST_LOCATION, requestLocation);
        args.putSerializable(FINDING_STATUS, findingStatus);
        if (!TextUtils.isEmpty(pharmacyName))
            args.putSerializable(PHARMACY_NAME, pharmacyName);
        FindingFragment fragment = new FindingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for reopening an existing request by id. No pharmacy name is stored, so pharmacyName
     * ends up empty on this path.
     */
    public static FindingFragment newInstance(RequestLocation requestLocation, FindingStatus findingStatus, int requestId) {

        Bundle args = new Bundle();
        args.putParcelable(REQUEST_LOCATION, requestLocation);
        args.putSerializable(FINDING_STATUS, findingStatus);
        args.putInt(REQUEST_ID, requestId);
        FindingFragment fragment = new FindingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
        // Sticky subscribers receive the latest sticky event as soon as they register. Clearing
        // every sticky event first keeps a PharmacyNotFoundEvent left over from an earlier request
        // from opening its dialog right away.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Swallow the back key while a request is in progress
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // A view's OnKeyListener only receives keys while that view has focus, which is why focus
        // is taken first. Returning true for BACK consumes it, and every other key falls through.
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });

        ((NavigationActivity) getActivity()).getSupportActionBar().hide();
        ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
        ((NavigationActivity) getActivity()).showSearchBox(false);//luôn ẩn search nhà thuốc luôn
        ((NavigationActivity) getActivity()).showTabbarBottom(false);
        // Google back end analytics. Screen view and event.
        GoogleAnalyticsUtil.addGAScreenView(requireActivity()," Finding_Pharmacy".toLowerCase().trim(),"Finding_Pharmacy");
        if (getActivity() instanceof NavigationActivity)
            ((NavigationActivity) getActivity()).checkShowChatGuestSupport();

    }

    @Override
    public void onStop() {
        // Shows the action bar again, undoing the hide done in onResume.
        super.onStop();
        ((NavigationActivity) getActivity()).getSupportActionBar().show();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_finding, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle();
        pubnubMessage = view.findViewById(R.id.finding_pubnub_message);
        pulsator = (PulsatorLayout) view.findViewById(R.id.pulsator);
        layoutBottomSheetFinding = view.findViewById(R.id.bottom_sheet_finding);
        sheetBehaviorFinding = BottomSheetBehavior.from(layoutBottomSheetFinding);
        // Both sheets start hidden. Either showViewPrepareFindingPharmacy or
        // showViewFindingPharmacy later decides which one becomes visible.
        sheetBehaviorFinding.setState(BottomSheetBehavior.STATE_HIDDEN);
        layoutBottomSheetPreFinding = view.findViewById(R.id.bottom_sheet_pre_finding);
        sheetBehaviorPreFinding = BottomSheetBehavior.from(layoutBottomSheetPreFinding);
        sheetBehaviorPreFinding.setState(BottomSheetBehavior.STATE_HIDDEN);
        sectorProgressView = view.findViewById(R.id.spv);
        findingCancel = view.findViewById(R.id.finding_cancel_request);
        preFindingCancel = view.findViewById(R.id.finding_pre_cancel_request);
        findingAddress = view.findViewById(R.id.finding_address);
        preFindingAddress = view.findViewById(R.id.pre_finding_address);
        findingPrescriptionView = view.findViewById(R.id.finding_prescription_image_container);
        preFindingPrescriptionView = view.findViewById(R.id.pre_finding_prescription_image_container);
        // These two views use pre_finding ids, so they belong to the pre-finding sheet.
        // onNewRequestHasBeenSendEvent rewrites them while the countdown is still running.
        findingTitle = view.findViewById(R.id.pre_finding_title);
        findingMessage = view.findViewById(R.id.pre_finding_message);
        mWarrantyView = view.findViewById(R.id.warranty_view);

        tvMessageHasPharmacy = view.findViewById(R.id.finding_pubnub_message_has_pharmacy);

        FindingStatus findingStatus = (FindingStatus) getArguments().getSerializable(FINDING_STATUS);
        RequestLocation requestLocation = getArguments().getParcelable(REQUEST_LOCATION);
        pharmacyName = getArguments().getString(PHARMACY_NAME, "");
        Timber.d("" + pharmacyName);

        // Copies the stored administrative area level into the location before it is displayed or
        // sent.
        if (dataManager.getAddressAdministraiveAreaLevel() != null) {
            requestLocation.setmAddressAdministraiveAreaLevel(dataManager.getAddressAdministraiveAreaLevel());
        }

        // set show hide prescription view
        showPrescriptionViewIfNeeded();

        // The pulse animation depends on the status: PREPARE_TO_FIND gets a single slow ring, and
        // any other status gets the three-ring finding pulse.
        startFindingAnimation(findingStatus);

        findingAddress.setText(requestLocation.getmAddressText());
        preFindingAddress.setText(requestLocation.getmAddressText());

        //set visible or gone warranty view
        mWarrantyView.setVisibility(getPresenter().isEnableWarranty() ? View.VISIBLE : View.GONE);

        if (findingStatus == FindingStatus.PREPARE_TO_FIND) {
            Timber.d("PREPARE_TO_FIND");
            Timber.d(requestLocation.getmAddressText());
            // The "sending to" texts appear only when the location carries a non-empty selected
            // pharmacy list and a pharmacy name was passed. Otherwise the extra line stays hidden.
            if (requestLocation.getSelectedPharmacyList() != null && requestLocation.getSelectedPharmacyList().size() > 0 && !TextUtils.isEmpty(pharmacyName)) {
                Timber.d("Đang gửi yêu cầu tới " + pharmacyName);
                tvMessageHasPharmacy.setVisibility(View.VISIBLE);
                tvMessageHasPharmacy.setText("Đang gửi yêu cầu tới " + pharmacyName);
                findingTitle.setText("Đang gửi yêu cầu tới " + pharmacyName);
                pubnubMessage.setText(requireActivity().getResources().getText(R.string.pre_finding_message));
            } else {
                tvMessageHasPharmacy.setVisibility(View.GONE);
            }
            // Nothing else is set up on this path. The countdown, the channel subscription and the
            // polling all start in requestSuccess once a MedicalResponse comes back.
            getPresenter().sendMedicalRequestV2(requestLocation);
        } else {
            // Any status other than PREPARE_TO_FIND means the request already exists. The finding
            // sheet opens directly with the stored REQUEST_ID, and no new request is sent. Callers
            // open it only for a FINDING_PHARMACY request, so that is the status polled against.
            showViewFindingPharmacy(getArguments().getInt(REQUEST_ID), getResources().getString(R.string.finding_has_been_send));
            // The stub carries only the id and the status, which are the only fields the poll
            // runnable and getCurrentMedicalRequestSuccess read from it.
            currentMedicalResponse = new MedicalResponse();
            currentMedicalResponse.setMId(getArguments().getInt(REQUEST_ID));
            currentMedicalResponse.setMStatus(RequestStatus.FINDING_PHARMACY);
            handleDelayAndAutoRefresh();
        }
    }

    private void showPrescriptionViewIfNeeded (){
        // The prescription area is shown in both sheets when the shared image manager holds at
        // least one image, and hidden in both when it holds none.
        if (!imagesPrescriptionManager.getImageDetailList().isEmpty()) {
            findingPrescriptionView.setVisibility(View.VISIBLE);
            preFindingPrescriptionView.setVisibility(View.VISIBLE);
        } else {
            findingPrescriptionView.setVisibility(View.GONE);
            preFindingPrescriptionView.setVisibility(View.GONE);
        }
    }

    private void showViewFindingPharmacy(int requestId, String message) {
        pubnubMessage.setText(message);
        // May run several times: from onViewCreated, from the countdown's onFinish, or from a late
        // event. Each call replaces the sheet callback and the cancel listener, so the latest
        // requestId is the one that gets cancelled.
        sheetBehaviorFinding.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheetBehaviorPreFinding.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehaviorFinding.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Keep the sheet from being hidden once the user drags it
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    sheetBehaviorFinding.setHideable(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Cancels by the id passed in, which may come from a NewRequestHasBeenSendEvent rather
        // than from the original response.
        findingCancel.setOnClickListener(v -> getPresenter().cancelRequest(new RequestId(requestId)));
    }

    /**
     * time is in seconds. The sheet is opened expanded, and its peek height is set to the sheet's
     * current height so that collapsing it does not shrink it.
     */
    private void showViewPrepareFindingPharmacy(int medicalId, double time) {
        sheetBehaviorPreFinding.setState(BottomSheetBehavior.STATE_EXPANDED);
        sheetBehaviorFinding.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehaviorPreFinding.setPeekHeight(layoutBottomSheetPreFinding.getHeight());
        sheetBehaviorPreFinding.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Keep the sheet expanded while dragging
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    sheetBehaviorPreFinding.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });


        // The seconds value is truncated to whole seconds and then converted to milliseconds, so
        // 5.7 becomes 5, which becomes 5000 ms.
        int timeCountDown = (int) TimeUnit.SECONDS.toMillis((int) time);
        new CountDownTimer(timeCountDown, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The percent is elapsed time over total time. With a total of 5000 ms and 3750 ms
                // remaining, the elapsed 1250 ms gives 1250/5000 × 100 = 25. The tick interval is
                // 10 ms.
                sectorProgressView.setPercent((int) (((float) (timeCountDown - millisUntilFinished) / timeCountDown) * 100.0));
            }

            @Override
            public void onFinish() {
                sectorProgressView.setPercent(100);
                sectorProgressView.stopAnimateIndeterminate();
                startFindingAnimation(FindingStatus.FINDING);
                sheetBehaviorPreFinding.setState(BottomSheetBehavior.STATE_HIDDEN);
                bCountDownFinish = true;
                if (newRequestHasBeenSendEvent != null) {
                    showViewFindingPharmacy(newRequestHasBeenSendEvent.getRequestId(), newRequestHasBeenSendEvent.getMessage());
                }
            }
        }.start();

        // Cancels by the id of the response that started the countdown.
        preFindingCancel.setOnClickListener(v -> getPresenter().cancelRequest(new RequestId(medicalId)));
    }

    private void startFindingAnimation(FindingStatus findingStatus) {
        // Both branches restart the same pulsator with new settings: one ring with a 6000 duration
        // for PREPARE_TO_FIND, and three rings with a 2500 duration for everything else.
        if (findingStatus == FindingStatus.PREPARE_TO_FIND) {
            pulsator.setCount(1);
            pulsator.setDuration(6000);
            pulsator.start();
        } else {
            pulsator.setCount(3);
            pulsator.setDuration(2500);
            pulsator.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending poll so the runnable cannot call the presenter after the fragment is
        // destroyed.
        stopHandler();
        EventBus.getDefault().unregister(this);
    }

    private void setTitle() {
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.empty), false);
        }
    }

    /**
     * The LCE data and error hooks are empty, because this screen is driven by the presenter
     * callbacks below rather than by LCE loading.
     */
    @Override
    public void setData(OKMessage data) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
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
    public void requestSuccess(MedicalResponse mResponse) {
        // Reads the location again from the arguments and saves its coordinates through the
        // presenter.
        RequestLocation rLocation = getArguments().getParcelable(REQUEST_LOCATION);
        LatLng gLatLng = new LatLng(rLocation.getLat(), rLocation.getLng());
        getPresenter().saveLatLng(gLatLng);

        // Subscribes to two channels: the channel named in the response and a general user
        // channel.
        List<String> mChannels = new ArrayList<>();
        mChannels.add(mResponse.getMPubnubChannel());
        mChannels.add("USER_GENERAL_CHANNEL");
        ((NavigationActivity) getActivity()).pubnubSubscribe(mChannels);

        // The configured delay is cast to int before use, so any fractional part is dropped, and
        // that value becomes the countdown length in seconds.
        int timeCountDown = (int) dataManager.getConfig().getGeneral().getDelayTimeBeforeFindingPharmacies();
        showViewPrepareFindingPharmacy(mResponse.getMId(), timeCountDown);

        // Stored before polling starts, so the first poll queries this response's id.
        currentMedicalResponse = mResponse;

        ((NavigationActivity) getActivity()).moreInfos = null;
        handleDelayAndAutoRefresh();
    }

    /**
     * Parses the error message as a JSON ApiError. PHARMACY_IS_CLOSED with details opens the
     * closed popup, and ECOMMERCE_OUT_OF_SYNC opens the cart popup. Any other code goes to
     * showError, whose callback sends the user home.
     */
    @Override
    public void requestFail(Throwable e) {
        // An error with an empty message gets the default error dialog, which then sends the user
        // home.
        if (!TextUtils.isEmpty(e.getMessage())) {

            try {
                String message = e.getMessage();
                Gson gson = new Gson();
                ApiError apiError = gson.fromJson(message, ApiError.class);
                Details details = null;
                if (apiError != null) {
                    details = apiError.getDetailError().getDetails();
                }
                if (apiError != null
                        && details != null
                        && (apiError.getDetailError().getCode().equalsIgnoreCase("PHARMACY_IS_CLOSED"))) {
                    checkShowPopupPharmacyClose(details.getTitle(), details.getMessage());
                } else if (apiError != null
                        && (apiError.getDetailError().getCode().equalsIgnoreCase("ECOMMERCE_OUT_OF_SYNC"))) {
                    checkShowPopupPharmacyGotoCart(details.getTitle(), details.getMessage());
                }else {
                    Details finalDetails = details;
                    showError(e, finalDetails, () -> goToHomeFragment());
                }
            } catch (Exception ex) {
                Timber.e(ex);
                goToHomeFragment();
            }
        } else {
            showError(e, null, () -> goToHomeFragment());
        }
    }

    @Override
    public void cancelSuccess() {
        String mCancel = getString(R.string.fp_cancel);
        Toast.makeText(getContext(), mCancel, Toast.LENGTH_LONG).show();
        goToHomeFragment();
    }

    private void goToHomeFragment() {
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).goToHomeFragment();
        }
    }

    @Override
    public void cancelFail(Throwable e) {
        showError(e, null, () -> goToHomeFragment());
    }

    @Override
    public void showLoading() {
        // loadingView comes from the base LCE fragment.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return FindingFragment.class.getSimpleName();
    }

    /**
     * Sticky, so the event is delivered even if it was posted before registration. Every sticky
     * event is cleared on receipt so that it is not delivered again on a later registration.
     * Cancelling the dialog goes home.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onPharmacyNotFoundEvent(PharmacyNotFoundEvent pharmacyNotFoundEvent) {
        EventBus.getDefault().removeAllStickyEvents();
        NotFoundPharmacyDialog mDialog = new NotFoundPharmacyDialog(getContext(), pharmacyNotFoundEvent.getMessagePubnub(), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                goToHomeFragment();
            }
        });
        mDialog.show();
    }
    /**
     * The latest request event received while the countdown is running. The countdown's onFinish
     * reads it, and each new event overwrites it.
     */
    private NewRequestHasBeenSendEvent newRequestHasBeenSendEvent = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewRequestHasBeenSendEvent(NewRequestHasBeenSendEvent newRequestHasBeenSendEvent) {
        if (bCountDownFinish) {
            showViewFindingPharmacy(newRequestHasBeenSendEvent.getRequestId(), newRequestHasBeenSendEvent.getMessage());
        } else {
            findingMessage.setVisibility(View.GONE);
            findingTitle.setText(newRequestHasBeenSendEvent.getMessage());
            this.newRequestHasBeenSendEvent = newRequestHasBeenSendEvent;
        }
    }

    @Override
    public void getCurrentMedicalRequestSuccess(MedicalResponse mResponse) {
        if (mResponse != null && currentMedicalResponse != null &&
                mResponse.getMStatus().equalsIgnoreCase(currentMedicalResponse.getMStatus())) {
            handleDelayAndAutoRefresh();
        } else {
            ((NavigationActivity) getActivity()).goToHomeFragment();
        }
    }

    @Override
    public void getCurrentMedicalRequestError(Throwable e) {
        handleDelayAndAutoRefresh();
    }

    /**
     * Each posting makes exactly one status query. The next poll is scheduled only when the
     * success or error callback calls handleDelayAndAutoRefresh.
     */
    private Runnable autoRefreshTaskRunnable = new Runnable() {
        @Override
        public void run() {
            Timber.d("autoRefreshTaskRunnable");
            // Nothing is queried until a response is stored: by requestSuccess, or in the resumed
            // FINDING path by onViewCreated.
            stopHandler();
            if (currentMedicalResponse != null) {
                getPresenter().userGetMedialRequestStatus(currentMedicalResponse.getMId());
            }
        }
    };

    private void startHandler() {
        if (taskHandler == null)
            taskHandler = new Handler();
        // The configured delay is in seconds, and a value of zero or less falls back to 15. For
        // example, 0 becomes 15, so the runnable is posted 15000 ms later.
        long maxTimeRefreshDelay = dataManager.getConfig().getGeneral().getMaxTimeRefreshDelayInSecond();
        if (maxTimeRefreshDelay <= 0) maxTimeRefreshDelay = 15;
        Timber.d("startHandler: " + maxTimeRefreshDelay);
        taskHandler.postDelayed(autoRefreshTaskRunnable, maxTimeRefreshDelay * 1000);
    }

    private void stopHandler() {
        if (taskHandler != null) {
            // Removes the pending poll and drops the Handler, so the next startHandler creates a
            // new one.
            taskHandler.removeCallbacks(autoRefreshTaskRunnable);
            taskHandler = null;
        }
    }

    /**
     * Stopping before starting keeps at most one poll pending. If reading the config throws, the
     * exception is logged, the handler is cleared and polling stops.
     */
    private void handleDelayAndAutoRefresh() {
        try {
            stopHandler();
            startHandler();
        } catch (Exception ex) {
            taskHandler = null;
            Timber.e(ex);
        }
    }

    /**
     * Shared by both popups. Each popup's buttons dismiss it and reset it to null.
     */
    private AlertDialog alertDialog = null;

    /**
     * Shows a dialog that cannot be cancelled, so the user has to choose. tvCache dismisses it and
     * goes home. tvOrderNow blocks the home load and posts a sticky UserCreateOrderEvent with null
     * arguments.
     */
    private void checkShowPopupPharmacyClose(String title, String message) {
        AlertDialog.Builder builder;
        {
            builder = new AlertDialog.Builder(getActivity());
            View alertView = getActivity().getLayoutInflater().inflate(R.layout.popup_pharmacy_close, null);
            TextView tvTitle = alertView.findViewById(R.id.alert_title);
            tvTitle.setText(title);
            TextView tvMessage = alertView.findViewById(R.id.tvMessage);
            tvMessage.setText(message);
            builder.setView(alertView);
            alertView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_gray));
            alertView.findViewById(R.id.tvCache).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alertDialog != null){
                        alertDialog.dismiss();
                    }

                    ((NavigationActivity) getActivity()).goToHomeFragment();
                    alertDialog = null;
                }
            });

            alertView.findViewById(R.id.tvOrderNow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }

                    ((NavigationActivity) getActivity()).bAllowLoadHome = false;
                    EventBus.getDefault().postSticky(new UserCreateOrderEvent(null, null));
                }
            });

            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Follows the same pattern as the pharmacy-closed popup but with the cart layout. The action
     * button is relabelled and leads to the shopping cart instead of posting an order event.
     */
    private void checkShowPopupPharmacyGotoCart(String title, String message){
        AlertDialog.Builder builder;
        {
            builder = new AlertDialog.Builder(getActivity());
            View alertView = getActivity().getLayoutInflater().inflate(R.layout.popup_pharmacy_cart_error, null);

            TextView tvTitle = alertView.findViewById(R.id.alert_title);
            tvTitle.setText(title);

            TextView tvMessage = alertView.findViewById(R.id.tvMessage);
            tvMessage.setText(message);

            builder.setView(alertView);
            alertView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_gray));

            alertView.findViewById(R.id.tvCache).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alertDialog != null){
                        alertDialog.dismiss();
                    }

                    ((NavigationActivity)getActivity()).goToHomeFragment();
                    alertDialog = null;
                }
            });

            TextView tvAction = alertView.findViewById(R.id.tvOrderNow);
            tvAction.setText("Vào giỏ hàng");
            alertView.findViewById(R.id.tvOrderNow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alertDialog != null){
                        alertDialog.dismiss();
                        alertDialog = null;
                    }

                    ((NavigationActivity)getActivity()).bAllowLoadHome = false;
                    ((NavigationActivity)getActivity()).goToShoppingCartTranFragment(null);
                }
            });
            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }
}
