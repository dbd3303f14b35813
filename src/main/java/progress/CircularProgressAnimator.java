package progress;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.alibaba.felin.core.progress.CircularProgressDrawable;

/**
 * 圆形进度动画器
 */
public class CircularProgressAnimator implements ProgressAnimator {

    /**
     * Shared by all instances. Used to blend colors at the end of each shrink phase.
     */
    public static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public static final Interpolator linearInterpolator = new LinearInterpolator();
    public float sweepAngle;  // 要劃的弧度
    public int[] colors;
    public int currentColor;  // 当前颜色
    public int colorIndex;    // 当前颜色变换的指针
    public int maxSweep;
    public int minSweep;
    public CircularProgressDrawable drawable;
    public boolean running;
    public boolean startGrowing;
    public Interpolator startInterpolator;
    public Interpolator rotationInterpolator;
    public ValueAnimator rotationAnimator;
    public ValueAnimator startAnimator;
    public ValueAnimator endAnimator;
    public ValueAnimator fadeAnimator;
    public float rotationSpeed;
    public float startSpeed;
    public float baseRotation = 0f;
    public float currentRotation = 0f;
    public float fadeProgress = 1f;

    /**
     * Cycle: startAnimator grows the sweep to maxSweep, endAnimator shrinks it to minSweep while
     * blending to the next color, and the cycle repeats. rotationAnimator spins the arc
     * independently. config.colors needs at least one entry, or colors[0] throws.
     */
    public CircularProgressAnimator(@NonNull CircularProgressDrawable drawable, @NonNull CircularProgressConfig config) {
        this.drawable = drawable;
        startInterpolator = config.startInterpolator;
        rotationInterpolator = config.rotationInterpolator;
        colorIndex = 0;
        colors = config.colors;
        currentColor = colors[0];
        startSpeed = config.startSpeed;
        rotationSpeed = config.rotationSpeed;
        minSweep = config.minSweep;
        maxSweep = config.maxSweep;
        // Durations are fixed here, so later changes to rotationSpeed or startSpeed do not affect
        // them.
        initAnimators();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Draw the arc according to the expected animation state
        float currentGlobalAngleOffset = currentRotation - baseRotation;
        float startAngle;
        // While growing, the tail stays at the offset and the head advances. While shrinking, the
        // start is placed so the head stays at offset+360 and the tail catches up.
        if (startGrowing) {
            startAngle = currentGlobalAngleOffset;
        } else {
            startAngle = currentGlobalAngleOffset + (360 - sweepAngle);
        }
        // Float % keeps the sign, so the start angle is negative whenever baseRotation exceeds
        // currentRotation.
        startAngle = startAngle % 360;
        // While fading, scale the sweep angle by fadeProgress and move the start angle
        // so that the end of the arc stays in place
        float drawnSweepAngle = sweepAngle;
        if (fadeProgress < 1f) {
            drawnSweepAngle *= fadeProgress;
            // Example: sweep 200 at fadeProgress 0.5 draws 100 degrees, with the start moved
            // forward 100 so the arc's end stays put.
            startAngle = (startAngle + (sweepAngle - drawnSweepAngle)) % 360;
        }
        canvas.drawArc(drawable.getDrawableBounds(),
                startAngle,
                drawnSweepAngle,
                false, paint);
    }

    public void setCurrentRotation(float currentRotation) {
        this.currentRotation = currentRotation;
        drawable.invalidate();
    }

    public void setSweepAngle(float angle) {
        sweepAngle = angle;
        drawable.invalidate();
    }

