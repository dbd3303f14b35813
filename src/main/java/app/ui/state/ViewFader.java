/*
 * Fades views in by animating alpha from 0 to 1 over 300 ms, and hides them by setting GONE. The
 * running animator is stored as a view tag under animTagKey. A new fade or a hide on the same view
 * therefore first cancels whatever animation is still attached to it.
 */
package app.ui.state;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ids3.ViewIds;

public class ViewFader {
    public static final int animTagKey = ViewIds.thirdViewId;

    public static int getAnimTagKey() {
        return animTagKey;
    }

    public static void clearAnimation(View view) {
        cancelAnimation(view);
    }

    /**
     * Acts only when the tag holds an Animator: it stops the animator if it is running and clears
     * the tag, so the view no longer references it.
     */
    public static void cancelAnimation(@NonNull View view) {
        int key = getAnimTagKey();
        Object obj = view.getTag(key);
        if (obj instanceof Animator){
            Animator anim = (Animator) obj;
            if (anim.isRunning()) {
                anim.cancel();
            }
            view.setTag(key, null);
        }
    }

    public static void hideView(@Nullable View view) {
        if (null != view) {
            cancelAnimation(view);
            view.setVisibility(View.GONE);
        }
    }

    public static void fadeIn(@Nullable View view) {
        fadeInWithCallbacks(view, null, null);
    }

    public static void fadeInWithCallbacks(@Nullable View view, @Nullable Runnable startBlock, @Nullable Runnable endBlock) {
        if (null == view) {
            return;
        }

        // Visibility is set before the animator starts so the fade can be seen; alpha restarts at
        // 0 even if the view was already fully visible.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        cancelAnimation(view);
        final ObjectAnimator anim = ObjectAnimator.ofFloat(view, new AlphaProperty(Float.class, "AlphaProperty"), new float[]{0.0F, 1.0F});
        anim.setDuration(300L);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setTag(getAnimTagKey(), anim);
                if (null != startBlock) {
                    startBlock.run();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clearAnimation(view);
                if (null != endBlock) {
                    endBlock.run();
                }
            }
        });
        anim.start();
    }

    public static class AlphaProperty extends Property<View, Float> {
        public AlphaProperty(Class<Float> type, String name) {
            super(type, name);
        }

        @Override
        public Float get(View object) {
            return object.getAlpha();
        }

        @Override
        public void set(View object, Float value) {
            object.setAlpha(value);
        }
    }
}
