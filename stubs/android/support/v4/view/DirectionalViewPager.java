// Stand-in for the DirectionalViewPager (a ViewPager that can page vertically; not served). A
// small pager of its own: it keeps the current page and one page on each side instantiated
// through the PagerAdapter (support-v4 r7), lays them out one after another along its axis, and
// pages by drag, fling or setCurrentItem, reporting to a ViewPager.OnPageChangeListener. It sits in
// this package so it can watch the adapter's data set, as ViewPager does.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Unlike the library pager, which saves its current page and the adapter's state in
 * onSaveInstanceState and restores them, this stub saves nothing, so a recreated pager starts on
 * page 0.
 */
public class DirectionalViewPager extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static final int MIN_FLING_VELOCITY_DIP = 400;

    private static class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOrientation = HORIZONTAL;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private boolean mIsBeingDragged;
    private float mLastMotion;
    private float mInitialPrimary;
    private float mInitialSecondary;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public DirectionalViewPager(Context context) {
        this(context, null);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY_DIP * getResources().getDisplayMetrics().density);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Only HORIZONTAL and VERTICAL are valid orientations.");
        }
        mOrientation = orientation;
        scrollToItem(mCurItem);
        requestLayout();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
        }
        mAdapter = adapter;
        mCurItem = 0;
        scrollTo(0, 0);
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        requestLayout();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, getPageSize() > 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        if (smoothScroll) {
            smoothScrollToItem(item);
        } else {
            scrollToItem(item);
        }
        if (changed && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(item);
        }
    }

    private boolean isVertical() {
        return mOrientation == VERTICAL;
    }

    private int getPageSize() {
        return isVertical() ? getHeight() : getWidth();
    }

    private int getScrollPos() {
        return isVertical() ? getScrollY() : getScrollX();
    }

    private void scrollToPos(int pos) {
        if (isVertical()) {
            scrollTo(0, pos);
        } else {
            scrollTo(pos, 0);
        }
    }

    private void scrollToItem(int item) {
        mScroller.abortAnimation();
        scrollToPos(item * getPageSize());
        setScrollState(ViewPager.SCROLL_STATE_IDLE);
    }

    private void smoothScrollToItem(int item) {
        int start = getScrollPos();
        int delta = item * getPageSize() - start;
        if (delta == 0) {
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(ViewPager.SCROLL_STATE_SETTLING);
        if (isVertical()) {
            mScroller.startScroll(0, start, 0, delta);
        } else {
            mScroller.startScroll(start, 0, delta, 0);
        }
        invalidate();
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Keeps the current page and its two neighbours instantiated and drops all others.
     */
    private void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        int first = Math.max(0, mCurItem - 1);
        int last = Math.min(count - 1, mCurItem + 1);
        mAdapter.startUpdate(this);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            if (ii.position < first || ii.position > last) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int p = first; p <= last; p++) {
            if (infoForPosition(p) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = p;
                ii.object = mAdapter.instantiateItem(this, p);
                mItems.add(ii);
            }
        }
        ItemInfo cur = infoForPosition(mCurItem);
        if (cur != null) {
            mAdapter.setPrimaryItem(this, mCurItem, cur.object);
        }
        mAdapter.finishUpdate(this);
    }

    private void dataSetChanged() {
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            } else {
                ii.position = newPos;
            }
        }
        mAdapter.finishUpdate(this);
        int newCur = Math.max(0, Math.min(mCurItem, count - 1));
        boolean changed = newCur != mCurItem;
        mCurItem = newCur;
        populate();
        scrollToItem(mCurItem);
        requestLayout();
        if (changed && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(mCurItem);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mAdapter != null && mItems.isEmpty() && mAdapter.getCount() > 0) {
            populate();
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollToItem(mCurItem);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = mAdapter == null ? null : infoForChild(child);
            if (ii == null || child.getVisibility() == GONE) {
                continue;
            }
            int left = isVertical() ? 0 : ii.position * width;
            int top = isVertical() ? ii.position * height : 0;
            child.layout(left, top, left + width, top + height);
        }
    }

    @Override
    public void computeScroll() {
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            dispatchPageScrolled();
            invalidate();
            return;
        }
        if (mScrollState == ViewPager.SCROLL_STATE_SETTLING) {
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
        }
    }

    private void dispatchPageScrolled() {
        int size = getPageSize();
        if (size <= 0 || mOnPageChangeListener == null) {
            return;
        }
        int pos = getScrollPos();
        int position = pos / size;
        int offsetPixels = pos - position * size;
        mOnPageChangeListener.onPageScrolled(position, (float) offsetPixels / size, offsetPixels);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (!isVertical() || mAdapter == null) {
            return false;
        }
        return direction < 0 ? getScrollY() > 0
                : getScrollY() < (mAdapter.getCount() - 1) * getHeight();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (isVertical() || mAdapter == null) {
            return false;
        }
        return direction < 0 ? getScrollX() > 0
                : getScrollX() < (mAdapter.getCount() - 1) * getWidth();
    }

    private float primary(MotionEvent ev) {
        return isVertical() ? ev.getY() : ev.getX();
    }

    private float secondary(MotionEvent ev) {
        return isVertical() ? ev.getX() : ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialPrimary = mLastMotion = primary(ev);
                mInitialSecondary = secondary(ev);
                mIsBeingDragged = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float d = Math.abs(primary(ev) - mInitialPrimary);
                float ds = Math.abs(secondary(ev) - mInitialSecondary);
                if (d > mTouchSlop && d > ds) {
                    mIsBeingDragged = true;
                    mLastMotion = primary(ev);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        if (mIsBeingDragged) {
            trackVelocity(ev);
        }
        return mIsBeingDragged;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mInitialPrimary = mLastMotion = primary(ev);
                mInitialSecondary = secondary(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && Math.abs(primary(ev) - mInitialPrimary) > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotion = primary(ev);
                }
                if (mIsBeingDragged) {
                    setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                    float delta = mLastMotion - primary(ev);
                    mLastMotion = primary(ev);
                    int max = (mAdapter.getCount() - 1) * getPageSize();
                    int pos = (int) Math.max(0, Math.min(max, getScrollPos() + delta));
                    scrollToPos(pos);
                    dispatchPageScrolled();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = isVertical() ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity();
                    int size = getPageSize();
                    int target = mCurItem;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && size > 0) {
                        float pages = (float) getScrollPos() / size;
                        if (Math.abs(velocity) > mMinFlingVelocity) {
                            target = velocity < 0 ? (int) Math.ceil(pages) : (int) Math.floor(pages);
                        } else {
                            target = Math.round(pages);
                        }
                        target = Math.max(mCurItem - 1, Math.min(mCurItem + 1, target));
                    }
                    setCurrentItem(target, true);
                }
                mIsBeingDragged = false;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        return true;
    }
}
