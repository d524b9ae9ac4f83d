/*
 * Shows one brand's page: a list header with the brand's name, logo, collapsible description,
 * subscribe button and subscriber avatars, above a paged grid of that brand's moments. onCreate
 * needs a "bid" extra, then builds the views and starts two loads: the brand detail through a
 * direct REST post, and the first moments page through ExplorerLogic. ExplorerLogic results come
 * back as Messages to handleStateSendMessage, which updates the shared mMoments list, the paging
 * flags and the subscribe state. View changes are posted through handler, and pull-to-refresh
 * clears the list and repeats both loads.
 */
package com.norsavik.tagg.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.camera.CameraActivity;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.logic.ExplorerLogic;
import com.norsavik.tagg.model.BrandBean;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.PostsGridDataBean;
import com.norsavik.tagg.model.SubscribersBean;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.ui.adapter.PostGridAdapter;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.ui.widget.CircularImage;
import com.norsavik.tagg.ui.widget.FavoriteButton;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;
import com.norsavik.tagg.utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class BrandActivity extends BaseActivity implements View.OnClickListener,OnListLoadMoreEvent, RefreshListView.OnReFreshListener {
	/**
	 * Collapsed height of the description; setHeaderData shows the expand arrow only when the text
	 * needs more lines than this.
	 */
	private final int BRAND_DESC_MAX_LINE_COUNT = 3;
	String TAG = BrandActivity.class.getSimpleName();
	private AppAction app;
	private ImageView mBack, mCamera;
	private RefreshListView mListView = null;
	private String mBrandId = "";
	/**
	 * The same list object is handed to the adapter through PostsGridDataBean, so addAll or clear
	 * here followed by notifyDataSetChanged is how the grid changes.
	 */
	private List<MomentBean> mMoments;
	private LinearLayout layoutNoContent;
	private PostGridAdapter mAdapter;
	/**
	 * Cleared when a page comes back empty or fails; onLoadMore stops asking for pages while it is
	 * false, and onRefresh sets it again.
	 */
	private boolean mTagMomentHasNext = true;
	/**
	 * True while a load-more request is in flight; it blocks a second request and keeps the
	 * no-content placeholder hidden.
	 */
	private boolean mIsRunning = false;
	/**
	 * Decides whether a tap on the subscribe button unsubscribes or subscribes; only the handler's
	 * result branches change it.
	 */
	private boolean mIsSubscribed = false;
	private FavoriteButton mFavoriteButton;
	private SubscribersBean subscribersBean;

	private TextView mBrandName;
	private TextView mBrandDesc;
	private ImageView mBrandExpand;

	private TextView mSubscribersCount;
	private LinearLayout mSubscribersContainer;

	private ImageView mBrandLogo;

	private BrandBean mBrand;

	private View mListHeader;

	private boolean mShowTagger = true;

	private long mNextPageTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		app = MyApplication.app.getRestApi();

		// Without a brand id there is nothing to load, so the screen closes at once and skips
		// building its views.
		if (getIntent() != null && getIntent().hasExtra("bid")) {
			mBrandId = getIntent().getStringExtra("bid");
		} else {
			back();
			return;
		}
		initViews();
		requestMoments();

	}

	/**
	 * initListViewHeader must run before the listeners below, because mBrandDesc and
	 * mFavoriteButton are found inside the inflated header and are still null until then.
	 */
	private void initViews() {
		mBack = (ImageView) findViewById(R.id.brand_back);
		mBrandName = (TextView) findViewById(R.id.brand_name);
		mCamera = (ImageView) findViewById(R.id.brand_cam);
		mListView = (RefreshListView) findViewById(R.id.topic_listview);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true, false);
		mListView.setOnReFreshListener(this);
		initListViewHeader();
		mBack.setOnClickListener(this);
		mCamera.setOnClickListener(this);
		mCamera.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				switch2CameraAlbums();
				// Returning true consumes the long press, so the tap handler on the camera icon
				// does not also fire on release.
				return true;
			}
		});
		mBrandDesc.setOnClickListener(this);
		mFavoriteButton.setOnClickListener(this);
	}

	private void initListViewHeader() {
		// Inflated with no parent (hence the InflateParams suppression); the header is added here,
		// before requestMoments sets the adapter.
		mListHeader = getLayoutInflater().inflate(R.layout.layout_brand_header, null);
		mBrandLogo = (ImageView) mListHeader.findViewById(R.id.brand_logo);
		mBrandExpand = (ImageView) mListHeader.findViewById(R.id.brand_expand);
		mSubscribersContainer = (LinearLayout) mListHeader.findViewById(R.id.subscribers_container);
		mSubscribersCount = (TextView) mListHeader.findViewById(R.id.subscriber_count);
		mFavoriteButton = (FavoriteButton) mListHeader.findViewById(R.id.subscribe_btn);
		mBrandDesc = (TextView) mListHeader.findViewById(R.id.brand_desc);
		layoutNoContent=(LinearLayout) mListHeader.findViewById(R.id.layout_no_content);
		// Passing false makes the header rows not selectable, so taps on them are not list item
		// clicks.
		mListView.addHeaderView(mListHeader, null, false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.brand_back:
			back();
			break;
		case R.id.brand_cam:
			switchToCamera();
			break;
		case R.id.subscribe_btn:
			// An empty label is treated as the subscribe state not yet being shown, so the tap is
			// ignored.
			if (StringUtils.isNullOrEmpty(mFavoriteButton.getText()))
				return;
			if (mBrand != null) {
				String brandName = mBrand.getBrend();
				if (mIsSubscribed) {
					ExplorerLogic.getInstance().unsubscribeTag(mBrandId, 4, brandName,
							this);
				} else {
					ExplorerLogic.getInstance().subscribeTag(mBrandId, 4,
							brandName, this);
				}
				// Disabled until a result arrives; the handler branches that report subscribe,
				// unsubscribe or their errors enable it again, which blocks double requests.
				mFavoriteButton.setEnabled(false);
			}
			break;
		case R.id.brand_desc:
			expandDesc();
			break;
		}
	}

	private void expandDesc() {
		// Nothing to toggle until setHeaderData has measured the text and set the tag.
		if (!(mBrandDesc.getTag() instanceof Boolean))
			return;
		ViewUtils.expandTextView(mBrandDesc);
		// The tag holds true while the description is clamped to three lines; the arrow is hidden
		// once it is expanded and the tag is flipped for the next tap.
		boolean isCollapsed = (Boolean) mBrandDesc.getTag();
		if (isCollapsed) {
			mBrandExpand.setVisibility(View.GONE);
		} else {
			mBrandExpand.setVisibility(View.VISIBLE);
		}
		mBrandDesc.setTag(!isCollapsed);
	}

	/**
	 * Both steps go through handler, so load callbacks can call this; the placeholder check runs
	 * before the adapter redraws.
	 */
	private void invalidateList() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				checkNoContentState();
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	private void checkNoContentState() {
		// The placeholder shows only for a truly empty result: no moments, and neither a paging
		// request nor a list load-more still running.
		if (mMoments.size() <= 0 && !mIsRunning&& !mListView.isLoadingMoreData()) {
			layoutNoContent.setVisibility(View.VISIBLE);
		} else {
			layoutNoContent.setVisibility(View.GONE);
		}
	}

	private void requestMoments() {
		// A fresh list and adapter are built here, so this runs once, from onCreate; onRefresh
		// reuses them by clearing the list.
		mMoments = new ArrayList<MomentBean>();
		PostsGridDataBean postData = new PostsGridDataBean();
		postData.setMoments(mMoments);
		postData.setValue(mBrandId);
		postData.setType(2);
		mAdapter = new PostGridAdapter(this,postData);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnListLoadMoreEvent(this);
		requestBrandDetail();
		// A time of 0 asks for the first page; later pages pass the time of the last loaded
		// moment.
		ExplorerLogic.getInstance().getBrandMoments(0, mBrandId, this);
	}

	private void setHeaderData() {
		handler.post(new Runnable() {
			public void run() {
				mBrandName.setText(mBrand.getBrend());
				mBrandDesc.setText(mBrand.getDesc());
				// Line count is known only after the new text has been laid out, so the check is
				// posted to the view rather than run inline.
				mBrandDesc.post(new Runnable() {

					@Override
					public void run() {
						// For example a description laid out in 5 lines exceeds 3: the arrow
						// shows, the tag becomes true (collapsed) and taps toggle it; with 2 lines
						// the arrow hides and taps are removed.
						if (mBrandDesc.getLineCount() > BRAND_DESC_MAX_LINE_COUNT) {
							mBrandExpand.setVisibility(View.VISIBLE);
							mBrandDesc.setTag(true);
							mBrandDesc.setOnClickListener(BrandActivity.this);
						} else {
							mBrandExpand.setVisibility(View.GONE);
							mBrandDesc.setTag(false);
							mBrandDesc.setOnClickListener(null);
						}
					}
				});
				mBrandDesc.setMaxLines(BRAND_DESC_MAX_LINE_COUNT);
				ImageLoader.getInstance().displayImage(mBrand.getLogo(), mBrandLogo);
			}
		});
	}

	private void switchToCamera() {
		if (mBrand != null) {
			Intent intent = new Intent(this, CameraActivity.class);
			// The brand is handed to the camera through the application object rather than an
			// intent extra; nothing opens until the brand detail has loaded.
			MyApplication.app.setAttachBrand(mBrand);
			startActivity(intent);
			switchTransition();
		}
	}

	private void switch2CameraAlbums() {
		Intent intent = new Intent(mContext, SpecificAlbumsActivity.class);
		// The flag is read by SpecificAlbumsActivity; the brand is passed the same way as in
		// switchToCamera, with whatever mBrand holds at that moment.
		intent.putExtra("albums_attach_camera_icon", true);
		MyApplication.app.setAttachBrand(mBrand);
		startActivity(intent);
		switchTransition();
	}

	@Override
	public void handleStateSendMessage(Message msg) {
		switch (msg.what) {
		case 1879050197:
			stopRefreshing();
			if (msg.obj != null) {
				// Same steps as requestBrandDetailSuccess: fill the header, then ask for the
				// subscribe state and the subscriber list.
				mBrand = (BrandBean) msg.obj;
				setHeaderData();
				String brandName = mBrand.getBrend();
				ExplorerLogic.getInstance().getTagSubscribeStatus(mBrandId, 4, brandName,this);
				ExplorerLogic.getInstance().getTagSubscribers(mBrandId, 4, this);
			}
			break;
		case 1879050198:
			showErrorToast(msg);
			break;
		case 1879050207:
			requestMomentSuccess(msg);
			break;
		case 1879050208:
			stopLoading();
			mIsRunning = false;
			// A failed page ends paging until the next pull-to-refresh.
			mTagMomentHasNext = false;
			showEnd();
			showErrorToast(msg);
			break;
		case 1879050223:
			mIsSubscribed = true;
			mFavoriteButton.setEnabled(true);
			resetSubscribeStatus(mIsSubscribed);
			break;
		case 1879050224:
		case 1879050226:
			mFavoriteButton.setEnabled(true);
			// falls through
		case 1879050228:
		case 1879050230:
		case 1879053204:
			stopRefreshing();
			stopLoading();
			showErrorToast(msg);
			break;
		case 1879050225:
			mIsSubscribed = false;
			mFavoriteButton.setEnabled(true);
			resetSubscribeStatus(mIsSubscribed);
			break;
		case 1879050227:
			// Unlike the subscribe and unsubscribe results, this status reply does not enable the
			// button again.
			mIsSubscribed = (Boolean) msg.obj;
			resetSubscribeStatus(mIsSubscribed);
			break;
		case 1879050229:
			// A null payload keeps the last subscriber data and draws it again.
			if (msg.obj != null) {
				subscribersBean = (SubscribersBean) msg.obj;
			}
			resetSubscribers(subscribersBean);
			break;
		case 1879053206:
			// Clears the in-flight flag but leaves mTagMomentHasNext as it was, so a later
			// load-more can still ask for a page.
			mIsRunning = false;
			showErrorToast(msg);
			showEnd();
			break;
		default:
			break;
		}
	}

	private void requestMomentSuccess(Message msg) {
		stopLoading();
		mIsRunning = false;
		if (msg.obj != null) {
			List<MomentBean> list = (List<MomentBean>) msg.obj;
			// An empty page is the end-of-data signal: nothing is appended and paging stops;
			// invalidateList still runs so the placeholder can appear.
			if (list != null && list.size() > 0) {
				mMoments.addAll(list);
			} else {
				mTagMomentHasNext = false;
			}
		} else {
			mTagMomentHasNext = false;
		}
		invalidateList();
	}

	private void resetSubscribers(final SubscribersBean subscribersBean) {
		if (subscribersBean != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Old avatars are removed first, because resetSubscribeStatus fetches
					// subscribers again and this redraw would otherwise add duplicates.
					mSubscribersContainer.removeAllViews();
					int count = subscribersBean.getNumber();
					if (count > 0) {
						mSubscribersCount.setText(count + "");
						mSubscribersCount.setVisibility(View.VISIBLE);
					} else {
						mSubscribersCount.setVisibility(View.GONE);
					}

					List<UserBean> users = subscribersBean.getUsers();
					if (users != null && !users.isEmpty()) {
						// 计算最多展示头像数
						int iconWidth = mScreenWidth
								- Tools.dip2px(222.0F);
						int pw = Tools
								.dip2px(22.5F);
						int pm = Tools
								.dip2px(10.0F);
						// Each avatar takes its width plus its right margin; if dip2px returns
						// 444, 45 and 20 for these, a 720 px screen gives 276 / 65 = 4 avatars,
						// and a negative or zero result shows none.
						int limit = iconWidth / (pw + pm);
						if (limit > users.size()) {
							limit = users.size();
						}

						for (int i = 0; i < limit; i++) {
							final UserBean user = users.get(i);
							CircularImage imageView = new CircularImage(
									BrandActivity.this);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									pw, pw);
							params.rightMargin = pm;
							imageView.setLayoutParams(params);
							mSubscribersContainer.addView(imageView);
							ImageLoader.getInstance().displayImage(user.getAvatar(), imageView);
							imageView
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View view) {
											Intent i = new Intent(
													BrandActivity.this,
													UserProfileActivity.class);
											// Each avatar click opens that user's profile; user is
											// final so each listener keeps its own subscriber.
											i.putExtra("uid", user.getUid());
											startActivity(i);
											switchTransition();
										}
									});
						}
					}
				}
			});
		}
	}

	private void resetSubscribeStatus(boolean subscribe) {
		mFavoriteButton.setSubscribed(subscribe);
		// 重新获取订阅人数等数据
		ExplorerLogic.getInstance().getTagSubscribers(mBrandId, 4, this);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		finish();
		backTransition();
	}

	@Override
	public void onRefresh() {
		// Clearing the shared list empties the grid without replacing the adapter; loading resumes
		// from the first page at time 0.
		mMoments.clear();
		mTagMomentHasNext = true;
		// Collapses a description the user left expanded, so setHeaderData can measure it again
		// from the clamped state.
		resetIntroView();
		requestBrandDetail();
		ExplorerLogic.getInstance().getBrandMoments(0, mBrandId, this);
	}

	private void requestBrandDetail() {

		// This result comes straight to the callback rather than through handleStateSendMessage,
		// so failure stops the refresh spinner here.
		ActionCallbackListener callback = new ActionCallbackListener() {

			@Override
			public void onSuccess(String rsp) {
				requestBrandDetailSuccess(rsp);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				stopRefreshing();
				Logger.d("rsp failed, errorCode: " + errorCode + " msg: "
						+ errorMessage, new Object[0]);
				AppInfoUtil.longToast(errorMessage);
			}
		};

		// A local AppAction is fetched again here; it shadows the field set in onCreate.
		AppAction app = MyApplication.app.getRestApi();
		ActionParams params = new ActionParams();
		params.setAction("brend");
		params.setCallback(callback);
		params.setBid(mBrandId);
		app.doPost(this, params);
	}

	private void requestBrandDetailSuccess(String rsp) {
		stopRefreshing();
		// A TypeToken is needed because the generic type ActionResponse<BrandBean> cannot be given
		// to Gson as a plain class.
		ActionResponse<BrandBean> actionResponse = new Gson().fromJson(rsp,
				new TypeToken<ActionResponse<BrandBean>>() {
				}.getType());
		mBrand = actionResponse.getData();
		setHeaderData();
		String brandName = mBrand.getBrend();
		ExplorerLogic.getInstance().getTagSubscribeStatus(mBrandId, 4, brandName, this);
		ExplorerLogic.getInstance().getTagSubscribers(mBrandId, 4, this);
	}

	private void resetIntroView() {
		if (mBrandDesc != null) {
			Object tag = mBrandDesc.getTag();
			if (tag != null && (tag instanceof Boolean) && !(Boolean) tag) {
				expandDesc();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// A second request while one is running only stops the spinner, so pages are never asked
		// for twice at once.
		if (mIsRunning) {
			stopLoading();
			return;
		}
		if (mTagMomentHasNext || !mShowTagger) {
			long time = 0;
			if (mMoments.size() > 0) {
				// The last moment's time is the paging cursor; an empty list starts again from 0.
				time = mMoments.get(mMoments.size() - 1).getTime();
			}
			mIsRunning = true;
			ExplorerLogic.getInstance().getBrandMoments(time, mBrandId,this);
		} else {
			stopLoading();
		}
	}

	@Override
	public void onNext() {
		// Turns the adapter's load-more event into the list view's own load-more action.
		mListView.startLoadMore();
	}

	/**
	 * Posted through handler like the other list view calls, because response callbacks call it
	 * directly.
	 */
	private void stopRefreshing() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				mListView.stopRefresh();
			}
		});
	}

	private void stopLoading() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				mListView.stopLoadMore();
			}
		});
	}

	private void showEnd() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				mListView.showEnd();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the view, adapter and list references once the screen is gone.
		mListView = null;
		mAdapter = null;
		mMoments = null;
	}

}
