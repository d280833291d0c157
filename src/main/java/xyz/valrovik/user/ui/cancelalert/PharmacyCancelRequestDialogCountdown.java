package xyz.valrovik.user.ui.cancelalert;

import android.app.Activity;

import xyz.valrovik.user.R;

/**
 * The pharmacy-cancelled alert for a request the server lets retry until autoRetryExpiryTime:
 * counts down and then searches again by itself.
 */
public class PharmacyCancelRequestDialogCountdown extends CoundownAlertDialog {

    public PharmacyCancelRequestDialogCountdown(Activity activity, String message, Long autoRetryExpiryTime) {
        // Button labels are fixed from resources: the positive one searches again, the negative
        // one gives up.
        super(activity, message, activity.getString(R.string.cancel_find),
                activity.getString(R.string.cancel_cancel_button), autoRetryExpiryTime);
    }
}
