// Stand-in for the collage-views library's ScaleGestureDetector (not served): follows the first
// two pointers of a gesture and reports their midpoint (focus), the vector between them (span) and
// how much that span has grown, passing the touched view to its listener. As with Android's
// detector, the span a scale factor is measured against moves on only when onScale returns true.
package com.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScale(View view, ScaleGestureDetector detector);

        boolean onScaleBegin(View view, ScaleGestureDetector detector);

        void onScaleEnd(View view, ScaleGestureDetector detector);
    }

    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
        public boolean onScale(View view, ScaleGestureDetector detector) {
            return false;
        }

        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            return true;
        }

        public void onScaleEnd(View view, ScaleGestureDetector detector) {
        }
    }

    private final OnScaleGestureListener mListener;
    private boolean mInProgress;
    private float mFocusX;
    private float mFocusY;
    private final Vector2D mCurrSpanVector = new Vector2D();
    private float mCurrSpan;
    private float mPrevSpan;

    public ScaleGestureDetector(OnScaleGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        boolean lastSecondPointerUp = action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || lastSecondPointerUp) {
            if (mInProgress) {
                mListener.onScaleEnd(view, this);
                mInProgress = false;
            }
            return true;
        }
        if (event.getPointerCount() < 2) {
            return true;
        }
        // A lifting finger is left out, so the next two still measure the gesture.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int first = -1;
        int second = -1;
        for (int i = 0; i < event.getPointerCount() && second < 0; i++) {
            if (i == skip) {
                continue;
            }
            if (first < 0) {
                first = i;
            } else {
                second = i;
            }
        }
        if (second < 0) {
            return true;
        }
        float x0 = event.getX(first);
        float y0 = event.getY(first);
        float x1 = event.getX(second);
        float y1 = event.getY(second);
        mFocusX = (x0 + x1) / 2;
        mFocusY = (y0 + y1) / 2;
        mCurrSpanVector.set(x1 - x0, y1 - y0);
        mCurrSpan = mCurrSpanVector.length();

        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP || !mInProgress) {
            if (mInProgress) {
                mListener.onScaleEnd(view, this);
            }
            mPrevSpan = mCurrSpan;
            mInProgress = mListener.onScaleBegin(view, this);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (mListener.onScale(view, this)) {
                mPrevSpan = mCurrSpan;
            }
        }
        return true;
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    public float getFocusX() {
        return mFocusX;
    }

    public float getFocusY() {
        return mFocusY;
    }

    public Vector2D getCurrentSpanVector() {
        return mCurrSpanVector;
    }

    public float getScaleFactor() {
        return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1.0f;
    }
}
