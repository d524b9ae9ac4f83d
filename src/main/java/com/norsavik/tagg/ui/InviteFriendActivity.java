/*
 * Shows the user's friends on one social platform, chosen by the "show_invite_type" intent extra,
 * and lets the user tick friends to invite. init reads the extra and fetches the friend list with
 * a "snsfriends2invite" post. The reply fills the list through an adapter whose checkbox callbacks
 * add or remove ids in selectedFriend. updateInviteBtn makes the title-right button clickable only
 * while at least one id is selected. invite() sends the selected ids as one comma-joined string
 * with the "invitefriends" action.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.SNSFriendBean;
import com.norsavik.tagg.ui.adapter.InviteFriendAdapter;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InviteFriendActivity extends BaseAppCompatActivity {

    @Bind(R.id.tv_title_right)
    TextView TvInvite;

    @Bind(R.id.tv_title_name)
    TextView titleName;

    @Bind(R.id.list_invite)
    RefreshListView mList;

    @Bind(R.id.llayout_invite_btn_root)
    LinearLayout inviteBtnRoot;

    private String type;
    /**
     * initIntent sets at most one of these flags, and later branches read them to choose the
     * platform name sent to the server.
     */
    private boolean loadFb = false;
    private boolean loadTw = false;

    private InviteFriendAdapter mAdapter;
    private List<SNSFriendBean> list;
    /**
     * Holds ids in the order they were ticked; remove(id) drops the first equal entry.
     */
    private List<String> selectedFriend;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    public void setupViews() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlayoutTitle.getLayoutParams();
        // Pushes the title bar below the status bar so the two do not overlap.
        params.topMargin = AppInfoUtil.getStatusBarHeight();
        rlayoutTitle.setLayoutParams(params);
    }

    @Override
    public void init() {
        initIntent();
        // Both app-wide invite launch flags are reset each time this screen initialises.
        MyApplication.app.isLaunchFromInviteFB = false;
        MyApplication.app.isLaunchFromInviteTW = false;

        list = new ArrayList<>();
        selectedFriend = new ArrayList<>();
        mList.setPullRefreshEnable(false);
        mList.setPullLoadEnable(false);
        // The dialog is dismissed only by the success or failure callback in requestSNSFriend.
        showProgressDialog("");

        if (loadFb) {
            titleName.setText(AppInfoUtil.getStringFromR(R.string.facebook));
            requestSNSFriend("facebook");
        } else if (loadTw) {
            titleName.setText(AppInfoUtil.getStringFromR(R.string.twitter));
            requestSNSFriend("twitter");
        }

        // Starts with nothing selected, so the invite button begins unclickable and greyed.
        updateInviteBtn(0);
    }

    /**
     * @param platform  social platform to load the friends from
     */
    private void requestSNSFriend(final String platform) {
        // The platform string becomes the request's "from" value; init passes "facebook" or
        // "twitter".
        ActionCallbackListener callbackListener = new ActionCallbackListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                Logger.json(data);
                // An anonymous TypeToken subclass keeps the generic type, so Gson builds
                // SNSFriendBean elements inside the response wrapper instead of plain maps.
                Type t = new TypeToken<ActionResponse<List<SNSFriendBean>>>() {
                }.getType();
                ActionResponse<List<SNSFriendBean>> response = new Gson().fromJson(data, t);
                // getData() may be null; requestSNSFriendSuccess checks for that.
                requestSNSFriendSuccess(response.getData());
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissProgressDialog();
                Logger.e(errorEvent + ": " + message);
                // On failure the server's message is shown to the user as a long toast.
                AppInfoUtil.longToast(message);
            }
        };

        AppAction api = MyApplication.app.getRestApi();
        ActionParams actionParams = new ActionParams();
        actionParams.setFrom(platform);
        actionParams.setAction("snsfriends2invite");
        actionParams.setCallback(callbackListener);
        api.doPost(actionParams);
    }

    private void requestSNSFriendSuccess(List<SNSFriendBean> l) {
        // With a null list no adapter is set, so the list stays empty.
        if (l != null) {
            this.list = l;
            mAdapter = new InviteFriendAdapter(this, this.list);
            mList.setAdapter(mAdapter);
            // The adapter reports each checkbox change by friend id, and the button state follows
            // the new selection count.
            mAdapter.setOnCheckBoxClickListener(new InviteFriendAdapter.onCheckBoxClickListener() {
                @Override
                public void onAddFriends(String id) {
                    selectedFriend.add(id);
                    updateInviteBtn(selectedFriend.size());
                }

                @Override
                public void onRemoveFriends(String id) {
                    selectedFriend.remove(id);
                    updateInviteBtn(selectedFriend.size());
                }
            });

        }
    }

    /**
     * Example: ticking two friends gives size 2 and an enabled button; unticking both brings size
     * back to 0 and disables it again.
     */
    private void updateInviteBtn(int size) {
        if (size == 0) {
            TvInvite.setClickable(false);
            TvInvite.setTextColor(AppInfoUtil.getColor(R.color.deep_gray));
            inviteBtnRoot.setBackgroundResource(R.drawable.shape_invite_btn_bg);
        } else {
            TvInvite.setClickable(true);
            inviteBtnRoot.setBackgroundResource(R.drawable.shape_invite_btn_bg_checked);
            TvInvite.setTextColor(AppInfoUtil.getColor(R.color.main_black));
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("show_invite_type");
        if ("facebook".equals(type)) {
            loadFb = true;
        } else if ("twitter".equals(type)) {
            loadTw = true;
        }
    }

    @OnClick(R.id.iv_title_back)
    public void back() {
       finish();
    }

    @OnClick(R.id.tv_title_right)
    public void invite() {
        ActionCallbackListener listener = new ActionCallbackListener() {
            @Override
            public void onSuccess(String data) {
                Toast.makeText(InviteFriendActivity.this, R.string.invite_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Toast.makeText(InviteFriendActivity.this, R.string.invite_fail, Toast.LENGTH_SHORT).show();
            }
        };

        // Each id is followed by a comma, so ids "a" and "b" give "a,b," with a trailing comma.
        StringBuilder builder = new StringBuilder();
        for (String s : selectedFriend) {
            builder.append(s+",");
        }
        String openIds = builder.toString();

        AppAction api = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        // Twitter is checked first here, the reverse of init, but only one flag can be true, so
        // the result is the same.
        if (loadTw) {
            params.setFrom("twitter");
        }else if (loadFb) {
            params.setFrom("facebook");
        }
        params.setOpenids(openIds);
        params.setCallback(listener);
        params.setAction("invitefriends");
        api.doPost(params);
    }

}
