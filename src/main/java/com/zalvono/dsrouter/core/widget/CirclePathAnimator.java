package com.zalvono.dsrouter.core.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view around a circle of the given radius (pixels) about its own place, one turn per
 * run of the animation.
 */
public class CirclePathAnimator extends Animation {
    private final float mRadius;

    public CirclePathAnimator(View view, float radius) {
        mRadius = radius;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime 0..1 maps to an angle of 0..2π. At 0.25 the offset is (0, radius),
        // below the start point, because screen y grows downward.
        double angle = 2 * Math.PI * interpolatedTime;
        t.getMatrix().setTranslate((float) (mRadius * Math.cos(angle)), (float) (mRadius * Math.sin(angle)));
    }
}
