/*
 * Shows a paged grid of moments for the tag passed in the "tag" extra, finishing at once if that
 * extra is missing, and opens the camera with that tag. mMoments keeps every moment loaded, while
 * mDatasource is the list handed to PostGridAdapter through PostsGridDataBean. onLoadMore requests
 * the next page from ExplorerLogic, using the time of the last loaded moment as the cursor.
 * handleStateSendMessage receives the result, appends it to both lists and refreshes the grid, and
 * an empty page ends paging. mIsRunning keeps a second request from starting while one is in
 * flight.
 */
package com.norsavik.tagg.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.camera.CameraActivity;
import com.norsavik.tagg.logic.ExplorerLogic;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.PostsGridDataBean;
import com.norsavik.tagg.model.Tag;
import com.norsavik.tagg.model.TagDetailBean;
import com.norsavik.tagg.ui.adapter.PostGridAdapter;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.ui.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class TagActivity extends BaseActivity implements View.OnClickListener,
        OnListLoadMoreEvent, RefreshListView.OnReFreshListener {

    private RefreshListView mListView = null;
    private ImageView mBack;
    private TextView mTagName;
    private ImageView mCamera;
    private View mListHeader;
    private PostGridAdapter mAdapter;

    private List<MomentBean> mMoments;
    private Tag mTag;
    private List<MomentBean> mDatasource;
    /**
     * Cleared when a page comes back empty; after that onLoadMore only stops the loading
     * indicator.
     */
    private boolean mTagMomentHasNext = true;
    /**
     * True from the moment a page request is sent until a success or failure message arrives.
     */
    private boolean mIsRunning = false;
    private boolean mShowTagger = true;
    private boolean isFirstLoading = true;
    private long mNextPageTime = 0;

    private LinearLayout layoutNoContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);

        initViews();

        if (getIntent() != null) {
            if (getIntent().hasExtra("tag")) {
                mTag = (Tag) getIntent().getSerializableExtra("tag");

                requestSubscriber();
            } else {
                back();
            }

        } else {
            back();
        }
    }

    private void initViews() {
        mBack = (ImageView) this.findViewById(R.id.iv_title_back);
        mTagName = (TextView) this.findViewById(R.id.tv_title_name);
        mCamera = (ImageView) this.findViewById(R.id.tag_cam);


        mListView = (RefreshListView) this.findViewById(R.id.tag_listview);


        // Paging only: pull-to-refresh is off, and onRefresh does nothing.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true, false);
        mListView.setOnReFreshListener(this);


        initListViewHeader();

        mBack.setOnClickListener(this);
        mCamera.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    /** 请求订阅 */
    private void requestSubscriber() {
        mTagName.setText(mTag.getTag());
        mMoments = new ArrayList<MomentBean>();

        mDatasource = new ArrayList<MomentBean>();

        PostsGridDataBean postsGridData = new PostsGridDataBean();
        postsGridData.setMoments(mDatasource);
        postsGridData.setValue(mTag.getId());
        postsGridData.setType(3);

        mAdapter = new PostGridAdapter(this, postsGridData);
        mAdapter.setOnListLoadMoreEvent(this);
        mListView.setAdapter(mAdapter);

        // onNext starts the list's load-more; switchToPost then copies mMoments into mDatasource,
        // which is still empty here, so it calls onNext again.
        onNext();
        switchToPost();

    }

    /** 初始化ListView的HeadView */
    private void initListViewHeader() {
        mListHeader = (View) getLayoutInflater().inflate(
                R.layout.layout_tag_header, null);
        layoutNoContent = (LinearLayout) mListHeader.findViewById(R.id.layout_no_content);
        // Passing false makes the header unselectable; its no-content layout is toggled by
        // checkNoContentState.
        mListView.addHeaderView(mListHeader, null, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                back();
                break;
            case R.id.tag_cam:
                switchToCamera();
                break;

            default:
                break;
        }
    }

    /** 切換到拍摄界面 */
    private void switchToCamera() {
        // Does nothing if no tag was received.
        if (mTag != null) {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("tag", mTag);
            startActivity(intent);
            switchTransition();
        }
    }

    /** 切換到貼文 */
    private void switchToPost() {
        // mDatasource is rebuilt from mMoments, and an empty result asks for a page.
        mDatasource.clear();
        mDatasource.addAll(mMoments);

        if (mDatasource.isEmpty()) {
            onNext();
        }

        invalidateList();
    }

    @Override
    public void handleStateSendMessage(Message msg) {
        switch (msg.what) {
            // Both failure codes share one path through the case fall-through: the running flag is
            // cleared so onLoadMore can retry, the load spinner stops and an error toast is shown.
            case 1879050209:
                /** tag详情的贴子 */
                requestTagmomentSuccess(msg.obj);

                break;
            case 1879050210:
                /** tag详情的贴子 失败*/
            case 1879050212:
                /** tag详情的贴子数量 失败*/
                mIsRunning = false;
                stopLoading();
                showErrorToast(msg);
                break;
        }
    }

    /** 请求tag详情的贴子成功 */
    private void requestTagmomentSuccess(Object data) {
        stopLoading();

        mIsRunning = false;
        // A null payload only refreshes the list, which may show the no-content header; a payload
        // without a tag returns without changing the lists or refreshing.
        if (mShowTagger) {
            if (data == null) {
                invalidateList();
                return;
            }

            final TagDetailBean tagDetail = (TagDetailBean) data;

            if (tagDetail.getTag() == null) {
                return;
            }

            // The lists are changed and the grid refreshed inside a Runnable posted to handler,
            // like the work in stopLoading and invalidateList.
            handler.post(new Runnable() {

                @Override
                public void run() {

                    ArrayList<MomentBean> momentData = tagDetail.getList();

                    // Each new moment is added to both lists; an empty or null page sets
                    // mTagMomentHasNext false, ending paging.
                    if (momentData != null && momentData.size() > 0) {
                        if (momentData != null && momentData.size() > 0) {
                            mMoments.addAll(momentData);
                            if (mShowTagger) {
                                mDatasource.addAll(momentData);
                            }

                        } else {
                            // 没有更多数据
                            mTagMomentHasNext = false;
                        }
                    } else {
                        // 没有更多数据
                        mTagMomentHasNext = false;
                    }

                    invalidateList();

                }
            });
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

    private void back() {
        this.finish();
        backTransition();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled like the title back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * stopLoadMore is posted to handler rather than called directly, matching the other list
     * updates.
     */
    private void stopLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mListView.stopLoadMore();
            }
        });

    }

    @Override
    public void onNext() {
        mListView.startLoadMore();
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

        // Ignored while a request runs. The cursor is the time of the last loaded moment, or 0 on
        // the first page; e.g. with three moments whose last has time 1500, the next request
        // passes 1500.
        if (!mIsRunning) {
            if (mTagMomentHasNext || !mShowTagger) {
                long value;
                int size;
                size = mMoments.size();
                if (size > 0) {
                    MomentBean beanMomentBean = mMoments.get(size - 1);
                    value = beanMomentBean.getTime();
                } else {
                    value = 0;
                }

                // Set before the request so another load-more event cannot send a duplicate.
                mIsRunning = true;
                ExplorerLogic.getInstance().getTagMoments(value, mTag.getId(), TagActivity.this);

            } else {
                stopLoading();
            }
        }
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

    /** 检测无内容状态 */
    private void checkNoContentState() {
        // The empty notice appears only when nothing is loaded and no request or load-more is in
        // progress, e.g. after a first page that came back empty.
        if (mMoments.size() <= 0 && !mIsRunning && !mListView.isLoadingMoreData()) {
            layoutNoContent.setVisibility(View.VISIBLE);
        } else {
            layoutNoContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mListView = null;
        mAdapter = null;
        mMoments = null;
    }


}
