/*
 * Shows one of three lists, followers, following or friends, chosen by the "show_follow_type"
 * extra, with pull-to-refresh and load-more. init reads the extras, sets the title and adapter for
 * the chosen mode, then starts a refresh. onRefresh requests a page at timeline 0, and onLoadMore
 * passes the time of the last loaded row. Each request posts through the app's REST api, and its
 * callback parses the JSON with Gson and hands the rows to a success handler that clears on
 * refresh or appends on load-more. Followers and following share mUser and mAdapter, friends use
 * mFriend and mFriendAdapter, and all list updates are posted to handler.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.FriendDataBean;
import com.norsavik.tagg.model.FriendMsgBean;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.ui.adapter.FollowFriendAdapter;
import com.norsavik.tagg.ui.adapter.FollowersAdapter;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注/粉丝
 */
public class FollowActivity extends BaseAppCompatActivity implements RefreshListView.OnReFreshListener {

    @Bind(R.id.list_follow)
    RefreshListView mList;

    @Bind(R.id.iv_title_right)
    ImageView ivFindFriend;

    @Bind(R.id.tv_title_name)
    TextView tvTitleName;

    /**
     * True while the current request is a pull-to-refresh, so its success handler replaces rows
     * instead of appending. onRefresh sets it, and both onLoadMore and the runnable that
     * stopRefresh posts clear it.
     */
    private boolean isRefresh = false;
    private FollowersAdapter mAdapter;
    private FollowFriendAdapter mFriendAdapter;
    private String type;//类型
    private String otheruid;//userid
    private List<UserBean> mUser;
    private List<FriendMsgBean> mFriend;

