/*
 * Five-star rating row that uses whole numbers. Clicking a star while this view is enabled calls
 * setRating with that star's position. setRating reports a changed value to the
 * OnRatingChangeListener along with the position set by setPosition, stores the value, and
 * repaints all five stars yellow or gray. showRatingValue stores a value and paints stars with
 * another image without notifying anyone.
 */
package xyz.valrovik.user.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Vector;

import xyz.valrovik.user.R;

public class CustomRatingView extends LinearLayout {

    private Vector<ImageView> starList;

    private Context context;
    private int rating;
    private View view;

    private OnRatingChangeListener onRatingChangeListener;

    private OnRatingEventChangeListener onRatingEventChangeListener;

    /**
     * Passed back to the listener with each change, so a caller can tell apart several rating
     * views that share one listener.
     */
    private int position;

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setOnRatingEventChangeListener(OnRatingEventChangeListener onRatingEventChangeListener) {
        this.onRatingEventChangeListener = onRatingEventChangeListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void showRatingValue(int rating) {
        // Only the first rating stars are repainted, and the others keep their image; a value
        // above 5 throws once the index passes the fifth star.
        this.rating = rating;
        for (int i = 0; i < this.rating; i++) {
            starList.get(i).setImageResource(R.drawable.star_rating_yellow);
        }
    }

    public CustomRatingView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public CustomRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    public CustomRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.context = context;
    }

    private void init(Context context) {
        // inflate returns this view itself here, so the click handlers check this view's enabled
        // flag, which setRatingEnable sets.
        view = LayoutInflater.from(context).inflate(R.layout.layout_custom_rating, this, true);

        starList = new Vector<>();
        starList.add(findViewById(R.id.star1));
        starList.add(findViewById(R.id.star2));
        starList.add(findViewById(R.id.star3));
        starList.add(findViewById(R.id.star4));
        starList.add(findViewById(R.id.star5));


        starList.get(0).setOnClickListener(view -> {
            if (!this.view.isEnabled()) {
                return;
            }
            setRating(1);

        });
        starList.get(1).setOnClickListener(view -> {
            if (!this.view.isEnabled()) {
                return;
            }
            setRating(2);
        });
        starList.get(2).setOnClickListener(view -> {
            if (!this.view.isEnabled()) {
                return;
            }
            setRating(3);
        });
        starList.get(3).setOnClickListener(view -> {
            if (!this.view.isEnabled()) {
                return;
            }
            setRating(4);
        });
        starList.get(4).setOnClickListener(view -> {
            if (!this.view.isEnabled()) {
                return;
            }
            setRating(5);
        });

    }

    public void setRating(int rating) {
        // The listener fires before the field is updated and only on a change: tapping star 3
        // twice notifies once, with rating 3 and the stored position.
        if (this.rating != rating) {
            if (this.onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChange(rating, this.position);
            }
        }
        this.rating = rating;
        // All five stars are repainted, so lowering the rating turns the higher stars gray; 0 or
        // less paints all of them gray, and above 5 paints all of them yellow.
        for (int i = 0; i < 5; i++) {
            if (i < rating) {
                starList.get(i).setImageResource(R.drawable.review_yellow);
            } else {
                starList.get(i).setImageResource(R.drawable.review_gray);
            }
        }
    }

    public int getRating() {
        return rating;
    }

    public void setRatingEnable(boolean isEnable) {
        this.view.setEnabled(isEnable);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(int rating, int position);
    }
    public interface OnRatingEventChangeListener {
        void onRatingChange(int rating);
    }
}
