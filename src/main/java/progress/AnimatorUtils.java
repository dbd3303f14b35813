package progress;

import android.animation.ValueAnimator;

/** Animator helpers of CircularProgressAnimator. */
public final class AnimatorUtils {

    /** The animation's progress from 0 to 1, whatever its animated values are. */
    public static float getAnimatedFraction(ValueAnimator animator) {
        // The fraction is interpolated, so an overshooting interpolator can give values outside 0
        // to 1.
        return animator.getAnimatedFraction();
    }
}
