/*
 * Inflates a fixed process layout into this ConstraintLayout from every constructor and adds no
 * behaviour of its own.
 */
package xyz.valrovik.user.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import xyz.valrovik.user.R;

public class ProcessViewDialog extends ConstraintLayout {
	private View stepTwoView, stepThreeView;
	private TextView stepTwoText, stepThreeText;
	private ImageView stepTwoImg, stepThreeImg;

	private Context context;

	public ProcessViewDialog(Context context) {
		super(context);
		init(context);
		this.context = context;
	}

	public ProcessViewDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context = context;
	}

	public ProcessViewDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		this.context = context;
	}

	private void init(Context context) {
		// With attachToRoot set to true, the inflated hierarchy becomes part of this view, unlike
		// the null-parent inflate used by HistoryRatingView and OrderStatusView.
		LayoutInflater.from(context).inflate(R.layout.layout_custom_process_dialog, this, true);
	}
}
