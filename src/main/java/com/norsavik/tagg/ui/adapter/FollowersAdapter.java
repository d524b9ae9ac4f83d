/*
 * Shows a list of users, each row with an avatar, a bold name, a follow checkbox and a tappable
 * area that opens that user's profile. getView recycles rows through a holder kept in the row's
 * tag. It stores the row's UserBean as the tag of both the tappable area and the checkbox, so each
 * listener reads the user from the view that was clicked. Tapping the checkbox posts a follow
 * request through the app's REST API. The reply sets the user's follow flag and, if the row still
 * shows that user, the box's checked state.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowersAdapter extends BaseAdapter {
	private Context context;
	private List<UserBean> list;

	public FollowersAdapter(Context context, List<UserBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : (UserBean) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FollowersHolder holder;

		if (convertView == null) {

			// Inflated without a parent, then a FollowersHolder binds its fields once; later calls
			// reuse that holder through getTag.
			convertView = View.inflate(context, R.layout.layout_item_follow,null);
			holder = new FollowersHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FollowersHolder) convertView.getTag();
		}

		// mUser is overwritten on every getView call, so it only holds the most recently bound
		// row; the click handlers read the user from view tags instead.
		mUser = (UserBean) getItem(position);

	 	ImageLoader.getInstance().displayImage(mUser.getAvatar(), holder.ivHead);

		holder.tvName.setText(mUser.getUsername());
		holder.tvName.setTypeface(Typeface.DEFAULT_BOLD);

		holder.llayoutFunction.setOnClickListener(new userHeadClick());
		holder.llayoutFunction.setTag(mUser);

		// Set on every bind, because a recycled row would otherwise keep the previous user's
		// checked state.
		holder.cbFollow.setChecked(mUser.isIsfollwer());
		holder.cbFollow.setTag(mUser);

		holder.cbFollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View cbFollow) {
				Object tagObj = cbFollow.getTag();
				if (tagObj != null) {
					UserBean follower = (UserBean) tagObj;
					// The user comes from the clicked view's tag, which getView refreshes on each
					// bind, so it is the user the row currently shows.
					doFollowing(follower, holder.cbFollow);
				}
			}
		});

		return convertView;
	}

	private void doFollowing(final UserBean follower, final TaggerFollowCheckbox cbFollow) {
		ActionCallbackListener followerRequestListener = new ActionCallbackListener() {

			@Override
			public void onSuccess(String data) {
				// Stays 0 if the reply can't be parsed, which falls into the not-following branch
				// below. For example, a reply whose data.followertype is 3 checks the box, while 2
				// or a parse error unchecks it.
				int followertype = 0;
				try {
					JSONObject res = new JSONObject(data);
					JSONObject body = res.getJSONObject("data");
					followertype = body.getInt("followertype");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only types 1 and 3 count as following. The user's flag is set to match the reply.
				if (followertype == 1 || followertype == 3) {
					// Identity check: by the time the reply arrives the checkbox may have been
					// recycled for another row, so it is updated only while its tag is still this
					// same UserBean.
					if (cbFollow.getTag() == follower) {
						resetFollowBtn(cbFollow, true);
					}
					follower.setIsfollwer(true);
				} else {
					if (cbFollow.getTag() == follower) {
						resetFollowBtn(cbFollow, false);
					}
					follower.setIsfollwer(false);
				}
			}

			@Override
			public void onFailure(String strEntity, String errorMsg) {
				// A failed request unchecks the box while it still shows this user, and leaves the
				// user's flag unchanged.
				if (cbFollow.getTag() == follower) {
					resetFollowBtn(cbFollow, false);
				}
			}
		};

		AppAction mAction = MyApplication.app.getRestApi();
		ActionParams params = new ActionParams();
		// The value "follow" is sent whatever the box showed when it was tapped; the followertype
		// in the reply decides the final state.
		params.setIsFollow("follow");
		params.setCallback(followerRequestListener);
		params.setFuid(follower.getUid());
		params.setAction("follower");
		mAction.doPost(params);
	}

	private void resetFollowBtn(TaggerFollowCheckbox cbFollow, boolean isFollowerType) {
		cbFollow.setChecked(isFollowerType);
	}

	private UserBean mUser;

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
	 * Opens UserProfileActivity for the user tagged on the clicked area and passes its uid as the
	 * "uid" extra; it does nothing if no user is tagged.
	 */
	private class userHeadClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Object tagObj = v.getTag();
			if (tagObj != null) {
				UserBean currUser = (UserBean) tagObj;
				Intent intent = new Intent(context, UserProfileActivity.class);
				intent.putExtra("uid", currUser.getUid());
				context.startActivity(intent);
			}
		}
	}

}
