/*
 * Lists friend activity messages, each as a follow row with the friend's avatar, the message body
 * followed by its time in a second color, and a follow checkbox. getView binds the message's user
 * to the row and stores that user as the tag of both the row body and the checkbox. Clicking the
 * body opens that user's profile. Clicking the checkbox posts a follow request; the reply sets the
 * user's follow flag and, while the checkbox still shows that user, its checked state.
 */
package com.norsavik.tagg.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.FriendMsgBean;
import com.norsavik.tagg.model.FriendUserBean;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.UserProfileActivity;
import com.norsavik.tagg.ui.widget.TaggerFollowCheckbox;
import com.norsavik.tagg.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowFriendAdapter extends BaseAdapter {

    private List<FriendMsgBean> list;
    private Context context;
    /**
     * Overwritten by each getView call; listeners read users from view tags, not from this field.
     */
    private FriendUserBean mFriend;

    public FollowFriendAdapter(Context contexts, List<FriendMsgBean> lists) {
        context = contexts;
        list = lists;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null here, but getCount is then 0, so getView asks for no rows.
        return list == null ? null : (FriendMsgBean)list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FollowersHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.layout_item_follow, null);
            holder = new FollowersHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (FollowersHolder) convertView.getTag();
        }

        FriendMsgBean item = (FriendMsgBean) getItem(position);
        mFriend = item.getMessage();

        ImageLoader.getInstance().displayImage(mFriend.getAvatar(), holder.ivHead);
        // Example: body "abc" with a 3-character date gives name "abc " (length 4) and a
        // 7-character body; 0 to 4 gets main_black and 4 to 7 gets deep_gray through blueSpan.
        String name = item.getBody() + " ";
        String body = name + StringUtils.getMomentDisplayDate(item.getAtime());
        SpannableStringBuilder style=new SpannableStringBuilder(body);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources()
                .getColor(R.color.deep_gray));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each color from spreading to text inserted at its edges.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_black)), 0,name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(blueSpan, name.length(), body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tvName.setText(style);
        holder.llayoutFunction.setOnClickListener(new userHeadClick());
        holder.llayoutFunction.setTag(mFriend);
        // The checked state is read from the bean, so a follow result saved on it by doFollowing
        // outlasts recycling.
        holder.cbFollow.setChecked(mFriend.isfollwer());
        holder.cbFollow.setTag(mFriend);
        // The captured holder fixes which checkbox the handler updates, while the user is read
        // from the tag at click time.
        holder.cbFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    FriendUserBean user = (FriendUserBean) tag;
                    doFollowing(user, holder.cbFollow);
                }
            }
        });

        return convertView;
    }

    /**
     * Opens UserProfileActivity with the tagged user's uid under "uid"; an untagged view does
     * nothing.
     */
    private class userHeadClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Object obj = v.getTag();
            if(obj != null) {
                FriendUserBean user = (FriendUserBean) obj;
                Intent i = new Intent(context, UserProfileActivity.class);
                i.putExtra("uid", user.getUid());
                context.startActivity(i);

            }

        }
    }

    /**
     * The constructor fills these fields through ButterKnife.bind, which uses the matching
     * ViewBinder.
     */
    class FollowersHolder {
        @Bind(R.id.iv_follow_head)
        ImageView ivHead;
        @Bind(R.id.tv_follow_name)
        TextView tvName;
        @Bind(R.id.cb_follow)
        TaggerFollowCheckbox cbFollow;
        @Bind(R.id.follow_linear)
        LinearLayout llayoutFunction;

        public FollowersHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Posts action "follower" with isFollow "follow" and the friend's uid. followertype 1 or 3
     * checks the box and sets the flag. Any other value, or a reply that fails to parse, clears
     * both. A failure only unchecks the box.
     */
    private void doFollowing(final FriendUserBean friend, final TaggerFollowCheckbox cbFollow) {

        ActionCallbackListener callbackListener = new ActionCallbackListener() {
            @Override
            public void onSuccess(String data) {
                int followType = 0;
                try {
                    JSONObject obj = new JSONObject(data);
                    JSONObject data1 = obj.getJSONObject("data");
                    followType = data1.getInt("followertype");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // followertype 1 和 3 表示已关注
                if (followType == 1 || followType == 3) {
                    // Identity check against the friend captured at click time: a recycled
                    // checkbox showing someone else keeps its state, and only the bean changes.
                    if (cbFollow.getTag() == friend) {
                        resetFollowBtn(cbFollow, true);
                    }
                    friend.setIsfollwer(true);
                } else {
                    if (cbFollow.getTag() == friend) {
                        resetFollowBtn(cbFollow, false);
                    }
                    friend.setIsfollwer(false);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Any failure leaves the box unchecked while it still shows this friend.
                if (cbFollow.getTag() == friend) {
                    resetFollowBtn(cbFollow, false);
                }
            }
        };

        AppAction restApi = MyApplication.app.getRestApi();
        ActionParams actionParams = new ActionParams();
        actionParams.setIsFollow("follow");
        actionParams.setCallback(callbackListener);
        actionParams.setFuid(friend.getUid());
        actionParams.setAction("follower");
        restApi.doPost(actionParams);
    }

    /**
     * Sets only the widget; the caller updates the bean's follow flag separately.
     */
    private void resetFollowBtn(TaggerFollowCheckbox cbFollow, boolean isFollow) {
        cbFollow.setChecked(isFollow);
    }
}
