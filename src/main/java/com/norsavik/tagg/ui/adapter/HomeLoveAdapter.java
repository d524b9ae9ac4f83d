/*
 * Lists users who liked something, each row showing an avatar, a name and, if present, a
 * signature. Tapping a row opens that user's profile with the activity's transition. Binding the
 * last row calls the load-more listener, so the caller can fetch and append the next page as the
 * list reaches its end.
 */
package com.norsavik.tagg.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.ui.UserProfileActivity;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeLoveAdapter extends BaseAdapter {

	private BaseActivity mActivity;

	private List<UserBean> mObject;

	private LayoutInflater mInflater;

	private OnListLoadMoreEvent mEvent;

	public HomeLoveAdapter(BaseActivity activity, List<UserBean> obj) {
		mObject = obj;
		mActivity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(BaseActivity.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnListLoadMoreEvent(OnListLoadMoreEvent listener) {
		mEvent = listener;
	}

	@Override
	public int getCount() {
		return mObject == null ? 0 : mObject.size();
	}

	@Override
	public Object getItem(int location) {
		// Throws for a position outside the list, like List.get.
		return mObject == null ? null : mObject.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoveListViewHolder holder;
		if (convertView == null) {
			holder = new LoveListViewHolder();
			convertView = mInflater.inflate(R.layout.layout_item_home_love, null);
			holder.mLinear = (LinearLayout) convertView.findViewById(R.id.love_linear);
			holder.mHead = (ImageView) convertView.findViewById(R.id.love_head);
			holder.mNick = (TextView) convertView.findViewById(R.id.love_nick);
			holder.mSign = (TextView) convertView.findViewById(R.id.love_sign);

			convertView.setTag(holder);
		}else {
			holder = (LoveListViewHolder) convertView.getTag();
		}

		final UserBean usr = mObject.get(position);

		ImageLoader.getInstance().displayImage(usr.getAvatar(), holder.mHead);
		holder.mNick.setText(usr.getUsername());
		// A null or empty signature hides the line with GONE, so the row shrinks to the name; the
		// VISIBLE branch undoes this for recycled rows.
		if (!StringUtils.isNullOrEmpty(usr.getSign())) {
			holder.mSign.setVisibility(View.VISIBLE);
			holder.mSign.setText(usr.getSign());
		} else {
			holder.mSign.setVisibility(View.GONE);
		}

		// A new listener on each bind captures this row's usr and replaces the one from the row's
		// earlier use.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, UserProfileActivity.class);
				intent.putExtra("uid", usr.getUid());
				mActivity.startActivity(intent);
				// Called after startActivity, so the activity applies its transition to the
				// profile screen being opened.
				mActivity.switchTransition();
			}
		});

		// Fires every time the last row is bound. For example, with 20 items it fires when
		// position 19 is drawn, and it can fire again if that row scrolls back into view, so the
		// listener must handle repeats.
		if (position == getCount() - 1) {
			if (mEvent != null) {
				mEvent.onNext();
			}
		}
		return convertView;
	}

	class LoveListViewHolder {
		LinearLayout mLinear;
		ImageView mHead;
		TextView mNick;
		TextView mSign;
	}
}
