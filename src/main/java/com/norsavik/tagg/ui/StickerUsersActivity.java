/*
 * Shows a page-by-page list of users for a sticker or an event, chosen by the "sid" or "eid"
 * intent extra. Loading starts from the list's load-more mechanism. onLoadMore asks ExplorerLogic
 * for the users after the last loaded user's time and passes this activity as the callback.
 * Replies arrive in handleStateSendMessage, which appends users or marks the end.
 * isLoadingMoreData keeps to one request at a time, and isNoMoreData ends paging after an empty
 * page.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.logic.ExplorerLogic;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.ui.adapter.HomeLoveAdapter;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝或点过表情的用户列表
 */
public class StickerUsersActivity extends BaseActivity implements OnListLoadMoreEvent, RefreshListView.OnReFreshListener {
    @Bind(R.id.iv_title_back)
    ImageView mBack;
    @Bind(R.id.tv_title_name)
    TextView mTitle;
    @Bind(R.id.home_love_listview)
    RefreshListView mListView;

    private List<UserBean> mUsers;
    private HomeLoveAdapter mAdapter;
    private boolean isLoadingMoreData = false;
    private boolean isNoMoreData = false;

    private String mStickerId;
    private String mEventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_love);
        ButterKnife.bind(this);
        initViews();
        // initViews runs first because requestData sets the adapter on mListView.
        initFromIntent();
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        // With neither extra present the screen closes at once and no request is made.
        if (intent == null || (!intent.hasExtra("sid") && !intent.hasExtra("eid"))) {
            back();
            return;
        } else {
            mStickerId = getIntent().getStringExtra("sid");
            mEventId = getIntent().getStringExtra("eid");
            requestData();
        }
    }

    private void initViews() {
        mTitle.setText(getString(R.string.users));
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setOnReFreshListener(this);
    }

    private void requestData() {
        mUsers = new ArrayList<>();
        mAdapter = new HomeLoveAdapter(this, mUsers);
        mListView.setAdapter(mAdapter);
        // No request is sent here directly; loading begins from the list's startLoadMore.
        mListView.startLoadMore();
    }

    @OnClick(R.id.iv_title_back)
    void back() {
        finish();
        backTransition();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            handled = true;
        }
        handled = handled || super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public void onNext() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Calls made while a request is pending are ignored. After an empty page, each call only
        // stops the spinner.
        if (!isLoadingMoreData) {
            if (isNoMoreData) {
                stopLoading();
            } else {
                isLoadingMoreData = true;
                long timeToSend = 0;
                int size = mUsers.size();
                if(mUsers.size() > 0) {
                    // The last user's time is the page cursor: 0 for the first page, and if the
                    // last user has time 1700 the next request sends 1700.
                    timeToSend = mUsers.get(size-1).getTime();
                }
                // When both ids are present, the sticker id wins.
                if(!StringUtils.isNullOrEmpty(mStickerId)) {
                    ExplorerLogic.getInstance().getStickerUsers(mStickerId, timeToSend, this);
                } else {
                    ExplorerLogic.getInstance().requestEventUsers(mEventId, timeToSend, this);
                }
            }
        }
    }

    @Override
    public void handleStateSendMessage(Message msg) {
        // Every reply clears the pending flag and stops the spinner before it is handled.
        stopLoading();
        switch (msg.what) {
            case 1879050233:
            case 1879053207:
                requestUsersSuccess(msg);
                break;
            case 1879050234:
            case 1879053208:
                // An error leaves paging open, so the next load-more call tries again.
                isNoMoreData = false;
                showErrorToast(msg);
                break;
        }
    }

    private void requestUsersSuccess(Message msg) {
        // A null or empty reply marks the end of the list; otherwise the users are appended and
        // the list is redrawn.
        if (msg.obj == null) {
            isNoMoreData = true;
        } else {
            List<UserBean> users = (List<UserBean>) msg.obj;
            if (users == null || users.size() == 0) {
                isNoMoreData = true;
            } else {
                mUsers.addAll(users);
                invalidateList();
            }
        }
    }

    private void stopLoading() {
        // The flag is cleared at once, while the list's own stop call is posted to the handler.
        isLoadingMoreData = false;
        handler.post(new Runnable() {
            public void run() {
                mListView.stopLoadMore();
            }
        });
    }

    private void invalidateList() {
        handler.post(new Runnable() {
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
