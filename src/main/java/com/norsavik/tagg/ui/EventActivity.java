/*
 * Shows one event, named by the "eid" intent extra, as a header (name, description, tag counts,
 * sample image) above a grid of the event's moments. A pull-to-refresh clears the moments and asks
 * ExplorerLogic for the event info. When handleStateSendMessage receives the Event, the header is
 * filled in and the first page of moments is requested. Later pages are keyed by the time of the
 * last loaded moment. mIsRefreshing and mIsRunning keep a refresh and a load-more from
 * overlapping, and mHasNext stops paging after an empty page or an end response. View changes are
 * posted through handler so that they run on the handler's thread.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.camera.CameraActivity;
import com.norsavik.tagg.logic.ExplorerLogic;
import com.norsavik.tagg.model.Event;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.PostsGridDataBean;
import com.norsavik.tagg.ui.adapter.PostGridAdapter;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EventActivity extends BaseActivity implements View.OnClickListener, OnListLoadMoreEvent,
        RefreshListView.OnReFreshListener {

    private final String TAG = StickerActivity.class.getSimpleName();

    private TextView mTvTitle;
    private ImageView mBack;

    private ImageView mCam;

    /**
     * Set only from the "eid" extra in onCreate; every request and the user-list screen use it.
     */
    private String mEventId;

    private ImageView mImage;

    private TextView mStickerName;
    private TextView mStickerIntro;
    private ImageView mStickerExpand;

    private LinearLayout mTaggedLinear;
    private TextView mTaggedNum;
    private LinearLayout mTaggersLinear;
    private TextView mTaggersNum;

    private LinearLayout layoutNoContent;
    /**
     * Number of description lines shown while collapsed; a longer description gets the expand
     * arrow.
     */
    private final int ACTIVITY_DESC_MAX_LINE_COUNT = 3;

    private View mListHeader;
    private RefreshListView mListView = null;
    private PostGridAdapter mAdapter;
    private List<MomentBean> mMoments;

    /**
     * Stays null until the event-info response arrives, so switchToCamera does nothing before
     * then.
     */
    private Event mEvent;

    /**
     * Becomes false after an empty page or an error response, and onLoadMore then only stops the
     * load-more indicator.
     */
    private boolean mHasNext = true;
    /**
     * Stays true from onRefresh through both the event-info and the first moments response, and is
     * cleared when the moments response arrives.
     */
    private boolean mIsRefreshing = false;
    private boolean mIsRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        initViews();
        // Without an "eid" extra there is nothing to load, so the screen closes through back() and
        // init() never runs.
        if (getIntent() != null) {
            if (getIntent().hasExtra("eid")) {
                mEventId = getIntent().getStringExtra("eid");
                init();
            } else {
                back();
            }
        } else {
            back();
        }
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_title_name);
        mBack = (ImageView) findViewById(R.id.iv_title_back);
        mCam = (ImageView) findViewById(R.id.sticker_cam);
        mListView = (RefreshListView) findViewById(R.id.sticker_listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setOnReFreshListener(this);

        mTvTitle.setText(AppInfoUtil.getStringFromR(R.string.title_activity_detail));

        // The header must be inflated before the listeners below are attached, because it creates
        // mStickerIntro and the two linear layouts; otherwise those fields would still be null.
        initListViewHeader();

        mBack.setOnClickListener(this);
        mCam.setOnClickListener(this);
        mStickerIntro.setOnClickListener(this);
        mTaggedLinear.setOnClickListener(this);
        mTaggersLinear.setOnClickListener(this);

        mCam.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                switch2CameraAlbums();
                return true;
            }
        });

    }

    private void init() {

        mMoments = new ArrayList<>();
        PostsGridDataBean data = new PostsGridDataBean();
        data.setMoments(mMoments);
        data.setValue(mEventId);
        data.setType(4);
        mAdapter = new PostGridAdapter(this, data);
        mAdapter.setOnListLoadMoreEvent(this);
        mListView.setAdapter(mAdapter);

        // Starting the refresh leads to onRefresh, which begins the event-info request; the
        // adapter must already be set because the responses append to mMoments.
        mListView.startRefresh();
    }

    private void bindHeaderData() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String actiTitle = mEvent.getTag();

                mStickerName.setText(actiTitle);
                mStickerIntro.setText(mEvent.getDesc());
                // The line-count check is posted so that it runs after the new text has been laid
                // out. More than three lines shows the arrow and tags the text true (collapsed and
                // expandable); otherwise the tag is false and clicks on the text are removed.
                mStickerIntro.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mStickerIntro.getLineCount() > ACTIVITY_DESC_MAX_LINE_COUNT) {
                            mStickerExpand.setVisibility(View.VISIBLE);
                            mStickerIntro.setTag(true);
                            mStickerIntro.setOnClickListener(EventActivity.this);
                        } else {
                            mStickerExpand.setVisibility(View.GONE);
                            mStickerIntro.setTag(false);
                            mStickerIntro.setOnClickListener(null);
                        }

                    }
                });
                mStickerIntro.setMaxLines(ACTIVITY_DESC_MAX_LINE_COUNT);

                // Appending an empty string turns the count into text before it is passed to
                // setText.
                mTaggedNum.setText(mEvent.getMoments() + "");
                mTaggersNum.setText(mEvent.getUsers() + "");
                ImageLoader.getInstance().displayImage(mEvent.getSample(), mImage);
            }
        });
    }

    private void initListViewHeader() {
        mListHeader = getLayoutInflater().inflate(R.layout.layout_event_header, null);

        mImage = (ImageView) mListHeader.findViewById(R.id.sticker_image);
        mStickerName = (TextView) mListHeader.findViewById(R.id.sticker_name);
        mStickerIntro = (TextView) mListHeader.findViewById(R.id.sticker_intro);
        mStickerExpand = (ImageView) mListHeader.findViewById(R.id.sticker_expand_label);

        mTaggedNum = (TextView) mListHeader.findViewById(R.id.sticker_tagged_num);
        mTaggedLinear = (LinearLayout) mListHeader.findViewById(R.id.sticker_tagged);
        mTaggersNum = (TextView) mListHeader.findViewById(R.id.sticker_taggers_num);
        mTaggersLinear = (LinearLayout) mListHeader.findViewById(R.id.sticker_taggers);
        layoutNoContent = (LinearLayout) mListHeader.findViewById(R.id.layout_no_content);

        // Passing false keeps the header from being selectable as a list item.
        mListView.addHeaderView(mListHeader, null, false);

        // 根据屏幕宽来设置图片高度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImage.getLayoutParams();
        // The width is divided by 5 before being multiplied by 2, so the remainder is dropped: a
        // 1080 px or 1081 px screen both give 216 * 2 = 432 px.
        lp.height = mScreenWidth / 5 * 2;
        mImage.setLayoutParams(lp);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sticker_cam:
                switchToCamera();
                break;

            case R.id.iv_title_back:
                back();
                break;

            case R.id.sticker_intro:
                expandDesc();
                break;
            case R.id.sticker_taggers:
                switchToUserList();
                break;
        }
    }

    /**
     * Toggles the description and flips the tag: a tag of true hides the arrow and becomes false,
     * and false does the reverse. Does nothing while the tag holds no Boolean.
     */
    private void expandDesc() {
        if (!(mStickerIntro.getTag() instanceof Boolean)) {
            return;
        }
        ViewUtils.expandTextView(mStickerIntro);
        // The tag is read only after the toggle, but it still holds the state from before this
        // call.
        boolean isOldExpand = (Boolean) mStickerIntro.getTag();
        if (isOldExpand) {
            mStickerExpand.setVisibility(View.GONE);
        } else {
            mStickerExpand.setVisibility(View.VISIBLE);
        }
        mStickerIntro.setTag(!isOldExpand);
    }

    /**
     * 切换到Camera页面
     */
    private void switchToCamera() {
        if (mEvent != null) {
            Intent i = new Intent(this, CameraActivity.class);
            // The event is handed over through the application object, not through the intent.
            MyApplication.app.setAttachActivity(mEvent);
            startActivity(i);
            overridePendingTransition(R.anim.translate_from_bottom, R.anim.translate_none);
        }
    }

    private void switch2CameraAlbums() {
        Intent goToAlbums = new Intent(mContext, SpecificAlbumsActivity.class);
        goToAlbums.putExtra("albums_attach_camera_icon", true);
        MyApplication.app.setAttachActivity(mEvent);
        startActivity(goToAlbums);
        fromBottomTransition();
    }

    private void switchToUserList() {
        Intent taggerList = new Intent(this, StickerUsersActivity.class);
        taggerList.putExtra("eid", mEventId);
        startActivity(taggerList);
        switchTransition();
    }

    @Override
    public void handleStateSendMessage(Message msg) {

        // The first case carries the Event, the next carries a page of moments, and the rest are
        // failure responses.
        switch (msg.what) {
            case 1879050231:
                if (msg.obj != null) {
                    mEvent = (Event) msg.obj;
                    bindHeaderData();
                    // mMoments was cleared in onRefresh, so loadMoments sends timeline 0 and
                    // fetches the first page.
                    loadMoments();
                } else {
                    AppInfoUtil.longToast(MyApplication.app, R.string.unknow_error);
                }

                break;
            case 1879050235:
                requestMomentSuccess(msg);
                break;
            case 1879050232:
            case 1879053204:
                // These failures stop paging, clear both busy flags and take down both indicators;
                // the case below does the same and also shows the end marker.
                mHasNext = false;
                mIsRunning = false;
                mIsRefreshing = false;
                stopLoading();
                stopRefreshing();
                showErrorToast(msg);
                break;

            case 1879050236:
                mIsRunning = false;
                mIsRefreshing = false;
                stopLoading();
                stopRefreshing();
                showErrorToast(msg);
                showEnd();
                break;
        }
    }

    private void requestMomentSuccess(Message msg) {
        // The flags are cleared before invalidateList so that checkNoContentState sees an idle
        // list when it runs.
        stopRefreshing();
        stopLoading();
        mIsRefreshing = false;
        mIsRunning = false;
        if (msg.obj == null) {
            // 无数据，表示拉到底了
            showEnd();
        } else {
            List<MomentBean> momentList = (List<MomentBean>) msg.obj;
            // An empty page, like a null one, marks the end, and showEnd sets mHasNext to false.
            if (momentList == null || momentList.size() == 0) {
                // 无数据，表示拉到底了
                showEnd();
            } else {
                mMoments.addAll(momentList);
                mHasNext = true;
            }
        }
        // Runs in every branch, so the no-content view is rechecked even when nothing was added.
        invalidateList();
    }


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
        // The empty-state layout shows only when there are no moments and no load is in flight, so
        // it does not flash while the first page is loading.
        if (mMoments.size() <= 0
                && (!mIsRunning && !mListView.isLoadingMoreData())) {
            layoutNoContent.setVisibility(View.VISIBLE);
        } else {
            layoutNoContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {

        // When the screen was opened from a push message, MainActivity is started with SINGLE_TOP
        // and CLEAR_TOP before finishing, so an existing main screen is brought to the front.
        if (MyApplication.app.isLaunchFromPushMsg) {
            showMainActivity();
        }

        finish();
        backTransition();
    }

    private void showMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 在handler对象所在的线程中处理客户端与服务器交互的请求等任务，这样就可以操作UI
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
        mHasNext = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                mListView.showEnd();
            }
        });

    }

    @Override
    public void onNext() {
        // Only puts the list view into its load-more state.
        mListView.startLoadMore();
    }

    @Override
    public void onRefresh() {
        // A refresh that arrives while a refresh or a load-more is running is ignored.
        if (!mIsRefreshing && !mIsRunning) {
            mIsRefreshing = true;
            mMoments.clear();
            resetIntroView();
            ExplorerLogic.getInstance().requestEventInfo(mEventId, this);
        }
    }

    private void resetIntroView() {
        if (mStickerIntro != null) {
            Object tag = mStickerIntro.getTag();
            // A false tag is passed to expandDesc, which toggles the text and flips the tag to
            // true, so the arrow shows again. A true tag or a non-Boolean tag is left as it is.
            if (tag != null && tag instanceof Boolean) {
                boolean isOldExpand = (Boolean) tag;
                if (!isOldExpand) {
                    expandDesc();
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (!mHasNext) {
            stopLoading();
        } else if (!mIsRunning && !mIsRefreshing) {
            mIsRunning = true;
            loadMoments();
        }
    }

    private void loadMoments() {
        long timeline = 0;
        int size = mMoments.size();
        // 以最后一条动态的时间作为分页时间线
        if (size > 0) {
            MomentBean lastMoment = mMoments.get(size - 1);
            // For example, if the last moment's time is 1500, the next request asks for moments
            // with timeline 1500; an empty list sends 0.
            timeline = lastMoment.getTime();
        }
        ExplorerLogic.getInstance().requestEventMoments(mEventId, timeline, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These references are cleared after the superclass teardown.
        mListView = null;
        mAdapter = null;
        mMoments = null;
    }
}
