/*
 * Shows a paged list of users who liked one moment. onCreate binds the views, enables load-more
 * only and reads the moment id from the intent, closing the screen when there is none. onLoadMore
 * asks HomeLogic for the page after the time of the last loaded user, and handleStateSendMessage
 * appends the result or marks the end. mIsRunning and mHasNext keep at most one request in flight
 * and stop requests once a page comes back empty or fails.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.logic.HomeLogic;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.ui.adapter.HomeLoveAdapter;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.ui.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LoveActivity extends BaseActivity implements OnListLoadMoreEvent ,RefreshListView.OnReFreshListener{
    /**
     * True from the moment a page request is sent until its success or failure message arrives.
     */
    private boolean         mIsRunning = false;
    /**
     * Once cleared by an empty page or an error, it is never set again, and onLoadMore then only
     * stops the loading indicator.
     */
    private boolean         mHasNext = true;
    private HomeLoveAdapter mAdapter;
    private List<UserBean>  mUsers;
    private String          mMomentId;

    @Bind(R.id.iv_title_back)
	ImageView mBack;
	@Bind(R.id.home_love_listview)
	RefreshListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_love);

        ButterKnife.bind(this);

        initViews();

        Intent intent = getIntent();
        if (intent == null) {
            back();
        } else {
            // moment_id wins when both extras are present; mid is the fallback.
            if (intent.hasExtra("moment_id")) {
                mMomentId = getIntent().getStringExtra("moment_id");
                initListview();
            } else if (intent.hasExtra("mid")) {
                mMomentId = getIntent().getStringExtra("mid");
                initListview();
            } else {
                back();
            }
        }
    }

    private void initViews() {
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setOnReFreshListener(this);
    }

    private void initListview() {
        mUsers = new ArrayList<UserBean>();
        mAdapter = new HomeLoveAdapter(this, mUsers);
        mAdapter.setOnListLoadMoreEvent(this);
        mListView.setAdapter(mAdapter);
        onNext();
    }

    @OnClick(R.id.iv_title_back)
    public void back(){
    	finish();
    	backTransition();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title button and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleStateSendMessage(Message msg) {
        switch (msg.what) {
            // love list loaded
            case 1879052205: {
                stopLoading();
                mIsRunning = false;

                // A null object and an empty list both end paging.
                if (msg.obj == null) {
                    mHasNext = false;
                    showEnd();
                } else {
                    List<UserBean> list = (List<UserBean>) msg.obj;
                    if (list == null || list.size() <= 0) {
                        mHasNext = false;
                        showEnd();
                    } else {
                        mUsers.addAll(list);
                        invalidateList();
                    }
                }
                break;
            }
            // love list failed to load
            case 1879052206: {
                stopLoading();
                mIsRunning = false;
                mHasNext = false;

                showEnd();
                showErrorToast(msg);
                break;
            }
        }
    }

    @Override
    public void onNext() {
        mListView.startLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
	public void onRefresh() {
		
	}

	/**
	 * Registered as the list view's listener in initViews; pull-to-refresh is disabled there, so
	 * only load-more reaches this screen.
	 */
	public void onLoadMore() {
		if (mIsRunning) {
			return;
		}

		if (!mHasNext) {
			stopLoading();
		} else {
			mIsRunning = true;
			// The cursor is the time of the last user already shown, or 0 when the list is empty;
			// for example, if the last loaded user's time is 1500, the next request passes 1500.
			HomeLogic.getInstance().getMomentLikes(mUsers.size() > 0 ? mUsers.get(mUsers.size() - 1).getTime() : 0L, mMomentId, this);
		}
	}

	/**
	 * List view updates are posted to handler, so they run after the current message has been
	 * handled, on the handler's thread.
	 */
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

	private void invalidateList() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();;
			}
		});
	}
}
