/*
 * Compound view that inflates a warranty layout into itself, fills the title from an
 * HTML-formatted string resource and makes that title resize its text to fit. Every constructor
 * chains to the three-argument one, so setup runs once however the view is created.
 */
package xyz.valrovik.user.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import xyz.valrovik.common.util.StringUtil;
import xyz.valrovik.user.R;

public class WarrantyView extends ConstraintLayout {

    private TextView titleText, contactCS;
    private Context mContext;

    public WarrantyView(Context context) {
        this(context, null);
    }

    public WarrantyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarrantyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflated with attachToRoot true, so the returned view is this layout itself and the
        // lookups below search its new children.
        View view =  LayoutInflater.from(context).inflate(R.layout.warranty_layout, this, true);

        titleText = view.findViewById(R.id.warranty_title);
        contactCS = view.findViewById(R.id.warranty_contact);

        titleText.setText(StringUtil.getFormatHtml(mContext.getString(R.string.warranty_title)));
        TextViewCompat.setAutoSizeTextTypeWithDefaults(titleText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
