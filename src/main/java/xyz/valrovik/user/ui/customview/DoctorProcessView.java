/*
 * Step indicator inflated from the doctor process layout, whose later steps are highlighted
 * through setProcess. Each step method first applies the one below it, so highlights add up. For
 * example, setProcess(PROCESS_CONFIRM) runs steps four, three, two and one: it colours the
 * step-two text and connector, turns the step-two image orange, and then does the same for step
 * three. Nothing is ever reset, so highlights from a higher step stay after a lower one is set.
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

public class DoctorProcessView extends ConstraintLayout {

    private ImageView stepTwoImg;
    private TextView stepTwoText;
    private View stepTwoView;
    private ImageView stepThreeImg;
    private TextView stepThreeText;
    private View stepThreeView;

    /**
     * Step codes for setProcess; PROCESS_DEFAULT and any value outside 1 to 4 leave the view
     * unchanged.
     */
    public static final int PROCESS_DEFAULT = 0;
    public static final int PROCESS_FINDING = 1;
    public static final int PROCESS_CALL = 2;
    public static final int PROCESS_WAITTING = 3;
    public static final int PROCESS_CONFIRM = 4;

    private Context context;

    public DoctorProcessView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public DoctorProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    public DoctorProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.context = context;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_process_doctor, this, true);
        stepTwoImg = view.findViewById(R.id.process_img_step_two);
        stepTwoText = view.findViewById(R.id.process_text_step_two);
        stepTwoView = view.findViewById(R.id.view_step_two);

        stepThreeImg = view.findViewById(R.id.process_img_step_three);
        stepThreeText = view.findViewById(R.id.process_text_step_three);
        stepThreeView = view.findViewById(R.id.view_step_three);
    }

    public void setProcess(int currentStepIndex) {
        // context is assigned in the constructor after init, so it is available whenever
        // setProcess is called after construction.
        Resources resources = context.getResources();
        switch (currentStepIndex) {
            case PROCESS_FINDING:
                setProcessStepOne(resources);
                break;
            case PROCESS_CALL:
                setProcessStepTwo(resources);
                break;
            case PROCESS_WAITTING:
                setProcessStepThree(resources);
                break;
            case PROCESS_CONFIRM:
                setProcessStepFour(resources);
                break;
        }
    }

    /**
     * Builds on step three and then turns the step-three image orange.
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
    /**
     * Step one has no views of its own here; reaching it colours the step-two text and connector.
     */
    private void setProcessStepOne(Resources resources) {
        stepTwoText.setTextColor(resources.getColor(R.color.process_text_black));
        stepTwoView.setBackgroundColor(resources.getColor(R.color.colorThirdPrimary));
    }

}
