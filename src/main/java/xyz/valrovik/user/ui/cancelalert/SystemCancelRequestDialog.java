package xyz.valrovik.user.ui.cancelalert;

import android.content.Context;

/**
 * The cancel alert for a request the system cancelled, shown on the screen that can search again
 * itself: the positive button hands the new search to the caller, the negative one only closes.
 */
public class SystemCancelRequestDialog extends CancelAlertDialog {

    /**
     * Must be non-null. It is called on every positive click.
     */
    private final FindPharmacyListener findPharmacyListener;

    public SystemCancelRequestDialog(Context context, String message, String positiveText, String negativeText,
                                     FindPharmacyListener findPharmacyListener) {
        super(context, message, positiveText, negativeText, false, null);
        this.findPharmacyListener = findPharmacyListener;
    }

    @Override
    protected void onPositiveClick() {
        // The caller runs the new search instead of the UserCreateOrderEvent the base dialog
        // posts. The dialog is already dismissed when the listener runs.
        dismiss();
        findPharmacyListener.onFindPharmacy();
    }

    @Override
    protected void onNegativeClick() {
        // Only closes; unlike the base dialog it does not go to the home fragment.
        dismiss();
    }

    public interface FindPharmacyListener {
        void onFindPharmacy();
    }
}
