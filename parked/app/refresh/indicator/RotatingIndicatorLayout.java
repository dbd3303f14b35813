/*
 * Pull-to-refresh indicator that shows its image with a matrix scale type and spins it with a
 * repeating rotation animation. The constructor sets up the image matrix and the animation.
 * onReset clears any running animation on the image and restores an identity matrix, so the next
 * pull starts unrotated.
 */
package app.refresh.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alibaba.felin.optional.pulltorefresh.PullToRefreshBase;

import app.refresh.IndicatorAttrs;
import app.refresh.IndicatorIds;

public class RotatingIndicatorLayout extends TrackPage {

    public final Matrix imageMatrix;
    public final Animation rotateAnimation;

    public RotatingIndicatorLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        super(context, mode, orientation, attrs);
        attrs.getBoolean(IndicatorAttrs.rotateEnabled, true);

        // MATRIX scale type makes the view draw through imageMatrix, which resetMatrix later
        // returns to identity.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        imageMatrix = new Matrix();
        imageView.setImageMatrix(imageMatrix);

        // Two full turns (0 to 720 degrees) about the view's centre every 1200 ms, restarting from
        // 0 forever, which is 600 ms per turn.
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            int dWidth = Math.round((float) imageDrawable.getIntrinsicWidth() / 2f);
            int dHeight = Math.round((float) imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    public void onReset() {
        imageView.clearAnimation();
        resetMatrix();
    }

    public final void resetMatrix() {
        if (null != imageMatrix) {
            imageMatrix.reset();
            // The matrix is set again after reset so the view picks up the changed matrix.
            imageView.setImageMatrix(imageMatrix);
        }
    }

    @Override
    public int getDefaultDrawableResId() {
        return IndicatorIds.defaultDrawable;
    }
}
