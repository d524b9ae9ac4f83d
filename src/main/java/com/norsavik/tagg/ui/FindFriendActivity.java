/*
 * Builds the find-friends screen: a list whose header offers search, invite, share and reload
 * controls, followed by rows built from two user lists, one fetched with the "snsfriends" action
 * and one with "suggestionfriends". Loading is a two-step chain. init shows a progress dialog and
 * requests the first list, and either outcome of that request starts the suggestion request, whose
 * outcome dismisses the dialog and sets the adapter. Both lists start empty and are replaced only
 * by non-null server data, so a failed step still leaves usable lists. All header clicks route
 * through onClick, which starts the matching activity or dialog.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.ui.adapter.FindFriendAdapter;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FindFriendActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @Bind(R.id.list_tagg_friend)
    ListView mList;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;

    private FindFriendAdapter mAdapter;
    private LinearLayout llayoutFb;
    private List<UserBean> taggFriend;
    private List<UserBean> suggestFriend;
    /**
     * Failure panel inside the list header; shown when the suggestion request fails and hidden
     * again on reload.
     */
    private LinearLayout noContentView;
    /**
     * Fetched when the activity object is constructed, so MyApplication.app must already be set by
     * then.
     */
    private AppAction api = MyApplication.app.getRestApi();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_find_friend;
    }

    @Override
    public void setupViews() {
        // push the title bar below the status bar
        LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams) rlayoutTitle.getLayoutParams();
        rlParams.topMargin = AppInfoUtil.getStatusBarHeight();
        rlayoutTitle.setLayoutParams(rlParams);
    }

    @Override
    public void init() {
        tvTitleName.setText(AppInfoUtil.getStringFromR(R.string.title_find_friend));
        initListHeader();
        taggFriend = new ArrayList<>();
        suggestFriend = new ArrayList<>();
        // Dismissed only in the suggestion request's callbacks, which every outcome of
        // requestTaggFriends leads to.
        showProgressDialog("");
        requestTaggFriends();
    }

    private void initListHeader() {
        // Inflated with no parent and attached through addHeaderView, so the header is row 0 and
        // scrolls with the list.
        View listHeader = View.inflate(this, R.layout.layout_find_friend_header, null);
        LinearLayout llayoutSearch = (LinearLayout) listHeader.findViewById(R.id.find_friend_search);
        llayoutFb = (LinearLayout) listHeader.findViewById(R.id.layout_facebook_root);
        LinearLayout llayoutTw = (LinearLayout) listHeader.findViewById(R.id.layout_twitter_root);
        LinearLayout llayoutMoreOp = (LinearLayout) listHeader.findViewById(R.id.layout_more_operate);
        noContentView = (LinearLayout) listHeader.findViewById(R.id.layout_find_friend_fail);
        ImageView ivReload = (ImageView) listHeader.findViewById(R.id.iv_find_friend_reload);

        llayoutSearch.setOnClickListener(this);
        llayoutFb.setOnClickListener(this);
        llayoutTw.setOnClickListener(this);
        llayoutMoreOp.setOnClickListener(this);
        ivReload.setOnClickListener(this);

        // Added before any adapter is set; older ListView versions reject addHeaderView after
        // setAdapter.
        mList.addHeaderView(listHeader);
    }

    private void requestTaggFriends() {
        ActionCallbackListener callback = new ActionCallbackListener() {
            @Override
            public void onSuccess(String returnData) {
                Logger.json(returnData);
                Type type = new TypeToken<ActionResponse<List<UserBean>>>() {}.getType();
                Gson gson = new Gson();
                ActionResponse<List<UserBean>> result = gson.fromJson(returnData, type);
                requestTaggFriendSuccess(result.getData());
                // Suggestions are requested only after this reply, success or failure, so the
                // adapter is built once the first list is settled.
                requestSuggestions();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                requestSuggestions();
            }
        };

        ActionParams params = new ActionParams();
        params.setCallback(callback);
        params.setAction("snsfriends");
        api.doPost(params);
    }

    private void requestTaggFriendSuccess(List<UserBean> responseUserList) {
        // A null list keeps the previous value, either the empty list from init or the last
        // successful load.
        if (responseUserList != null) {
            taggFriend = responseUserList;
        }
    }

    private void requestSuggestions() {
        ActionCallbackListener callback = new ActionCallbackListener() {
            @Override
            public void onSuccess(String returnData) {
                dismissProgressDialog();
                Type type = new TypeToken<ActionResponse<List<UserBean>>>() {}.getType();
                Logger.json(returnData);
                Gson gson = new Gson();
                ActionResponse<List<UserBean>> result = gson.fromJson(returnData, type);
                requestSuggestionFriendSuccess(result.getData());
            }

            @Override
            public void onFailure(String errorCode, String message) {
                dismissProgressDialog();
                requestFriendFail();
            }
        };

        ActionParams params = new ActionParams();
        params.setCallback(callback);
        params.setAction("suggestionfriends");
        api.doPost(params);
    }

    private void requestFriendFail() {
        mAdapter = new FindFriendAdapter(this, taggFriend, suggestFriend);
        mList.setAdapter(mAdapter);
        // The adapter is still set with whatever lists are held, and the failure panel in the
        // header is revealed.
        noContentView.setVisibility(View.VISIBLE);
    }

    private void requestSuggestionFriendSuccess(List<UserBean> responseUserList) {
        // With null data nothing changes: no adapter is set and the failure panel stays hidden.
        if (responseUserList != null) {
            suggestFriend = responseUserList;
            mAdapter = new FindFriendAdapter(this, taggFriend, suggestFriend);
            mList.setAdapter(mAdapter);
        }
    }

    /**
     * Only finishes; unlike FeedbackActivity.closePage there is no push-launch check here.
     */
    @OnClick(R.id.iv_title_back)
    public void back() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_friend_search:
                jump2FindFriend();
                break;
            case R.id.layout_facebook_root:
                // Where the invite dialog can't show, Facebook friends are invited as Twitter's
                // are, with the flag recording that the OAuth page was opened from invite.
                if (AppInviteDialog.canShow()) {
                    openDialogInvite();
                } else if (MyApplication.app.isFacbbookOauth) {
                    jump2InviteFriend("facebook");
                } else {
                    showSyncOauthPage(LoginWebOauthActivity.FB_OAUTH_URL);
                    MyApplication.app.isLaunchFromInviteFB = true;
                }
                break;
            case R.id.layout_twitter_root:
                if (MyApplication.app.isTwitterOauth) {
                    jump2InviteFriend("twitter");
                } else {
                    showSyncOauthPage(LoginWebOauthActivity.TW_OAUTH_URL);
                    MyApplication.app.isLaunchFromInviteTW = true;
                }
                break;
            case R.id.layout_more_operate:
                jump2SharePage();
                break;
            case R.id.iv_find_friend_reload:
                // Hides the failure panel and restarts the whole chain; no progress dialog is
                // shown this time, though the suggestion callbacks still call
                // dismissProgressDialog.
                noContentView.setVisibility(View.GONE);
                requestTaggFriends();
                break;
        }
    }

    /**
     * Shows the Facebook app invite dialog when it can be shown.
     */

    public void openDialogInvite() {
        // The method checks canShow itself, so a call from outside onClick does nothing where the
        // invite dialog is unavailable.
        if (AppInviteDialog.canShow()) {
            // The invite content carries an app link page and a preview image for the dialog.
            AppInviteContent content
                    = new AppInviteContent.Builder().
                    setApplinkUrl("http://photoapp.example/assets/resources/fb_app_link.html").
                    setPreviewImageUrl("http://cdn.photoapp.example/assets/fb_invite.jpg").build();
            AppInviteDialog.show(this, content);
        }
    }

    private void jump2SharePage() {
        Intent jump2Share = new Intent(this, InviteShareActivity.class);
        String imgPath = InitManager.getInstance().getAppImagePath();
        // The caption is the share_app_text string with the given handle filled in by
        // AppInfoUtil.replaceString.
        String shareCaption = getSharingText("@PhotoApp");
        jump2Share.putExtra("repost_img_path", imgPath);
        jump2Share.putExtra("repost_caption", shareCaption);
        startActivity(jump2Share);
    }

    private void showSyncOauthPage(String url) {
        Intent jump2SyncOauth = new Intent(this, SyncShareOauthActivity.class);
        jump2SyncOauth.putExtra("webview_url", url);
        jump2SyncOauth.putExtra("from", true);
        startActivity(jump2SyncOauth);
    }

    private void jump2InviteFriend(String type) {
        Intent invite2Facebook = new Intent(this, InviteFriendActivity.class);
        // onClick passes "facebook" or "twitter" as this extra, matching which header row was
        // tapped.
        invite2Facebook.putExtra("show_invite_type", type);
        startActivity(invite2Facebook);
    }

    private void jump2FindFriend() {
        Intent i = new Intent(this, SearchFriendActivity.class);
        startActivity(i);
    }

    private String getSharingText(String caption) {
        return AppInfoUtil.replaceString(MyApplication.app, R.string.share_app_text, caption);
    }
}
