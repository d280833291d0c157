package xyz.valrovik.user.ui.pharmacyinfo;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.timqi.sectorprogressview.SectorProgressView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import xyz.valrovik.common.events.ChatNotificationEvent;
import xyz.valrovik.common.events.SyncChatStatusEvent;
import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail;
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData;
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyInfo;
import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.TurnOffPharmacyInfomationDialogEvent;
import xyz.valrovik.user.models.data.CancelRequest;
import xyz.valrovik.user.models.data.RequestId;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.ui.base.BaseDialogFragment;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.cancelalert.PharmacyCancelRequestDialog;
import xyz.valrovik.user.ui.cancelreasonlist.CancelReasonListDialog;
import xyz.valrovik.user.ui.chat.message.UserMessageActivity;
import xyz.valrovik.user.ui.customview.PharmacyProcessView;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.order.models.CancelReason;
import xyz.valrovik.user.ui.rating.UserRatingFragment;

public class PharmacyInformationDialog extends BaseDialogFragment implements PharmacyInfoCancelView {
    private static final String PHARMACY_INFO_ARG = "PHARMACY_INFO_ARG";
    private static final String PHARMACY_ID_ARG = "PHARMACY_ID_ARG";
    private static final String REQUEST_ID_ARG = "REQUEST_ID_ARG";
    private static final String REQUEST_STATUS_ARG = "REQUEST_STATUS_ARG";
    private SectorProgressView sectorProgressView;
    private CountDownTimer countDownTimer = null;
    private PharmacyProcessView processView;
    private PharmacyInfo mPharmacyInfo;
    private RequestId mRequestId;
    private LinearLayout lnChat;
    private TextView tvCancelOrder;
    private RelativeLayout rlCancelPharma;
    private ImageView iconMessage;
    private TextView tvChatWithPharmacy;
    private TextView tv_cancelPharmaRequest;

    private TextView rateStar;
    private TextView tvRateTimes;
    private TextView tvRespontime;
    private TextView tvPharPremiumText;
    private TextView tvPharAddress;
    private TextView tvPharmacyStatus;
    private ImageView imgRatingIcon;
    private LinearLayout linearRatinginfo;
    private LinearLayout linearPharmacyStatus;
    private RelativeLayout rLPharmacyPremium;

