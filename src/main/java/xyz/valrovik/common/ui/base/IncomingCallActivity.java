/*
 * Runs the full-screen incoming call screen for audio and video calls made through the Stringee
 * SDK. start connects the client if needed and then launches the activity. onCreate either
 * redirects to a stored activity, asks a consent question for some video calls, or goes straight
 * to initView. initView chooses the layout and requests permissions, and the permission callbacks
 * call initAnswer, which registers the call listener and sends the ringing signal. From then on,
 * SDK callbacks and button clicks drive answering, muting, speaker, camera and screenshots. For
 * audio calls, a one-second stats loop feeds checkAudioQuality and shows or hides a low-connection
 * banner. closeActivity, onDestroy and a sticky EventBus event end the screen.
 */
package xyz.valrovik.common.ui.base;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.stringee.call.StringeeCall;
import com.stringee.listener.StatusListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.webrtc.EglRenderer;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import timber.log.Timber;

import xyz.valrovik.common.Foreground;
import xyz.valrovik.common.R;
import xyz.valrovik.common.events.AudioPermissionLogEvent;
import xyz.valrovik.common.events.FinishIncomingCallActivityEvent;
import xyz.valrovik.common.events.StringeeLogEvent;
import xyz.valrovik.common.stringee.StringeeConnectingState;
import xyz.valrovik.common.stringee.StringeeManager;
import xyz.valrovik.common.ui.customviews.CallingTimerView;
import xyz.valrovik.common.util.CommonDataManager;
import xyz.valrovik.utility.dialog.DialogCreator;
import xyz.valrovik.utility.util.CapturePhotoUtil;

@RuntimePermissions

public class IncomingCallActivity extends AppCompatActivity implements View.OnClickListener {

    // Audio views
    private CallingTimerView audioCallingTimerView;
    private TextView audioTxtFrom;
    private TextView tvState;
    private ImageButton audioBtnAnswer, audioBtnEnd, audioBtnMute, audioBtnSpeaker, btnEndCall;
    /**
     * This field is static, so it is shared by every instance and outlives a single screen. Only
     * connection failures in start and onDestroy write it, setting it to false. When it is false,
     * processCheckCallQuality skips its quality checks.
     */
    private static boolean bConnected = true;
    // Video views
    private FrameLayout videoRemoteViewContainer;
    private FrameLayout videoLocalViewContainer;
    private LinearLayout videoBtnSwitch, videoBtnMute, videoBtnCamera;
    private ImageView videoImgCamera, videoBtnTurnOff, videoImgMute;
    private LinearLayout videoBtnAnswer, videoBtnDeny;
    private TextView videoTxtCamera, videoTxtMute;

    // Video toolbar and receiver info views
    private FrameLayout videoToolbarContainer;
    private LinearLayout videoToolbarBackArrow;
    private TextView videoToolbarReceiverName;
    private LinearLayout videoReceiverInfoContainer;
    private CallingTimerView videoReceiverCallingTimer;
    private TextView videoReceiverName, videoReceiverStatus;

    // BottomSheet Containers
    private LinearLayout videoBottomSheetPreCallContainer;
    private LinearLayout videoBottomSheetCallContainer;
    private LinearLayout linearTakeScreenshot;

    private CoordinatorLayout preVideoReceiveContainer;
    // layout container
    private LinearLayout audioLayoutContainer;
    private CoordinatorLayout videoLayoutContainer;

    private AudioManager audioManager;
    private MediaPlayer mediaPlayerRinging;

    private StringeeCall mStringeeCall;
    private boolean isAudioMute = false;
    private boolean isAudioSpeaker = false;
    /**
     * isVideoCall stays fixed at the call's type once initView runs, and it chooses the layout.
     * isVideo is the local camera state that enableOrDisableVideo toggles.
     */
    private boolean isVideoCall;
    private boolean isVideo;

    private TextView tvDontShare, tvAgreeShare, tvCallCancel;
    /**
     * This is set to false only by the decline button on the share prompt. onRemoteStream then
     * turns the local video off right after answering.
     */
    private boolean bAgreeShareVideo = true;
    private TextView tvPharmacyName;
    private StringeeManager stringeeManager = StringeeManager.getInstance();
    private RelativeLayout relativeVolumeUp, relativeMicOff, relativeConnectLow;
    private LinearLayout linearAnwserFunction, linearIncomingFunction;
    /**
     * This is the persisted count of incoming-call screens, raised by one in each onCreate.
     * onDestroy resets it and reconnects the client once it passes 3.
     */
    private long numberListen = 0;

