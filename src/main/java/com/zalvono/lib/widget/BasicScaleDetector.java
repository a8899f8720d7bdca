/*
 * Detects a two-finger pinch from raw touch events and reports it to an abstract listener as a
 * scale factor and a focus point. The listener subclass itself holds the tracking state: a second
 * pointer going down records the finger spacing and midpoint and starts zoom mode, each move
 * reports the new spacing divided by the starting one, and a pointer lifting ends zoom mode. The
 * outer detector only forwards events and focus queries to whichever listener was last set, and
 * returns false or null when none is set.
 */
package com.zalvono.lib.widget;

import android.graphics.PointF;
import android.view.MotionEvent;

public class BasicScaleDetector {

    public static abstract class BasicScaleGestureListner {

        public abstract boolean onScale(float scope, float x, float y);

        public abstract boolean onScaleBegin();

        /**
         * Midpoint of the first two pointers when zoom began; moves do not update it, so onScale
         * always receives this same point for the whole gesture.
         */
        private PointF mFocus = new PointF();

        public PointF getLastFocus() {
            return mFocus;
        }

        static final int NONE = 0;
        static final int ZOOM = 1;
        private int mMode = NONE;

        private float oriDist;
        private float oriScale = 1.0f;

        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oriDist = spacing(event);
                    // Spacings of 10 pixels or less are ignored, so fingers landing nearly
                    // together never start zoom mode.
                    if (oriDist > 10f) {
                        midPoint(mFocus, event);
                        oriScale = 1.0f;
                        mMode = ZOOM;
                        onScaleBegin();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mMode == ZOOM) {
                        float newDist = spacing(event);
                        if (newDist > 10f && newDist != oriDist) {
                            // The factor is relative to the gesture start: fingers 100 pixels
                            // apart at the second touch and 150 apart now give 1.5, since oriScale
                            // was reset to 1.0.
                            onScale(newDist / oriDist * oriScale, mFocus.x, mFocus.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    mMode = NONE;
                    break;
                default:
                    break;
            }
            // Always returns false, whatever the listener's callbacks return.
            return false;
        }

        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        private void midPoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }
    }

    protected BasicScaleGestureListner mBasicScaleGestureListner = null;

    public void setScaleGestureDetector(BasicScaleGestureListner gestureListner) {
        mBasicScaleGestureListner = gestureListner;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;

        if (null != mBasicScaleGestureListner) {
            ret = mBasicScaleGestureListner.onTouchEvent(event);
        }

        return ret;
    }
    
    public PointF getLastFocus() {
        PointF ret = null;
        
        if(null != mBasicScaleGestureListner) {
            ret = mBasicScaleGestureListner.getLastFocus();
        }
        
        return ret;
    }
}
