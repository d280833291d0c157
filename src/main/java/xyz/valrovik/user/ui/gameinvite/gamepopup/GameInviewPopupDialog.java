/*
 * An AlertDialog that inflates the game popup layout in onCreate and sends clicks from its link,
 * accept, invite and close views to one onClick handler, which tells them apart by view id. Only
 * the close button has an effect, dismissing the dialog. The three-argument constructor keeps the
 * owner's DiscountDialogCallback, an interface with a single viewDetail method.
 */
package xyz.valrovik.user.ui.gameinvite.gamepopup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import xyz.valrovik.user.R;

public class GameInviewPopupDialog extends AlertDialog implements View.OnClickListener {

    private EditText edtPhoneInviteMe;
    private TextView tvAccept;
    /**
     * Set only by the three-argument constructor; the other two constructors leave it null.
     */
    private DiscountDialogCallback callback;
    private String htmlContent;
    private String imageUrl;

    protected GameInviewPopupDialog(@NonNull Context context) {
        super(context);
    }

    public GameInviewPopupDialog(@NonNull Context context, int themeResId, DiscountDialogCallback callback) {
        super(context, themeResId);
        this.htmlContent = htmlContent;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    protected GameInviewPopupDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.game_popup_fragment_layout);
        // Every clickable view uses this dialog as its listener, so all clicks arrive in onClick.
        findViewById(R.id.tv_link).setOnClickListener(this);
        tvAccept = findViewById(R.id.tv_accept);
        tvAccept.setOnClickListener(this);
        findViewById(R.id.bt_invite_me).setOnClickListener(this);
        edtPhoneInviteMe = findViewById(R.id.edt_phone_invite_me);
        findViewById(R.id.close_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Branches compare the clicked view's id; ids with no branch, and the accept and invite
        // branches, leave the dialog as it is.
        if (view.getId() == R.id.tv_accept) {
        } else if (view.getId() == R.id.bt_invite_me) {
        } else if (view.getId() == R.id.close_button) {
            // Closing goes through dismiss, so any dismiss listener set by the owner still runs.
            dismiss();
        }
    }

    public interface DiscountDialogCallback {
        void viewDetail();
    }
}
