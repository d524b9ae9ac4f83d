package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-down header that refreshes and a footer that loads more, both through the
 * OnReFreshListener. Loading more starts from startLoadMore, or by itself when the list comes to
 * rest on its last row. After showEnd the footer shows the end of the list and no more loads
 * start until a refresh or resetNomoreStatus.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnReFreshListener {
		void onRefresh();

		void onLoadMore();
	}

	/** A pull moves the header by half the finger's distance. */
	private static final float PULL_RATIO = 0.5f;

	private OnReFreshListener mListener;
	private OnScrollListener mScrollListener;

	private LinearLayout mHeader;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private int mHeaderHeight;

	private LinearLayout mFooter;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;

	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = true;
	private boolean mLoadOnScroll = true;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private boolean mNoMore = false;
	private float mLastY = -1;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeader = newBar(context);
		mHeaderProgress = (ProgressBar) mHeader.getChildAt(0);
		mHeaderText = (TextView) mHeader.getChildAt(1);
		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		setHeaderTop(-mHeaderHeight);
		addHeaderView(mHeader, null, false);

		mFooter = newBar(context);
		mFooterProgress = (ProgressBar) mFooter.getChildAt(0);
		mFooterText = (TextView) mFooter.getChildAt(1);
		addFooterView(mFooter, null, false);
		updateFooter();

		super.setOnScrollListener(this);
	}

	private LinearLayout newBar(Context context) {
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, pad, 0, pad);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		bar.addView(progress);
		TextView text = new TextView(context);
		text.setPadding(pad, 0, pad, 0);
		bar.addView(text);
		return bar;
	}

	public void setOnReFreshListener(OnReFreshListener listener) {
		mListener = listener;
	}

	/**
	 * The list listens to its own scrolling, so another listener is called from it.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
		if (!enable && !mRefreshing) {
			setHeaderTop(-mHeaderHeight);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		setPullLoadEnable(enable, true);
	}

	/**
	 * @param loadOnScroll whether coming to rest on the last row starts loading by itself;
	 *                     otherwise only startLoadMore does.
	 */
	public void setPullLoadEnable(boolean enable, boolean loadOnScroll) {
		mPullLoadEnable = enable;
		mLoadOnScroll = loadOnScroll;
		updateFooter();
	}

	public boolean isLoadingMoreData() {
		return mLoading;
	}

	/**
	 * Shows the refreshing header and asks the listener for the first page. The end marker is
	 * cleared, since a refresh starts paging again. Ignored while a refresh is running.
	 */
	public void startRefresh() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		mNoMore = false;
		updateFooter();
		if (mPullRefreshEnable) {
			setHeaderTop(0);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderText.setText("Refreshing...");
			setSelection(0);
		}
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		setHeaderTop(-mHeaderHeight);
	}

	/**
	 * Ignored while loading is off, already running, or the end has been shown.
	 */
	public void startLoadMore() {
		if (!mPullLoadEnable || mLoading || mNoMore) {
			return;
		}
		mLoading = true;
		updateFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		mLoading = false;
		updateFooter();
	}

	public void showEnd() {
		mLoading = false;
		mNoMore = true;
		updateFooter();
	}

	public void resetNomoreStatus() {
		mNoMore = false;
		updateFooter();
	}

	private void updateFooter() {
		boolean shown = mPullLoadEnable && (mLoading || mNoMore);
		mFooterProgress.setVisibility(shown && mLoading ? View.VISIBLE : View.GONE);
		mFooterText.setVisibility(shown ? View.VISIBLE : View.GONE);
		mFooterText.setText(mLoading ? "Loading..." : "No more");
		// A list row keeps its measured height even when gone, so a hidden footer is emptied.
		int pad = shown ? mHeader.getPaddingBottom() : 0;
		mFooter.setPadding(0, pad, 0, pad);
	}

	private void setHeaderTop(int top) {
		mHeader.setPadding(0, top, 0, mHeader.getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mLastY < 0) {
					mLastY = ev.getRawY();
				}
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				int top = mHeader.getPaddingTop();
				// A pull counts only at the top of the list, when moving down or while the header
				// is already partly out.
				if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
						&& (deltaY > 0 || top > -mHeaderHeight)) {
					top = Math.max(-mHeaderHeight, (int) (top + deltaY * PULL_RATIO));
					setHeaderTop(top);
					mHeaderText.setText(top > 0 ? "Release to refresh" : "Pull down to refresh");
					setSelection(0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = -1;
				if (mPullRefreshEnable && !mRefreshing && mHeader.getPaddingTop() > -mHeaderHeight) {
					if (mHeader.getPaddingTop() > 0) {
						startRefresh();
					} else {
						setHeaderTop(-mHeaderHeight);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer is empty while idle and may not be laid out, so the last data row counts.
		if (scrollState == SCROLL_STATE_IDLE && mLoadOnScroll
				&& getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
