/*
 * Binds a list of like notifications to rows that show the liker's avatar, a sentence naming the
 * liker and the liked media. getView builds each row's text from a LikeMsgBean and its
 * LikeUserBean, then stores that LikeUserBean as the tag of all three views so the two shared
 * click listeners can read it back. Tapping the text or the media opens FeedFlowActivity for a
 * single post, while tapping the avatar opens UserProfileActivity, and both then call
 * switchTransition on the hosting activity.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.LikeMsgBean;
import com.norsavik.tagg.model.LikeUserBean;
import com.norsavik.tagg.model.PostPageParam;
import com.norsavik.tagg.ui.FeedFlowActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.UserProfileActivity;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity;
import com.norsavik.tagg.ui.fragment.factory.FeedFlowFragmentFactory;
import com.norsavik.tagg.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LikeListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<LikeMsgBean> mObject;
	private BaseAppCompatActivity mActivity;

	/**
	 * The activity is cast to BaseAppCompatActivity, so any other Activity type fails here with
	 * ClassCastException; the cast gives the click listeners access to switchTransition.
	 */
	public LikeListAdapter(Activity context, List<LikeMsgBean> object) {
		this.mObject = object;
		mActivity = (BaseAppCompatActivity) context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return mObject == null ? 0 : mObject.size();
	}

	@Override
	public Object getItem(int position) {
		return mObject == null ? null : mObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrendHolder holder;
		// A new row has its views looked up once and cached in a holder kept in the view's tag;
		// recycled rows reuse that holder, so everything below must reset each view for the new
		// position.
		if (convertView == null) {
			holder = new TrendHolder();
			convertView = mInflater.inflate(R.layout.layout_item_likes_list, null);
			holder.ivLikedUserPhoto = (ImageView) convertView.findViewById(R.id.iv_liked_user_photo);
			holder.tvLikedDesc = (TextView) convertView.findViewById(R.id.tv_liked_desc);
			holder.ivLikedImg = (ImageView) convertView.findViewById(R.id.iv_liked_img);
			convertView.setTag(holder);
		} else {
			holder = (TrendHolder) convertView.getTag();
		}
		LikeMsgBean lmb = mObject.get(position);
		LikeUserBean bean = lmb.getMessage();
		String username = bean.getUsername();
		// Every occurrence of the username in the body becomes a space and a trailing space is
		// added, so the name is not shown twice; for username "ana" and body "ana liked your
		// photo", body becomes " liked your photo " and the text is "ana liked your photo "
		// followed by the display date.
		String body = lmb.getBody().replace(bean.getUsername(), " ") + " ";
		String appName = username + body + StringUtils.getMomentDisplayDate(lmb.getAtime());
        SpannableStringBuilder style = new SpannableStringBuilder(appName);
		// The gray span starts after the username and the body, so only the date is gray; in the
		// example that runs from index 21 to the end.
		style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.deep_gray)), username.length() + body.length(), appName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Bold covers just the username, indices 0 to 3 in the example.
		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
				username.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		holder.tvLikedDesc.setText(style);
		// Tags and listeners are set on every bind so a recycled view never keeps the previous
		// row's user.
		holder.tvLikedDesc.setTag(bean);
		holder.tvLikedDesc.setOnClickListener(likedPhotoClickListener);
		ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.ivLikedUserPhoto);
		holder.ivLikedUserPhoto.setTag(bean);
		holder.ivLikedUserPhoto.setOnClickListener(userPhotoClickListener);
		ImageLoader.getInstance().displayImage(lmb.getMedia(), holder.ivLikedImg);
		holder.ivLikedImg.setTag(bean);
		holder.ivLikedImg.setOnClickListener(likedPhotoClickListener);
		return convertView;
	}

	class TrendHolder {
		ImageView ivLikedUserPhoto;
		TextView tvLikedDesc;
		ImageView ivLikedImg;
	}
	
	/**
	 * Opens FeedFlowActivity in single-post mode: the mode is passed through the shared
	 * MyApplication.app.postPageParam field and the post id goes in the "mid" extra taken from the
	 * tagged LikeUserBean; views without a tag are ignored.
	 */
	private OnClickListener likedPhotoClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag != null) {
				LikeUserBean bean = (LikeUserBean) tag;
				PostPageParam pp = new PostPageParam();
				pp.setType(FeedFlowFragmentFactory.FEED_FLOW_TYPE.SINGLE_POST.getIndex());
				MyApplication.app.postPageParam  = pp;
				Intent intent = new Intent(mActivity, FeedFlowActivity.class);
				intent.putExtra("mid", bean.getMid());
				mActivity.startActivity(intent);
				mActivity.switchTransition();
			}
		}
	};
	
	/**
	 * Opens UserProfileActivity for the tagged user, passing its uid as the "uid" extra; views
	 * without a tag are ignored.
	 */
	private OnClickListener userPhotoClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag != null) {
				LikeUserBean bean = (LikeUserBean) tag;
				Intent intent = new Intent(mActivity, UserProfileActivity.class);
				intent.putExtra("uid", bean.getUid());
				mActivity.startActivity(intent);
				mActivity.switchTransition();
			}
		}
	};
}
