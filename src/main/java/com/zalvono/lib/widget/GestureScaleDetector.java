/*
 * Drives the same BasicScaleGestureListner callbacks from the platform ScaleGestureDetector
 * instead of the hand-rolled spacing tracking. Touch events go to the platform detector, whose
 * begin and scale callbacks are forwarded to the listener set through setScaleGestureDetector, and
 * the last focus comes from the inner listener rather than from the basic listener.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureScaleDetector extends BasicScaleDetector {

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Updated only on scale events delivered while a listener is set, so it holds the focus of
         * the last forwarded scale step.
         */
        private PointF mFocus = new PointF();

        public PointF getLastFocus() {
            return mFocus;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            if (null != mBasicScaleGestureListner) {
                return mBasicScaleGestureListner.onScaleBegin();
            }

            // With no listener set, returning true lets the platform detector go on with the
            // gesture.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (null != mBasicScaleGestureListner) {
                mFocus.set(detector.getFocusX(), detector.getFocusY());
                // The platform factor is relative to the previous accepted scale event rather than
                // the gesture start, and the returned value decides whether the platform detector
                // accepts this step.
                return mBasicScaleGestureListner.onScale(detector.getScaleFactor(), detector.getFocusX(),
                        detector.getFocusY());
            }

            return true;
        }
    }

    private ScaleGestureDetector mScaleGestureListener = null;
    private ScaleListener mScaleListener = null;

    public GestureScaleDetector(Context context) {
        mScaleListener = new ScaleListener();
        mScaleGestureListener = new ScaleGestureDetector(context, mScaleListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;

        if (null != mScaleGestureListener) {
            ret = mScaleGestureListener.onTouchEvent(event);
        } else {
            ret = super.onTouchEvent(event);
        }

        return ret;
    }

    @Override
    public PointF getLastFocus() {
        PointF ret = null;

        if (null != mScaleListener) {
            ret = mScaleListener.getLastFocus();
        }

        return ret;
    }
}
