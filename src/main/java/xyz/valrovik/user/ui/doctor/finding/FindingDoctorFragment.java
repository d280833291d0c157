/*
 * Drives the screen that looks for a doctor: it either sends a new consultation request or resumes
 * an existing one by id, moving between a pre-finding sheet with a countdown and a finding sheet.
 * onViewCreated picks the path from the status argument. A sent request continues in
 * requestSuccess, which runs the countdown. Bus events then show the finding sheet, the found
 * dialog or a not-found dialog. Cancel, request failures and the not-found dialog all lead back to
 * a fresh home screen with a cleared back stack. The fragment listens on the EventBus from
 * onCreate to onDestroy, and while resumed it hides the action bar and swallows the back key.
 */
package xyz.valrovik.user.ui.doctor.finding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.timqi.sectorprogressview.SectorProgressView;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import xyz.valrovik.common.models.consultation.ConsultationRequest;
import xyz.valrovik.common.models.consultation.UserBasicInfo;
import xyz.valrovik.common.models.consultation.UserConsultationFormSubmit;
import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.DoctorRequestHasBeenSendEvent;
import xyz.valrovik.user.event.FoundDoctorEvent;
import xyz.valrovik.user.event.PharmacyNotFoundEvent;
import xyz.valrovik.user.models.data.RequestId;
import xyz.valrovik.user.models.responses.ConsultationResponse;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.doctor.found.DoctorFoundDialog;
import xyz.valrovik.user.ui.doctor.found.FoundDoctorData;
import xyz.valrovik.user.ui.findingpharmacy.FindingFragment;
import xyz.valrovik.user.ui.home.HomeFragment;

/**
 * Show first time Finding Doctor View and send request to server to find doctor
 */

public class FindingDoctorFragment extends BaseMvpLceFragment<FrameLayout, OKMessage, FindingDoctorView, FindingDoctorPresenter> implements FindingDoctorView {
    /**
     * Argument keys; CONSULTATION_REQUEST is set only by the first factory, REQUEST_ID only by the
     * second.
     */
    private static final String CONSULTATION_REQUEST = "CONSULTATION_REQUEST";
    private static final String FINDING_STATUS = "FINDING_STATUS";
    private static final String REQUEST_ID = "REQUEST_ID";
    private TextView findingMessage;
    private TextView preFindingMessage;
    private TextView prefindingTitle;
    private PulsatorLayout pulsator;

    private LinearLayout layoutBottomSheetFinding;
    private SectorProgressView sectorProgressView;
    /**
     * Two bottom sheets share the screen: the pre-finding sheet holds the countdown and the
     * finding sheet holds the waiting message. Each show method hides one sheet when it reveals
     * the other.
     */
    private BottomSheetBehavior sheetBehaviorFinding;
    private FrameLayout findingCancel;
    private FrameLayout preFindingCancel;
    private TextView findingAddress;
    private TextView preFindingAddress;

    private LinearLayout findingPrescriptionView;
    private LinearLayout preFindingPrescriptionView;

    @Inject DataManager dataManager;
    @Inject AmazonS3ImageManager imagesPrescriptionManager;
    private LinearLayout layoutBottomSheetPreFinding;
    private BottomSheetBehavior sheetBehaviorPreFinding;

    @Override public FindingDoctorPresenter createPresenter() {
        return new FindingDoctorPresenter(getContext());
    }

    /**
     * Builds a fixed sample request with an empty consultation form; nothing in this fragment
     * calls it.
     */
    @Deprecated
    public static ConsultationRequest dummyParams() {
        UserBasicInfo userBasicInfo = new UserBasicInfo();
        userBasicInfo.setMDob("06/10/1983");
        userBasicInfo.setMDisplayName("Demo User");
        userBasicInfo.setMGender("Nam");
        userBasicInfo.setMMainAddress("12 Sample Street, District 1");
        UserConsultationFormSubmit params = new UserConsultationFormSubmit();
        return new ConsultationRequest(userBasicInfo, params);
    }


