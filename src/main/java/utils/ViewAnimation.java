/*
 * Fades views in or out over 400 ms through each view's own ViewPropertyAnimator, which both
 * methods share.
 */
package utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewAnimation {

    /**
     * Shows the view at alpha 0 and animates it to fully opaque.
     */
    public static void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        // Clearing the listener drops one left by an earlier fadeOut. Otherwise its end callback
        // would set the view GONE after this fade in.
        view.animate().alpha(1f).setDuration(400).setListener(null);
    }

    /**
     * Animates the view to transparent and leaves it gone.
     */
    public static void fadeOut(final View view) {
        view.animate().alpha(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }
}
