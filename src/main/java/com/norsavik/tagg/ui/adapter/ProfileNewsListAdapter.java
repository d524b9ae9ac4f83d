/*
 * Shows profile news messages as rows with one styled sentence and an optional image. Each
 * sentence is the app name, the message body and the message's display date, styled with spans so
 * the name is bold, the name and body are black and the date is gray. Rows are recycled through a
 * holder kept in each view's tag.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.MessageBean;
import com.norsavik.tagg.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProfileNewsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MessageBean> mObject;
	private Activity mActivity;

	public ProfileNewsListAdapter(Activity context, List<MessageBean> object) {
		this.mObject = object;
		mActivity = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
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
		// A new row has its views looked up once and cached in the holder; recycled rows reuse it,
		// so each bind must reset the image and the text.
		if (convertView == null) {
			holder = new TrendHolder();
			convertView = mInflater.inflate(R.layout.layout_item_profile_news, null);
			holder.mDesc = (TextView) convertView.findViewById(R.id.trend_item_desc);
			holder.mImage = (ImageView) convertView.findViewById(R.id.trend_item_image);
			holder.mDivider = convertView.findViewById(R.id.item_divider);
			convertView.setTag(holder);
		} else {
			holder = (TrendHolder) convertView.getTag();
		}
		MessageBean bean = mObject.get(position);
		// The image is hidden when media is null or empty, so a recycled row never keeps the
		// previous message's picture.
		if (!StringUtils.isNullOrEmpty(bean.getMedia())) {
			ImageLoader.getInstance().displayImage(bean.getMedia(), holder.mImage);
			holder.mImage.setVisibility(View.VISIBLE);
		} else {
			holder.mImage.setVisibility(View.GONE);
		}
		// The trailing spaces separate the parts and the span offsets below depend on them: for an
		// app name of 5 characters and a body of 10, the name part spans 0 to 6, the body 6 to 17
		// and the date 17 to the end.
		String appName = mActivity.getString(R.string.app_name) + " ";
		String body = bean.getBody() + " ";
		String text = appName + body + StringUtils.getMomentDisplayDate(bean.getAtime());
        SpannableStringBuilder style=new SpannableStringBuilder(text); 
        ForegroundColorSpan appNameBlack = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.main_black));
        ForegroundColorSpan deepGray = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.deep_gray));
        style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.main_black)), 0, appName.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(appNameBlack, appName.length(), appName.length() + body.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);	
        // The gray span starts where the body ends, so only the date part is gray.
        style.setSpan(deepGray, appName.length()+body.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
        style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, appName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.mDesc.setText(style);
		return convertView;
	}

	class TrendHolder {
		TextView mDesc;
		TextView mTime;
		ImageView mImage;
		View mDivider;
	}
}