    private int numberNewMessage = 0;
    private String mChannelId = "";
    private PharmacyInfoCancelPresenter mPresenter;
    @Inject DataManager dataManager;
    public static PharmacyInformationDialog newInstance(PharmacyInfo pharmacyInfo, int mPharmacyId, int reqId,String status) {
        Bundle args = new Bundle();
        args.putParcelable(PHARMACY_INFO_ARG, pharmacyInfo);
        args.putInt(PHARMACY_ID_ARG, mPharmacyId);
        args.putInt(REQUEST_ID_ARG, reqId);
        args.putString(REQUEST_STATUS_ARG,status);
        PharmacyInformationDialog fragment = new PharmacyInformationDialog();
        fragment.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
        mPresenter = new PharmacyInfoCancelPresenter(getContext(), this);
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            mPharmacyInfo = getArguments().getParcelable(PHARMACY_INFO_ARG);
            mRequestId = new RequestId(getArguments().getInt(REQUEST_ID_ARG));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(),"Found_Pharmacy".toLowerCase(),"Found_Pharmacy");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTurnOffPharmacyInfomationDialogEvent(TurnOffPharmacyInfomationDialogEvent turnOffPharmacyInfomationDialogEvent) {
        try {
            dismiss();
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_found_pharmacy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView pharmacyName = view.findViewById(R.id.pharmacy_name);
        TextView pharmacyGPP = view.findViewById(R.id.pharmacy_license);
        lnChat = view.findViewById(R.id.lnChat);
        tv_cancelPharmaRequest = view.findViewById(R.id.tv_cancelPharmaRequest);
        tvChatWithPharmacy = view.findViewById(R.id.tvChatWithPharmacy);
        iconMessage = view.findViewById(R.id.iconMessage);
        sectorProgressView = view.findViewById(R.id.spv);
        rateStar = view.findViewById(R.id.rateStar);
        processView = view.findViewById(R.id.process);
        processView.setProcess(2);
        imgRatingIcon = view.findViewById(R.id.imgRatingIcon);
        rLPharmacyPremium = view.findViewById(R.id.rLPharmacyPremium);
        linearPharmacyStatus = view.findViewById(R.id.linear_pharmacystatus);
        linearRatinginfo = view.findViewById(R.id.linear_ratinginfo);
        tvPharPremiumText = view.findViewById(R.id.tvPharPremiumText);
        tvPharmacyStatus = view.findViewById(R.id.tvPharmacyStatus);
        tvRateTimes = view.findViewById(R.id.tvRateTImes);
        tvPharAddress = view.findViewById(R.id.tvPharAddress);
        tvRespontime = view.findViewById(R.id.tvRespontime);
        if (mPharmacyInfo != null) {
            pharmacyName.setText(mPharmacyInfo.getPharmacyData().getMName());
            tv_cancelPharmaRequest.setOnClickListener(view1 -> {
                showDialogCancelPhamarcyRequest();
            });
            tv_cancelPharmaRequest.setText(getString(R.string.pharmacy_wait_msg));
            tv_cancelPharmaRequest.setEnabled(false);
            if (!TextUtils.isEmpty(mPharmacyInfo.getPharmacyData().getmGpp())) {
                pharmacyGPP.setVisibility(View.VISIBLE);
                pharmacyGPP.setText(String.format(getString(R.string.phar_license), mPharmacyInfo.getPharmacyData().getmGpp()));
            }

            runningProgress();
        }
        lnChat.setVisibility(mPresenter.isEnableChat() ? View.VISIBLE : View.GONE);
        lnChat.setOnClickListener(v -> {
            openChatActivity();
            numberNewMessage = 0;
        });


        rlCancelPharma = view.findViewById(R.id.rlCancelPharma);
        tvCancelOrder = view.findViewById(R.id.tvCancelOrder);
        tvCancelOrder.setOnClickListener(view1 -> {
            showDialogCancelPhamarcyRequest();
        });

        // Before the view is in the dialog's window (fragment 1.2) it has no layout params yet.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams() != null ? view.getLayoutParams() : new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = (requireActivity().getResources().getDisplayMetrics().widthPixels)
                - (requireActivity().getResources().getDisplayMetrics().widthPixels / 10);
        view.setLayoutParams(layoutParams);
    }

    private void showDialogCancelPhamarcyRequest() {
        CancelReasonListDialog.Companion.createAndShow(getActivity(), "USER_CANCEL_REASON_2", getString(R.string.cancel_found_message), reason -> {
            callApiCancelPharmaRequest(reason);
        });
    }

    private void callApiCancelPharmaRequest(CancelReason cancelReason){
        CancelRequest cancel = new CancelRequest();
        cancel.setmRequestStatus(getArguments().getString(REQUEST_STATUS_ARG));
        cancel.setmReqId(getArguments().getInt(REQUEST_ID_ARG));
        cancel.setmReasonId(cancelReason.getMReasonId());
        cancel.setmReasonText(cancelReason.getMReasonText());
        mPresenter.cancelRequest(cancel);
    }

    public void setPharmacyPublicInfo(PharmacyData pharmacy) {
        if (!TextUtils.isEmpty(pharmacy.getmRankText())) {
            rLPharmacyPremium.setVisibility(View.VISIBLE);
            tvPharPremiumText.setText(pharmacy.getmRankText());
        } else {
            rLPharmacyPremium.setVisibility(View.GONE);
        }

        if (pharmacy.getmRate() != null && pharmacy.getmRate() > 0f) {
            imgRatingIcon.setVisibility(View.VISIBLE);
            if (pharmacy.getMRateTimes() != null && pharmacy.getMRateTimes() > 0) {
                rateStar.setVisibility(View.VISIBLE);
                tvRateTimes.setVisibility(View.VISIBLE);
                rateStar.setText(String.format("%.1f/", pharmacy.getmRate()));
                tvRateTimes.setText(pharmacy.getmRateTimeText());
            } else {
                rateStar.setVisibility(View.VISIBLE);
                tvRateTimes.setVisibility(View.GONE);
                rateStar.setText(String.format("%.1f", pharmacy.getmRate()));
            }
        } else {
            rateStar.setVisibility(View.VISIBLE);
            rateStar.setText("-");
            tvRespontime.setText("-");

            imgRatingIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pharmacy.getmResponseTimeAvgText())) {
            tvRespontime.setText(pharmacy.getmResponseTimeAvgText());
        } else {
            tvRespontime.setVisibility(View.VISIBLE);
            tvRespontime.setText("-");
        }

        if (!TextUtils.isEmpty(pharmacy.getmPlaneDistance())) {
            tvPharAddress.setText(pharmacy.getmPlaneDistance());
        }
    }


