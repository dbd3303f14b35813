/*
 * Swaps two views with view animations. Going forward, the back view fades out while sliding up by
 * its own height, and the front view fades in. Going backward, the front view fades out and then
 * the back view slides down from above while fading in. In both directions the second animation
 * starts 250 ms after the first, so the two overlap briefly. Every set keeps its end state through
 * setFillAfter, so hidden views stay transparent without any visibility change.
 */
package app.cylara.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import org.jetbrains.annotations.NotNull;

public class ViewSwapAnimations {

    private static final long ANIMATION_DURATION_MS = 300;

    public static void crossfadeForward(View viewBack, View viewFront) {
        // If either view is null, the method returns without animating either one.
        if (viewBack == null || viewFront == null) return;

        final AnimationSet backAnimation = createExitAnimation();
        final AnimationSet frontAnimation = createFadeIn(viewFront);

        viewBack.startAnimation(backAnimation);

        // The front fade starts 250 ms in, overlapping the 300 ms exit by 50 ms, and finishes at
        // 650 ms.
        viewBack.postDelayed(() -> {
            viewFront.startAnimation(frontAnimation);
        }, 250L);
    }

    public static void crossfadeBackward(View viewBack, View viewFront) {
        if (viewBack == null || viewFront == null) return;

        final AnimationSet backAnimation = createEnterAnimation();
        final AnimationSet frontAnimation = createFadeOut(viewFront);

        viewFront.startAnimation(frontAnimation);

        // The back view's 300 ms entrance starts 250 ms into the 400 ms fade-out and ends at 550
        // ms.
        viewFront.postDelayed(() -> {
            viewBack.startAnimation(backAnimation);
        }, 250L);
    }

    @NotNull
    public static AnimationSet createEnterAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(ANIMATION_DURATION_MS);

        TranslateAnimation slideDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        slideDown.setDuration(ANIMATION_DURATION_MS);

        // Passing true makes the child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fadeIn);
        set.addAnimation(slideDown);
        set.setFillAfter(true);
        return set;
    }

    @NotNull
    public static AnimationSet createExitAnimation() {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(ANIMATION_DURATION_MS);

        TranslateAnimation slideUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        slideUp.setDuration(ANIMATION_DURATION_MS);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fadeOut);
        set.addAnimation(slideUp);
        set.setFillAfter(true);
        return set;
    }

    @NotNull
    public static AnimationSet createFadeIn(View view) {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        // 400 ms, so the fade runs 100 ms longer than the slides.
        fadeIn.setDuration(ANIMATION_DURATION_MS + 100); // slower fade

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fadeIn);
        set.setFillAfter(true);
        return set;
    }

    @NotNull
    public static AnimationSet createFadeOut(View view) {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(ANIMATION_DURATION_MS + 100); // slower fade

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fadeOut);
        set.setFillAfter(true);
        return set;
    }
}
