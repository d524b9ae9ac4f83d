/*
 * Fills BaseFeedFlowFragment with this screen's layout and its "getmoments" action, and adds the
 * toolbar actions. Those actions open the camera, an album screen with a camera entry, or
 * find-friend, or switch to the discover or profile page over the event bus. init shows the cached
 * feed, requests from 0L, and opens the user profile screen when the app was launched from a URL.
 * Two event-bus handlers on the main thread toggle the message badge and the find-friend icon.
 */
package com.norsavik.tagg.ui.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.camera.CameraActivity;
import com.norsavik.tagg.model.DrawerBean;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.NewsBtnStatusBean;
import com.norsavik.tagg.ui.FindFriendActivity;
import com.norsavik.tagg.ui.MainActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.SpecificAlbumsActivity;
import com.norsavik.tagg.ui.UserProfileActivity;
import com.norsavik.tagg.ui.fragment.base.BaseFeedFlowFragment;

/**
 * 首页-发现好友-动态流界面
 */
public class FeedFlowFragment extends BaseFeedFlowFragment {

    @Bind(R.id.iv_home_feed_find_friend)
    ImageView ivFindFriend;
    @Bind(R.id.iv_home_feed_flow_camera_entry)
    ImageView ivCameraEntry;
    @Bind(R.id.iv_home_feed_msg)
    ImageView ivFeedFlowMsg;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_feed_flow;
    }

    @Override
    protected String getActionName() {
        return "getmoments";
    }

    @Override
    protected void init() {
        loadCache();
        // The cache is shown before the network request for the same feed is sent.
        requestFeeds(0L);

        initFrom();
    }

    private void initFrom() {
        // 跳转到注册的 url 入口
        if (MyApplication.app.isLaunchFromUrl) {
            Intent in = new Intent(activity, UserProfileActivity.class);
            startActivity(in);
        }
    }

    /**
     * 短按：进入相机
     */
    @OnClick (R.id.iv_home_feed_flow_camera_entry)
    public void enterCamera () {
        // Both camera entries clear the app's attached tags before opening, so each new capture
        // starts with none.
        MyApplication.app.resetAllAttachedTag();
        Intent in = new Intent(activity, CameraActivity.class);
        startActivity(in);
    }

    /**
     * 长按：进入附带相机入口的相册
     */
    @OnLongClick (R.id.iv_home_feed_flow_camera_entry)
    public boolean enterCameraAlbums () {
        MyApplication.app.resetAllAttachedTag();
        Intent in = new Intent(activity, SpecificAlbumsActivity.class);
        // Passes "albums_attach_camera_icon" as true to the album screen.
        in.putExtra("albums_attach_camera_icon", true);
        startActivity(in);
        return true;
    }

    @OnClick (R.id.iv_home_feed_discover)
    public void enterDiscoverPage () {
        eventBus.post(MainActivity.HOME_PAGE.DISCOVER);
    }

    @OnClick (R.id.iv_home_feed_profile)
    public void enterProfilePage () {
        eventBus.post(MainActivity.HOME_PAGE.PROFILE);
    }

    @OnClick (R.id.iv_home_feed_find_friend)
    public void enterFindFriend () {
        Intent in = new Intent(activity, FindFriendActivity.class);
        startActivity(in);
    }

    @Override
    protected boolean isDealDrawerMsg(DrawerBean.FROM from) {
        // Only drawer messages coming from HOME are handled by this fragment.
        return from == DrawerBean.FROM.HOME;
    }

    //------------------------------------------ EventBus Implements----------------------------------
    public void onEventMainThread(NewsBtnStatusBean newsBtnStatusBean) {
        boolean isLikeShow = newsBtnStatusBean.isLikeShow();
        boolean isCommentShow = newsBtnStatusBean.isCommentShow();
        boolean isFeedbackShow = newsBtnStatusBean.isFeedbackShow();
        boolean isFriendsShow = newsBtnStatusBean.isFriendsShow();

        // The badge shows if any one of the four flags is true and hides only when all are false.
        if (isLikeShow || isCommentShow || isFeedbackShow || isFriendsShow) {
            ivFeedFlowMsg.setVisibility(View.VISIBLE);
        } else {
            ivFeedFlowMsg.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(EventBusMessage.SHOW_REFRESH showRefresh) {
        if (showRefresh == EventBusMessage.SHOW_REFRESH.HIDE) {
            ivFindFriend.setVisibility(View.GONE);
        } else if (showRefresh == EventBusMessage.SHOW_REFRESH.SHOW) {
            // 此处延时 show FindFriend
            ivFindFriend.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivFindFriend.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }
}
