/*
 * Fills a fixed grid of eight category cells, each with an icon and an English category name, and
 * opens the brand list for that category when a cell is tapped. getKind and getDisCatelogResId map
 * the same positions 0 to 7 to a name and a drawable, so both must change together. Cell width is
 * computed once from the screen width in the constructor and applied only to newly inflated cells.
 */
package com.norsavik.tagg.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.BrandListActivity;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.utils.Tools;

public class DiscoveryHeaderAdapter extends BaseAdapter {	

	OnListLoadMoreEvent mEvent;
	BaseActivity mActivity;
	LayoutInflater mInflater;
	int mItemSize;
	
	public DiscoveryHeaderAdapter(BaseActivity activity) {
		mActivity = activity;
		mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A quarter of what is left after 25dp is taken from the screen width. On a 1080-pixel
		// screen where dip2px(25) gives 75, each cell is 1005 / 4 = 251 pixels, with the remainder
		// dropped.
		mItemSize = (mActivity.mScreenWidth - Tools.dip2px(25)) / 4;
	}

	@Override
	public int getCount() {
		// Fixed to the eight categories the two switch methods know; positions past 7 would give
		// an empty name and an id of -1.
		return 8;
	}	
	
	public void setOnListLoadMoreEvent(OnListLoadMoreEvent e) {
		mEvent = e;
	}

	@Override
	public Object getItem(int position) {
		return getKind(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ProfileGridHolder holder;
		if (convertView == null) {
			holder = new ProfileGridHolder();
			convertView = mInflater.inflate(R.layout.layout_item_discovery_grid, null);
			holder.mFrame = (LinearLayout) convertView.findViewById(R.id.dis_grid_frame);
			adjustLayout(holder.mFrame);
			holder.mImage = (ImageView) convertView.findViewById(R.id.dis_grid_img);
			holder.mName = (TextView) convertView.findViewById(R.id.dis_grid_name);
			convertView.setTag(holder);
		} else
			holder = (ProfileGridHolder) convertView.getTag();		

		holder.mImage.setImageResource(getDisCatelogResId(position));
		holder.mName.setText(getKind(position));
		final String kind = getKind(position);
		// The category name itself is passed as the "kind" extra, so the brand list gets the
		// English label rather than a position.
		holder.mFrame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, BrandListActivity.class);
				intent.putExtra("kind", kind);
				mActivity.startActivity(intent);
			}
			
		});
		return convertView;
	}	

	/**
	 * 获得Discovery类别名称对应的字符串
	 */
	private String getKind(int pos) {
		String type = "";
		switch (pos) {
		case 0:
			type = "Fashion";
			break;
		case 1:
			type = "Beauty";
			break;
		case 2:
			type = "Food";
			break;
		case 3:
			type = "Home";
			break;
		case 4:
			type = "Travel";
			break;
		case 5:
			type = "Tech";
			break;
		case 6:
			type = "Sport";
			break;
		case 7:
			type = "Auto";
			break;
		}
		return type;
	}

	/**
	 * 获得Discovery类别名称对应的图片资源id
	 */
	public int getDisCatelogResId(int pos) {
		int id = -1;
		switch (pos) {
		case 0:
			id = R.drawable.explore_brands_fashion_icon;
			break;
		case 1:
			id = R.drawable.explore_brands_beauty_icon;
			break;
		case 2:
			id = R.drawable.explore_brands_food_icon;
			break;
		case 3:
			id = R.drawable.explore_brands_home_icon;
			break;
		case 4:
			id = R.drawable.explore_brands_travel_icon;
			break;
		case 5:
			id = R.drawable.explore_brands_tech_icon;
			break;
		case 6:
			id = R.drawable.explore_brands_sport_icon;
			break;
		case 7:
			id = R.drawable.explore_brands_auto_icon;
			break;
		}
		return id;
	}

	/**
	 * Requires the frame's layout params to be LinearLayout params. Recycled cells keep the width
	 * set here, so getView calls this only after inflating.
	 */
	private void adjustLayout(LinearLayout frame) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) frame.getLayoutParams();
		lp.width = mItemSize;
		frame.setLayoutParams(lp);
	}
	
	class ProfileGridHolder {
		ImageView mImage;
		TextView mName;
		LinearLayout mFrame;
	}
}
