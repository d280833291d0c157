/*
 * Wraps a CustomRatingView in a RelativeLayout that is shown for only one order state, and passes
 * a rating value, a list position and a change listener on to the inner view. Each constructor
 * inflates the layout and adds it as a child. showRating controls visibility, and the two setters
 * skip forwarding while the inner view has not been found.
 */
package xyz.valrovik.user.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import xyz.valrovik.user.R;

public class HistoryRatingView extends RelativeLayout {
    private Context context;
    private View mRootView;
    private CustomRatingView ratingView;
    private CustomRatingView.OnRatingChangeListener onRatingChangeListener;

    public HistoryRatingView(Context context) {
        super(context);
        initializeViews(context, null);
        ratingView = findViewById(R.id.rating_bar);
    }

    public HistoryRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public HistoryRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context, attrs);
    }

    private void initializeViews(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent ignores the layout_ attributes on the layout's root, so
        // addView gives that root this RelativeLayout's default parameters.
        mRootView = inflater.inflate(R.layout.history_rating_layout, null);
        this.addView(mRootView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // ratingView is assigned here after XML inflation, or in the single-context constructor. Until then it is null, and the
        // two setters below do nothing.
        ratingView = findViewById(R.id.rating_bar);
    }

    /**
     * The state is matched case-insensitively against USER_AGREED_PRESCRIPTION, and only then is
     * the view shown and the value passed on; any other state hides it. Unlike the setters it does
     * not check ratingView, so state must be non-null and the inner view must already have been
     * found.
     */
    public  void showRating(String state, int ratingValue){
        this.setVisibility(state.equalsIgnoreCase("USER_AGREED_PRESCRIPTION") ? VISIBLE : GONE);
        if (state.equalsIgnoreCase("USER_AGREED_PRESCRIPTION")){
            this.setVisibility(VISIBLE);
            ratingView.showRatingValue(ratingValue);
        }else {
            this.setVisibility(GONE);
        }

    }
    public void setOnRatingEventChangeListener (CustomRatingView.OnRatingEventChangeListener onRatingEventChangeListener){
        if (ratingView != null){
            this.ratingView.setOnRatingEventChangeListener(onRatingEventChangeListener);
        }
    }

    public void setPosition(int position){
        if (ratingView != null){
            ratingView.setPosition(position);
        }
    }
}
