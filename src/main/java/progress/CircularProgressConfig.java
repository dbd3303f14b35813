package progress;

import android.view.animation.Interpolator;

/**
 * 圆形进度配置
 */
public class CircularProgressConfig {
    /**
     * Nothing is validated here. Speeds divide the 2000 ms and 600 ms base durations, sweeps are
     * in degrees, and the colors array is stored by reference.
     */
    public final Interpolator rotationInterpolator;
    public final Interpolator startInterpolator;
    public final float initialSweep;
    public final int[] colors;
    public final float startSpeed;
    public final float rotationSpeed;
    public final int minSweep;
    public final int maxSweep;
    public final int strokeWidth;

    public CircularProgressConfig(Interpolator rotationInterpolator,
                                  Interpolator startInterpolator, float initialSweep,
                                  int[] colors, float startSpeed,
                                  float rotationSpeed, int minSweep, int maxSweep,
                                  int strokeWidth) {
        this.rotationInterpolator = rotationInterpolator;
        this.startInterpolator = startInterpolator;
        this.initialSweep = initialSweep;
        this.colors = colors;
        this.startSpeed = startSpeed;
        this.rotationSpeed = rotationSpeed;
        this.minSweep = minSweep;
        this.maxSweep = maxSweep;
        this.strokeWidth = strokeWidth;
    }
}
