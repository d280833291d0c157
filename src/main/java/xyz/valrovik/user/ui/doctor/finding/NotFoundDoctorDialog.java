/*
 * Shows an alert with a custom layout and an optional replacement for its message text; its button
 * dismisses the dialog and then calls the cancel listener given at construction.
 */
package xyz.valrovik.user.ui.doctor.finding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import xyz.valrovik.user.R;

public class NotFoundDoctorDialog extends AlertDialog {


    private DialogInterface.OnCancelListener cancelListener;
    private String messagePubnub;

    public NotFoundDoctorDialog(Context context, String messagePubnub, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.cancelListener = cancelListener;
        this.messagePubnub = messagePubnub;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_not_found_pharmacy_alert);

        Button cancelButton = findViewById(R.id.btn_cancel);
        TextView tvMessage = findViewById(R.id.cancel_message_title);
        // A null or empty messagePubnub keeps the text the layout already has.
        if(!TextUtils.isEmpty(messagePubnub)) {
            tvMessage.setText(messagePubnub);
        }
        cancelButton.setOnClickListener(v -> {
            // Dismissing runs first, so the listener is called on a dialog that is already closed.
            this.dismiss();
            cancelListener.onCancel(this);

        });

    }
}
