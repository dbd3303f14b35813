package com.taobao.android.muise_sdk.module.animation;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.muise_sdk.ui.UINode;

public class AnimationFactory {

    /**
     * Returns null for any type without a case, and the caller then skips that sub-animation.
     */
    @Nullable
    public static BaseAnimationFunc createAnimation(@NonNull AnimationSubProp animationSubProp,
                                                    @NonNull UINode uiNode) {
        switch (animationSubProp.getType()) {
            case AnimConstants.AnimationType.TYPE_OPACITY:
                return new OpacityAnimationFunc(uiNode);
        }

        return null;
    }

    /**
     * Null for an unknown name, so the animators keep ValueAnimator's default interpolator.
     */
    @Nullable
    public static TimeInterpolator createTimeInterpolator(@NonNull AnimationProp animationProp) {
        switch (animationProp.getTimeFunction()) {
            case AnimConstants.TimeFunction.LINEAR:
                return new LinearInterpolator();
        }

        return null;
    }
}
