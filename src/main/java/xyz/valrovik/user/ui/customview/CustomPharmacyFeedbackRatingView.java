/*
 * Five-star row for pharmacy feedback that supports half stars. init inflates the layout into this
 * view, gathers the five star ImageViews in order and remembers each star's initial drawable. It
 * also wires each star's click to setRating with that star's whole-number position, unless the row
 * is disabled. setRating resets every star to its remembered image and then applies full or half
 * stars from a fractional value. showRatingValue paints a different star image over the first
 * stars and is the only method that updates the stored rating that getRating returns.
 */
package xyz.valrovik.user.ui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Vector;

import xyz.valrovik.user.R;

public class CustomPharmacyFeedbackRatingView extends LinearLayout {

    private Vector<ImageView> starList;

    /**
     * Each star's drawable as inflated, at the same index as starList, used to reset the stars
     * before repainting.
     */
    private Vector<Drawable> emptyStarList;

    private Context context;
    private int rating;
    private View view;

    private OnRatingChangeListener onRatingChangeListener;

    private OnRatingEventChangeListener onRatingEventChangeListener;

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
        this.rating = rating;
        // Only the first rating stars are painted, and the others keep their current image; a
        // value above 5 runs past the five stars and throws.
        for (int i = 0; i < this.rating; i++) {
            starList.get(i).setImageResource(R.drawable.star_rating_yellow);
        }
    }

    public CustomPharmacyFeedbackRatingView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public CustomPharmacyFeedbackRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    public CustomPharmacyFeedbackRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.context = context;
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns this view itself, so the click handlers below
        // read this view's enabled flag.
        view = LayoutInflater.from(context).inflate(R.layout.layout_custom_pharmacy_feedback_rating, this, true);

        starList = new Vector<>();
        starList.add(findViewById(R.id.star1));
        starList.add(findViewById(R.id.star2));
        starList.add(findViewById(R.id.star3));
        starList.add(findViewById(R.id.star4));
        starList.add(findViewById(R.id.star5));

        emptyStarList = new Vector<>();
        for (ImageView star : starList) {
            emptyStarList.add(star.getDrawable());
        }


        // setEnabled on this layout does not disable the star children, so each handler checks the
        // flag itself and ignores clicks while disabled; clicks give whole ratings only.
        starList.get(0).setOnClickListener(view -> {
            if (!this.view.isEnabled()) {
                return;
            }
            setRating(1f);

        });
        starList.get(1).setOnClickListener(view -> {
            if (!this.view.isEnabled()) {
                return;
            }
            setRating(2f);
        });
        starList.get(2).setOnClickListener(view -> {
            if (!this.view.isEnabled()) {
                return;
            }
            setRating(3f);
        });
        starList.get(3).setOnClickListener(view -> {
            if (!this.view.isEnabled()) {
                return;
            }
            setRating(4f);
        });
        starList.get(4).setOnClickListener(view -> {
            if (!this.view.isEnabled()) {
                return;
            }
            setRating(5f);
        });

    }

    public void setRating(Float rating) {
        // A null rating is treated as 0, which leaves every star at its reset image.
        if (rating == null)  rating = 0f;
        // Stars are first reset to their layout image, so lowering the rating clears the higher
        // stars.
        for (int i = 0; i < starList.size(); i++) {
            starList.get(i).setImageDrawable(emptyStarList.get(i));
        }
        // Star k, counting from 0, is full from k + 0.75 and half from k + 0.25: for 2.3, stars 0
        // and 1 are full, star 2 is half and stars 3 and 4 stay reset.
        if (rating >= 0.75) {
            starList.get(0).setImageResource(R.drawable.info_yellow);
        } else if (rating >= 0.25) {
            starList.get(0).setImageResource(R.drawable.info_yellow_half);
        }

        if (rating >= 1.75) {
            starList.get(1).setImageResource(R.drawable.info_yellow);
        } else if (rating >= 1.25) {
            starList.get(1).setImageResource(R.drawable.info_yellow_half);
        }

        if (rating >= 2.75) {
            starList.get(2).setImageResource(R.drawable.info_yellow);
        } else if (rating >= 2.25) {
            starList.get(2).setImageResource(R.drawable.info_yellow_half);
        }

        if (rating >= 3.75) {
            starList.get(3).setImageResource(R.drawable.info_yellow);
        } else if (rating >= 3.25) {
            starList.get(3).setImageResource(R.drawable.info_yellow_half);
        }

        if (rating >= 4.75) {
            starList.get(4).setImageResource(R.drawable.info_yellow);
        } else if (rating >= 4.25) {
            starList.get(4).setImageResource(R.drawable.info_yellow_half);
        }

    }

    /**
     * Returns the value last passed to showRatingValue; setRating does not change it.
     */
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
