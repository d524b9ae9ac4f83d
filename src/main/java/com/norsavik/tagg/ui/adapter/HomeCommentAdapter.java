/*
 * Lists comments as chat-style rows. A comment whose uid equals the saved user id uses the
 * right-hand layout and every other comment uses the left-hand one; the two view types keep
 * recycled rows from being reused across layouts. Each row shows an avatar, name, text and display
 * time, and both the avatar and the text carry the row position as their tag. Avatar taps open
 * that commenter's profile. Text clicks, long clicks and taps elsewhere on the row go to listeners
 * the caller supplies through the setters.
 */
package com.norsavik.tagg.ui.adapter;

import android.annotation.SuppressLint;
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
import com.norsavik.tagg.model.CommentBean;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.UserProfileActivity;
import com.norsavik.tagg.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeCommentAdapter extends BaseAdapter {
	private Activity mActivity;

	private List<CommentBean> coments;

	private LayoutInflater mInflater;

	private View.OnClickListener commentClickListener;
	private View.OnLongClickListener commentLongClickListener;

	public HomeCommentAdapter(Activity context, List<CommentBean> objects) {
		coments = objects;
		mActivity = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return coments == null ? 0 : coments.size();
	}

	@Override
	public Object getItem(int location) {
		return coments == null ? null : coments.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public int getItemViewType(int position) {
		// The saved id must be non-null here, since equals is called on it.
		String myId = MyApplication.app.getSavedUserId();
		CommentBean item = coments.get(position);
		COMMENT_TYPE type = (myId.equals(item.getUid()) ? COMMENT_TYPE.RIGHT
				: COMMENT_TYPE.LEFT);
		// LEFT gives 0 and RIGHT gives 1, which stays inside the two types getViewTypeCount
		// declares.
		return type.ordinal();
	}

	@Override
	public int getViewTypeCount() {
		return COMMENT_TYPE.values().length;
	}

	private enum COMMENT_TYPE {
		LEFT, RIGHT
	}

	/**
	 * 头像点击监听
	 */
	private View.OnClickListener headClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// getView sets this position tag on every bind, so it indexes the comment currently
			// shown in this row.
			int position = (Integer) v.getTag();
			CommentBean comment = coments.get(position);

			/**
			 * 获取用户id，然后跳转到各自的用户个人信息界面~
			 */
			Intent intent = new Intent(mActivity, UserProfileActivity.class);
			intent.putExtra("uid", comment.getUid());
			mActivity.startActivity(intent);
		}
	};

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		int viewTpype = getItemViewType(position);

		CommentListViewHolder holder;

		if (view == null) {
			holder = new CommentListViewHolder();

			View mView;
			// The layout is chosen only on first inflation; a recycled view already has the
			// matching layout because the list hands back only views of the same view type.
			if (viewTpype != COMMENT_TYPE.LEFT.ordinal()) {
				mView = mInflater.inflate(R.layout.layout_item_comment_right,
						null);
			} else {
				mView = mInflater.inflate(R.layout.layout_item_comment_left,
						null);
			}

			holder.head = (ImageView) mView.findViewById(R.id.iv_head);
			holder.userName = (TextView) mView.findViewById(R.id.tv_user_name);
			holder.content = (TextView) mView
					.findViewById(R.id.tv_comment_content);
			holder.time = (TextView) mView.findViewById(R.id.tv_comment_time);

			view = mView;
			view.setTag(holder);
		} else {
			holder = (CommentListViewHolder) view.getTag();
			// Clears the previous comment's avatar before the new one loads, so a recycled row
			// does not briefly show the wrong picture.
			holder.head.setImageResource(R.drawable.shape_default_img);
		}

		// Set on every bind, so a listener passed later through setBlankSpaceClickListener reaches
		// the rows bound after that.
		view.setOnClickListener(blankSpaceClickListener);

		CommentBean comment = coments.get(position);

		ImageLoader.getInstance().displayImage(comment.getAvatar(), holder.head);
		holder.head.setTag(position);
		holder.head.setOnClickListener(headClickListener);
		holder.userName.setText(comment.getUsername());
		holder.content.setText(comment.getContent());
		// Null until the caller sets it, in which case the text has no click handling.
		holder.content.setOnClickListener(commentClickListener);
		holder.content.setOnLongClickListener(commentLongClickListener);
		// Lets the caller's comment listeners recover the row position, for example by passing the
		// tag to getItem.
		holder.content.setTag(position);
		holder.time.setText(StringUtils.getMomentDisplayDate(comment.getAtime()));

		return view;
	}

	class CommentListViewHolder {
		ImageView head;
		TextView userName;
		TextView content;
		TextView time;
	}

	public void setCommentClickListener(View.OnClickListener commentClickListener) {
		this.commentClickListener = commentClickListener;
	}

	public void setCommentLongClickListener(View.OnLongClickListener listener){
		this.commentLongClickListener = listener;
	}

	private View.OnClickListener blankSpaceClickListener;

	public void setBlankSpaceClickListener(
			View.OnClickListener blankSpaceClickListener) {
		this.blankSpaceClickListener = blankSpaceClickListener;
	}
}
