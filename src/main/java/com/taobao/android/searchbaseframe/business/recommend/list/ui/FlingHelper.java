package com.taobao.android.searchbaseframe.business.recommend.list.ui;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewConfiguration;

/**
 * Converts between a fling's start velocity and the distance it travels, with the spline model of
 * the platform's scroller, so a fling can be handed on between nested lists.
 */
public class FlingHelper {
    private static final float INFLEXION = 0.35f;
    /**
     * About 2.358, the exponent of the scroller's deceleration curve.
     */
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    private final float mFlingFriction = ViewConfiguration.getScrollFriction();
    private final float mPhysicalCoeff;

    public FlingHelper(Context context) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // Standard gravity times 39.37 inches per metre times pixels per inch times 0.84. For
        // example, density 3 gives 480 pixels per inch.
        mPhysicalCoeff = SensorManager.GRAVITY_EARTH * 39.37f * ppi * 0.84f;
    }

    public double getSplineFlingDistance(int velocity) {
        // The sign of the velocity is ignored, so the distance is never negative; a velocity of 0
        // gives 0.
        double l = Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));
        return mFlingFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l);
    }

    /**
     * Inverse of getSplineFlingDistance. A distance of 0 or less gives velocity 0.
     */
    public int getVelocityByDistance(double distance) {
        double l = Math.log(distance / (mFlingFriction * mPhysicalCoeff)) * (DECELERATION_RATE - 1.0) / DECELERATION_RATE;
        return Math.abs((int) (Math.exp(l) * mFlingFriction * mPhysicalCoeff / INFLEXION));
    }
}
