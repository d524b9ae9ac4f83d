/*
 * Shows brand logos in square grid cells sized five to a row, each loaded from its logo URL by the
 * shared image loader. The cell size is fixed when the adapter is built, from the activity's
 * screen width. Cells are recycled through a holder kept in the view tag.
 */
package com.norsavik.tagg.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.BrandBean;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandListGridAdapter extends BaseAdapter {

	List<BrandBean> mOldObject;
	BaseActivity mActivity;
	LayoutInflater mInflater;
	int mItemSize;

	public BrandListGridAdapter(BaseActivity act, List<BrandBean> objs) {

		mOldObject = objs;
		mActivity = act;
		mInflater = act.getLayoutInflater();
		// Screen width minus Tools.dip2px(40), divided by five. If the width is 1080 and that call
		// returns 120, each cell is 192 px. The activity's mScreenWidth must already be set when
		// this constructor runs.
		mItemSize = (int) ((mActivity.mScreenWidth - Tools.dip2px(40)) / 5);
	}

	@Override
	public int getCount() {

		return (mOldObject == null) ? 0 : mOldObject.size();
	}

	@Override
	public Object getItem(int position) {

		return (mOldObject == null) ? null : mOldObject.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Unlike getItem, this throws on a null list or a position outside the list.
	 */
	public String getBrandId(int position) {

		return mOldObject.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ProfileGridHolder holder = null;
		if (convertView == null) {
			holder = new ProfileGridHolder();
			convertView = mInflater.inflate(R.layout.layout_item_brand_grid, null);
			holder.mFrame = (FrameLayout) convertView.findViewById(R.id.dis_grid_frame);
			// Only new cells are sized here, and the cast in adjustLayout requires the frame's
			// parent in this layout to be a LinearLayout.
			adjustLayout(holder.mFrame);

			holder.mImage = (ImageView) convertView.findViewById(R.id.dis_grid_img);

			convertView.setTag(holder);
		} else {
			holder = (ProfileGridHolder) convertView.getTag();
		}

		String imgUrl = mOldObject.get(position).getLogo();
		ImageLoader.getInstance().displayImage(imgUrl, holder.mImage);

		return convertView;
	}

	private void adjustLayout(FrameLayout frame) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame.getLayoutParams();
		params.height = mItemSize;
		params.width = mItemSize;
		frame.setLayoutParams(params);
	}

	class ProfileGridHolder {

		FrameLayout mFrame;
		ImageView mImage;
	}
}
