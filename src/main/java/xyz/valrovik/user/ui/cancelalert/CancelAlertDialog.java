package xyz.valrovik.user.ui.cancelalert;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.event.UserCreateOrderEvent;
import xyz.valrovik.user.ui.base.NavigationActivity;

/**
 * Tells the user a medicine request was cancelled and offers two ways on. The positive button
 * searches again for a pharmacy at the current address (the order-now flow). The negative button
 * gives up and returns home. bAllowRetry and requestId tell of the request already cancelled; neither
 * button changes it.
 */
public class CancelAlertDialog extends AlertDialog {

    /**
     * Injected in onCreate, not in the constructor, so these fields stay null until the dialog is
     * first created.
     */
    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;

    protected final Context context;
    private final String message;
    private final String positiveText;
    private final String negativeText;
    protected TextView tvCountdown;

    public CancelAlertDialog(Context context, String message, String positiveText, String negativeText,
                             boolean bAllowRetry, Integer requestId) {
        super(context);
        this.context = context;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before the views are bound. No field is used earlier.
        App.getAppComponent().inject(this);
        setContentView(R.layout.dialog_cancel_alert);
        // Only the two buttons close it, so the user always picks a way on.
        setCancelable(false);

        ((TextView) findViewById(R.id.tv_cancel_alert_message)).setText(message);
        // Kept for subclasses. The base dialog leaves it as the layout sets it, and
        // CoundownAlertDialog makes it visible and fills it.
        tvCountdown = findViewById(R.id.tv_cancel_alert_countdown);
        Button btnPositive = findViewById(R.id.btn_cancel_alert_positive);
        Button btnNegative = findViewById(R.id.btn_cancel_alert_negative);
        btnPositive.setText(positiveText);
        btnNegative.setText(negativeText);
        btnPositive.setOnClickListener(v -> onPositiveClick());
        btnNegative.setOnClickListener(v -> onNegativeClick());
    }

    /**
     * Dismiss comes before the action. Subclasses hook dismiss; CoundownAlertDialog cancels its
     * timer there, so no automatic search can follow a manual one.
     */
    protected void onPositiveClick() {
        dismiss();
        findPharmacyAgain();
    }

    protected void onNegativeClick() {
        dismiss();
        goToHomeFragment();
    }

    /**
     * Starts a new search through the same event the history "reorder" and RN "order now" use.
     */
    protected void findPharmacyAgain() {
        EventBus.getDefault().post(new UserCreateOrderEvent(null, null));
    }

    protected void goToHomeFragment() {
        // Only a NavigationActivity can go home. With any other context the negative button just
        // closes the dialog.
        if (context instanceof NavigationActivity) {
            ((NavigationActivity) context).goToHomeFragment();
        }
    }
}
