/*
 * Lists BrandBean search results as rows with a logo loaded through ImageLoader, a name and a
 * description. The inflater is created from the activity on first use, and rows are recycled
 * through a holder kept in each view's tag.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.BrandBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchTagsAdapter extends BaseAdapter {
	private Activity act;
	private LayoutInflater inflater;
	private List<BrandBean> tags;

	public SearchTagsAdapter(List<BrandBean> tags, Activity act) {
		this.tags = tags;
		this.act = act;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return tags == null ? 0 : tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags == null ? null : tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TagHolder holder = null;
		if (convertView == null) {
			holder = new TagHolder();
			convertView = getInflater().inflate(R.layout.layout_item_search_brand, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_brand_logo);
			holder.tagName = (TextView) convertView.findViewById(R.id.tv_brand_name);
			holder.tagDesc = (TextView) convertView.findViewById(R.id.tv_brand_desc);
			convertView.setTag(holder);
		} else {
			holder = (TagHolder) convertView.getTag();
		}
		// Name, description and logo are set on every bind so a recycled row always shows the
		// current brand.
		BrandBean tag = tags.get(position);
		holder.tagName.setText(tag.getBrend());
		holder.tagDesc.setText(tag.getDesc());
		ImageLoader.getInstance().displayImage(tag.getLogo(), holder.logo);
		return convertView;
	}

	class TagHolder {
		ImageView logo;
		TextView tagName;
		TextView tagDesc;
	}

	private LayoutInflater getInflater() {
		// Built once, on the first getView call, then reused for every later row.
		if (inflater == null)
			inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater;
	}

}