    /**
     * The activity opens only once the client is connected. If a connection attempt is needed and
     * fails, the screen never opens, and only the log event and the bConnected flag record the
     * failure.
     */
    public static void start(final Context context) {
        if (StringeeManager.getInstance().getClient() != null && StringeeManager.getInstance().getClient().isConnected()) {
            openActivity(context);
        } else {
            EventBus.getDefault().postSticky(new StringeeLogEvent("Connecting", "STRINGEE", "start", 0));
            StringeeManager.getInstance().connectStringeeServer(context, new StringeeConnectingState() {
                @Override
                public void onConnected() {
                    EventBus.getDefault().postSticky(new StringeeLogEvent("onConnected", "STRINGEE", "start", 0));
                    openActivity(context);
                }

                @Override
                public void onConnectFail() {
                    // This is the only failure path in start, so later quality checks on any
                    // instance are switched off.
                    bConnected = false;
                    EventBus.getDefault().postSticky(new StringeeLogEvent("onConnectFail", "STRINGEE", "start", 0));
                }
            });
        }
}

    /**
     * NEW_TASK lets a non-Activity context start the screen. SINGLE_TOP together with CLEAR_TOP
     * reuses an instance already on top instead of stacking a second call screen.
     */
    static void openActivity(Context context){
        Intent intent = new Intent(context, IncomingCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * The order matters here: EventBus registration, the counter update, view lookup, the redirect
     * check, and only then the call setup. Each early exit still leaves the activity registered,
     * and onDestroy unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before any other setup, so a sticky FinishIncomingCallActivityEvent
        // posted earlier is delivered at once and closes the screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_incoming_call);

        // For example, if the stored value is 2, then numberListen becomes 3 and 3 is saved. The
        // next screen would reach 4 and trigger the reconnect in onDestroy.
        long number = CommonDataManager.getInstance().getNumberListen();
        numberListen = number + 1;
        CommonDataManager.getInstance().saveNumberListen(numberListen);

        mStringeeCall = stringeeManager.getStringeeCall();
        audioLayoutContainer = findViewById(R.id.linear_audio_call_container);
        videoLayoutContainer = findViewById(R.id.linear_video_call_container);
        preVideoReceiveContainer = findViewById(R.id.layout_pre_video_receive_container);

        linearTakeScreenshot = findViewById(R.id.video_btn_takephoto);
        linearTakeScreenshot.setOnClickListener(this);

        relativeVolumeUp = findViewById(R.id.relative_volume_up);
        relativeMicOff = findViewById(R.id.relative_mic_off);
        relativeConnectLow = findViewById(R.id.relative_connect_low);
        linearAnwserFunction = findViewById(R.id.linear_anwser_function);
        linearIncomingFunction = findViewById(R.id.linear_incoming_function);
        // closeActivity clears bAllowRun, so a launch after a closed call takes this branch unless
        // other code sets the flag again. The screen then finishes and opens the activity whose
        // class name was stored. If no name is stored, it returns without any further setup.
        if (!Foreground.get().bAllowRun) {
            String activityName = CommonDataManager.getInstance().getActivityForPushNotification();
            if (!TextUtils.isEmpty(activityName)) {
                finish();
                try {
                    // The class is loaded by name. If it is missing, the stack trace is printed
                    // and the activity, which is already finishing, just closes.
                    Intent intent = new Intent(getApplicationContext(),
                            Class.forName(activityName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (mStringeeCall != null) {
            playRinging();
            // A video call whose caller id starts with "PHAR" first shows the share-consent panel
            // and the screenshot button. initView is held back until the user taps one of the
            // consent buttons.
            if (mStringeeCall.isVideoCall() && mStringeeCall.getFrom().startsWith("PHAR")) {
                preVideoReceiveContainer.setVisibility(View.VISIBLE);
                bAgreeShareVideo = true;
                linearTakeScreenshot.setVisibility(View.VISIBLE);
                initViewAskShare();
            } else {
                bAgreeShareVideo = true;
                linearTakeScreenshot.setVisibility(View.GONE);
                linearIncomingFunction.setVisibility(View.VISIBLE);
                linearAnwserFunction.setVisibility(View.GONE);
                initView();
            }
        } else {
            // With no call object, nothing rings and no listener is set. The user sees only the
            // error dialog.
            Timber.e(new IllegalStateException("mStringeeCall is null"));
            DialogCreator.createMessageDialog(this, "Đã xảy ra lỗi.", R.style.ErrorAlertDialogStyle);
        }
    }

    private boolean allowRunNext() {
        boolean bFlag = true;
        try {
            if (Foreground.get() != null && Foreground.get().getCurrentActivity() != null) {
                if (Foreground.get().getCurrentActivity().getClass().getName().equalsIgnoreCase(IncomingCallActivity.class.getName())) {
                    bFlag = false;
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return bFlag;
    }

    /**
     * The ringtone loops at full volume until a handler for the ANSWERED state or onDestroy stops
     * it.
     */
    private void playRinging() {
        mediaPlayerRinging = MediaPlayer.create(IncomingCallActivity.this, R.raw.stringee_ringtone);
        mediaPlayerRinging.setLooping(true);
        mediaPlayerRinging.setVolume(1.0f, 1.0f);
        mediaPlayerRinging.start();
    }

    /**
     * This runs once the call type is known. Both layouts are bound, but only one is shown. If the
     * call should be answered at once, the in-call controls replace the incoming ones. The
     * permission request comes last because its granted callback calls initAnswer, which needs the
     * views bound here.
     */
    private void initView() {
        preVideoReceiveContainer.setVisibility(View.GONE);

        isVideo = mStringeeCall.isVideoCall();
        isVideoCall = isVideo;

        audioManager = ((AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE));
        if (audioManager != null) {
            // Video calls start on the loudspeaker and audio calls on the earpiece. This matches
            // the initial speaker icon set in setupViewForAudioCall.
            audioManager.setSpeakerphoneOn(isVideoCall);
        }

        setupViewForAudioCall();
        setupViewForVideoCall();
        setupViewForTypeCall(isVideoCall);

        if (isAnswerInvoke()) {
            if (isVideoCall) {
                videoBottomSheetPreCallContainer.setVisibility(View.GONE);
                videoBottomSheetCallContainer.setVisibility(View.VISIBLE);
                videoBtnSwitch.setVisibility(View.VISIBLE);
            }else {
                linearIncomingFunction.setVisibility(View.GONE);
                linearAnwserFunction.setVisibility(View.VISIBLE);
            }
        }

        // Video calls ask only for CAMERA, and audio calls ask for RECORD_AUDIO. If the permission
        // is already granted, the dispatcher calls the matching @NeedsPermission method right
        // away.
        if (isVideo) {
            IncomingCallActivityPermissionsDispatcher.onVideoNeedsPermissionWithPermissionCheck(this);
        } else {
            IncomingCallActivityPermissionsDispatcher.onAudioNeedsPermissionWithPermissionCheck(this);
        }
    }

    /**
     * Binds the consent panel. Its three buttons are handled in onClick: the two share choices
     * call initView, and cancel opens the hang-up confirmation.
     */
    private void initViewAskShare() {
        tvPharmacyName = findViewById(R.id.tvPharmacyName);
        tvPharmacyName.setText(mStringeeCall.getFromAlias());
        tvDontShare = findViewById(R.id.tvDontshare);
        tvDontShare.setOnClickListener(this);
        tvAgreeShare = findViewById(R.id.tvAgreeShare);
        tvAgreeShare.setOnClickListener(this);
        tvCallCancel = findViewById(R.id.tvCancelCall);
        tvCallCancel.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The notification with id 120 is removed every time the screen comes to the foreground.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(120);
    }

    private void setupViewForAudioCall() {
        // view for audio call
        audioCallingTimerView = findViewById(R.id.tv_calling_timer);
        audioTxtFrom = findViewById(R.id.tv_from);
        audioTxtFrom.setText(mStringeeCall.getFromAlias());
        tvState = findViewById(R.id.tv_state);
        audioBtnAnswer = findViewById(R.id.audio_btn_answer);
        audioBtnEnd = findViewById(R.id.audio_btn_end);
        audioBtnMute = findViewById(R.id.audio_btn_mute);
        audioBtnSpeaker = findViewById(R.id.audio_btn_speaker);
        btnEndCall = findViewById(R.id.btn_end_call);
        audioBtnAnswer.setOnClickListener(this);
        audioBtnEnd.setOnClickListener(this);
        audioBtnMute.setOnClickListener(this);
        audioBtnSpeaker.setOnClickListener(this);
        btnEndCall.setOnClickListener(this);

        // The speaker state follows the call type, so a video call starts with the speaker-on
        // icon.
        isAudioSpeaker = mStringeeCall.isVideoCall();
        if (isAudioSpeaker) {
            audioBtnSpeaker.setImageResource(R.drawable.ic_speaker_on);
        } else {
            audioBtnSpeaker.setImageResource(R.drawable.ic_speaker_off);
        }
    }

    private void setupViewForVideoCall() {
        // view for video call
        videoLocalViewContainer = findViewById(R.id.video_view_local);
        videoRemoteViewContainer = findViewById(R.id.video_view_remote);
        videoImgCamera = findViewById(R.id.img_video_call);
        videoTxtCamera = findViewById(R.id.txt_video_call);
        videoBtnTurnOff = findViewById(R.id.video_btn_end);
        videoBtnMute = findViewById(R.id.video_btn_mute);
        videoImgMute = findViewById(R.id.img_video_mute);
        videoTxtMute = findViewById(R.id.txt_video_mute);
        videoBtnAnswer = findViewById(R.id.btn_video_call_answer);
        videoBtnDeny = findViewById(R.id.btn_video_call_deny);

        // bottomSheet containers
        videoBottomSheetPreCallContainer = findViewById(R.id.bottom_sheet_pre_video_call);
        videoBottomSheetCallContainer = findViewById(R.id.bottom_sheet_video_container);

        // receiver info container
        videoReceiverInfoContainer = findViewById(R.id.video_receiver_info_container);
        videoReceiverName = findViewById(R.id.video_receiver_name);
        videoReceiverStatus = findViewById(R.id.video_receiver_status);
        videoReceiverCallingTimer = findViewById(R.id.video_receiver_calling_timer);
        videoReceiverName.setText(mStringeeCall.getFromAlias());

        // video toolbar container
        videoToolbarContainer = findViewById(R.id.video_toolbar_container);
        videoToolbarReceiverName = findViewById(R.id.video_toolbar_receiver_name);
        videoToolbarBackArrow = findViewById(R.id.video_toolbar_back_arrow);
        showVideoToolbarView(false);

        videoBtnCamera = findViewById(R.id.video_btn_camera);
        videoBtnSwitch = findViewById(R.id.video_btn_switch);
        videoBtnCamera.setOnClickListener(this);
        videoBtnSwitch.setOnClickListener(this);
        videoBtnMute.setOnClickListener(this);
        videoBtnTurnOff.setOnClickListener(this);
        videoBtnAnswer.setOnClickListener(this);
        videoBtnDeny.setOnClickListener(this);
        videoToolbarBackArrow.setOnClickListener(this);

        // When isVideoCall is true, isVideo was set to the same value in initView, so in practice
        // the camera button starts in its on state.
        if (isVideoCall) {
            if (isVideo) {
                videoImgCamera.setImageResource(R.drawable.ic_video_call_on);
                videoTxtCamera.setText(getString(R.string.off_video));
            } else {
                videoImgCamera.setImageResource(R.drawable.ic_video_call_off);
                videoTxtCamera.setText(getString(R.string.on_video));
            }
        }
    }

    /**
     * Exactly one of the two call layouts is visible at a time.
     */
    private void setupViewForTypeCall(boolean isVideoType) {
        audioLayoutContainer.setVisibility(isVideoType ? View.GONE : View.VISIBLE);
        videoLayoutContainer.setVisibility(isVideoType ? View.VISIBLE : View.GONE);
    }

    /**
     * Both permission callbacks call this method, so it runs only after the needed permission is
     * granted. It installs the call listener before sending the ringing signal, so no state change
     * is missed. The SDK may deliver callbacks off the UI thread, which is why most of them hop to
     * runOnUiThread.
     */
    private void initAnswer() {
        mStringeeCall.setCallListener(new StringeeCall.StringeeCallListener() {
            @Override
            public void onSignalingStateChange(StringeeCall stringeeCall, final StringeeCall.SignalingState signalingState, String reason, int i1, String s1) {
                // Video calls only change views here. Audio calls also start the stats loop, and
                // processCallingStatus stops a second loop from starting.
                runOnUiThread(() -> {
                    if (stringeeCall.isVideoCall()) {
                        handleVideoSignalingStateChange(signalingState);
                    } else {
                        handleAudioSignalingStateChange(signalingState);
                        // Stats polling starts on the first audio signaling change, not only on
                        // ANSWERED.
                        processCallingStatus();
                    }
                });
            }

            @Override
            public void onError(StringeeCall stringeeCall, int i, final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Timber.d("Stringee onError", s);
                        DialogCreator.createMessageDialog(IncomingCallActivity.this,
                                "Lỗi", s, R.style.ErrorAlertDialogStyle,
                                new DialogCreator.MessageDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        if (mStringeeCall != null) {
                                            mStringeeCall.hangup();
                                        }
                                        closeActivity();
                                    }
                                });
                    }
                });
            }

            @Override
            public void onHandledOnAnotherDevice(StringeeCall stringeeCall, final StringeeCall.SignalingState signalingState, final String s) {
                // closeActivity runs right away in the callback. The toast and the hangup run
                // later on the UI thread.
                Timber.e(new IllegalStateException("This call is handled on another device: " + s + ", state: " + signalingState));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(IncomingCallActivity.this, R.string.call_handled_other, Toast.LENGTH_LONG).show();
                        if (mStringeeCall != null) {
                            mStringeeCall.hangup();
                        }
                    }
                });
                closeActivity();
            }

            @Override
            public void onLocalStream(final StringeeCall stringeeCall) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The local preview is added hidden. handleVideoSignalingStateChange makes
                        // it visible on ANSWERED.
                        if (stringeeCall.isVideoCall()) {
                            videoLocalViewContainer.setVisibility(View.GONE);
                            videoLocalViewContainer.addView(stringeeCall.getLocalView());
                            stringeeCall.renderLocalView(true);
                        }
                    }
                });
            }