    public final void initAnimators() {
        // 旋转
        rotationAnimator = ValueAnimator.ofFloat(0, 360);
        rotationAnimator.setInterpolator(rotationInterpolator);
        // 2000 ms per turn at speed 1, 1000 ms at speed 2. A speed of 0 gives float infinity,
        // which casts to Long.MAX_VALUE.
        rotationAnimator.setDuration((long) (2000 / rotationSpeed));
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentRotation = AnimatorUtils.getAnimatedFraction(animation) * 360f;
                setCurrentRotation(currentRotation);
            }
        });
        // Repeats until cancelled; only stop cancels it.
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);

        // 进度开始
        startAnimator = ValueAnimator.ofFloat(minSweep, maxSweep);
        startAnimator.setInterpolator(startInterpolator);
        // 600 ms per grow phase at speed 1. The shrink phase uses the same duration.
        startAnimator.setDuration((long) (600 / startSpeed));
        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationProgress = AnimatorUtils.getAnimatedFraction(animation);
                float newSweep;
                // running is true only for the first growth after start. resetArc sets it and the
                // first finished grow phase clears it, so that growth starts from 0 instead of
                // minSweep.
                if (running) {
                    newSweep = animationProgress * maxSweep;
                } else {
                    newSweep = ((maxSweep - minSweep) * animationProgress)
                            + minSweep;
                }
                setSweepAngle(newSweep);
            }
        });
        startAnimator.addListener(new GuardedAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                startGrowing = true;
            }

            @Override
            public void onFinished(Animator animation) {
                // Skips chaining when the animator was cancelled, so stop does not start the
                // shrink phase.
                if (isActive()) {
                    running = false;
                    // Shifting baseRotation by 360-maxSweep exactly offsets the +(360-sweep) that
                    // draw adds when not growing, so the drawn start angle does not jump at the
                    // switch.
                    finishStartPhase();
                    endAnimator.start();
                }
            }
        });

        // 进度结束
        endAnimator = ValueAnimator.ofFloat(maxSweep, minSweep);
        endAnimator.setInterpolator(startInterpolator);
        endAnimator.setDuration((long) (600 / startSpeed));
        endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationProgress = AnimatorUtils.getAnimatedFraction(animation);
                // don't adjust the rotation when shrinking
                setSweepAngle(maxSweep - (animationProgress * (maxSweep - minSweep)));

                // need to interpolate the color here
                long duration = animation.getDuration();
                long currentPlayTime = animation.getCurrentPlayTime();
                float progress = (float) currentPlayTime / duration;
                // Colors blend only with more than one color and only over the last 30% of the
                // shrink's play time, linear in time. Example: 85% through gives blend 0.5.
                if (colors.length > 1 && progress > 0.7f) {
                    int currentColor = CircularProgressAnimator.this.currentColor;
                    int nextColor = colors[(colorIndex + 1) % colors.length];
                    // interpolate between 0.7 and 1.0, so adjust the scale
                    progress = (progress - 0.7f) / 0.3f;
                    int interpolatedColor = (int) argbEvaluator.evaluate(progress, currentColor, nextColor);
                    drawable.getCurrentPaint().setColor(interpolatedColor);
                }
            }
        });
        endAnimator.addListener(new GuardedAnimatorListener() {
            @Override
            public void onFinished(Animator animation) {
                // proceed the start phase and advance the color index
                if (isActive()) {
                    beginStartPhase();
                    // The index wraps: with 3 colors it goes 0, 1, 2, 0.
                    colorIndex = (colorIndex + 1) % colors.length;
                    currentColor = colors[colorIndex];
                    drawable.getCurrentPaint().setColor(currentColor);
                    startAnimator.start();  // 进入循环动画
                }
            }
        });

        // 动画退场
        fadeAnimator = ValueAnimator.ofFloat(1f, 0);
        fadeAnimator.setInterpolator(linearInterpolator);
        fadeAnimator.setDuration(200);  // 渐隐动画时长
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationProgress = AnimatorUtils.getAnimatedFraction(animation);
                setFadeProgress(1f - animationProgress);
            }
        });
    }

    public final void setFadeProgress(float progress) {
        fadeProgress = progress;
        drawable.invalidate();
    }

    /**
     * Restores full visibility and the current color. running=true makes the next grow phase start
     * from 0.
     */
    public final void resetArc() {
        running = true;
        fadeProgress = 1f;
        drawable.getCurrentPaint().setColor(currentColor);
    }

    public final void beginStartPhase() {
        startGrowing = true;
        // Adding minSweep offsets the term draw drops when growing resumes, keeping the start
        // angle the same modulo 360.
        baseRotation += minSweep;
    }

    public final void finishStartPhase() {
        startGrowing = false;
        baseRotation += (360 - maxSweep);
    }

    /**
     * Cancelling fires onAnimationCancel on the guarded listeners, so their onFinished does not
     * start the next phase.
     */
    public final void cancelAnimators() {
        rotationAnimator.cancel();
        startAnimator.cancel();
        endAnimator.cancel();
        fadeAnimator.cancel();
    }

    // 开始动画
    @Override
    public void start() {
        // The fade is cancelled before resetArc, so a running fade cannot lower fadeProgress again
        // after it is reset to 1.
        fadeAnimator.cancel();
        resetArc();
        // 进度动画
        rotationAnimator.start();
        startAnimator.start();
    }

    @Override
    public void stop() {
        try {
            cancelAnimators();
        } catch (RuntimeException e) {
            // 忽略取消动画时的异常
        }
    }

}
