package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.norsavik.tagg.model.GestureMsgBean;

import de.greenrobot.event.EventBus;

/**
 * The picture of the editor. At first it is the crop stage: the image covers the view and can be
 * pinched (up to four times) and moved, never leaving a gap. After enableImgEditGesture it stays
 * put and reports gestures on the EventBus instead: a tap as its MotionEvent, a vertical drag as
 * FLING_UP / FLING_DOWN with the distance dragged up so far, then Gesture.UP on release, and a
 * horizontal fling as FLING_LEFT / FLING_RIGHT. After disableEditState it takes no touches until
 * enableImgEditGesture again.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4.0f;

	private final Matrix mMatrix = new Matrix();
	private final RectF mRect = new RectF();
	private float mMinScale = 1.0f;
	private boolean mEditGesture = false;
	private boolean mDisabled = false;
	private boolean mVerticalDrag = false;
	private float mLastX;
	private float mLastY;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = currentScale() * detector.getScaleFactor();
				scale = Math.max(mMinScale, Math.min(mMinScale * MAX_ZOOM, scale));
				float factor = scale / currentScale();
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				EventBus.getDefault().post(e);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				if (mVerticalDrag || Math.abs(dy) > Math.abs(dx)) {
					mVerticalDrag = true;
					GestureMsgBean msg = new GestureMsgBean();
					msg.direction = dy < 0 ? GestureMsgBean.Gesture.FLING_UP : GestureMsgBean.Gesture.FLING_DOWN;
					msg.distance = -dy;
					EventBus.getDefault().post(msg);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || mVerticalDrag) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
					GestureMsgBean msg = new GestureMsgBean();
					msg.direction = dx < 0 ? GestureMsgBean.Gesture.FLING_LEFT : GestureMsgBean.Gesture.FLING_RIGHT;
					msg.distance = dx;
					EventBus.getDefault().post(msg);
				}
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	public void enableImgEditGesture() {
		mEditGesture = true;
		mDisabled = false;
	}

	public void disableEditState() {
		mDisabled = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the image to cover the view, centered.
	 */
	private void fitImage() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		mMinScale = Math.max(getWidth() / dw, getHeight() / dh);
		mMatrix.setScale(mMinScale, mMinScale);
		mMatrix.postTranslate((getWidth() - dw * mMinScale) / 2, (getHeight() - dh * mMinScale) / 2);
		setImageMatrix(mMatrix);
	}

	private float currentScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Moves the image back so it still covers the whole view, then shows it.
	 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(mRect);
		float dx = 0;
		float dy = 0;
		if (mRect.left > 0) {
			dx = -mRect.left;
		} else if (mRect.right < getWidth()) {
			dx = getWidth() - mRect.right;
		}
		if (mRect.top > 0) {
			dy = -mRect.top;
		} else if (mRect.bottom < getHeight()) {
			dy = getHeight() - mRect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDisabled) {
			return false;
		}
		if (mEditGesture) {
			mGestureDetector.onTouchEvent(event);
			int action = event.getActionMasked();
			if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mVerticalDrag) {
				mVerticalDrag = false;
				EventBus.getDefault().post(GestureMsgBean.Gesture.UP);
			}
			return true;
		}
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_DOWN:
				// The move goes on from the finger that stays, without a jump.
				mLastX = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
					if (mLastX >= 0) {
						mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
						applyMatrix();
					}
					mLastX = event.getX();
					mLastY = event.getY();
				}
				break;
		}
		return true;
	}
}
