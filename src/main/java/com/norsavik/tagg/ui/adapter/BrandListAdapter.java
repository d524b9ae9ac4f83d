/*
 * Lists brands with logo, name and description, optionally grouped under index letters, and opens
 * the brand screen for a tapped row. A row's index header appears only when its letter differs
 * from the previous row's letter, so grouping is correct only if the list is already ordered by
 * that letter. Rows are recycled through a holder kept in the view tag. The click listener is
 * replaced on every bind, so it always refers to the brand now shown.
 */
package com.norsavik.tagg.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.BrandBean;
import com.norsavik.tagg.ui.BrandActivity;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<BrandBean> mObjs;

	/**
	 * When false, every row hides its index header.
	 */
	private boolean mShowIndex = false;

	private BaseActivity mContext;

	public BrandListAdapter(BaseActivity context, List<BrandBean> objs,
			boolean showIndex) {
		mObjs = objs;
		mContext = context;
		mShowIndex = showIndex;
		mInflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		return (mObjs == null) ? 0 : mObjs.size();
	}

	@Override
	public Object getItem(int position) {
		return (mObjs == null) ? null : mObjs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Unlike getItem, this has no null check, so it throws on a null list or a position outside
	 * the list.
	 */
	public String getBrandId(int position) {
		return mObjs.get(position).getId();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserResultViewHolder holder = null;
		if (convertView == null) {
			holder = new UserResultViewHolder();
			convertView = mInflater.inflate(R.layout.layout_item_brand_list,
					null);
			holder.mUserHead = (ImageView) convertView
					.findViewById(R.id.user_result_item_head);
			holder.mName = (TextView) convertView
					.findViewById(R.id.user_result_item_name);
			holder.mDesc = (TextView) convertView
					.findViewById(R.id.user_result_item_pets);
			holder.mAlphaLinear = (LinearLayout) convertView
					.findViewById(R.id.user_result_item_hint_linear);
			holder.mAlpha = (TextView) convertView
					.findViewById(R.id.user_result_item_hint);
			holder.mDivider = convertView
					.findViewById(R.id.user_result_item_divider);
			convertView.setTag(holder);
		} else {
			holder = (UserResultViewHolder) convertView.getTag();
		}

		final BrandBean info = mObjs.get(position);
		String name = info.getBrend();
		holder.mName.setText(name);
		holder.mDesc.setText(info.getDesc());
		// The logo is loaded from its URL string as given, with the loader's default options.
		ImageLoader.getInstance().displayImage(info.getLogo(), holder.mUserHead);

		// show the index letter only where it changes from the previous item
		if (mShowIndex) {
			String alpha = StringUtils.getAlpha(name);
			String prevAlpha = "";
			// Position 0 has no previous row and is compared against an empty string instead. If
			// getAlpha gives A, A and B for three rows, headers appear on rows 0 and 2 only.
			if (position > 0) {
				prevAlpha = StringUtils.getAlpha(mObjs.get(position - 1)
						.getBrend());
			}
			if (!alpha.equals(prevAlpha)) {
				holder.mAlphaLinear.setVisibility(View.VISIBLE);
				holder.mAlpha.setText(alpha);
			} else {
				// Hiding the header explicitly matters because a recycled row may still show one
				// from an earlier binding.
				holder.mAlphaLinear.setVisibility(View.GONE);
			}
		} else {
			holder.mAlphaLinear.setVisibility(View.GONE);
		}

		// The listener captures this row's bean and sends its id under the "bid" extra, then calls
		// switchTransition on the hosting activity.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BrandActivity.class);
				intent.putExtra("bid", info.getId());
				mContext.startActivity(intent);
				mContext.switchTransition();

			}
		});

		return convertView;
	}

	class UserResultViewHolder {
		TextView mAlpha;
		TextView mName;
		TextView mDesc;
		View mDivider;
		ImageView mUserHead;
		LinearLayout mAlphaLinear;
	}

}
