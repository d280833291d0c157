/*
 * Shows a not-found alert whose title can be replaced by a passed-in message. Its confirm button
 * closes the dialog and then fires the same cancel listener that was given to the superclass.
 */
package xyz.valrovik.user.ui.findingpharmacy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import xyz.valrovik.user.R;

public class NotFoundPharmacyDialog extends AlertDialog {

    private DialogInterface.OnCancelListener cancelListener;
    private String messagePubnub;

    public NotFoundPharmacyDialog(Context context, String messagePubnub, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // Kept so the confirm button can call it directly, because dismiss() alone does not fire
        // the cancel listener.
        this.cancelListener = cancelListener;
        this.messagePubnub = messagePubnub;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_not_found_pharmacy_alert);
        Button confirmButton = findViewById(R.id.btn_confirm_cancel_finding);
        TextView cancelMessageTitle = findViewById(R.id.cancel_message_title);

        // A null or empty message leaves the layout's default title text in place.
        if (!TextUtils.isEmpty(messagePubnub)) {
            cancelMessageTitle.setText(messagePubnub);
        }

        confirmButton.setOnClickListener(view -> {
            dismiss();
            cancelListener.onCancel(NotFoundPharmacyDialog.this);
        });
    }
}
