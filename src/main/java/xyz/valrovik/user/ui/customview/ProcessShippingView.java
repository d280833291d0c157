/*
 * Marks shipping progress by switching the second and third step images of an inflated layout to a
 * tick and darkening their labels. setProcess takes a raw status number, and the step-three setter
 * calls the step-two setter first, so status 3 marks both steps.
 */
package xyz.valrovik.user.ui.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import xyz.valrovik.user.R;

public class ProcessShippingView extends ConstraintLayout {
	private View stepTwoView, stepThreeView;
	private TextView stepTwoText, stepThreeText;
	private ImageView stepTwoImg, stepThreeImg;

	/**
	 * Set in each constructor after init; setProcess reads resources through it.
	 */
	private Context context;

	public ProcessShippingView(Context context) {
		super(context);
		init(context);
		this.context = context;
	}

	public ProcessShippingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context = context;
	}

	public ProcessShippingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		this.context = context;
	}

	private void init(Context context) {
		// Attaches the layout directly to this ConstraintLayout, so the step ids are looked up
		// among its children.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_shipping_process, this, true);
		stepTwoImg = view.findViewById(R.id.process_two);
		stepTwoText = view.findViewById(R.id.text_two);
		stepTwoView = view.findViewById(R.id.view_two);
		stepThreeImg = view.findViewById(R.id.process_three);
		stepThreeText = view.findViewById(R.id.text_three);
		stepThreeView = view.findViewById(R.id.view_three);
	}

	/**
	 * Only 2 and 3 are handled; any other value leaves the view as it is, and no call undoes an
	 * earlier mark.
	 */
	public void setProcess(int status) {
		Resources resources = context.getResources();
		switch (status) {
			case 2:
				setProcessStepTwo(resources);
				break;
			case 3:
				setProcessStepThree(resources);
				break;
			default:
				break;
		}
	}

	private void setProcessStepThree(Resources resources) {
		setProcessStepTwo(resources);
		stepThreeImg.setImageResource(R.drawable.process_tick);
		stepThreeText.setTextColor(resources.getColor(R.color.process_text_black));
	}

	private void setProcessStepTwo(Resources resources) {
		stepTwoImg.setImageResource(R.drawable.process_tick);
		stepTwoText.setTextColor(resources.getColor(R.color.process_text_black));
	}
}
