package xyz.valrovik.common.ui.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.stringee.call.StringeeCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import xyz.valrovik.common.R;
import xyz.valrovik.common.stringee.StringeeConnectService;
import xyz.valrovik.common.stringee.StringeeManager;
import xyz.valrovik.common.util.CommonDataManager;

/**
 * Drives an incoming voice call through the call screen. The main looper is idled after each step
 * so posted callbacks have run before the asserts.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallActivityTest {

    private Application app;
    private ActivityController<IncomingCallActivity> controller;
    private StringeeCall call;

    @Before
    public void signInToStringee() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any call rings, so the call screen finds the microphone permission
        // already given.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the device can play the ringtone
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        CommonDataManager.getInstance().saveStringeeToken("stringee-token");
        // Drops a connection a previous test left on the shared manager, so the service started
        // next connects with this token.
        StringeeManager.getInstance().disconnect();
        Robolectric.setupService(StringeeConnectService.class);
        // Lets the service's connection work finish before a call can ring.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void closeScreen() {
        // Only a test that rang a call has a screen to destroy.
        if (controller != null) controller.destroy();
    }

    /** The pharmacist calls; the app opens the call screen as the service tells it to. */
    private IncomingCallActivity ringVoiceCall() {
        call = StringeeManager.getInstance().getClient().ringIncomingCall("PHAR12", "Nhà thuốc An Khang", false);
        shadowOf(getMainLooper()).idle();
        // The call screen must be the activity the app started, and it is built from that same
        // intent so its extras reach it.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), opened.getComponent().getClassName());
        controller = Robolectric.buildActivity(IncomingCallActivity.class, opened).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void answersAVoiceCallAndHangsUp() {
        IncomingCallActivity activity = ringVoiceCall();
        assertEquals("Nhà thuốc An Khang", ((TextView) activity.findViewById(R.id.tv_from)).getText().toString());
        assertEquals(StringeeCall.SignalingState.RINGING, call.getState());

        activity.findViewById(R.id.audio_btn_answer).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(StringeeCall.SignalingState.ANSWERED, call.getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_calling_timer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_state).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_anwser_function).getVisibility());

        // Ending asks for confirmation. Only the positive button ends the call and closes the
        // screen.
        activity.findViewById(R.id.btn_end_call).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(StringeeCall.SignalingState.ENDED, call.getState());
        assertTrue(activity.isFinishing());
    }
}
