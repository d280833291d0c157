/*
 * Animates the switch from loading to content. If the content is already visible, it only hides
 * the other two views. Otherwise it fades the content in while sliding it up into place, and fades
 * the loading view out while sliding it upward, all over 500 ms.
 */
package xyz.valrovik.common.ui.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class MyLceAnimator {
    public static void showContent(final View loadingView, final View contentView, final View errorView) {
        // Content that is already visible is not animated again, so repeated calls only make sure
        // the other two views are hidden.
        if (contentView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);

        } else {
            errorView.setVisibility(View.GONE);

            AnimatorSet animatorSet = new AnimatorSet();

            // The content starts 40dp below its place and rises to 0 while going from transparent
            // to opaque; the loading view rises from 0 to 40dp above its place while fading out.
            ObjectAnimator alphaETAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
            ObjectAnimator transYETAnimator = ObjectAnimator.ofFloat(contentView, "translationY",
                    dpToPx(loadingView.getContext(), 40), 0);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", 1f, 0f);
            ObjectAnimator transYAnimator = ObjectAnimator.ofFloat(loadingView, "translationY",
                    0, -dpToPx(loadingView.getContext(), 40));

            animatorSet.playTogether(alphaETAnimator, transYETAnimator, alphaAnimator, transYAnimator);

            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The content becomes visible only once the animation starts, when its alpha
                    // is already being driven up from 0.
                    contentView.setTranslationY(0);
                    loadingView.setTranslationY(0);
                    contentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The loading view ends hidden with its alpha and translation reset, so a
                    // later plain setVisibility(VISIBLE) shows it in its normal place.
                    loadingView.setVisibility(View.GONE);
                    loadingView.setAlpha(1.0f);

                    contentView.setTranslationY(0);
                    loadingView.setTranslationY(0);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Rounds to the nearest pixel: 40dp at density 2.625 gives 40 * 2.625 + 0.5 = 105.5, which the
     * cast truncates to 105.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }
}
