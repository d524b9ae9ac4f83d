/*
 * Shows one sticker's detail header and a paged list of the moments tagged with it. init takes the
 * sticker either as a serialized object or only as its id, builds the header and adapter, and
 * starts a refresh. A refresh clears the list and requests both the sticker info and the first
 * page of moments; scrolling asks for more pages using the time of the last loaded moment as the
 * cursor. Three flags (mIsRefreshing, mIsRunning, mHasNext) keep requests from overlapping and
 * stop paging once an empty page arrives. Back navigation reopens MainActivity when the app was
 * opened from a push.
 */
package com.norsavik.tagg.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.R;
import com.norsavik.tagg.camera.CameraActivity;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.PostsGridDataBean;
import com.norsavik.tagg.model.StickerBean;
import com.norsavik.tagg.ui.adapter.PostGridAdapter;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.ViewUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class StickerActivity extends BaseAppCompatActivity implements View.OnClickListener,
        OnListLoadMoreEvent, RefreshListView.OnReFreshListener {
    private String TAG = StickerActivity.class.getSimpleName();

    @Bind(R.id.iv_title_back)
    ImageView mBack;
    @Bind(R.id.sticker_cam)
    ImageView mCam;
    @Bind(R.id.sticker_listview)
    RefreshListView mListView;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;

    private PostGridAdapter mAdapter;

    /**
     * The description starts limited to three lines; anything longer gets an expand label and
     * becomes clickable.
     */
    private final int STICKER_DESC_MAX_LINE_COUNT = 3;
    private StickerBean mSticker;

    private List<MomentBean> mMoments;

    private String mStickerId;
    /**
     * False after an empty page arrives; onLoadMore then stops the loader without asking the
     * server.
     */
    private boolean mHasNext = true;
    /**
     * True from the start of a pull-to-refresh until its moments response or failure arrives.
     */
    private boolean mIsRefreshing = false;
    /**
     * True while a load-more request is pending; cleared by the same callbacks as mIsRefreshing.
     */
    private boolean mIsRunning = false;

    private View mListHeader;
    private ImageView mImage;
    private TextView mStickerName;
    private TextView mStickerIntro;
    private ImageView mStickerExpand;
    private TextView mTaggedNum;
    private LinearLayout mTaggedLinear;
    private TextView mTaggersNum;
    private LinearLayout mTaggersLinear;

    private LinearLayout layoutNoContent;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sticker;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        tvTitleName.setText(AppInfoUtil.getStringFromR(R.string.title_sticker_detail));
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setOnReFreshListener(this);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // A full sticker object lets the header fill at once; with only an id, the header stays
        // empty until the stickerinfo response arrives.
        if (intent.hasExtra("sticker")) {
            mSticker = (StickerBean) getIntent().getSerializableExtra("sticker");
            mStickerId = mSticker.getId();
            initListView();
        } else if (intent.hasExtra("sid")) {
            mStickerId = getIntent().getStringExtra("sid");
            initListView();
        }
    }

    private void initListView() {
        initListViewHeader();
        mMoments = new ArrayList<MomentBean>();
        PostsGridDataBean bean = new PostsGridDataBean();
        bean.setMoments(mMoments);
        bean.setValue(mStickerId);
        bean.setType(3);
        mAdapter = new PostGridAdapter(this, bean);
        mAdapter.setOnListLoadMoreEvent(this);
        mListView.setAdapter(mAdapter);
        // Skipped when only the id is known, because bindHeaderData reads mSticker directly.
        if (mSticker != null) {
            bindHeaderData();
        }
        // Starting the refresh triggers onRefresh, which loads both the header info and the first
        // page.
        mListView.startRefresh();
    }

    private void bindHeaderData() {
        String stickerName = mSticker.getTag();
        mStickerName.setText(stickerName);
        mStickerIntro.setText(mSticker.getDesc());
        // The line count is only known after layout, so the check is posted to run once the text
        // has been laid out.
        mStickerIntro.post(new Runnable() {
            @Override
            public void run() {
                if (mStickerIntro.getLineCount() > STICKER_DESC_MAX_LINE_COUNT) {
                    mStickerExpand.setVisibility(View.VISIBLE);
                    // A true tag marks the description as collapsed with the expand label showing;
                    // expandDesc flips it on each click.
                    mStickerIntro.setTag(true);
                    mStickerIntro.setOnClickListener(StickerActivity.this);
                } else {
                    mStickerExpand.setVisibility(View.GONE);
                    mStickerIntro.setTag(false);
                    mStickerIntro.setOnClickListener(null);
                }
            }
        });
        // Set after the post is queued, but the posted check still runs after this limit applies.
        mStickerIntro.setMaxLines(STICKER_DESC_MAX_LINE_COUNT);
        mTaggedNum.setText("" + mSticker.getMoments());
        mTaggersNum.setText("" + mSticker.getUsers());
        ImageLoader.getInstance().displayImage(mSticker.getSample(), mImage);
    }

    private void initListViewHeader() {
        mListHeader = getLayoutInflater().inflate(R.layout.layout_sticker_header, null);
        mImage = (ImageView) ButterKnife.findById(mListHeader, R.id.sticker_image);
        mStickerName = (TextView) ButterKnife.findById(mListHeader, R.id.sticker_name);
        mStickerIntro = (TextView) ButterKnife.findById(mListHeader, R.id.sticker_intro);
        mStickerExpand = (ImageView) ButterKnife.findById(mListHeader, R.id.sticker_expand_label);
        mTaggedNum = (TextView) ButterKnife.findById(mListHeader, R.id.sticker_tagged_num);
        mTaggedLinear = (LinearLayout) ButterKnife.findById(mListHeader, R.id.sticker_tagged);
        mTaggersNum = (TextView) ButterKnife.findById(mListHeader, R.id.sticker_taggers_num);
        mTaggersLinear = (LinearLayout) ButterKnife.findById(mListHeader, R.id.sticker_taggers);
        layoutNoContent = (LinearLayout) ButterKnife.findById(mListHeader, R.id.layout_no_content);

        // Passing false makes the header row not selectable in the list.
        mListView.addHeaderView(mListHeader, null, false);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImage.getLayoutParams();
        // The image height is two fifths of the screen width with integer division, e.g. 1080 / 5
        // = 216, times 2 = 432 pixels.
        params.height = (mScreenWidth / 5)*2;
        mImage.setLayoutParams(params);

        mStickerIntro.setOnClickListener(this);
        mTaggedLinear.setOnClickListener(this);
        mTaggersLinear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sticker_intro:
                expandDesc();
                break;
            case R.id.sticker_taggers:
                switchToUserList();
                break;
            default:
                break;
        }
    }

    private void expandDesc() {
        // Does nothing until bindHeaderData has set a Boolean tag, so clicks before the header
        // data arrives are ignored.
        if (!(mStickerIntro.getTag() instanceof Boolean)) {
            return;
        }
        ViewUtils.expandTextView(mStickerIntro);
        // When the tag is true the label is hidden and the tag becomes false; the next click shows
        // the label and sets it back to true.
        boolean isExpand = (Boolean) mStickerIntro.getTag();
        if (isExpand) {
            mStickerExpand.setVisibility(View.GONE);
        } else {
            mStickerExpand.setVisibility(View.VISIBLE);
        }
        mStickerIntro.setTag(!isExpand);
        mStickerIntro.getLineCount();
    }

    @OnLongClick(R.id.sticker_cam)
    public boolean switch2CameraAlbums() {
        // Album picking needs the full sticker, so a long press before the info arrives does
        // nothing but still consumes the event.
        if (mSticker != null) {
            Intent i = new Intent(StickerActivity.this, SpecificAlbumsActivity.class);
            i.putExtra("albums_attach_camera_icon", true);
            MyApplication.app.setAttachSticker(mSticker);
            startActivity(i);
            switchTransition();
        }
        return true;
    }

    @OnClick(R.id.sticker_cam)
    public void switch2Camera() {
        Intent i = new Intent(StickerActivity.this, CameraActivity.class);
        // The camera opens even if mSticker is still null, and that null is what gets attached.
        MyApplication.app.setAttachSticker(mSticker);
        startActivity(i);
        switchTransition();
    }

    private void switchToUserList() {
        Intent i = new Intent(StickerActivity.this, StickerUsersActivity.class);
        i.putExtra("sid", mStickerId);
        startActivity(i);
        switchTransition();
    }

    private void requestStickerInfoSuccess(String result) {
        Type type = new TypeToken<ActionResponse<StickerBean>>() {
        }.getType();
        ActionResponse<StickerBean> response = new Gson()
                .fromJson(result, type);
        // Replaces any sticker passed in the intent with the server copy, so each refresh rebuilds
        // the header from fresh data.
        mSticker = response.getData();
        bindHeaderData();
    }

    private void requestMomentsSuccess(String result) {
        stopRefreshing();
        stopLoading();
        mIsRefreshing = false;
        mIsRunning = false;
        Type type = new TypeToken<ActionResponse<List<MomentBean>>>() {
        }.getType();
        ActionResponse<List<MomentBean>> response = new Gson().fromJson(
                result, type);
        List<MomentBean> moments = response.getData();
        // A null or empty page marks the end of paging, and the list is left as it was; a
        // non-empty page is appended and paging stays on.
        if (moments == null || moments.size() == 0) {
            showEnd();
        } else {
            mMoments.addAll(moments);
            mHasNext = true;
        }

        // The adapter change and the no-content check are posted to the handler rather than run
        // inside the network callback.
        invalidateList();
    }

    private void requestFailed(String errorCode) {
        // listview recovery
        mIsRefreshing = false;
        mIsRunning = false;
        // A failure keeps paging enabled so the user can retry by scrolling or pulling.
        mHasNext = true;
        stopRefreshing();
        stopLoading();
        AppInfoUtil.longToast(errorCode);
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
        // The empty placeholder shows only when no moments are loaded and no load-more is pending,
        // in the flag or in the list view.
        if (mMoments.size() <= 0 && !mIsRunning && !mListView.isLoadingMoreData()) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The hardware back key goes through back() so that push launches return to MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 捕获返回键
            back();
            result = true;
            return result;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 自定义返回事件
     */
    @OnClick(R.id.iv_title_back)
    public void back() {
        // The flag is set by SplashActivity when it opened this screen from a push, so the user
        // lands on MainActivity rather than leaving the app.
        if (MyApplication.app.isLaunchFromPushMsg) {
            showMainActivity();
        }
        finish();
        backTransition();
    }

    private void showMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task, closing
        // screens above it, instead of stacking a new copy.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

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
    }

    @Override
    public void onNext() {
        mListView.startLoadMore();
    }

    @Override
    public void onRefresh() {
        // A refresh is ignored while another refresh or a load-more is pending.
        if (mIsRefreshing || mIsRunning) {
            return;
        }
        mIsRefreshing = true;
        mMoments.clear();
        // If the description was left expanded, it is collapsed again so the new header starts in
        // the collapsed state.
        resetIntroView();
        // The info request has an empty failure handler, so the refresh flag is cleared only by
        // the moments request below.
        requestStickerInfo();
        loadMoments();
    }

    private void requestStickerInfo() {
        ActionCallbackListener<String> callback = new ActionCallbackListener<String>() {

            @Override
            public void onSuccess(String data) {
                requestStickerInfoSuccess(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        };

        ActionParams params = new ActionParams();
        params.setAction("stickerinfo");
        params.setCallback(callback);
        params.setSid(mStickerId);
        MyApplication.app.getRestApi().doPost(this, params);
    }

    private void resetIntroView() {
        if (mStickerIntro != null) {
            Object tag = mStickerIntro.getTag();
            if (tag != null && tag instanceof Boolean) {
                boolean isExpand = (Boolean) tag;
                if (!isExpand) {
                    expandDesc();
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Once the end is reached, the loader is stopped right away so the footer does not spin.
        if (!mHasNext) {
            stopLoading();
            return;
        }
        if (mIsRunning || mIsRefreshing) {
            return;
        }
        mIsRunning = true;
        loadMoments();
    }

    private void loadMoments() {
        long lastTime = 0;
        // An empty list sends 0, which asks for the newest page; otherwise the last moment's time
        // is the cursor for the next page.
        if (mMoments.size() > 0) {
            lastTime = mMoments.get(mMoments.size()-1).getTime();
        }
        ActionCallbackListener<String> callback = new ActionCallbackListener<String>() {

            @Override
            public void onSuccess(String data) {
                requestMomentsSuccess(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                requestFailed(message);
            }
        };

        ActionParams params = new ActionParams();
        params.setAction("getstickermoment");
        params.setCallback(callback);
        params.setTimeline(lastTime);
        params.setSid(mStickerId);
        MyApplication.app.getRestApi().doPost(this, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references to the list, adapter and data once the activity is destroyed.
        mListView = null;
        mAdapter = null;
        mMoments = null;
    }

}
