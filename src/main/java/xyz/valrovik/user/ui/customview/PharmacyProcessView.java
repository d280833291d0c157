/*
 * Draws a pharmacy order's progress by recolouring the second and third steps of an inflated step
 * layout, according to one of the PROCESS_ constants. The step setters are chained: each one calls
 * the step below it and then adds its own change, so a later step always includes the styling of
 * every earlier step. No call clears any styling, so choosing an earlier step after a later one
 * leaves the later styling in place.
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

public class PharmacyProcessView extends ConstraintLayout {
	//Chọn trạng thái đầu tiên, không set gì cả
	public static final int PROCESS_DEFAULT = 0;
	public static final int PROCESS_FINDING_PHARMACY = 1;
	public static final int PROCESS_PHARMACY_CALL = 2;
	public static final int PROCESS_WAITTING_ORDER = 3;
	public static final int PROCESS_CONFIRM_ORDER = 4;

	private View stepTwoView, stepThreeView;
	private TextView stepTwoText, stepThreeText;
	private ImageView stepTwoImg, stepThreeImg;

	/**
	 * Assigned in each constructor after init, and read by setProcess to get resources.
	 */
	private Context context;

	public PharmacyProcessView(Context context) {
		super(context);
		init(context);
		this.context = context;
	}

	public PharmacyProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context = context;
	}

	public PharmacyProcessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		this.context = context;
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_process_pharmacy, this, true);
		stepTwoImg = view.findViewById(R.id.process_img_step_two);
		stepTwoText = view.findViewById(R.id.process_text_step_two);
		stepTwoView = view.findViewById(R.id.view_step_two);
		stepThreeImg = view.findViewById(R.id.process_img_step_three);
		stepThreeText = view.findViewById(R.id.process_text_step_three);
		stepThreeView = view.findViewById(R.id.view_step_three);
	}

	/**
	 * PROCESS_DEFAULT and any value outside 1 to 4 fall to default and change nothing.
	 */
	public void setProcess(int process) {
		Resources resources = context.getResources();
		switch (process) {
			case PROCESS_FINDING_PHARMACY:
				setProcessStepOne(resources);
				break;
			case PROCESS_PHARMACY_CALL:
				setProcessStepTwo(resources);
				break;
			case PROCESS_WAITTING_ORDER:
				setProcessStepThree(resources);
				break;
			case PROCESS_CONFIRM_ORDER:
				setProcessStepFour(resources);
				break;
			default:
				break;
		}
	}

	/**
	 * For PROCESS_CONFIRM_ORDER the chain runs four, three, two, one. Step two's text and bar get
	 * their colours and its image turns orange, then step three's text, bar and image change in
	 * the same way.
	 */
	private void setProcessStepFour(Resources resources) {
		setProcessStepThree(resources);
		stepThreeImg.setImageResource(R.drawable.process_orange);
	}

	private void setProcessStepThree(Resources resources) {
		setProcessStepTwo(resources);
		stepThreeText.setTextColor(resources.getColor(R.color.process_text_black));
		stepThreeView.setBackgroundColor(resources.getColor(R.color.colorThirdPrimary));
	}

	private void setProcessStepTwo(Resources resources) {
		setProcessStepOne(resources);
		stepTwoImg.setImageResource(R.drawable.process_orange);
	}

	private void setProcessStepOne(Resources resources) {
		stepTwoText.setTextColor(resources.getColor(R.color.process_text_black));
		stepTwoView.setBackgroundColor(resources.getColor(R.color.colorThirdPrimary));
	}
}
