/*
 * Describes one property animation inside a step: the property type, the target value and an
 * optional start value, filled from JSON.
 */
package com.taobao.android.muise_sdk.module.animation;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AnimationSubProp implements Serializable {
    /**
     * [required]
     * property type to play animation
     */
    private String type;
    /**
     * [required]
     * target property value
     */
    private float valueTo = -1;
    /**
     * [optional]
     * start property value
     */
    private float valueFrom = -1;

    /**
     * Both values default to -1, so any negative value counts as unset: a negative valueTo drops
     * the sub-animation, and a negative valueFrom falls back to an earlier value.
     */
    public static boolean isValid(float value) {
        return value >= 0;
    }

    public String getType() {
        return type;
    }

    public float getValueFrom() {
        return valueFrom;
    }

    public float getValueTo() {
        return valueTo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValueFrom(float valueFrom) {
        this.valueFrom = valueFrom;
    }

    public void setValueTo(float valueTo) {
        this.valueTo = valueTo;
    }
}
