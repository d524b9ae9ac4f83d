/*
 * Feeds a ListView with feedback messages. Each message is drawn as a left-side row when someone
 * else sent it, and as a right-side row when its sender id equals the saved user id.
 * getItemViewType picks the side. getView uses that type to choose the layout, and the two view
 * types let the list recycle only rows of the matching layout. Each avatar carries its row
 * position as a tag, which headClickListener reads to open the sender's profile. The row-wide
 * listener is whatever setBlankSpaceClickListener last stored, and it is reapplied on every bind.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.FeedbackMessageBean;
import com.norsavik.tagg.model.FeedbackMsgBean;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.UserProfileActivity;
import com.norsavik.tagg.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<FeedbackMsgBean> feedbacks;
	private LayoutInflater mInflater;

	// 左侧布局--别人
	// 右侧页便历--自己
	private enum FEEDBACK_TYPE {
		LEFT,
		RIGHT
	}
	
	// 点击头像跳转到个人详情
	private View.OnClickListener headClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// getView set this tag on the latest bind, so it gives the row the avatar shows now.
			int position = (Integer) v.getTag();
			FeedbackMsgBean feedback = feedbacks.get(position);
			String fromUid = feedback.getMessage().getFrom_uid();
			Intent intent = new Intent(mActivity, UserProfileActivity.class);
			intent.putExtra("uid", fromUid);
			mActivity.startActivity(intent);
		}
	};
	
	/**
	 * Null until setBlankSpaceClickListener runs; getView applies the current value to each row it
	 * binds.
	 */
	private View.OnClickListener blankSpaceClickListener;
	
	public FeedbackAdapter(Activity mActivity, List<FeedbackMsgBean> feedbacks) {
		this.mActivity = mActivity;
		this.feedbacks = feedbacks;
		mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return (feedbacks == null) ? 0 : feedbacks.size();
	}

	@Override
	public Object getItem(int arg0) {
		return (feedbacks == null) ? null : feedbacks.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	

	@Override
	public int getItemViewType(int position) {
		// Example: a saved id "u7" with from_uid "u7" gives RIGHT (1); any other from_uid leaves
		// LEFT (0).
		String userId = MyApplication.app.getSavedUserId();
		FEEDBACK_TYPE type = FEEDBACK_TYPE.LEFT;
		FeedbackMessageBean feedback  = feedbacks.get(position).getMessage();
		String currentUserID = feedback.getFrom_uid();
		if (userId.equals(currentUserID)) {
			type = FEEDBACK_TYPE.RIGHT;
		}
		return type.ordinal();
	}

	@Override
	public int getViewTypeCount() {
		return FEEDBACK_TYPE.values().length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackListViewHolder holder;
		int itemViewType = getItemViewType(position);
		// The list hands back only views of the same type, so a recycled row already has the right
		// layout; a new row is inflated according to its type.
		if (convertView == null) {
			holder = new FeedbackListViewHolder();
			if (itemViewType == FEEDBACK_TYPE.LEFT.ordinal()) {
				convertView = mInflater.inflate(R.layout.layout_item_comment_left,
						null);
			} else {
				convertView = mInflater.inflate(
						R.layout.layout_item_comment_right, null);
			}
			holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			convertView.setTag(holder);
		} else {
			holder = (FeedbackListViewHolder) convertView.getTag();
			// Reset to the placeholder so the previous row's avatar does not show while
			// ImageLoader loads the new one.
			holder.head.setImageResource(R.drawable.shape_default_img);
		}
		convertView.setOnClickListener(blankSpaceClickListener);
		FeedbackMsgBean feedbackMsgBean = (FeedbackMsgBean) feedbacks
				.get(position);
		FeedbackMessageBean feedback = feedbackMsgBean.getMessage();
		ImageLoader.getInstance().displayImage(feedback.getAvatar(), holder.head);
		holder.head.setTag(position);
		holder.head.setOnClickListener(headClickListener);
		
		holder.userName.setText(feedback.getFrom());
		holder.content.setText(feedback.getContent());
		holder.content.setTag(position);
		long timeStampl = feedbackMsgBean.getAtime();
		holder.time.setText(StringUtils.getMomentDisplayDate(timeStampl));

		return convertView;
	}

	class FeedbackListViewHolder {
		ImageView head;
		TextView userName;
		TextView content;
		TextView time;
	}

	/**
	 * @param blankSpaceClickListener
	 *            the blankSpaceClickListener to set
	 */
	public void setBlankSpaceClickListener(View.OnClickListener blankSpaceClickListener) {
		this.blankSpaceClickListener = blankSpaceClickListener;
	}

}