    /**
     * Mode flags set by initIntent. At most one is true, and if the extra matches none of the
     * three names, all stay false.
     */
    private boolean loadFollowers = false;
    private boolean loadFollowing = false;
    private boolean loadFriends = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_follow;
    }

    @Override
    public void setupViews() {
        // Pushes the title bar down by the status bar height. The cast needs rlayoutTitle's parent
        // to be a LinearLayout, or it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlayoutTitle.getLayoutParams();
        params.topMargin = AppInfoUtil.getStatusBarHeight();
        rlayoutTitle.setLayoutParams(params);

    }

    @Override
    public void init() {
        initIntent();

        // The find-friend icon is shown for followers and following, and only friends mode hides
        // it below.
        ivFindFriend.setVisibility(View.VISIBLE);
        ivFindFriend.setImageResource(R.drawable.icon_find_friend);

        if (loadFollowers) {
            tvTitleName.setText(AppInfoUtil.getStringFromR(R.string.title_followers));
        } else if (loadFollowing) {
            tvTitleName.setText(AppInfoUtil.getStringFromR(R.string.title_following));
        } else if (loadFriends) {
            ivFindFriend.setVisibility(View.GONE);
            tvTitleName.setText(AppInfoUtil.getStringFromR(R.string.title_friends));
        }


        mList.setPullRefreshEnable(true);
        mList.setPullLoadEnable(true);
        // The listener is set before startRefresh so that a refresh it starts reaches onRefresh.
        mList.setOnReFreshListener(this);

        mUser = new ArrayList<>();
        mFriend = new ArrayList<>();
        mAdapter = new FollowersAdapter(this, mUser);
        mFriendAdapter = new FollowFriendAdapter(this, mFriend);
        // Friends rows use their own bean type and adapter. Every other mode, including an
        // unmatched type, uses mAdapter.
        if (loadFriends) {
            mList.setAdapter(mFriendAdapter);
        } else {
            mList.setAdapter(mAdapter);
        }

        mList.startRefresh();
    }

    /**
     * 初始化intent传值
     */
    private void initIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("show_follow_type");
        otheruid = intent.getStringExtra("otheruid");
        // Putting the constant first keeps a null type from throwing. A null otheruid is passed as
        // is to the followers and following requests.
        if ("followers".equals(type)) {
            loadFollowers = true;
        } else if ("following".equals(type)) {
            loadFollowing = true;
        } else if ("friends".equals(type)) {
            loadFriends = true;
        }
    }

    @OnClick(R.id.iv_title_right)
    void enterFindFriend() {
        Intent intent = new Intent(this, FindFriendActivity.class);
        startActivity(intent);
    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_title_back)
    public void back() {
        //如果是直接通过推送点击进来的 就要返回到main页面
        if (MyApplication.app.isLaunchFromPushMsg) {
            // When the screen was opened from a push message, the main screen is brought forward
            // with the screens above it cleared before this one finishes, so the user lands there.
            showMainActivity();
        }
        finish();
        backTransition();

    }

    @Override
    public void onBackPressed() {
        // Sends the hardware back key through back, so both paths handle the push-launch case and
        // the exit transition.
        back();
    }


    /**
     * 展示主页
     */
    private void showMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Timeline 0 asks for the first page, and the flag makes the success handler drop the old
        // rows.
        isRefresh = true;
        if (loadFollowers) {
            requestFollowers(0);
        } else if (loadFollowing) {
            requestFollowing(0);
        } else if (loadFriends) {
            requestFriends(0);
        }
    }

    private void requestFriends(long timeline) {
        ActionCallbackListener<String> callback = new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.json(data);
                Type type = new TypeToken<ActionResponse<FriendDataBean>>() {
                }.getType();
                ActionResponse<FriendDataBean> response = new Gson().fromJson(data, type);

                // Friends responses wrap the rows in a FriendDataBean. A missing data object
                // becomes a null list, which the success handler ignores.
                FriendDataBean dataBean = response.getData();

                requestFrinedSuccess(null == dataBean ? null : dataBean.getMessages());

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure only the spinners stop, and rows already shown are kept.
                stopRefresh();
                stopLoadMoreData();
            }
        };


        AppAction api = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        params.setTimeline(timeline);
        params.setType("friend");
        params.setCallback(callback);
        params.setAction("getfriendmessages");
        api.doPost(this, params);
    }

    private void requestFrinedSuccess(List<FriendMsgBean> data) {
        // The spinners stop whether or not a page arrived.
        stopRefresh();
        stopLoadMoreData();
        // A null page changes no rows.
        if (null != data) {

            // stopRefresh above only queues its reset of isRefresh on handler rather than clearing
            // it inline.
            if (isRefresh) {
                mFriend.clear();
            }
            mFriend.addAll(data);
            invalidateList();

        }
    }

    private void requestFollowers(long timeline) {
        ActionCallbackListener<String> callback = new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.json(data);
                Type type = new TypeToken<ActionResponse<List<UserBean>>>() {
                }.getType();
                // Followers and following both parse a plain UserBean list and feed the same
                // handler. requestFollowing differs from requestFollowers only in its action name.
                ActionResponse<List<UserBean>> response = new Gson().fromJson(data, type);
                requestFollowSuccess(response.getData());

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                stopRefresh();
                stopLoadMoreData();
            }
        };
        AppAction api = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        params.setTimeline(timeline);
        params.setCallback(callback);
        params.setOtheruid(otheruid);
        params.setAction("followers");
        api.doPost(this, params);
    }

    private void requestFollowing(long timeline) {
        ActionCallbackListener<String> callback = new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.json(data);
                Type type = new TypeToken<ActionResponse<List<UserBean>>>() {
                }.getType();
                ActionResponse<List<UserBean>> response = new Gson().fromJson(data, type);
                requestFollowSuccess(response.getData());

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                stopRefresh();
                stopLoadMoreData();
            }
        };
        AppAction api = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        params.setTimeline(timeline);
        params.setOtheruid(otheruid);
        params.setCallback(callback);
        params.setAction("following");
        api.doPost(this, params);
    }


    private void requestFollowSuccess(List<UserBean> users) {
        stopRefresh();
        stopLoadMoreData();
        // A null list keeps the current rows. Otherwise a refresh replaces them and load-more
        // appends, so two loaded users plus a page of three gives five rows.
        if (null != users) {
            if (isRefresh) {
                mUser.clear();
            }
            mUser.addAll(users);
            invalidateList();

        }

    }

    @Override
    public void onLoadMore() {
        isRefresh = false;

        // The paging key is the time of the last row: if the last loaded user's time is 1500, the
        // next request sends timeline 1500. An empty list sends 0, the same as a refresh.
        long timeline = 0;
        if (mUser != null && mUser.size() > 0) {
            timeline = mUser.get(mUser.size() - 1).getTime();
        }

        if (loadFollowers) {
            requestFollowers(timeline);
        } else if (loadFollowing) {
            requestFollowing(timeline);
        } else if (loadFriends) {
            // Friends mode pages by mFriend and getAtime instead, so the timeline computed above
            // is not used here.
            requestMoreFriend();
        }
    }

    private void requestMoreFriend() {
        long timeline = 0;
        if (null != mFriend && mFriend.size() > 0) {
            timeline = mFriend.get(mFriend.size() - 1).getAtime();
        }

        requestFriends(timeline);
    }


    /**
     * Notifies only the adapter that init attached to the list for the current mode.
     */
    private void invalidateList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadFriends) {
                    mFriendAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void stopRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Resets isRefresh on handler together with the list's refresh indicator.
                isRefresh = false;
                mList.stopRefresh();
            }
        });
    }


    private void stopLoadMoreData() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mList.stopLoadMore();
            }
        });
    }

}
