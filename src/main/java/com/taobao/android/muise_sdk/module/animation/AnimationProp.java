/*
 * Holds one step of an animation sequence as converted from JSON. Its sub-animations run together
 * and share its duration, delay and timing function. JSON.toJavaObject fills it through these
 * setters.
 */
package com.taobao.android.muise_sdk.module.animation;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AnimationProp implements Serializable {

    /**
     * Animation details.
     */
    private List<AnimationSubProp> animations;
    /**
     * Animation time in TimeUnit.MILLISECONDS
     */
    private int duration;
    /**
     * Name of the interpolator used for the animators.
     */
    private String timeFunction;
    /**
     * Animation delay time in TimeUnit.MILLISECONDS
     */
    private int delay;

    public List<AnimationSubProp> getAnimations() {
        return animations;
    }

    public void setAnimations(List<AnimationSubProp> animations) {
        this.animations = animations;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * commit skips the whole prop when duration is zero or negative, or when animations is null or
     * empty.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTimeFunction() {
        return timeFunction;
    }

    public void setTimeFunction(String timeFunction) {
        this.timeFunction = timeFunction;
    }

    public int getDelay() {
        return delay;
    }

    /**
     * Applied as the AnimatorSet start delay, so it postpones all of this step's animators at
     * once.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }
}
