/*
 * Plays a list of animator sets one after another. start attaches an end listener to each set and
 * starts the first, and each set's end starts the next until the list runs out. stop halts the
 * chain by ending the running set.
 */
package com.taobao.android.muise_sdk.module.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class AnimationHolder {
    private int currentIndex = -1;
    @NonNull
    private List<AnimatorSet> animatorSets;
    @Nullable
    private AnimatorSet currentAnimator;

    private boolean started;
    private boolean stopped;

    public AnimationHolder(@NonNull List<AnimatorSet> sets) {
        this.animatorSets = sets;
    }

    private void playNext() {
        if (stopped) return;

        if (currentIndex >= animatorSets.size() - 1) {
            // Already finished.
            return;
        }

        currentIndex++;

        currentAnimator = animatorSets.get(currentIndex);

        if (currentAnimator != null) {
            currentAnimator.start();
        }
    }

    public void start() {
        // Without this guard a second start would attach a second listener to each set, so every
        // end would advance two steps.
        if (started) return;

        started = true;

        for (AnimatorSet set : animatorSets) {
            set.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    playNext();
                }
            });
        }

        playNext();
    }

    public void stop() {
        // Set before end() so that the end listener's playNext returns instead of starting the
        // next set.
        stopped = true;

        if (!started) return;

        if (currentAnimator != null) {
            currentAnimator.end();
        }
    }
}
