package xyz.valrovik.user.ui.cancelalert;

import android.app.Activity;

/**
 * The cancel alert shown when the pharmacy (or the system) cancelled a request: search again or
 * give up. With bAllowRetry and the request id, giving up also cancels that request on the server.
 */
public class PharmacyCancelRequestDialog extends CancelAlertDialog {

    /**
     * The short form passes false and null for bAllowRetry and requestId.
     */
    public PharmacyCancelRequestDialog(Activity activity, String message, String positiveText, String negativeText) {
        super(activity, message, positiveText, negativeText, false, null);
    }

    /**
     * Passes bAllowRetry and requestId through unchanged to CancelAlertDialog.
     */
    public PharmacyCancelRequestDialog(Activity activity, String message, String positiveText, String negativeText,
                                       boolean bAllowRetry, Integer requestId) {
        super(activity, message, positiveText, negativeText, bAllowRetry, requestId);
    }
}
