/*
 * Shows a rating as a row of five star images inflated from a layout, filling each star fully or
 * by half from one float value. Each constructor inflates the layout and looks up the five stars,
 * and setRating then picks each star's image from fixed thresholds. setRating only ever sets a
 * full or half image, so a star whose threshold is not reached keeps the image it already had.
 */
package xyz.valrovik.user.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import xyz.valrovik.user.R;

public class HardRatingView extends LinearLayout {
    private ImageView star1, star2, star3, star4, star5;
    private Context context;

    public HardRatingView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public HardRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    public HardRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        this.context = context;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_hard_rating, this, true);
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);

    }

    /**
     * Star n (1 to 5) becomes full at n − 0.25 and half at n − 0.75. For 3.3, stars one to three
     * are full, star four is half (3.3 ≥ 3.25) and star five is left as it is. A null rating
     * counts as 0, which changes no star.
     */
    public void setRating(Float ratingNumber) {
        if (ratingNumber == null) ratingNumber = 0F;
        if (ratingNumber >= 0.75) {
            star1.setImageResource(R.drawable.info_yellow);
        } else if (ratingNumber >= 0.25) {
            star1.setImageResource(R.drawable.info_yellow_half);
        }

        if (ratingNumber >= 1.75) {
            star2.setImageResource(R.drawable.info_yellow);
        } else if (ratingNumber >= 1.25) {
            star2.setImageResource(R.drawable.info_yellow_half);
        }

        if (ratingNumber >= 2.75) {
            star3.setImageResource(R.drawable.info_yellow);
        } else if (ratingNumber >= 2.25) {
            star3.setImageResource(R.drawable.info_yellow_half);
        }

        if (ratingNumber >= 3.75) {
            star4.setImageResource(R.drawable.info_yellow);
        } else if (ratingNumber >= 3.25) {
            star4.setImageResource(R.drawable.info_yellow_half);
        }

        if (ratingNumber >= 4.75) {
            star5.setImageResource(R.drawable.info_yellow);
        } else if (ratingNumber >= 4.25) {
            star5.setImageResource(R.drawable.info_yellow_half);
        }
    }
}
