/*
 * Turns a list of comment records into rows showing a bold user name, a short action phrase with
 * an excerpt of up to 30 characters, and a gray relative time, next to an avatar and a media
 * thumbnail. getView fills each row through a cached ViewHolder and tags the three clickable views
 * with the row's CommentUserBean. Three shared listeners read that tag back to open a single-post
 * feed, the comment screen or the user's profile. The post-feed listener must put a page parameter
 * into the application object before it starts its activity.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.CommentMsgBean;
import com.norsavik.tagg.model.CommentUserBean;
import com.norsavik.tagg.model.PostPageParam;
import com.norsavik.tagg.ui.CommentActivity;
import com.norsavik.tagg.ui.FeedFlowActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.UserProfileActivity;
import com.norsavik.tagg.ui.fragment.factory.FeedFlowFragmentFactory;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * Backing list, held by reference; getCount and getItem treat null as empty, but getView reads
	 * it directly.
	 */
	private ArrayList<CommentMsgBean> mObject;
	private Activity mActivity;
	
	public CommentListAdapter(Activity activity, ArrayList<CommentMsgBean> list){
		this.mObject = list;
		this.mActivity = activity;
		mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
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
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_item_comments_list, null);
			holder.ivCommentUserPhoto = (ImageView) convertView.findViewById(R.id.iv_comments_user_photo);
			holder.tvCommentDesc = (TextView) convertView.findViewById(R.id.tv_comments_desc);
			holder.ivCommentImg = (ImageView) convertView.findViewById(R.id.iv_comments_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		CommentMsgBean bean = mObject.get(position);
		CommentUserBean userBean = bean.getMessage();
		String userName = userBean.getUsername();
		String body = bean.getBody();
		// The phrase after the name: if the comment body lacks the localized "mentioned" text, it
		// becomes a space plus the "commented" text; otherwise it is the body with every
		// occurrence of the user name replaced by a space, plus a trailing space.
		String commentTarget = "";
		if(!body.contains(AppInfoUtil.getStringFromR(R.string.mentioned))){
			commentTarget = commentTarget.concat(" ").concat(AppInfoUtil.getStringFromR(R.string.commented));
		}
		else{
			commentTarget = commentTarget.concat(bean.getBody().replace(userName, " ")).concat(" ");
		}
		String textContent = userBean.getBody();
		String tempText = "";
		// Length is tested on the trimmed text but cut from the untrimmed one, so a 45-character
		// excerpt becomes its first 30 characters plus "...", while one of 30 or fewer is kept
		// whole.
		if(textContent.trim().length() > 30){
			tempText = textContent.substring(0, 30) + "..."; 
		}
		else{
			tempText = textContent;
		}
		// Every period in the phrase becomes a colon and a space before the excerpt is appended.
		String textDesTemp = commentTarget.replace(".", ": ");
		String textDes = textDesTemp.concat(tempText).concat(" ");
		String time = StringUtils.getMomentDisplayDate(bean.getAtime());
		String total = userName.concat(textDes).concat(time);
		Log.d("total", total + " ==");
		// Span offsets follow the concatenation order: with a 4-character name and a 20-character
		// middle part, bold covers 0 to 4 and gray covers 24 to the end, which is only the time
		// text.
		SpannableStringBuilder sp = new SpannableStringBuilder(total);
		sp.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.deep_gray)), 
				userName.length() + textDes.length(), total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new StyleSpan(android.graphics.Typeface.	BOLD), 0, userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.tvCommentDesc.setText(sp);
		
		// The row's user bean becomes the tag of each clickable child, so the shared listeners
		// know which row was tapped; recycled rows get a fresh tag on every bind.
		holder.tvCommentDesc.setTag(userBean);
		holder.tvCommentDesc.setOnClickListener(CommentedDesClickListener);
		
		ImageLoader.getInstance().displayImage(userBean.getAvatar(), holder.ivCommentUserPhoto);
		holder.ivCommentUserPhoto.setTag(userBean);
		holder.ivCommentUserPhoto.setOnClickListener(userPhotoClickListener);
		ImageLoader.getInstance().displayImage(bean.getMedia(), holder.ivCommentImg);
		holder.ivCommentImg.setTag(userBean);
		holder.ivCommentImg.setOnClickListener(CommentedPhotoClickListener);
		return convertView;
	}
	
	/**
	 * Holds the three child views found at inflation; it is stored as the row's own tag, apart
	 * from the child tags.
	 */
	class ViewHolder{
		ImageView ivCommentUserPhoto;
		ImageView ivCommentImg;
		TextView tvCommentDesc;
	}
	
	/**
	 * Opens the feed for one post by its mid; the SINGLE_POST page parameter is written to
	 * MyApplication.app before the activity starts.
	 */
	private OnClickListener CommentedPhotoClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if(obj != null){
				PostPageParam pageParam = new PostPageParam();
				pageParam.setType(FeedFlowFragmentFactory.FEED_FLOW_TYPE.SINGLE_POST.getIndex());
				MyApplication.app.postPageParam = pageParam;
				CommentUserBean userBean = (CommentUserBean) obj;
				Intent intent = new Intent(mActivity, FeedFlowActivity.class);
				intent.putExtra("mid", userBean.getMid());
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.translate_from_bottom, R.anim.translate_none);
			}
		}
	};
	
	/**
	 * Opens the comment screen with the post, comment and author ids, the author name and the
	 * saved id of the current user.
	 */
	private OnClickListener CommentedDesClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if(obj != null){
				CommentUserBean userBean = (CommentUserBean) obj;
				Intent intent = new Intent(mActivity, CommentActivity.class);
				intent.putExtra("mid", userBean.getMid());
				intent.putExtra("cid", userBean.getCid());
				intent.putExtra("userName", userBean.getUsername());
				intent.putExtra("uid", userBean.getUid());
				intent.putExtra("muid", MyApplication.app.getSavedUserId());
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.translate_from_bottom, R.anim.translate_none);
			}
		}
	};
	
	/**
	 * Opens the author's profile by uid, without the slide transition the other two listeners
	 * apply.
	 */
	private OnClickListener userPhotoClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if(obj != null){
				CommentUserBean userBean = (CommentUserBean) obj;
				Intent intent = new Intent(mActivity, UserProfileActivity.class);
				intent.putExtra("uid", userBean.getUid());
				mActivity.startActivity(intent);
			}
		}
	};
	
}
