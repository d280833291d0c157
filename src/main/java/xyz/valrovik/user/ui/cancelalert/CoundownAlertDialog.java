package xyz.valrovik.user.ui.cancelalert;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

/**
 * A cancel alert whose search-again happens by itself: it counts down to the auto-retry time and
 * then searches again as if the positive button were pressed. The user may search at once or give
 * up before that.
 */
public class CoundownAlertDialog extends CancelAlertDialog {

    private final Long autoRetryExpiryTime;
    private CountDownTimer countDownTimer;

    public CoundownAlertDialog(Context context, String message, String positiveText, String negativeText,
                               Long autoRetryExpiryTime) {
        // Always passes false and null, because here the retry is driven by the timer rather than
        // by those flags.
        super(context, message, positiveText, negativeText, false, null);
        this.autoRetryExpiryTime = autoRetryExpiryTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvCountdown.setVisibility(View.VISIBLE);
        // The duration is what remains until autoRetryExpiryTime, which must be non-null, since
        // unboxing a null throws. If the time has already passed, the remaining time is zero or
        // negative and CountDownTimer finishes at once. For example, expiry 90,500 ms away gives a
        // first tick of "01:30".
        countDownTimer = new CountDownTimer(autoRetryExpiryTime - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,999 ms shows "00:59". Locale.ROOT keeps the
                // digits ASCII.
                long seconds = millisUntilFinished / 1000;
                tvCountdown.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                // Skips the automatic search if the dialog is no longer showing.
                if (isShowing()) {
                    onPositiveClick();
                }
            }
        }.start();
    }

    @Override
    public void dismiss() {
        // Null if the dialog is dismissed before onCreate ran. Cancelling here stops a later
        // onFinish from starting a search.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }
}
