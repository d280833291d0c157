package xyz.valrovik.common.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture is drawn with rounded corners (the chat's photo messages).
 */
public class RoundishImageView extends AppCompatImageView {

    private static final float CORNER_RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;

    public RoundishImageView(Context context) {
        super(context);
        init();
    }

    public RoundishImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundishImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Converts 8 dp to pixels once per view, e.g. 8 × density 2.75 = 22 px.
        cornerRadius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The clip path is rebuilt only here, so it always follows the current size.
        rect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save/restore keeps the clip from applying to anything drawn on this canvas after the
        // image.
        canvas.save();
        // Only what super.onDraw draws is clipped; a background is drawn before onDraw and keeps
        // square corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
