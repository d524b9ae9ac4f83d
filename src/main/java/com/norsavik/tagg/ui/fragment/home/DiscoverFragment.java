/*
 * Runs the Discover tab: a pull-to-refresh tag list whose header holds an auto-rotating ad
 * carousel and entries to search, events and brands. setupViews sizes the title bar, builds the
 * header, attaches the tag adapter and ends in init, which loads both cached JSON responses on a
 * background service. A pull refresh posts the "carouselhtml" and "newtag" actions, and each fresh
 * response overwrites its cache. Both paths parse with Gson and post view changes through handler,
 * while a single-thread scheduler advances the carousel every five seconds.
 */
package com.norsavik.tagg.ui.fragment.home;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.DisTag;
import com.norsavik.tagg.model.DisTagListBean;
import com.norsavik.tagg.model.DiscoverAdBean;
import com.norsavik.tagg.model.DiscoverAdJsonBean;
import com.norsavik.tagg.ui.BrandPreviewActivity;
import com.norsavik.tagg.ui.EventListActivity;
import com.norsavik.tagg.ui.MainActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.SearchActivity;
import com.norsavik.tagg.ui.adapter.DiscoveryTagsAdapter;
import com.norsavik.tagg.ui.adapter.MyViewPagerAdapter;
import com.norsavik.tagg.ui.fragment.base.BaseFragment;
import com.norsavik.tagg.ui.widget.AdsCreator;
import com.norsavik.tagg.ui.widget.LoopViewPager;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.ui.widget.indirector.UnderlinePageIndicator;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.RequestCacheUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener, RefreshListView.OnReFreshListener{

    @Bind(R.id.explorer_search)
	LinearLayout mSearch;
    @Bind(R.id.home_dis_list)
	RefreshListView mListView;
    @Bind(R.id.rl_home_dis_title)
    RelativeLayout rlayoutTitle;

	private View header;
	private FrameLayout mFrame;
	private LoopViewPager mViewPager;
	private UnderlinePageIndicator mIndicator;
	private LinearLayout llayoutActivities;
	private LinearLayout mBrands;

	private List<View> mAds;
	private MyViewPagerAdapter mAdsAdapter;

	private List<DisTag> mTags;
	private DiscoveryTagsAdapter mAdapter;
	private ScheduledExecutorService scheduledExecutorService;
	private boolean mIsInited = false;
	/**
	 * Index of the carousel page last scrolled to. ScrollTask writes it on the scheduler thread,
	 * and resetAds sets it back to 0 whenever the ads are rebuilt.
	 */
	int mCurrentItem = 0;

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_home_dis;
	}

	@Override
	protected void init() {
		mIsInited = true;
		mListView.startRefresh();
		// Cache reads run off the calling thread. Each loader posts its view changes through
		// handler, so the list and pager are touched only from that handler's thread.
		MyApplication.app.getService().submit(new Runnable() {
			@Override
			public void run() {
				loadAdsCache();
				loadNewTagsCache();
			}
		});
	}

	@Override
	public void setupViews() {
		LinearLayout.LayoutParams title_params =
				(LinearLayout.LayoutParams)rlayoutTitle.getLayoutParams();
		title_params.topMargin = AppInfoUtil.getStatusBarHeight();
		rlayoutTitle.setLayoutParams(title_params);

		mListView.setPullRefreshEnable(true);
		// Load-more is off, which matches the empty onLoadMore below.
		mListView.setPullLoadEnable(false);
		mListView.setOnReFreshListener(this);

		// Must run before the listeners below are set, because llayoutActivities and mBrands are
		// assigned only inside initListHeader.
		initListHeader();
		mSearch.setOnClickListener(this);
		llayoutActivities.setOnClickListener(this);
		mBrands.setOnClickListener(this);

		// initData ends by calling init, so cache loading starts as part of setupViews.
		initData();
	}

	private void initListHeader() {
		header = View.inflate(getActivity(), R.layout.layout_home_dis_header, null);
		mFrame = (FrameLayout) header.findViewById(R.id.dis_header_frame);
		mViewPager = (LoopViewPager) header.findViewById(R.id.dis_header_viewpager);
		mIndicator = (UnderlinePageIndicator) header.findViewById(R.id.dis_header_indirector);

		llayoutActivities = (LinearLayout) header.findViewById(R.id.dis_header_activities);
		mBrands = (LinearLayout) header.findViewById(R.id.dis_header_brands);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFrame.getLayoutParams();
		int width = getResources().getDisplayMetrics().widthPixels;
		// Divides before multiplying, so the carousel is about 7/15 of the screen width. For
		// example, 1080 px gives 72 * 7 = 504 px, and 720 px gives 48 * 7 = 336 px.
		params.height = width / 15 * 7;
		mFrame.setLayoutParams(params);

		mListView.addHeaderView(header);
		// With pauseOnScroll false and pauseOnFling true, image loading pauses only while the list
		// is flinging.
		mListView.setOnScrollListener(
				new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
	}
	private void initData() {
		mTags = new ArrayList<DisTag>();
		// The adapter shares this list instance. Later updates clear and refill it in place, then
		// notify the adapter, so the field must not be reassigned.
		mAdapter = new DiscoveryTagsAdapter(activity, mTags);
		mListView.setAdapter(mAdapter);

		init();
	}

	private void loadAdsCache() {
		// A null cache is skipped here, and an empty one is rejected inside requestAdsSuccess.
		String json = RequestCacheUtil.getCacheJson("carouselhtml");
		if (json!=null) {
			requestAdsSuccess(json);
		}
	}
	private void loadNewTagsCache() {
		String json= RequestCacheUtil.getCacheJson("newtag");
		if (!TextUtils.isEmpty(json)) {
			requestNewTagsSuccess(json);
		}
	}

	@Override
	public void onRefresh() {
		RequestDisAdsData();
		RequestNewsTagData();
	}
	@Override
	public void onLoadMore() {
	}

	private void RequestDisAdsData() {
		ActionCallbackListener callbackListener = new ActionCallbackListener() {
			@Override
			public void onSuccess(String data) {
				// Parses before saving, so a response that throws while parsing is never written
				// to the cache.
				requestAdsSuccess(data);
				RequestCacheUtil.saveRspData2File("carouselhtml", data);
			}
			@Override
			public void onFailure(String errorEvent, String message) {
				stopRefresh();
			}
		};
		AppAction action = MyApplication.app.getRestApi();
		ActionParams actionparams = new ActionParams();
		actionparams.setAction("carouselhtml");
		actionparams.setCallback(callbackListener);
		action.doPost(actionparams);
	}

	private Gson gson = new Gson();
	private void requestAdsSuccess(String response) {
		if (!TextUtils.isEmpty(response)) {
			DiscoverAdJsonBean adJsonBean = gson.fromJson(response, DiscoverAdJsonBean.class);
			final ArrayList<DiscoverAdBean> data = adJsonBean.getData();
			// A missing or empty ad list leaves the current carousel as it is.
			if (data != null && data.size()>0) {
				resetAds(data);
			}
		}
	}

	private void resetAds(final ArrayList<DiscoverAdBean> data) {
		if (data!=null && data.size()>0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Stops the scroll task before mAds and mCurrentItem are replaced. startTimer
					// then creates a fresh scheduler at the end, so ticks never run against a
					// half-rebuilt pager.
					stopTimer();

					if (mAds == null) {
						mAds = new ArrayList<View>();
					}
					// mAds is reused across resets: it is cleared and refilled, and a new adapter
					// is built each time.
					if (mAds.size()>0) {
						mAds.clear();
					}
					int size = data.size();
					for (int i=0; i<size; i++) {
						AdsCreator adsCreator = new AdsCreator(activity, data.get(i));
						View view = adsCreator.getView();
						mAds.add(view);
						adsCreator.init();
					}
					mAdsAdapter = new MyViewPagerAdapter(mAds);
					mViewPager.setAdapter(mAdsAdapter);
					mIndicator.setFades(false);
					mIndicator.setViewPager(mViewPager);
					mViewPager.setCurrentItem(0);
					// The pager and the counter both restart at 0, so the next tick moves to page
					// 1.
					mCurrentItem = 0;

					startTimer();
				}
			});
		}
	}

	private void RequestNewsTagData() {
		ActionCallbackListener callbackListener = new ActionCallbackListener() {
			@Override
			public void onSuccess(String data) {
				requestNewTagsSuccess(data);
				RequestCacheUtil.saveRspData2File("newtag", data);
				stopRefresh();
			}
			@Override
			public void onFailure(String errorEvent, String message) {
				stopRefresh();
			}
		};
		AppAction action = MyApplication.app.getRestApi();
		ActionParams actionparams = new ActionParams();
		actionparams.setAction("newtag");
		actionparams.setCallback(callbackListener);
		action.doPost(actionparams);
	}
	private void requestNewTagsSuccess(String response) {
		if (!TextUtils.isEmpty(response)) {
			DisTagListBean tagListBean = gson.fromJson(response, DisTagListBean.class);
			final List<DisTag> tags = tagListBean.getData();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The check runs inside the posted task; a null or empty tag list keeps the
					// current list.
					if (tags!=null && tags.size()>0) {
						// Clearing first means the list shows only the latest response and never
						// an append to cached data.
						if (mTags!=null && mTags.size()>0) {
							mTags.clear();
						}
						mTags.addAll(tags);
						mAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
	private Handler handler = new Handler();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.explorer_search:
			switchActivity(SearchActivity.class);
			break;
		case R.id.dis_header_activities:
			switchActivity(EventListActivity.class);
			break;
		case R.id.dis_header_brands:
			switchActivity(BrandPreviewActivity.class);
			break;
		}
	}

	/**
	 * Callbacks may arrive off the handler's thread, so the stop is posted. The null check covers
	 * a list view that is already gone.
	 */
	private void stopRefresh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mListView!=null) {
					mListView.stopRefresh();
				}
			}
		});
	}

	@OnClick(R.id.iv_discover_home)
	public void enterHomePage() {
		eventBus.post(MainActivity.HOME_PAGE.FEED);
	}

	public void startTimer() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// Each call creates a new scheduler. The first tick comes after 5 s and then every 5 s
		// until stopTimer shuts it down.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
	}
	// Advances the ad carousel by one page, wrapping back to the first
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (mViewPager) {
				if (mViewPager!=null && mViewPager.getAdapter()!=null && mViewPager.getVisibility()==View.VISIBLE) {
					mCurrentItem = mCurrentItem + 1;
					// Wraps to the first page, e.g. with 3 ads the sequence is 0, 1, 2, 0.
					if (mCurrentItem >= mAdsAdapter.getCount()) {
						mCurrentItem = 0;
					}
					// The pager change is posted to handler rather than made on the scheduler
					// thread.
					autoScrollToPosition(mCurrentItem);
				}
			}
		}
	}
	public void stopTimer() {
		if (scheduledExecutorService != null) {
			if (!scheduledExecutorService.isShutdown()) {
				scheduledExecutorService.shutdown();
			}
			// Nulling the field makes repeated stopTimer calls no-ops and lets startTimer create a
			// fresh scheduler.
			scheduledExecutorService = null;
		}
	}
	@Override
	public void onDestroyView() {
		// The scroll task is stopped before the base class tears down the view.
		stopTimer();
		super.onDestroyView();
	}
	private void autoScrollToPosition(final int position) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(position);
			}
		});
	}

    public void switchActivity(Class<?> activity) {
        // Opens the given screen with no extras, using the fragment's activity as context.
        startActivity(new Intent(DiscoverFragment.this.activity, activity));
    }
}
