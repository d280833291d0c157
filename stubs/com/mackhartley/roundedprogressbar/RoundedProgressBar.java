// Stand-in for RoundedProgressBar (com.mackhartley.roundedprogressbar): only on JitPack, not
// served here. A View that draws its percentage as a rounded bar over a rounded track; a change
// may animate from the shown value over the animation length.
package com.mackhartley.roundedprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundedProgressBar extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private long animationLength = 500;
    private double percentage;
    private ValueAnimator animator;

    public RoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.DKGRAY);
    }

    public void setBackgroundDrawableColor(int color) {
        backPaint.setColor(color);
        invalidate();
    }

    public void setProgressDrawableColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public long getAnimationLength() {
        return animationLength;
    }

    public void setAnimationLength(long animationLength) {
        this.animationLength = animationLength;
    }

    /** The percentage shown now (during an animation, the value reached so far). */
    public double getProgressPercentage() {
        return percentage;
    }

    public void setProgressPercentage(double percent, boolean shouldAnimate) {
        double target = Math.max(0.0, Math.min(100.0, percent));
        if (animator != null) animator.cancel();
        if (!shouldAnimate) {
            percentage = target;
            invalidate();
            return;
        }
        double start = percentage;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationLength);
        animator.addUpdateListener(a -> {
            percentage = start + (target - start) * a.getAnimatedFraction();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        rect.set(left, top, left + (float) ((right - left) * percentage / 100.0), bottom);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
