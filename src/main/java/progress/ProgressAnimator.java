package progress;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 进度动画接口
 */
public interface ProgressAnimator {
    /**
     * Draws the current frame with the given paint; start and stop drive the animation.
     */
    void draw(Canvas canvas, Paint paint);

    void start();

    void stop();
}