            @Override
            public void onRemoteStream(final StringeeCall stringeeCall) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stringeeCall.isVideoCall()) {
                            videoRemoteViewContainer.addView(stringeeCall.getRemoteView());
                            stringeeCall.renderRemoteView(false);
                            // A video call is answered only after the remote view is attached.
                            // Posting to the container runs the answer after the pending view work
                            // on the main queue.
                            if (isAnswerInvoke()) {
                                videoRemoteViewContainer.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        stringeeCall.answer();
                                        // Removing the extra makes isAnswerInvoke false for later
                                        // checks, except for "PHAR" video calls, which always
                                        // return true.
                                        getIntent().removeExtra("xyz.valrovik.user.CALL_RECEIVE_ACTION");
                                        // isVideo is true at this point, so the toggle turns the
                                        // camera off for a caller who declined sharing.
                                        if (!bAgreeShareVideo) {
                                            enableOrDisableVideo();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void onCallInfo(StringeeCall stringeeCall, JSONObject jsonObject) {
                Timber.d(jsonObject.toString());
            }

            @Override
            public void onMediaStateChange(StringeeCall stringeeCall, StringeeCall.MediaState mediaState) {

            }
        });

        // This tells the SDK that the call is ringing. A success is only logged.
        mStringeeCall.ringing(new StatusListener() {
            @Override
            public void onSuccess() {
                Timber.d("StatusListener onSuccess");
            }
        });
    }

    /**
     * On ANSWERED, the status text gives way to a timer started from the current time, and the
     * ringtone stops. On ENDED, the call is hung up and the screen closes. Any other state changes
     * nothing here.
     */
    private void handleAudioSignalingStateChange(StringeeCall.SignalingState signalingState) {
        if (signalingState == StringeeCall.SignalingState.ANSWERED) {
            EventBus.getDefault().postSticky(new StringeeLogEvent("ANSWERED", "STRINGEE", "handleAudioSignalingStateChange", 0));
            tvState.setVisibility(View.GONE);
            audioCallingTimerView.setVisibility(View.VISIBLE);
            audioCallingTimerView.setTimeOrigin();
            audioCallingTimerView.run();
            if (mediaPlayerRinging != null) {
                mediaPlayerRinging.stop();
            }
        } else if (signalingState == StringeeCall.SignalingState.ENDED) {
            EventBus.getDefault().postSticky(new StringeeLogEvent("ENDED", "STRINGEE", "handleAudioSignalingStateChange", 0));
            if (mStringeeCall != null) {
                mStringeeCall.hangup();
            }
            closeActivity();
        }
    }

    /**
     * This mirrors the audio handler. On ANSWERED, it reveals the local preview hidden in
     * onLocalStream and switches to the toolbar with its running timer.
     */
    private void handleVideoSignalingStateChange(StringeeCall.SignalingState signalingState) {
        if (signalingState == StringeeCall.SignalingState.ANSWERED) {
            videoLocalViewContainer.setVisibility(View.VISIBLE);
            showVideoToolbarView(true);
            if (mediaPlayerRinging != null) {
                mediaPlayerRinging.stop();
            }
        } else if (signalingState == StringeeCall.SignalingState.ENDED) {
            if (mStringeeCall != null) {
                mStringeeCall.hangup();
            }
            closeActivity();
        }
    }

    /**
     * Passing true restarts the toolbar timer from the current time. Passing false only swaps
     * which container is visible.
     */
    private void showVideoToolbarView(boolean showToolbar) {
        if (showToolbar) {
            videoToolbarContainer.setVisibility(View.VISIBLE);
            videoReceiverInfoContainer.setVisibility(View.GONE);
            videoToolbarReceiverName.setText(mStringeeCall.getFromAlias());
            videoReceiverCallingTimer.setTimeOrigin();
            videoReceiverCallingTimer.run();
        } else {
            videoReceiverInfoContainer.setVisibility(View.VISIBLE);
            videoToolbarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves every button on both layouts and on the consent panel, and each branch
     * checks the view id. isAudioMute is shared by the audio and video mute buttons, so the two
     * stay in step. The log events record the value from before the click's toggle.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.audio_btn_answer) {
            if (mStringeeCall != null) {
                EventBus.getDefault().postSticky(new StringeeLogEvent("Anwser click: " + isAudioMute, "STRINGEE", "onClick", 0));
                linearAnwserFunction.setVisibility(View.VISIBLE);
                linearIncomingFunction.setVisibility(View.GONE);
                mStringeeCall.answer();
            }
        } else if (id == R.id.btn_video_call_answer) {
            if (mStringeeCall != null) {
                videoBottomSheetPreCallContainer.setVisibility(View.GONE);
                videoBottomSheetCallContainer.setVisibility(View.VISIBLE);
                videoBtnSwitch.setVisibility(View.VISIBLE);

                mStringeeCall.answer();
            }
        } else if (id == R.id.btn_video_call_deny
                || id == R.id.video_btn_end
                || id == R.id.audio_btn_end
                || id == R.id.video_toolbar_back_arrow) {
            EventBus.getDefault().postSticky(new StringeeLogEvent("End click: " + isAudioMute, "STRINGEE", "onClick", 0));
            if (mStringeeCall != null) {
                mStringeeCall.hangup();
            }
            closeActivity();
        } else if (id == R.id.audio_btn_mute) {
            EventBus.getDefault().postSticky(new StringeeLogEvent("Mute click: " + isAudioMute, "STRINGEE", "onClick", 0));
            // The flag is toggled first, then the icon and banner follow it, and then the SDK mute
            // gets the new value.
            isAudioMute = !isAudioMute;
            if (isAudioMute) {
                audioBtnMute.setImageResource(R.drawable.ic_call_mute);
                relativeMicOff.setVisibility(View.VISIBLE);
            } else {
                audioBtnMute.setImageResource(R.drawable.ic_call_mic);
                relativeMicOff.setVisibility(View.GONE);
            }

            if (mStringeeCall != null) {
                mStringeeCall.mute(isAudioMute);
            }
        } else if (id == R.id.audio_btn_speaker) {
            EventBus.getDefault().postSticky(new StringeeLogEvent("Speaker click: " + isAudioMute, "STRINGEE", "onClick", 0));
            isAudioSpeaker = !isAudioSpeaker;
            if (isAudioSpeaker) {
                audioBtnSpeaker.setImageResource(R.drawable.ic_speaker_on);
                relativeVolumeUp.setVisibility(View.VISIBLE);
            } else {
                audioBtnSpeaker.setImageResource(R.drawable.ic_speaker_off);
                relativeVolumeUp.setVisibility(View.GONE);
            }
            if (audioManager != null) {
                // The speaker state is toggled locally even when the audio manager is missing. In
                // that case, only the icon and banner change.
                audioManager.setSpeakerphoneOn(isAudioSpeaker);
            }
        } else if (id == R.id.video_btn_takephoto) {
            takeAScreenshot();
        } else if (id == R.id.video_btn_camera) {
            enableOrDisableVideo();
        } else if (id == R.id.video_btn_switch) {
            if (mStringeeCall != null) {
                mStringeeCall.switchCamera(null);
            }
        } else if (id == R.id.video_btn_mute) {
            isAudioMute = !isAudioMute;
            if (isAudioMute) {
                videoImgMute.setImageResource(R.drawable.ic_video_mute_on);
                videoTxtMute.setText(getString(R.string.on_audio));
                relativeMicOff.setVisibility(View.VISIBLE);
            } else {
                videoImgMute.setImageResource(R.drawable.ic_video_mute_off);
                videoTxtMute.setText(getString(R.string.off_audio));
                relativeMicOff.setVisibility(View.GONE);
            }

            if (mStringeeCall != null) {
                mStringeeCall.mute(isAudioMute);
            }
        } else if (id == R.id.tvDontshare) {
            // Both share choices call initView, which starts the permission request and then
            // answering. The only difference is whether the camera is turned off in
            // onRemoteStream.
            bAgreeShareVideo = false;
            initView();
        } else if (id == R.id.tvAgreeShare) {
            bAgreeShareVideo = true;
            initView();
        } else if (id == R.id.tvCancelCall || id == R.id.btn_end_call) {
            // Both this cancel and the end-call button go through the confirmation dialog instead
            // of hanging up at once.
            EventBus.getDefault().postSticky(new StringeeLogEvent("Cancel call click: " + isAudioMute, "STRINGEE", "onClick", 0));
            cancelOutgoingCall();
        }
    }

    /**
     * This flips isVideo and then applies it to the icon, the label and the SDK in that order. For
     * example, a call starting with video on goes to off after one call.
     */
    private void enableOrDisableVideo() {
        isVideo = !isVideo;
        if (isVideo) {
            videoImgCamera.setImageResource(R.drawable.ic_video_call_on);
            videoTxtCamera.setText(getString(R.string.off_video));
        } else {
            videoImgCamera.setImageResource(R.drawable.ic_video_call_off);
            videoTxtCamera.setText(getString(R.string.on_video));
        }

        if (mStringeeCall != null) {
            mStringeeCall.enableVideo(isVideo);
        }
    }

    /**
     * Any destruction of the screen hangs up the call. Exceptions during teardown are caught and
     * logged, so the remaining cleanup steps after the failing one are skipped.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Removing the posted runnable ends the one-second stats loop. Without it, the loop
            // would keep calling getStats after the screen is gone.
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
            EventBus.getDefault().unregister(this);
            if (mediaPlayerRinging != null) {
                mediaPlayerRinging.stop();
            }
            if (mStringeeCall != null) {
                mStringeeCall.hangup();
            }

            if (audioCallingTimerView != null) {
                audioCallingTimerView.Stop();
            }
            if (videoReceiverCallingTimer != null) {
                videoReceiverCallingTimer.Stop();
            }

            // Reconnect to the Stringee server after several received calls
            if (numberListen > 3) {
                // This branch runs once numberListen exceeds 3, which is every fourth screen
                // counting from zero. The client is disconnected and connected again, and the
                // reset count is saved.
                numberListen = 0;
                StringeeManager.getInstance().disconnect();
                StringeeManager.getInstance().connectStringeeServer(this, new StringeeConnectingState() {
                    @Override
                    public void onConnected() {
                    }

                    @Override
                    public void onConnectFail() {
                        bConnected = false;
                    }
                });
                CommonDataManager.getInstance().saveNumberListen(numberListen);
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void onVideoNeedsPermission() {
        try {
            initAnswer();
            // Only audio calls are answered here. For video, this condition is false, and
            // answering waits for the remote stream in onRemoteStream.
            if (!mStringeeCall.isVideoCall() && isAnswerInvoke()) {
                mStringeeCall.answer();
                getIntent().removeExtra("xyz.valrovik.user.CALL_RECEIVE_ACTION");
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * This is the granted path for RECORD_AUDIO. An audio call that should be answered at once is
     * answered here, and the grant is reported as a sticky log event.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void onAudioNeedsPermission() {
        try {
            initAnswer();
            if (!mStringeeCall.isVideoCall() && isAnswerInvoke()) {
                mStringeeCall.answer();
                getIntent().removeExtra("xyz.valrovik.user.CALL_RECEIVE_ACTION");
            }
            EventBus.getDefault().postSticky(new AudioPermissionLogEvent(true));
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwards the result to the generated dispatcher, which then calls the granted or
        // denied method.
        IncomingCallActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Denying CAMERA closes the screen with a toast before initAnswer ever runs.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onVideoPermissionDenied() {
        Toast.makeText(this, getResources().getString(R.string.user_permission_audio_denine), Toast.LENGTH_LONG).show();
        finish();
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onAudioPermissionDenied() {
        Toast.makeText(this, getResources().getString(R.string.user_permission_audio_denine), Toast.LENGTH_LONG).show();
        EventBus.getDefault().postSticky(new AudioPermissionLogEvent(false));
        finish();
    }

    /**
     * This decides whether the screen answers the call without waiting for the answer button.
     */
    private boolean isAnswerInvoke() {
        if (mStringeeCall.isVideoCall() && mStringeeCall.getFrom().startsWith("PHAR")) {
            return true;
        } else {
            // Other calls auto-answer only when the launching intent carried this extra as true,
            // and the default is false.
            return getIntent().getBooleanExtra("xyz.valrovik.user.CALL_RECEIVE_ACTION", false);
        }
    }

    /**
     * The filename uses the current time with a 12-hour hour field. Saving happens asynchronously
     * on the next frame the remote renderer produces.
     */
    private void takeAScreenshot() {
        if (mStringeeCall != null && mStringeeCall.getRemoteView() != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-hhmmss", Locale.getDefault());
            final String fileName = String.format(Locale.getDefault(), "pharmacy_%s.jpg", formatter.format(new Date()));

            // The listener saves the frame and vibrates only when a bitmap arrives. It then
            // removes itself so that only one frame is captured.
            final EglRenderer.FrameListener frameListener = new EglRenderer.FrameListener() {
                @Override
                public void onFrame(Bitmap bitmap) {
                    if (bitmap != null) {
                        CapturePhotoUtil.INSTANCE.insertImage(getContentResolver(), bitmap, fileName, "");
                        runVibration();
                    }
                    removeFrameListener(this);
                }
            };
            // A scale of 1.0 asks for the frame at full size.
            mStringeeCall.getRemoteView().addFrameListener(frameListener, 1.0f);
        }
    }

    private void removeFrameListener(EglRenderer.FrameListener listener) {
        if (mStringeeCall != null && mStringeeCall.getRemoteView() != null) {
            // The removal is posted to the UI thread instead of running on the renderer thread
            // that called onFrame.
            runOnUiThread(() -> mStringeeCall.getRemoteView().removeFrameListener(listener));
        }
    }

    /**
     * Vibrates for 500 ms, using VibrationEffect on API 26 and later and the older call below
     * that.
     */
    private void runVibration() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }
    }

    /**
     * Back does not leave the screen directly. It asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        cancelOutgoingCall();
    }

    /**
     * Only the final callback ends anything: it hangs up the call and closes the screen.
     */
    private void cancelOutgoingCall() {
        DialogCreator.createMessageDialog(this,
                getResources().getString(R.string.confirm_cancel_outgoing_call_title),
                getResources().getString(R.string.confirm_cancel_outgoing_call_message),
                getResources().getString(R.string.cancel_no),
                getResources().getString(R.string.cancel_yes),
                R.style.AlertDialogStyle, null, () -> {
                    if (mStringeeCall != null) {
                        mStringeeCall.hangup();
                    }
                    closeActivity();
                });
    }

    private void closeActivity() {
        finish();
        // Clearing this flag makes the next onCreate take the redirect branch.
        Foreground.get().bAllowRun = false;
    }

    /**
     * This is a sticky, main-thread subscriber, so a finish event posted before this screen
     * registered still closes it.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onFinishIncomingCallActivityEvent(FinishIncomingCallActivityEvent event) {
        closeActivity();
    }


    // noi bo
    Handler handler = null;
    /**
     * handler being non-null marks that the stats loop has started, and onDestroy uses both fields
     * to stop it.
     */
    Runnable runnable = null;

    private void processCallingStatus() {
        if (handler == null) {
            getCallingStats();
        }
    }

    /**
     * Builds a handler on the calling thread's looper, which is the UI thread when reached from
     * the signaling callback. It runs the first poll immediately, and each run schedules the next
     * one 1000 ms later.
     */
    private void getCallingStats() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                mStringeeCall.getStats(new StringeeCall.CallStatsListener() {
                    @Override
                    public void onCallStats(StringeeCall.StringeeCallStats callStats) {
                        Timber.d(callStats.callPacketsLost + "; " +
                                callStats.callPacketsReceived + "; " +
                                callStats.callBytesReceived + "; " + callStats.timeStamp);
                        try {
                            processCheckCallQuality(callStats);
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                });
                // Reschedules itself every second until onDestroy removes it. processCallingStatus
                // starts only one loop.
                handler.postDelayed(this, 1000);
            }
        };
        runnable.run();
    }

    /**
     * These fields are the per-screen state for processCheckCallQuality. iNumberCount counts
     * consecutive low-quality samples.
     */
    int preIcheckAudioQiality = 0;
    int iNumberCount = 0;

    /**
     * Each stats sample is turned into a level from 0 to 4. Levels 0 and 1 show the low-connection
     * banner, and higher levels hide it. View changes are posted to the main looper, so they run
     * on the UI thread whichever thread delivers the stats.
     */
    private void processCheckCallQuality(StringeeCall.StringeeCallStats callStats) {
        if (bConnected) {
            int checkAudioQuality = checkAudioQuality(callStats);
            if (preIcheckAudioQiality == 0) {
                this.preIcheckAudioQiality = checkAudioQuality;
            }

            Timber.d("checkAudioQuality: " + checkAudioQuality);

            // 0 - No Signal
            // 1 - Low
            // 2 - Mid
            // 3 - High
            // 4 - Very high
            if (checkAudioQuality <= 1) {
                if (relativeConnectLow.getVisibility() != View.VISIBLE) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> relativeConnectLow.setVisibility(View.VISIBLE),10);
                }
                // The count rises only on consecutive low samples and is reset by any better one.
                // With one sample per second, six low samples in a row post a log event and start
                // the count again.
                iNumberCount++;
                if (iNumberCount > 5) {
                    iNumberCount = 0;
                    EventBus.getDefault().postSticky(new StringeeLogEvent(
                            "CALL_QUALITY CallQuality: " + checkAudioQuality,
                            "STRINGEE",
                            "processCheckCallQuality: " + iNumberCount, 0));
                }
            } else {
                if (relativeConnectLow.getVisibility() != View.GONE) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> relativeConnectLow.setVisibility(View.GONE),10);
                }
                iNumberCount = 0;
            }
        } else {
            // This runs only after a connection failure has cleared bConnected.
            if (linearAnwserFunction.getVisibility() != View.GONE) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> linearAnwserFunction.setVisibility(View.VISIBLE),10);
            }
        }
    }


    // Audio
    long prevAudioTimeStamp = 0;
    /**
     * These keep the previous stats sample that checkAudioQuality measures against.
     * prevAudioPacketReceived starts at 1, so the no-signal check cannot fire until a sample has
     * actually recorded zero packets received.
     */
    long prevAudioBytes = 0;
    double prevAudioPacketLost = 0;
    double prevAudioPacketReceived = 1;
    int numberCheck = 0;

    /**
     * Returns a level from 0 to 4 from the received bitrate since the previous sample. The first
     * two calls, and any call before a baseline timestamp exists, only store a baseline and return
     * 4.
     */
    public int checkAudioQuality(StringeeCall.StringeeCallStats callStats){
        // A missing sample counts as level 2 and leaves the stored baseline and the call counter
        // untouched.
        if (callStats == null) {
            return 2;
        }
        numberCheck++;

        long audioTimeStamp = callStats.timeStamp;
        long audioBytes = callStats.callBytesReceived;
        if (prevAudioTimeStamp != 0 && numberCheck >= 3) {
            // Level 0 comes from a sample with no received bytes after a previous sample recorded
            // zero received packets.
            if (audioBytes <= 0 && prevAudioPacketReceived == 0) {
                return 0;
            }

            // A timestamp that has not moved returns 4 without updating the baseline, so the next
            // sample is measured against the same earlier point.
            if (audioTimeStamp <= prevAudioTimeStamp) {
                return 4;
            }

            double packetLost = callStats.callPacketsLost;
            double packetReceived = callStats.callPacketsReceived;

            // received bitrate in bits per second since the previous sample
            double audioQuality = (audioBytes - prevAudioBytes) * 8 / ((double)(audioTimeStamp - prevAudioTimeStamp)/1000.0f);

            // The baseline moves forward only after a real measurement, so each bitrate covers the
            // span since the last measured sample.
            prevAudioPacketLost = packetLost;
            prevAudioPacketReceived = packetReceived;
            prevAudioTimeStamp = audioTimeStamp;
            prevAudioBytes = audioBytes;

            Timber.d(audioQuality + "");

            // The timestamps are treated as milliseconds. For example, 54000 bytes now against
            // 50000 before, 1000 ms apart, gives 4000 × 8 / 1.0 = 32000 bit/s, which is level 3.
            // Note that exactly 15000 falls to level 1, because the lower two thresholds are
            // strict comparisons.
            if (audioQuality >= 35000) {
                return 4;
            } else if (audioQuality >= 25000) {
                return 3;
            } else if (audioQuality > 15000) {
                return 2;
            } else if (audioQuality > 1000) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // This stores the baseline without scoring the sample, so early samples cannot report
            // a false low level.
            prevAudioTimeStamp = audioTimeStamp;
            prevAudioBytes = audioBytes;
            return 4;
        }
    }
}
