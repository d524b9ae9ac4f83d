/*
 * Touch listener that tracks one active pointer and passes every event to a ScaleGestureDetector.
 * Two-finger gestures reach ScaleGestureListener, which packs scale, rotation and translation
 * deltas, each gated by its public flag, into a TransformInfo that move applies to the view. Each
 * move of the active pointer is also reported to a RotateAdjustView through onMoving, and
 * onMoveStopped follows the final lift. Other views get only the gesture transforms.
 */
package com.norsavik.tagg.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.norsavik.tagg.ui.widget.RotateAdjustView;
import com.thuytrinh.android.collageviews.ScaleGestureDetector;
import com.thuytrinh.android.collageviews.Vector2D;

public class RotateAdjustTouchListener implements View.OnTouchListener {

    /**
     * With all three flags false, onScale still moves the view's pivot to the gesture focus,
     * compensating so nothing shifts on screen, but changes nothing else.
     */
    public boolean isRotateEnabled = false;
    public boolean isTranslateEnabled = false;
    public boolean isScaleEnabled = false;
    /**
     * Bounds that move clamps the view's scale to after each step.
     */
    public float minimumScale = 0.5f;
    public float maximumScale = 10.0f;

    /**
     * Marks "no active pointer"; findPointerIndex returns -1 for it, so ACTION_MOVE skips until a
     * new down arrives.
     */
    private static final int INVALID_POINTER_ID = -1;

    /**
     * Position of the active pointer when it went down or took over; not updated on each move.
     */
    private float mPrevX;
    private float mPrevY;
    private int mActivePointerId = INVALID_POINTER_ID;

    private ScaleGestureDetector mScaleGestureDetector;


    /**
     * Records the gesture's focus and span vector when it begins; onScale measures its translation
     * and angle against these.
     */
    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float mPivotX;
        private float mPivotY;
        private Vector2D mPrevSpanVector = new Vector2D();

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            mPivotX = detector.getFocusX();
            mPivotY = detector.getFocusY();
            mPrevSpanVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            TransformInfo info = new TransformInfo();
            info.deltaScale = isScaleEnabled ? detector.getScaleFactor() : 1.0f;
            // Angle between the span vector recorded at begin and the current one, i.e. how far
            // the two fingers have turned.
            info.deltaAngle = isRotateEnabled ? Vector2D.getAngle(mPrevSpanVector, detector.getCurrentSpanVector()) : 0.0f;
            info.deltaX = isTranslateEnabled ? detector.getFocusX() - mPivotX : 0.0f;
            info.deltaY = isTranslateEnabled ? detector.getFocusY() - mPivotY : 0.0f;
            info.pivotX = mPivotX;
            info.pivotY = mPivotY;
            info.minimumScale = minimumScale;
            info.maximumScale = maximumScale;

            move(view, info);
            return false;
        }
    }

    /**
     * One onScale step: deltas, the pivot to apply them around, and the scale bounds.
     */
    private class TransformInfo {
        public float deltaX;
        public float deltaY;
        public float deltaScale;
        public float deltaAngle;
        public float pivotX;
        public float pivotY;
        public float minimumScale;
        public float maximumScale;
    }

    /**
     * Wraps by 360 once into [-180, 180]; e.g. 170 + 30 = 200 becomes -160. Only one correction is
     * made, so inputs must lie within (-540, 540).
     */
    private static float adjustAngle(float degrees) {
        if (degrees > 180.0f) {
            degrees -= 360.0f;
        } else if (degrees < -180.0f) {
            degrees += 360.0f;
        }
        return degrees;
    }

    /**
     * The pivot is fixed first, so the following scale and rotation happen around the gesture
     * focus. Scale is multiplied and clamped; e.g. 8 × 1.5 = 12 is cut to the maximum of 10.
     */
    private static void move(View view, TransformInfo info) {
        computeRenderOffset(view, info.pivotX, info.pivotY);
        adjustTranslation(view, info.deltaX, info.deltaY);

        float scale = view.getScaleX() * info.deltaScale;

        scale = Math.max(info.minimumScale, Math.min(info.maximumScale, scale));
        view.setScaleX(scale);
        view.setScaleY(scale);

        float rotation = adjustAngle(view.getRotation() + info.deltaAngle);
        view.setRotation(rotation);
    }

    /**
     * mapVectors applies the view's scale and rotation but not its translation, turning a local
     * delta into a parent-space shift; e.g. at scale 2 with no rotation, (5, 0) becomes (10, 0).
     */
    private static void adjustTranslation(View view, float deltaX, float deltaY) {
        float[] deltaVector = {deltaX, deltaY};
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

    /**
     * Changing the pivot alone would jump the view. The view's local origin is mapped before and
     * after the change, and the difference is subtracted from the translation so the view stays
     * put on screen.
     */
    private static void computeRenderOffset(View view, float pivotX, float pivotY) {
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            float[] prevPoint = {0.0f, 0.0f};
            view.getMatrix().mapPoints(prevPoint);

            view.setPivotX(pivotX);
            view.setPivotY(pivotY);

            float[] currPoint = {0.0f, 0.0f};
            view.getMatrix().mapPoints(currPoint);

            float offsetX = currPoint[0] - prevPoint[0];
            float offsetY = currPoint[1] - prevPoint[1];

            view.setTranslationX(view.getTranslationX() - offsetX);
            view.setTranslationY(view.getTranslationY() - offsetY);
        }
    }


    public RotateAdjustTouchListener(){
        mScaleGestureDetector = new ScaleGestureDetector(new ScaleGestureListener());
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees every event first so it can track two-finger gestures apart from the
        // single-pointer handling below.
        mScaleGestureDetector.onTouchEvent(view, event);
        if(!isTranslateEnabled){
        }
        // ACTION_MASK strips the pointer-index bits, so a secondary finger's down or up matches
        // the generic cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                mPrevY = event.getY();
                mActivePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Indices can change between events while pointer ids stay stable, so the index is
                // looked up anew each move.
                final int pointerIndex = event.findPointerIndex(mActivePointerId);

                if (pointerIndex != -1) {
                    final float currX = event.getX(pointerIndex);
                    final float currY = event.getY(pointerIndex);

                    if (!mScaleGestureDetector.isInProgress()) {
                    }

                    // onMoving receives the X where the active pointer went down or took over,
                    // then its current X.
                    updateRule(view, mPrevX, currX);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Mask and shift extract the index of the pointer that lifted.
                final int pointerIndex2 = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex2);

                if (pointerId == mActivePointerId) {
                    // When the active pointer lifts, the other of the first two takes over: index
                    // 1 if index 0 lifted, else index 0. Its position becomes the new reference.
                    final int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
                    mPrevX = event.getX(newPointerIndex);
                    mPrevY = event.getY(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            // Only the last lift notifies a stop; ACTION_CANCEL clears the pointer without
            // notifying.
            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER_ID;
                stopMove(view);
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }

    /**
     * Only RotateAdjustView instances are notified; other views are ignored.
     */
    private void stopMove(View view) {
        if(view instanceof RotateAdjustView){
            ((RotateAdjustView)view).onMoveStopped();
        }
    }

    private void updateRule(View view, float x, float y) {
        if(view instanceof RotateAdjustView){
            ((RotateAdjustView)view).onMoving(x, y);
        }
    }


}
