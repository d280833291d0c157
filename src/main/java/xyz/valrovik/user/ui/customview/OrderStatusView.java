/*
 * Shows an order's status as a tinted badge with a label, in one of two ways. updateStatus looks
 * the status up in the localization entries held by DataManager and applies their text and
 * colours. updateOrderStatus maps a fixed set of status names to string and colour resources and
 * literal colours. Each constructor inflates the layout and adds it as the child whose background
 * is tinted; the label is found in the one-argument constructor or in onFinishInflate after XML
 * inflation, and both update methods need it found first.
 */
package xyz.valrovik.user.ui.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import xyz.valrovik.common.models.ecommerce.LocalizationModel;
import xyz.valrovik.common.models.payment.PaymentStatus;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;

public class OrderStatusView extends RelativeLayout {
    private Context context;
    private View mRootView;
    private TextView tvStatus;

    public OrderStatusView(Context context) {
        super(context);
        initializeViews(context);
        tvStatus = findViewById(R.id.tv_status);
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout root's layout_ attributes are dropped and
        // addView gives it default RelativeLayout parameters; mRootView is this child, not the
        // RelativeLayout itself.
        mRootView = inflater.inflate(R.layout.order_status_layout, null);
        this.addView(mRootView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvStatus = findViewById(R.id.tv_status);
    }

    public void updateStatus(String key, DataManager dataManager) {
        LocalizationModel mainStatus = getLocallization(dataManager.getLocalizations(), key);

        // When no entry matches the key, the background and the label stay exactly as they were.
        if (mainStatus == null) {
            return;
        }

        // From API 21 the colour tints the existing background drawable and keeps its shape; older
        // versions replace the background with a flat colour. Color.parseColor throws
        // IllegalArgumentException if a stored colour string cannot be parsed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRootView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(mainStatus.getMBgColor())));
        } else {
            mRootView.setBackgroundColor(Color.parseColor(mainStatus.getMBgColor()));
        }

        tvStatus.setText(mainStatus.getMVn());
        tvStatus.setTextColor(Color.parseColor(mainStatus.getMTextColor()));
    }

    /**
     * Searches the list in order, ignoring case, so the first match wins when keys repeat. A null
     * key matches nothing because equalsIgnoreCase(null) is false, and the method returns null.
     */
    private LocalizationModel getLocallization(ArrayList<LocalizationModel> localizations, String key) {
        for (LocalizationModel localizationModel :
                localizations) {
            if (localizationModel.getMKey().equalsIgnoreCase(key)) {
                return localizationModel;
            }
        }
        return null;
    }
    /**
     * The checks run in order: PaymentStatus.IN_PAYMENT_PROGRESS, then MainStatus SUCCESSFUL, then
     * FAIL, all ignoring case. Any other value, including IN_PROGRESS or null, falls to the last
     * branch and gets the progressing label. Each branch sets a shape drawable and then tints it,
     * so the tint applies to the new shape; below API 21 setBackgroundColor replaces that shape
     * with a flat colour.
     */
    public void updateOrderStatus(String status){
        String finishText = context.getResources().getString(R.string.status_finish);
        String progressingText = context.getResources().getString(R.string.title_order_progressing);
        String waittingPayment = context.getResources().getString(R.string.payment_wating_title);
        String cancel = context.getResources().getString(R.string.status_self_cancel);
        if (PaymentStatus.IN_PAYMENT_PROGRESS.name().equalsIgnoreCase(status)) {
            mRootView.setBackground(ContextCompat.getDrawable(context, R.drawable.order_status_progressing_payment_shape));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mRootView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_status_payment_progressing)));
            } else {
                mRootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_status_payment_progressing));
            }
            tvStatus.setText(waittingPayment);
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        } else if (MainStatus.SUCCESSFUL.name().equalsIgnoreCase(status)){
            mRootView.setBackground(ContextCompat.getDrawable(context, R.drawable.order_status_received_shape));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mRootView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#28A745")));
            } else {
                mRootView.setBackgroundColor(Color.parseColor("#28A745"));
            }
            tvStatus.setText(finishText);
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        } else if (MainStatus.FAIL.name().equalsIgnoreCase(status)){
            mRootView.setBackground(ContextCompat.getDrawable(context, R.drawable.order_status_received_shape));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mRootView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EA0054")));
            } else {
                mRootView.setBackgroundColor(Color.parseColor("#EA0054"));
            }
            tvStatus.setText(cancel);
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        } else {
            mRootView.setBackground(ContextCompat.getDrawable(context, R.drawable.order_status_received_shape));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mRootView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFAB00")));
            } else {
                mRootView.setBackgroundColor(Color.parseColor("#FFAB00"));
            }
            tvStatus.setText(progressingText);
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * updateOrderStatus never compares against IN_PROGRESS, so that value reaches the final branch
     * like any other unmatched value.
     */
    public enum MainStatus{
        IN_PROGRESS,
        FAIL,
        SUCCESSFUL
    }

}
