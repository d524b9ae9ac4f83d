/*
 * A sticker that can be moved, rotated and scaled, drawn by a view whose bounds are the rotated
 * image's bounding box plus a margin for the corner handles. setImageBitmap drives the geometry:
 * drawRectR rotates the scaled corners with roationPoint and finds the box and shift, the matrix
 * maps the bitmap into that box, and setViewWH lays the view out around cpoint, the sticker center
 * in parent coordinates. onTouchEvent turns a drag into a new cpoint, and a drag on the scale
 * handle into a new scale and angle. Listeners hear of selection, clicks, deletion, leaving the
 * screen and ImageLoader results.
 */
package com.norsavik.tagg.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.StickerBean;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class StickerView extends View implements ImageLoadingListener {

	public interface OnStickerDeleteListener {
		public void onStickerDelete(StickerView view);
	}

	public interface OnStickerOutListener {
		public void onStickerOut(StickerView view);
	}

	public interface OnStickerSelectedListener {
		public void onStickerSelected(StickerView view);
	}
	
	public interface OnStickerClickListener {
		public void onStickerClicked(StickerView view);
	}
	
	public interface OnStickerLoadedListener {
		public void onStickerLoaded(StickerView view, boolean isSuccess);
	}

	public interface OperationListener {
		public void onDeleteClick();
	}

	/**
	 * Values held in mode; ACTION_DOWN sets DRAG or ZOOM_OR_ROTATE, and ACTION_MOVE acts only on
	 * those two.
	 */
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int ROTATE = 3;
	static final int ZOOM_OR_ROTATE = 4;
	
	/**
	 * All listeners are optional; each is null-checked before it is called.
	 */
	OnStickerDeleteListener mDelListener;
	OnStickerOutListener mOutListener;
	OnStickerSelectedListener mSelectedListener;
	OnStickerClickListener mClickedListener;
	OnStickerLoadedListener mLoadedListener;
	
	private StickerBean mSticker;
	/**
	 * Only a target for ImageLoader; the loaded bitmap reaches the sticker through
	 * onLoadingComplete.
	 */
	private ImageView mTmpImage;
	private Bitmap mBitmap, delmB, ctrlmB;
	/**
	 * np1 to np4 are the rotated corners in this view's coordinates, starting top-left and going
	 * clockwise before rotation; iconP1, iconP2 and iconP3 are the same objects as np4, np2 and
	 * np3.
	 */
	Point np1, iconP1, np2, iconP2, np3, iconP3, np4;
	/**
	 * setImageBitmap keeps the Point object it is given, and dragging changes that object in
	 * place.
	 */
	public Point cpoint;
	/**
	 * Written by drawRectR: the rotated bounding box size and the shift that centers the image in
	 * it.
	 */
	int rotatedImageW, rotatedImageH, dx, dy;
	private final Paint paint;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	float imageW, imageH;
	int mode = NONE;
	PointF pA = new PointF();
	PointF pB = new PointF();
	PointF mid = new PointF();
	PointF lastClickPos = new PointF();
	long lastClickTime = 0;

	/**
	 * angle is in degrees and keeps accumulating past 360; scaleFactor is the last scale applied.
	 */
	public float angle, scaleFactor;
	double rotation = 0.0;
	float dist = 1f;
	/**
	 * Half the delete handle's size; used as the margin added on each side of the view and as the
	 * handle hit radius.
	 */
	public int wW = 0;
	public int wH = 0;
	/**
	 * Bounds from the last setViewWH, in parent coordinates; the touch handler adds viewL and
	 * viewT to local touch points.
	 */
	int viewL, viewT;
	int viewW, viewH;
	/**
	 * True from a down until the first move; if it is still true at an up, the touch counts as a
	 * click.
	 */
	private boolean mPerformChange = false;
	/**
	 * While true, the frame and handles are not drawn and handle hits return NONE.
	 */
	private boolean isHideIndirector = false;
	private boolean mIsFullScreen = false;
	private boolean mEditAble = true;
	
	private enum ACTION_TYPE {DEL, SCALE, MIRROR, NONE}

	public void setOnDeleteListener(OnStickerDeleteListener listener) {
		mDelListener = listener;
	}
	
	public void setOnStickerOutListener(OnStickerOutListener listener) {
		mOutListener = listener;
	}
	
	public void setOnViewSelectedListener(OnStickerSelectedListener listener) {
		mSelectedListener = listener;
	}
	
	public void setOnStickerClickedListener(OnStickerClickListener listener) {
		mClickedListener = listener;
	}
	
	public void setOnImageLoadedListener(OnStickerLoadedListener listener) {
		mLoadedListener = listener;
	}

	/**
	 * Shares mDelListener with setOnDeleteListener, so whichever of the two is called last wins.
	 */
	public void setOperationListener(final OperationListener listener) {
		setOnDeleteListener(new OnStickerDeleteListener() {
			@Override
			public void onStickerDelete(StickerView view) {
				listener.onDeleteClick();
			}
		});
	}

	public StickerView(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		init();
	}
	
	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		init();
	}
	
	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		init();
	}
	
	public void init() {
		mTmpImage = new ImageView(getContext());
		// A placeholder bitmap at center (0,0) and scale 0.5, so the corner, icon and matrix
		// fields exist before a real image arrives.
		mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		delmB = BitmapFactory.decodeResource(getResources(), R.drawable.edit_sticker_close_btn);
		ctrlmB = BitmapFactory.decodeResource(getResources(), R.drawable.edit_sticker_shrink_btn);
		// These must be set before setImageBitmap, because drawRectR and the matrix add them as
		// margins.
		wW = delmB.getWidth() / 2;
		wH = delmB.getHeight() / 2;
		setImageBitmap(mBitmap, new Point(0, 0), 0, 0.5f);
	}
	
	public void setStickerImage(Bitmap stickerBitmap) {
		if (stickerBitmap != null) {
			mBitmap = stickerBitmap;
			resetBitmapPosition();
		}
	}
	
	public void resetBitmapPosition() {
		// A full-screen sticker covers the parent, centered, and shows no handles.
		if (mIsFullScreen) {
			View parent = (View) getParent();
			int w = parent != null && parent.getWidth() > 0 ? parent.getWidth() : MyApplication.app.screenWidth;
			int h = parent != null && parent.getHeight() > 0 ? parent.getHeight() : MyApplication.app.screenWidth;
			// The larger ratio makes the image cover both sides; for example, a 500×250 bitmap in
			// a 1080×1080 parent gets max(2.16, 4.32) = 4.32, giving 2160×1080.
			float scale = Math.max((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
			setImageBitmap(mBitmap, new Point(w / 2, h / 2), 0, scale);
			removeIndirectors();
			return;
		}
		// Any earlier position, angle and scale are dropped: the image is centered on the screen
		// at scale 1.2 with no rotation.
		setImageBitmap(mBitmap, new Point(MyApplication.app.screenWidth / 2, MyApplication.app.screenHeight / 2), 0, 1.2f);
	}
	
	public void setSticker(StickerBean sticker) {
		mSticker = sticker;
		// mSticker must be non-null here; the result arrives later through the
		// ImageLoadingListener callbacks below.
		ImageLoader.getInstance().displayImage(mSticker.getUrl(), mTmpImage, this);
	}

	public StickerBean getSticker() {
		return mSticker;
	}

	public void loadSticker(String url) {
		ImageLoader.getInstance().displayImage(url, mTmpImage, this);
	}

	/**
	 * A full-screen sticker takes no touches, so it can be neither moved nor scaled.
	 */
	public void setIsFullScreen(boolean isFullScreen) {
		mIsFullScreen = isFullScreen;
	}

	/**
	 * In edit the frame and handles show.
	 */
	public void setInEdit(boolean inEdit) {
		if (inEdit) {
			showIndirectors();
		} else {
			removeIndirectors();
		}
	}

	public boolean isInEdit() {
		return isIndirectorShowing();
	}

	/**
	 * While not editable the sticker takes no touches.
	 */
	public void setEditAble(boolean editAble) {
		mEditAble = editAble;
	}
	
	public void removeIndirectors() {
		isHideIndirector = true;
		invalidate();
	}
	
	public void showIndirectors() {
		isHideIndirector = false;
		invalidate();
	}
	
	public boolean isIndirectorShowing() {
		return !isHideIndirector;
	}
	
	public Bitmap getBitmap() {
		return mBitmap;
	}

	private boolean isOutBounds(MotionEvent event) {
		Rect frame = new Rect();
		// The raw coordinates and the visible frame are both in screen coordinates, unlike the
		// local touch points used elsewhere.
		getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int titleBarHeight = Tools.dip2px(44);
		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int statusHeight =  statusBarHeight + titleBarHeight;
        // the editing area below the title bar is square
        int screenHeight = statusHeight + screenWidth;
		int magrin = 20; 
		// For example, with statusHeight 200 and screenWidth 1080, a move counts as inside only
		// for y in 220 to 1260 and x in 20 to 1060.
		if(y < statusHeight + magrin || y > screenHeight - magrin || x < magrin || x > screenWidth - magrin) {
			return true;
		} else {
			return false;
		}
	}

	private void onSelected() {
		if(isHideIndirector) {
			isHideIndirector = false;
			invalidate();
		}
		if(mSelectedListener != null) {
			mSelectedListener.onStickerSelected(this);
		}
	}
	
	/**
	 * The size grows by a handle margin on each side plus 5 px. For example, a 100×50 box at left
	 * 200, top 300 with wW = wH = 20 lays out at (180, 280, 325, 375).
	 */
	public void setViewWH(int W, int H, int L, int T) {
		W = W + wW * 2;
		H = H + wH * 2;
		L = L - wW;
		T = T - wH;
		viewW = W + 5;
		viewH = H + 5;
		viewL = L;
		viewT = T;
		layout(viewL, viewT, viewL + viewW, viewT + viewH);
		
		int left = viewL;
		int top = viewT;
		int right = viewL + viewW;
		int bottom = viewT + viewH;
		
		// The box counts as on screen while its inner area, minus the margins, still overlaps the
		// screen; otherwise the out listener is told.
		if (left + wW < MyApplication.app.screenWidth && right - wW > 0 && top + wH < MyApplication.app.screenHeight && bottom - wH > 0) {

		} else {
			if (mOutListener != null) {
				mOutListener.onStickerOut(this);
			}
		}
	}

	public void setCPoint(Point p) {
		cpoint = p;
		// The rotated size is unchanged, so only the layout moves; the matrix stays as it was.
		setViewWH(rotatedImageW, rotatedImageH, cpoint.x - rotatedImageW / 2, cpoint.y - rotatedImageH / 2);
	}

	/**
	 * Order matters: drawRectR fills rotatedImageW/H and dx/dy, which the matrix and setViewWH
	 * read. The angle field keeps the unreduced value; only the matrix gets it modulo 360.
	 */
	public void setImageBitmap(Bitmap mB, Point cp, float ratation, float sf) {
		mBitmap = mB;
		cpoint = cp;
		angle = ratation;
		scaleFactor = sf;
		// The box passed in is the scaled image, so drawRectR works in scaled pixels.
		drawRectR(0, 0, (int) (mBitmap.getWidth() * scaleFactor), (int) (mBitmap.getHeight() * scaleFactor), ratation);

		// The matrix scales the image, rotates it about the center of the scaled image, then
		// shifts it by dx and dy plus the margins, which puts that center in the middle of the
		// view.
		matrix = new Matrix();
		matrix.setScale(sf, sf);
		// Java's % keeps the sign, so 400 becomes 40 and -30 stays -30.
		matrix.postRotate(ratation % 360, sf * mBitmap.getWidth() / 2, sf * mBitmap.getHeight() / 2);
		matrix.postTranslate(dx + wW, dy + wH);

		setViewWH(rotatedImageW, rotatedImageH, cpoint.x - rotatedImageW / 2, cpoint.y - rotatedImageH / 2);
	}

	/**
	 * Rotates tp about cp by ratation degrees. It finds tp's angle in the range 0 to 2π from asin
	 * in the proper quadrant, adds the rotation and rebuilds the point from the same radius.
	 * Positive degrees turn clockwise on screen, matching Matrix.postRotate.
	 */
	public static Point roationPoint(Point cp, Point tp, float ratation) {
		Point np;
		// tp is changed in place to be relative to cp, so callers must not reuse it.
		tp.x -= cp.x;
		tp.y -= cp.y;
		double t1 = 0;
		np = new Point();
		double len = Math.sqrt(tp.x * tp.x + tp.y * tp.y);
		// A point at the center returns cp itself, not a copy.
		if (tp.x == 0 && tp.y == 0) {
			return cp;
		}
		if (tp.x >= 0 && tp.y >= 0) { // 点在X轴上方，Y轴右侧，第一像限
			t1 = Math.asin(tp.y / len);
		} else if (tp.x < 0 && tp.y >= 0) { // 点在X轴上方，Y轴左侧，第二像限
			t1 = Math.PI / 2 + Math.asin(Math.abs(tp.x) / len);
		} else if (tp.x < 0 && tp.y < 0) { // 点在X轴下方，Y轴左侧，第三像限
			t1 = Math.PI + Math.asin(Math.abs(tp.y) / len);
		} else if (tp.x >= 0 && tp.y < 0) { // 点在X轴下方，Y轴右侧，第四像限
			t1 = Math.PI + Math.PI / 2 + Math.asin(tp.x / len);
		}
		// For example, cp (0,0) and tp (10,0) rotated by 90 give t1 = 0 and t2 = π/2, so the new
		// point is (0,10).
		double t2 = degreeToRadian(radianToDegree(t1) + ratation);
		// 新的位置坐标
		np.x = (int) Math.round(Math.cos(t2) * len);
		// Rounding to int can move each coordinate by up to half a pixel.
		np.y = (int) Math.round(Math.sin(t2) * len);
		np.x = np.x + cp.x;
		np.y = np.y + cp.y;
		return np;

	}

	public static double radianToDegree(double radian) {
		return radian * 180 / Math.PI;
	}

	/**
	 * 角度到弧度
	 */
	public static double degreeToRadian(double degree) {
		return degree * Math.PI / 180;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The frame is drawn under the bitmap and the handles on top of it, each handle bitmap
		// centered on its corner.
		super.onDraw(canvas);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4);
		if(!isHideIndirector) {
			canvas.drawLine(np1.x, np1.y, np2.x, np2.y, paint);
			canvas.drawLine(np2.x, np2.y, np3.x, np3.y, paint);
			canvas.drawLine(np3.x, np3.y, np4.x, np4.y, paint);
			canvas.drawLine(np4.x, np4.y, np1.x, np1.y, paint);
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.drawBitmap(mBitmap, matrix, paint);
		} else {
			// Shown on every draw while the bitmap is missing or recycled.
			Toast.makeText(getContext(), getContext().getResources().getString(R.string.exception), Toast.LENGTH_SHORT).show();
		}
		if(!isHideIndirector) {
			canvas.drawBitmap(delmB, iconP1.x - wW, iconP1.y - wH, paint);
			canvas.drawBitmap(ctrlmB, iconP2.x - wW, iconP2.y - wH, paint);
		}
		// Each draw lays the view out again around cpoint and re-checks whether it has left the
		// screen.
		setViewWH(rotatedImageW, rotatedImageH, cpoint.x - rotatedImageW / 2, cpoint.y - rotatedImageH / 2);
	}

	/*
	 * Rotates the rectangle around its center and computes the bounding size and corner positions
	 */
	public void drawRectR(int p1X, int p1Y, int p2X, int p2Y, float r) {
		// The bounding box of the rotated corners. Example: a 100×50 box at 90° gives 50×100.
		Point p1 = new Point(p1X, p1Y);
		Point p2 = new Point(p2X, p1Y);
		Point p3 = new Point(p2X, p2Y);
		Point p4 = new Point(p1X, p2Y);
		// Integer division; with odd sizes the center is rounded down.
		Point centerPoint = new Point((p1X + p2X) / 2, (p1Y + p2Y) / 2);

		np1 = roationPoint(centerPoint, p1, r);
		np2 = roationPoint(centerPoint, p2, r);
		np3 = roationPoint(centerPoint, p3, r);
		np4 = roationPoint(centerPoint, p4, r);
		// The min and max over the four rotated corners give the bounding box.
		int maxX = np1.x, minX = np1.x, maxY = np1.y, minY = np1.y;
		if (np2.x > maxX) {
			maxX = np2.x;
		}
		if (np3.x > maxX) {
			maxX = np3.x;
		}
		if (np4.x > maxX) {
			maxX = np4.x;
		}
		if (np2.x < minX) {
			minX = np2.x;
		}
		if (np3.x < minX) {
			minX = np3.x;
		}
		if (np4.x < minX) {
			minX = np4.x;
		}
		rotatedImageW = maxX - minX;
		if (np2.y > maxY) {
			maxY = np2.y;
		}
		if (np3.y > maxY) {
			maxY = np3.y;
		}
		if (np4.y > maxY) {
			maxY = np4.y;
		}
		if (np2.y < minY) {
			minY = np2.y;
		}
		if (np3.y < minY) {
			minY = np3.y;
		}
		if (np4.y < minY) {
			minY = np4.y;
		}
		rotatedImageH = maxY - minY;

		// The diagonals np4 to np2 and np1 to np3 cross at the rotated center.
		Point p5 = intersects(np4, np2, np1, np3);
		// For a 100×50 box at 90°, the center (50,25) becomes the middle of a 50×100 box, so dx =
		// -25 and dy = 25; the corners then also shift by the handle margins.
		dx = rotatedImageW / 2 - p5.x;
		dy = rotatedImageH / 2 - p5.y;
		np1.x = np1.x + dx + wW;
		np2.x = np2.x + dx + wW;
		np3.x = np3.x + dx + wW;
		np4.x = np4.x + dx + wW;
		np1.y = np1.y + dy + wH;
		np2.y = np2.y + dy + wH;
		np3.y = np3.y + dy + wH;
		np4.y = np4.y + dy + wH;
		// np4, the bottom-left corner before rotation, carries the delete handle, and np2, the
		// top-right corner, carries the scale handle.
		iconP1 = np4;
		iconP2 = np2;
		iconP3 = np3;
	}

	/**
	 * Returns where the line from point1 through center1 meets the line from point2 through
	 * center2. numerator/denominator is the fraction of the way from point2 to center2, found from
	 * cross products; the lines must not be parallel.
	 */
	public Point intersects(Point point1, Point center1, Point point2, Point center2) {
		Point point = new Point(0, 0);
		double numerator = (center1.y - point1.y) * (point1.x - point2.x) - (center1.x - point1.x) * (point1.y - point2.y);
		double denominator = (center1.y - point1.y) * (center2.x - point2.x) - (center1.x - point1.x) * (center2.y - point2.y);
		point.x = (int) (point2.x + (center2.x - point2.x) * numerator / denominator);
		point.y = (int) (numerator * (center2.y - point2.y) / denominator + point2.y);
		return point;
	}

	/**
	 * x and y are local to this view, the same space as the icon points. Handles are tested in the
	 * order delete, scale, mirror, so where they overlap the first one wins.
	 */
	public ACTION_TYPE isactiondownicon(int x, int y) {
		if(isHideIndirector) {
			return ACTION_TYPE.NONE;
		}
		// Squared distances are compared with wW² to avoid a square root.
		int sp = (x - iconP1.x) * (x - iconP1.x) + (y - iconP1.y) * (y - iconP1.y);
		int sp2 = (x - iconP2.x) * (x - iconP2.x) + (y - iconP2.y) * (y - iconP2.y);
		int sp3 = (x - iconP3.x) * (x - iconP3.x) + (y - iconP3.y) * (y - iconP3.y);
		if (sp < wW * wW) {
			return ACTION_TYPE.DEL;
		} else if (sp2 < wW * wW) {
			return ACTION_TYPE.SCALE;
		} else if (sp3 < wW * wW) {
			return ACTION_TYPE.MIRROR;
		} else {
			return ACTION_TYPE.NONE;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch pass to views below.
		if (mIsFullScreen || !mEditAble) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onSelected();
			mPerformChange = true;
			// Stored in parent coordinates, because the view itself moves during a drag and local
			// coordinates would shift with it.
			pA.set(event.getX() + viewL, event.getY() + viewT);
			ACTION_TYPE type = isactiondownicon((int) event.getX(), (int) event.getY());
			if (type == ACTION_TYPE.SCALE) {
				mode = ZOOM_OR_ROTATE;
			} else if (type == ACTION_TYPE.MIRROR) {
				// the mirror handle leaves the mode unchanged
			} else if (type == ACTION_TYPE.DEL) {
				// With a delete listener, the touch only deletes and mode keeps its last value;
				// without one, the touch drags.
				if (mDelListener != null) {
					mDelListener.onStickerDelete(this);
				}else {
					mode = DRAG;
				}
			} else {
				mode = DRAG; // 拖拽模式
			}
			break;
			
		// Falls through: a second finger selects the sticker and then ends the gesture like an up,
		// which sets mode to NONE and may report a click.
		case MotionEvent.ACTION_POINTER_DOWN:
			onSelected();
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			if(mPerformChange) {
				if(mClickedListener != null) {
					mClickedListener.onStickerClicked(this);
				}
			}
			break;
			
		// Cancel leaves mode and mPerformChange as they were.
		case MotionEvent.ACTION_CANCEL:
			Log.d("TAG", "ACTION_CANCEL");
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Any move, however small, stops the touch from counting as a click.
			mPerformChange = false;
			// Moves outside the editing area are consumed but ignored.
			if (isOutBounds(event)) return true;
			if (mode == ZOOM_OR_ROTATE) {
				pB.set(event.getX() + viewL, event.getY() + viewT);
				// D is half the diagonal of the unscaled bitmap, so at scale s a corner lies s·D
				// from the center. For example, a 300×400 bitmap gives D = 250, and a finger 500
				// px from the center gives scale 2.
				float D = (float) Math.sqrt((mBitmap.getWidth() * mBitmap.getWidth() + mBitmap.getHeight() * mBitmap.getHeight()) / 4.0f);
				float newScale = (float) Math.sqrt((pB.x - cpoint.x) * (pB.x - cpoint.x) + (pB.y - cpoint.y) * (pB.y - cpoint.y)) / D;
				float deltaX1 = pA.x - cpoint.x;
				float deltaY1 = pA.y - cpoint.y;
				float deltaX2 = pB.x - cpoint.x;
				float deltaY2 = pB.y - cpoint.y;
				double a1 = spacing(pA.x, pA.y, cpoint.x, cpoint.y);
				double a2 = spacing(pB.x, pB.y, pA.x, pA.y);
				double a3 = spacing(pB.x, pB.y, cpoint.x, cpoint.y);
				// Law of cosines in the triangle of center, old point and new point gives the
				// unsigned turn angle, from 0 to 180°.
				double cosINum = (a1 * a1 + a3 * a3 - a2 * a2);
				double cosIDin = (2 * a1 * a3);
				double cosI = cosINum / cosIDin;
				// Float rounding can push the ratio just above 1, where acos would return NaN.
				if (cosI > 1) {
					cosI = 1;
				}
				float deltaAngle = (float) (Math.acos(cosI) / Math.PI * 180);
				// These branches choose the turn direction. For example, with pA at (10,0) and pB
				// at (10,10) from the center, slopes 0 < 1 and no sub-case matches, so +45°
				// (clockwise); with the two swapped, the final else gives −45°.
				if (deltaX1 == 0) {
					if (deltaX2 > 0 && deltaY1 >= 0 && deltaY2 >= 0) {
						deltaAngle = -deltaAngle;
					} else if (deltaX2 < 0 && deltaY1 < 0 && deltaY2 < 0) {
						deltaAngle = -deltaAngle;
					}
				}else if (deltaX2 == 0) {
					if (deltaX1 < 0 && deltaY1 >= 0 && deltaY2 >= 0) {
						deltaAngle = -deltaAngle;
					}else if (deltaX1 > 0 && deltaY1 < 0 && deltaY2 < 0) {
						deltaAngle = -deltaAngle;
					}
				}else if (deltaX1 != 0 && deltaX2 != 0 && deltaY1 / deltaX1 < deltaY2 / deltaX2) {
					if (deltaX1 < 0 && deltaX2 > 0 && deltaY1 >= 0 && deltaY2 >= 0) {
						deltaAngle = -deltaAngle;
					}else if (deltaX2 < 0 && deltaX1 > 0 && deltaY1 < 0 && deltaY2 < 0) {
						deltaAngle = -deltaAngle;
					} 
				} else if (deltaX2 < 0 && deltaX1 > 0 && deltaY1 >= 0 && deltaY2 >= 0) {
				}else if (deltaX2 > 0 && deltaX1 < 0 && deltaY1 < 0 && deltaY2 < 0) {
				}else {
					deltaAngle = -deltaAngle;
				}
				// pA advances, so each move adds only its own angle to angle.
				pA.x = pB.x;
				pA.y = pB.y;

				// The scale is kept within 0.1 to 3.
				if (newScale == 0) {
					newScale = 0.1f;
				}else if (newScale >= 3) {
					newScale = 3;
				}
				// The angle is incremental and added to the stored angle, while the scale is
				// absolute, from the finger's distance to the center.
				setImageBitmap(mBitmap, cpoint, angle + deltaAngle, newScale);
			}
			if (mode == DRAG) {
				pB.set(event.getX() + viewL, event.getY() + viewT);
				// cpoint is moved by the finger's change in parent coordinates.
				cpoint.x = (int) (cpoint.x + (pB.x - pA.x));
				cpoint.y = (int) (cpoint.y + (pB.y - pA.y));
				pA.x = pB.x;
				pA.y = pB.y;
				setCPoint(cpoint);
			}
			break;
		}
		return true;
	}

	@SuppressLint("FloatMath")
	private float spacing(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		return (float) Math.sqrt(x * x + y * y);
	}

	/** dip转为PX */
	public static int dip2px(Context context, float dipValue) {
		// Adding 0.5 before truncating rounds non-negative results to the nearest pixel; for
		// example, 3 dip at density 1.5 gives 4.5 + 0.5, so 5.
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * density + 0.5f);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Failure and cancellation both report false.
		if(mLoadedListener != null) {
			mLoadedListener.onStickerLoaded(this, false);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// A null bitmap sends no callback; otherwise resetBitmapPosition replaces any earlier
		// position, angle and scale before the listener hears true.
		if(bitmap != null) {
			setStickerImage(bitmap);
			if(mLoadedListener != null) {
				mLoadedListener.onStickerLoaded(this, true);
			}
		}
	}
	
	private void mirror() {
		Matrix m = new Matrix();
		m.preScale(-1, 1);
		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, false);
		invalidate();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if(mLoadedListener != null) {
			mLoadedListener.onStickerLoaded(this, false);
		}
	}
}
