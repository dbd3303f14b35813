/*
 * Builds an ObjectAnimator that animates a named int color property of a view between two colors,
 * blending the alpha, red, green and blue channels separately.
 */
package h.c.g.a.stepper.vertical;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.os.Build;
import android.view.View;

public class ArgbAnimatorFactory {
    public static ObjectAnimator createArgbAnimator(View target, String endPropName, int endColorInt1, int endColorInt2) {
        ObjectAnimator borderAnimator;

        // ObjectAnimator.ofArgb exists only from API 21, so older versions get a hand-written
        // evaluator.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            borderAnimator = ObjectAnimator.ofObject(
                    target,
                    endPropName,
                    new TypeEvaluator() {
                        @Override
                        public Object evaluate(float fraction, Object startValue, Object endValue) {
                            // Each channel moves linearly and truncates: from 0xFF000000 to
                            // 0xFFFFFFFF at fraction 0.5, alpha stays 255 and each color channel
                            // becomes 0 + (int)(0.5 * 255) = 127, giving 0xFF7F7F7F.
                            int startInt = (Integer) startValue;
                            int startA = (startInt >> 24) & 0xff;
                            int startR = (startInt >> 16) & 0xff;
                            int startG = (startInt >> 8) & 0xff;
                            int startB = startInt & 0xff;
                            int endInt = (Integer) endValue;
                            return ((startA + (int) (fraction * (((endInt >> 24) & 0xff) - startA))) << 24) |
                                    ((startR + (int) (fraction * (((endInt >> 16) & 0xff) - startR))) << 16) |
                                    ((startG + (int) (fraction * (((endInt >> 8) & 0xff) - startG))) << 8) |
                                    (startB + (int) (fraction * ((endInt & 0xff) - startB)));
                        }
                    },

                    endColorInt1,
                    endColorInt2
            );
        } else {
            borderAnimator = ObjectAnimator.ofArgb(target, endPropName, new int[]{endColorInt1, endColorInt2});
        }
        return borderAnimator;
    }
}