    /**
     * Use with PREPARE_TO_FIND: onViewCreated reads the parcelled request only in that status, to
     * fill both address labels and send it.
     */
    public static FindingDoctorFragment newInstance(ConsultationRequest consultationRequest, FindingFragment.FindingStatus findingStatus) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CONSULTATION_REQUEST, consultationRequest);
        bundle.putSerializable(FINDING_STATUS, findingStatus);
        FindingDoctorFragment fragment = new FindingDoctorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For resuming a request already sent: onViewCreated shows the finding sheet for requestId
     * and, when the status is FOUND, also opens the found dialog. No request is stored here, so
     * PREPARE_TO_FIND must not be passed.
     */
    public static FindingDoctorFragment newInstance(FindingFragment.FindingStatus findingStatus, int requestId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FINDING_STATUS, findingStatus);
        bundle.putInt(REQUEST_ID, requestId);
        FindingDoctorFragment fragment = new FindingDoctorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before onViewCreated, which reads imagesPrescriptionManager.
        App.getAppComponent().inject(this);
        // Clearing sticky events before registering keeps an event posted for an earlier search
        // from reaching the sticky subscriber at the moment of registration.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(this);
    }

    @Override public void onResume() {
        super.onResume();
        // Taking focus lets the key listener receive key events; returning true for KEYCODE_BACK
        // consumes back presses, so back does not leave this screen while it has focus.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        ((NavigationActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override public void onStop() {
        // Restores the action bar hidden in onResume.
        super.onStop();
        ((NavigationActivity) getActivity()).getSupportActionBar().show();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finding, container, false);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle();
        findingMessage = view.findViewById(R.id.finding_pubnub_message);
        preFindingMessage = view.findViewById(R.id.pre_finding_message);
        preFindingMessage.setText(R.string.pre_finding_message_doctor);
        prefindingTitle = view.findViewById(R.id.pre_finding_title);
        prefindingTitle.setText(R.string.pre_finding_title_doctor);
        pulsator = view.findViewById(R.id.pulsator);
        layoutBottomSheetFinding = view.findViewById(R.id.bottom_sheet_finding);
        sheetBehaviorFinding = BottomSheetBehavior.from(layoutBottomSheetFinding);
        // Both sheets start hidden; the status branch below decides which one appears.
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

        // PREPARE_TO_FIND sends a new request; any other status resumes an existing one by id.
        FindingFragment.FindingStatus findingStatus = (FindingFragment.FindingStatus) getArguments().getSerializable(FINDING_STATUS);

        showPrescriptionViewIfNeeded();
        startFindingAnimation(findingStatus);

        if (findingStatus == FindingFragment.FindingStatus.PREPARE_TO_FIND) {
            ConsultationRequest consultationRequest = getArguments().getParcelable(CONSULTATION_REQUEST);
            findingAddress.setText(consultationRequest.getUserBasicInfo().getMMainAddress());
            preFindingAddress.setText(consultationRequest.getUserBasicInfo().getMMainAddress());
            // On success the presenter's result reaches requestSuccess, which starts the
            // countdown; on failure it reaches requestFail.
            getPresenter().sendConsultationRequest(consultationRequest);
        } else {
            // getInt yields 0 if REQUEST_ID is absent; only the second factory sets it.
            int requestId = getArguments().getInt(REQUEST_ID);
            // Any status other than PREPARE_TO_FIND, FOUND included, first shows the finding
            // sheet, and the found dialog then opens over it.
            showViewFinding(requestId, getResources().getString(R.string.finding_has_been_send_doctor));
            if (findingStatus == FindingFragment.FindingStatus.FOUND) {
                showViewFoundDoctor(requestId);
            }
        }
    }

    /**
     * The prescription containers in both sheets are shown only when the image manager holds at
     * least one image.
     */
    private void showPrescriptionViewIfNeeded() {
        if (!imagesPrescriptionManager.getImageDetailList().isEmpty()) {
            findingPrescriptionView.setVisibility(View.VISIBLE);
            preFindingPrescriptionView.setVisibility(View.VISIBLE);
        } else {
            findingPrescriptionView.setVisibility(View.GONE);
            preFindingPrescriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the finding sheet collapsed, hides the pre-finding sheet and binds cancel to this
     * requestId. It runs both on resume and when DoctorRequestHasBeenSendEvent arrives, and each
     * call replaces the earlier sheet callback and click listener.
     */
    private void showViewFinding(int requestId, String message) {
        findingMessage.setText(message);
        sheetBehaviorFinding.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheetBehaviorPreFinding.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehaviorFinding.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override public void onStateChanged(View bottomSheet, int newState) {
                // Once the user drags the sheet, it is made non-hideable so a swipe cannot dismiss
                // it.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    sheetBehaviorFinding.setHideable(false);
                }
            }

            @Override public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        findingCancel.setOnClickListener(view -> getPresenter().cancelRequest(new RequestId(requestId)));
    }

    private void showViewFoundDoctor(int requestId) {
        // The dialog is shown through the fragment manager under a fixed tag; this fragment stays
        // in place underneath.
        DoctorFoundDialog.Companion.newInstance(new FoundDoctorData(requestId)).show(getFragmentManager(), "doctorFoundDialog");
    }

    /**
     * Keeps the pre-finding sheet expanded for timeDelay seconds while the sector fills. A cancel
     * during the countdown uses the same requestId.
     */
    private void showViewPrepareFindingPharmacy(int requestId, double timeDelay) {
        sheetBehaviorPreFinding.setState(BottomSheetBehavior.STATE_EXPANDED);
        sheetBehaviorFinding.setState(BottomSheetBehavior.STATE_HIDDEN);

        sheetBehaviorPreFinding.setPeekHeight(layoutBottomSheetPreFinding.getHeight());
        sheetBehaviorPreFinding.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Any drag snaps the sheet back to expanded, so it cannot be moved during the
                    // countdown.
                    sheetBehaviorPreFinding.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        // timeDelay is in seconds; for example, 3.0 gives 3000 ms, with a tick every 10 ms.
        int timeCountDown = (int) (timeDelay * 1000);
        new CountDownTimer(timeCountDown, 10) {
            @Override public void onTick(long l) {
                // Percent is elapsed time over total: with 3000 ms total and l = 1500 ms left,
                // (3000 − 1500) / 3000 × 100 = 50. The float cast avoids integer division.
                sectorProgressView.setPercent((int) ((float) (timeCountDown - l) / timeCountDown * 100));
            }

            // Ticks report time still left, so the last tick stays under 100 and the end forces
            // 100. The pulsator then switches to the finding pattern and the pre-finding sheet
            // hides. The finding sheet appears only when showViewFinding runs, for example on
            // DoctorRequestHasBeenSendEvent.
            @Override public void onFinish() {
                sectorProgressView.setPercent(100);
                sectorProgressView.stopAnimateIndeterminate();
                startFindingAnimation(FindingFragment.FindingStatus.FINDING);
                sheetBehaviorPreFinding.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }.start();
        preFindingCancel.setOnClickListener(view -> getPresenter().cancelRequest(new RequestId(requestId)));
    }

    /**
     * PREPARE_TO_FIND gives one slow pulse lasting 6000 ms; every other status gives three pulses
     * of 2500 ms. start() runs again on each switch.
     */
    private void startFindingAnimation(FindingFragment.FindingStatus findingStatus) {
        if (findingStatus == FindingFragment.FindingStatus.PREPARE_TO_FIND) {
            pulsator.setCount(1);
            pulsator.setDuration(6000);
            pulsator.start();
        } else {
            pulsator.setCount(3);
            pulsator.setDuration(2500);
            pulsator.start();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops this subscriber once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    /**
     * The data hooks of the LCE base are left empty; results arrive through the request and cancel
     * callbacks instead.
     */
    @Override public void setData(OKMessage data) {

    }

    @Override public void loadData(boolean pullToRefresh) {

    }

    @Override public boolean isLastFragment() {
        return false;
    }

    @Override public boolean isSubFragment() {
        return false;
    }

    private void setTitle() {
        // Skipped while detached; otherwise shows an empty title.
        if (getActivity() != null)
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.empty), false);
    }

    @Override public void requestSuccess(ConsultationResponse data) {
        // The response id is narrowed to int for the countdown's cancel listener, and the delay
        // sets the countdown length in seconds.
        showViewPrepareFindingPharmacy((int) data.getRequestId(), data.getDelayTimeToSend());
    }

    @Override public void requestFail(Throwable e) {
        // The lambda passed to showError leads back to the home screen.
        showError(e, null, () -> goToHomeFragment());
    }

    @Override public void cancelSuccess() {
        // A successful cancel shows a long toast, then returns home.
        String cancelMessage = getString(R.string.fp_cancel);
        Toast.makeText(getContext(), cancelMessage, Toast.LENGTH_LONG).show();
        goToHomeFragment();
    }

    private void goToHomeFragment() {
        // Does nothing once detached. Otherwise it highlights the first navigation item, clears
        // the back stack so back cannot return to this search, and replaces the content with a new
        // HomeFragment.
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).setPositionHighLight(0);
            ((NavigationActivity) getActivity()).clearBackStack();
            ((NavigationActivity) getActivity()).replaceFragment(HomeFragment.newInstance());
        }
    }

    @Override public void cancelFail(Throwable e) {
        showError(e, null, () -> goToHomeFragment());
    }

    @Override public void showLoading() {
        // loadingView comes from the LCE base class.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override public String getFragmentTag() {
        return FindingDoctorFragment.class.getSimpleName();
    }

    /**
     * Sticky with priority 1, so an event posted before registration is still delivered. The
     * handler removes every sticky event first, so the dialog is not shown again on a later
     * registration. Cancelling the dialog returns home.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onPharmacyNotFoundEvent(PharmacyNotFoundEvent event) {
        EventBus.getDefault().removeAllStickyEvents();
        new NotFoundDoctorDialog(getContext(), event.getMessagePubnub(), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                goToHomeFragment();
            }
        }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoctorRequestHasBeenSendEvent(DoctorRequestHasBeenSendEvent event) {
        // The event's message replaces the sheet text, and cancel is rebound to the event's
        // request id.
        showViewFinding(event.getRequestId(), event.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoundDoctorEventdEvent(FoundDoctorEvent event) {
        // Opens the found dialog for the event's request id each time the event arrives.
        showViewFoundDoctor(event.getRequestId());
    }

}
