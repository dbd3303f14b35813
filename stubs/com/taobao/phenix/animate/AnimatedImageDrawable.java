// Stand-in for the Phenix animated drawable (com.taobao.phenix.animate.AnimatedImageDrawable): an
// animated image shown as its frames' drawable.
package com.taobao.phenix.animate;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class AnimatedImageDrawable extends DrawableWrapper implements Animatable {
    private boolean mRunning;

    public AnimatedImageDrawable(Drawable frames) {
        super(frames);
    }

    @Override
    public void start() {
        // Only sets the flag, so no frame ever advances in this stub, unlike the Phenix drawable,
        // which plays its frames once started.
        mRunning = true;
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }
}
