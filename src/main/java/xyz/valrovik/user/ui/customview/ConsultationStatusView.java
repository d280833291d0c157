/*
 * Status badge that shows a label and picks a background shape for a status. It inflates its
 * layout and adds it as a child, then looks up the label once XML inflation finishes. The
 * two-argument updateStatus maps a detailed status string plus a main status, compared
 * case-insensitively with the MainStatus names, to a background and a label, and falls back to the
 * main status when the detailed one is empty. The one-argument form works from the main status
 * alone and also sets the text colour.
 */
package xyz.valrovik.user.ui.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xyz.valrovik.common.util.StringUtil;
import xyz.valrovik.user.R;

public class ConsultationStatusView extends RelativeLayout {

    private View mRootView;
    private TextView tvStatus;
    private Context context;

    public ConsultationStatusView(Context context) {
        super(context);
        this.context = context;
    }

    public ConsultationStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public ConsultationStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context, attrs);
    }

    private void initializeViews(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then added, so its root gets the default
        // layout params from addView rather than the ones in its XML.
        mRootView = inflater.inflate(R.layout.order_status_layout, null);
        addView(mRootView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The label is looked up only here, which runs when this view is inflated from XML;
        // updateStatus needs it to be set.
        tvStatus = this.findViewById(R.id.tv_status);
    }

    public void updateStatus(String status, String mainStatus) {
        // The converted text is compared, ignoring case, with the resource labels below, so it
        // must match one of them to get a coloured background.
        status = StringUtil.convertStatusToString(status);

        String RECEIVED_STATUS = context.getResources().getString(R.string.status_received);
        String SELF_CANCEL_STATUS = context.getResources().getString(R.string.status_self_cancel);
        String IN_PROGRESS_STATUS = context.getResources().getString(R.string.status_in_progress);
        String PHAR_CANCEL_STATUS = context.getResources().getString(R.string.status_phar_cancel);

        // The checks run in order, so a received status or a SUCCESSFUL main status wins even when
        // the text says pharmacy cancel, and pharmacy cancel wins over a FAIL main status.
        if (status.equalsIgnoreCase(RECEIVED_STATUS)
                || MainStatus.SUCCESSFUL.name().equalsIgnoreCase(mainStatus)) {
            mRootView.setBackground(context.getResources().getDrawable(R.drawable.order_status_received_shape));
        } else if (status.equalsIgnoreCase(PHAR_CANCEL_STATUS)) {
            mRootView.setBackground(context.getResources().getDrawable(R.drawable.order_status_phar_cancel_shape));
        } else if (status.equalsIgnoreCase(SELF_CANCEL_STATUS)
                || MainStatus.FAIL.name().equalsIgnoreCase(mainStatus)) {
            mRootView.setBackground(context.getResources().getDrawable(R.drawable.order_status_self_cancel_shape));
        } else {
            mRootView.setBackground(context.getResources().getDrawable(R.drawable.order_status_default));
        }

        // The label falls back to the main status only when the converted text is empty. For
        // example, an empty status with main status "fail" shows the self-cancel background and
        // label, and an empty status with "in_progress" shows the in-progress label on the default
        // background.
        if (TextUtils.isEmpty(status)) {
            if (MainStatus.SUCCESSFUL.name().equalsIgnoreCase(mainStatus))
                status = RECEIVED_STATUS;
            else if (MainStatus.FAIL.name().equalsIgnoreCase(mainStatus))
                status = SELF_CANCEL_STATUS;
            else
                status = IN_PROGRESS_STATUS;
        }
        tvStatus.setText(status);
    }

    public void updateStatus(String mainStatus) {
        String FINISH_STATUS = context.getResources().getString(R.string.status_finish);
        String SELF_CANCEL_STATUS = context.getResources().getString(R.string.status_self_cancel);
        // Only SUCCESSFUL and FAIL switch to the coloured shapes with white text; any other main
        // status, including null, gets the default shape, black text and the self-cancel label.
        if (MainStatus.SUCCESSFUL.name().equalsIgnoreCase(mainStatus)) {
            mRootView.setBackground(context.getResources().getDrawable(R.drawable.order_status_received_shape));
            tvStatus.setText(FINISH_STATUS);
            tvStatus.setTextColor(getResources().getColor(R.color.color_white));
        } else if (MainStatus.FAIL.name().equalsIgnoreCase(mainStatus)) {
            mRootView.setBackground(context.getResources().getDrawable(R.drawable.order_status_self_cancel_shape));
            tvStatus.setText(SELF_CANCEL_STATUS);
            tvStatus.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            mRootView.setBackground(context.getResources().getDrawable(R.drawable.order_status_default));
            tvStatus.setText(SELF_CANCEL_STATUS);
            tvStatus.setTextColor(getResources().getColor(R.color.black));
        }
    }

    public enum MainStatus {
        IN_PROGRESS,
        FAIL,
        SUCCESSFUL
    }
}