    private void runningProgress() {
        int timeCountDown = (int) TimeUnit.SECONDS.toMillis(mPresenter.getDelayCancelRequest());
        countDownTimer = new CountDownTimer(timeCountDown, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // progress is shown in whole percent steps
                sectorProgressView.setPercent((int) (((float) (timeCountDown - millisUntilFinished) / (float) timeCountDown) * 100));
                tvCancelOrder.setEnabled(false);
            }

            @Override
            public void onFinish() {

                sectorProgressView.setPercent(100);
                sectorProgressView.stopAnimateIndeterminate();
                rlCancelPharma.setVisibility(View.GONE);
                tv_cancelPharmaRequest.setText(getString(R.string.pharmacy_cancel_msg));
                tv_cancelPharmaRequest.setEnabled(true);
                tvCancelOrder.setText(requireActivity().getResources().getString(R.string.create_cancel_order_title));
                tvCancelOrder.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void cancelRequestSuccess(CancelPrescriptionResponse response) {
        String message = getString(R.string.fp_cancel);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        goToHomeFragment();
        if (response.getmAllowRetry()) {
            if (mRequestId == null || (mRequestId != null && mRequestId.getmReqId() <= 0)) {
                goRatingFragment();
                return;
            }

            String content = getResources().getString(R.string.find_another_nt);
            showPharmacyCancelRequestDialog(content);
            return;
        }
        goRatingFragment();
    }

    @Override
    public void cancelRequestFail(Throwable throwable) {
        DialogErrorUtil.showError(getActivity(), throwable, new Details(), () -> {
            goToHomeFragment();
        });
    }

    private void showPharmacyCancelRequestDialog(String strTitle) {
        String cancel = getResources().getString(R.string.cancel_find);
        String cancelOrder = getResources().getString(R.string.cancel_back_home_button);
        PharmacyCancelRequestDialog dialog = new PharmacyCancelRequestDialog(requireActivity(), strTitle, cancel, cancelOrder, true, mRequestId.getmReqId());
        dialog.show();
    }

    private void goToHomeFragment() {
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).goToHomeFragment();
        }
    }

    private void goRatingFragment() {
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).replaceFragment(UserRatingFragment.newInstance(mRequestId.getmReqId(), false));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncChatStatusEvent(SyncChatStatusEvent event) {
        numberNewMessage = 0;
        updateIconHadUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatNotificationEvent(ChatNotificationEvent chatNotificationEvent) {
        updateChatIcon(chatNotificationEvent.getChatNotificationMessage());
    }

    private void updateChatIcon(MChatMessageDataItemDetail messageDataItemDetail) {
        if (!TextUtils.isEmpty(messageDataItemDetail.getMChannelId())) {
            if (messageDataItemDetail.getMMessageData().getMOwner().getMId() == getArguments().getInt(PHARMACY_ID_ARG)
            ) {
                numberNewMessage = numberNewMessage + 1;
                updateIconHadUnread();
                mChannelId = messageDataItemDetail.getMChannelId();
            }
        }
    }

    private void updateIconHadUnread() {
        try {
            if (numberNewMessage > 0) {
                iconMessage.setImageResource(R.drawable.ic_message_green);
                tvChatWithPharmacy.setText(getString(R.string.chat_with_pharmacist));
            } else {
                iconMessage.setImageResource(R.drawable.ic_chat_24px);
                tvChatWithPharmacy.setText(getString(R.string.chat_with_pharmacist));
            }
        } catch (Exception exception) {
            Timber.e(exception);
        }
    }

    private void openChatActivity() {
        if (!TextUtils.isEmpty(mChannelId)) {
            UserMessageActivity.startWithChannelID(getActivity(), mChannelId);
        } else {
            if (getArguments().getInt(PHARMACY_ID_ARG) > 0
                    && (mPharmacyInfo!=null && mPharmacyInfo.getPharmacyData()!=null
                    &&!TextUtils.isEmpty(mPharmacyInfo.getPharmacyData().getmDisplayName())
                    &&!TextUtils.isEmpty(mPharmacyInfo.getPharmacyData().getMName())
                    &&!TextUtils.isEmpty(mPharmacyInfo.getPharmacyData().getMTelNumber())
                    &&!TextUtils.isEmpty(mPharmacyInfo.getPharmacyData().getmPubnubChannel()))) {
                UserMessageActivity.startWithPharmacyInfo(
                        getActivity(),
                        getArguments().getInt(PHARMACY_ID_ARG),
                        mPharmacyInfo.getPharmacyData().getMTelNumber(),
                        mPharmacyInfo.getPharmacyData().getMName(),
                        mPharmacyInfo.getPharmacyData().getmDisplayName(),
                        mPharmacyInfo.getPharmacyData().getmPubnubChannel());
            } else {
                Timber.e(this.getClass().getName() + "_openChatActivity getArguments().getInt(PHARMACY_ID_ARG) hoặc getArguments().getInt(REQUEST_ID_ARG) ko có giá trị");
            }
        }
    }
}
