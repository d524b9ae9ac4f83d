/*
 * Shows a two-section list: a "friends on tagg" title, the tagg friends, a "suggestions" title,
 * then the suggested users, each user with a follow checkbox. getCount reserves two positions for
 * the titles, and getView maps each position to a title or to a user in one of the two lists. A
 * title whose section is empty still takes its position but has its container hidden. Tapping the
 * checkbox posts a follow request and applies the reply. Tapping the row body opens the user's
 * profile.
 */
package com.norsavik.tagg.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.UserProfileActivity;
import com.norsavik.tagg.ui.widget.TaggerFollowCheckbox;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFriendAdapter extends BaseAdapter {

    private List<UserBean> taggFriend;
    private List<UserBean> suggestFriend;
    private Context context;

    public FindFriendAdapter(Context contexts, List<UserBean> mTaggFriend, List<UserBean> mSuggestFriend) {
        context = contexts;
        taggFriend = mTaggFriend;
        suggestFriend = mSuggestFriend;
    }

    @Override
    public int getCount() {
        // For t tagg friends and s suggestions, the positions are: 0 is the first title, 1..t are
        // the friends, t+1 is the second title, and t+2..t+s+1 are the suggestions. Example: t=2
        // and s=3 give 7 positions, with the second title at 3. Both lists must be non-null.
        return taggFriend.size() + suggestFriend.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows reach their beans through view tags instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A title view is inflated on every call, before it is known whether one is needed; user
        // rows discard it.
        View view = View.inflate(context, R.layout.layout_item_find_friend_title, null);
        TextView item_title = (TextView) view.findViewById(R.id.tv_friend_item_title);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_item_container);
        // With no tagg friends, position 0 still exists but shows an empty, hidden container.
        if(taggFriend.size() == 0) {
            if(position == 0 ) {
                linearLayout.setVisibility(View.GONE);
                return view;
            }
        }else if(position == 0) {
            // Visibility is set explicitly only here; the second title keeps the freshly inflated
            // layout's default.
            linearLayout.setVisibility(View.VISIBLE);
            item_title.setText(AppInfoUtil.getStringFromR(R.string.friends_on_tagg));
            return view;
        }

        if(suggestFriend.size() == 0) {
            if(position == taggFriend.size() + 1) {
                linearLayout.setVisibility(View.GONE);
                return view;
            }
        }else if(position == taggFriend.size() + 1) {
            item_title.setText(AppInfoUtil.getStringFromR(R.string.suggestions));
            return view;
        }


        final FollowersHolder holder;

        // Only a RelativeLayout convertView is reused and its tag cast to FollowersHolder; any
        // other view is replaced by a new follow row.
        if(convertView == null || !(convertView instanceof RelativeLayout)) {
            convertView = View.inflate(context, R.layout.layout_item_follow, null);
            holder = new FollowersHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (FollowersHolder) convertView.getTag();
        }

        final UserBean bean;
        // Continuing t=2, s=3: position 2 reads taggFriend[1], position 4 reads
        // suggestFriend[4-2-2] = suggestFriend[0], and position 6 reads suggestFriend[2].
        if(position <= taggFriend.size()) {
            bean = taggFriend.get(position-1);
        }else {
            bean = suggestFriend.get(position-taggFriend.size() - 2);
        }
        ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.ivHead);
        holder.tvName.setText(bean.getUsername());
        holder.tvName.setTypeface(Typeface.DEFAULT_BOLD);

        // The checked state comes from the bean, so a follow result stored on it survives row
        // recycling.
        holder.cbFollow.setChecked(bean.isIsfollwer());
        // The tag lets the click handler and the later callback tell which user this checkbox
        // shows at that moment.
        holder.cbFollow.setTag(bean);
        holder.cbFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    UserBean user = (UserBean) tag;
                    doFollowing(user, holder.cbFollow);
                }
            }
        });

        holder.llayoutFunction.setOnClickListener(new functionClick());
        holder.llayoutFunction.setTag(bean);
        return convertView;
    }

    /**
     * Opens UserProfileActivity with the tagged user's uid under "uid"; a view without a tag does
     * nothing.
     */
    private class functionClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Object obj = v.getTag();
            if(obj != null) {
                UserBean user = (UserBean) obj;
                Intent i = new Intent(context, UserProfileActivity.class);
                i.putExtra("uid", user.getUid());
                context.startActivity(i);
            }
        }
    }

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
     * Posts a follow request for the user. followertype 1 or 3 leaves the box checked and marks
     * the bean as followed. Any other value, or a response that fails to parse (followType stays
     * 0), unchecks it, and the bean follows the reply.
     */
    private void doFollowing(final UserBean user, final TaggerFollowCheckbox cbFollow) {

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
                    // Identity check against the bean captured at click time: if the recycled
                    // checkbox now shows another user, only the bean changes.
                    if (cbFollow.getTag() == user) {
                        resetFollowBtn(cbFollow, true);
                    }
                    user.setIsfollwer(true);
                } else {
                    if (cbFollow.getTag() == user) {
                        resetFollowBtn(cbFollow, false);
                    }
                    user.setIsfollwer(false);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Any failure leaves the box unchecked while it still shows this user, whatever the
                // user clicked.
                if (cbFollow.getTag() == user) {
                    resetFollowBtn(cbFollow,false);
                }
            }
        };

        // Request fields: action "follower", isFollow "follow", fuid the clicked user's uid, and
        // the callback above.
        AppAction restApi = MyApplication.app.getRestApi();
        ActionParams actionParams = new ActionParams();
        actionParams.setIsFollow("follow");
        actionParams.setCallback(callbackListener);
        actionParams.setFuid(user.getUid());
        actionParams.setAction("follower");
        restApi.doPost(actionParams);
    }

    private void resetFollowBtn(TaggerFollowCheckbox cbFollow, boolean isFollow) {
        cbFollow.setChecked(isFollow);
    }
}
