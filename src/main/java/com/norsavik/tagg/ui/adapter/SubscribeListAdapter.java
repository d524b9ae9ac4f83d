/*
 * Shows a list of UserTagCategory entries as rows of four tiles, each with a logo and a post-count
 * line, and opens FeedFlowActivity when a logo is tapped. getView inflates a row or reuses one and
 * keeps its views in a SubscribeHolder stored as the row's tag. It then calls initBrand, which
 * fills the four slots from the flat list at index position*4+i. The shared click listener reads
 * the tapped entry back from the logo's tag. Before starting the activity it stores a
 * PostPageParam on the MyApplication.app object.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.PostPageParam;
import com.norsavik.tagg.model.UserTagCategory;
import com.norsavik.tagg.ui.FeedFlowActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.fragment.factory.FeedFlowFragmentFactory;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubscribeListAdapter extends BaseAdapter {
	private List<UserTagCategory> objs = null;
	private Activity act = null;
	/**
	 * Passed unchanged as the "otheruid" extra on every tile click.
	 */
	private String uid;//可以为空

	public SubscribeListAdapter(Activity act, List<UserTagCategory> objs,String uid) {
		super();
		this.act = act;
		this.objs = objs;
		this.uid=uid;
	}

	/**
	 * Tiles per row. It sets the size of the holder arrays and the index stride that maps a row to
	 * its entries.
	 */
	private final int COLUMNS = 4;

	@Override
	public int getCount() {
		// Ceiling division of entries by four. For example, 10 entries give 10/4=2 with remainder
		// 2, so 3 rows; 8 entries give 2 rows; an empty list gives 0 rows.
		int count = objs.size() / COLUMNS;
		return objs.size() % COLUMNS == 0 ? count : count + 1;
	}

	@Override
	public Object getItem(int position) {
		// A row covers up to four entries, so no single item is returned; initBrand fetches
		// entries through getSubBrand instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubscribeHolder holder = null;
		// The view lookups run once per new row, and the holder is kept as the tag so that
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new SubscribeHolder();
			convertView = act.getLayoutInflater().inflate(
					R.layout.layout_item_subscribe_brand, null);
			holder.brandRootContainer = (LinearLayout) convertView
					.findViewById(R.id.layout_sub_brands_root);
			holder.ivBrandLogo[0] = (ImageView) convertView
					.findViewById(R.id.iv_subscribe_brand_1);
			holder.ivBrandLogo[1] = (ImageView) convertView
					.findViewById(R.id.iv_subscribe_brand_2);
			holder.ivBrandLogo[2] = (ImageView) convertView
					.findViewById(R.id.iv_subscribe_brand_3);
			holder.ivBrandLogo[3] = (ImageView) convertView
					.findViewById(R.id.iv_subscribe_brand_4);
			holder.layoutBrandContainer[0] = (LinearLayout) convertView
					.findViewById(R.id.layout_subscribe_brand_1);
			holder.layoutBrandContainer[1] = (LinearLayout) convertView
					.findViewById(R.id.layout_subscribe_brand_2);
			holder.layoutBrandContainer[2] = (LinearLayout) convertView
					.findViewById(R.id.layout_subscribe_brand_3);
			holder.layoutBrandContainer[3] = (LinearLayout) convertView
					.findViewById(R.id.layout_subscribe_brand_4);
			holder.tvBrandDesc[0] = (TextView) convertView
					.findViewById(R.id.tv_subscribe_desc_1);
			holder.tvBrandDesc[1] = (TextView) convertView
					.findViewById(R.id.tv_subscribe_desc_2);
			holder.tvBrandDesc[2] = (TextView) convertView
					.findViewById(R.id.tv_subscribe_desc_3);
			holder.tvBrandDesc[3] = (TextView) convertView
					.findViewById(R.id.tv_subscribe_desc_4);
			convertView.setTag(holder);
		} else {
			holder = (SubscribeHolder) convertView.getTag();
		}
		// initBrand runs for new and for recycled rows alike, so each slot is filled or hidden
		// again and no stale tile from an earlier position stays visible.
		initBrand(position, holder);
		return convertView;
	}

	class SubscribeHolder {
		LinearLayout brandRootContainer;// 包含4个品牌LinearLayout的容器
		ImageView[] ivBrandLogo = new ImageView[COLUMNS];// 品牌logo
		LinearLayout[] layoutBrandContainer = new LinearLayout[COLUMNS];// 品牌容器
		TextView[] tvBrandDesc = new TextView[COLUMNS];// （几篇攻略）
	}

	/**
	 * For each of the four slots, initBrand sizes the logo, then either binds the entry or hides
	 * the slot when there is no entry.
	 */
	private void initBrand(int position, SubscribeHolder holder) {
		for (int i = 0; i < COLUMNS; i++) {
			// For example, row 2, slot 1 reads entry 2*4+1=9.
			final UserTagCategory subBrand = getSubBrand(position * COLUMNS + i);
			LinearLayout container = holder.layoutBrandContainer[i];
			final ImageView logo = holder.ivBrandLogo[i];
			TextView desc = holder.tvBrandDesc[i];
			// A slot whose logo view is missing from the layout is skipped entirely.
			if (logo ==null ) {
				continue;
			}
			DisplayMetrics dm = act.getResources().getDisplayMetrics();
			int screenW = dm.widthPixels;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logo
					.getLayoutParams();
			// The logo height is a quarter of the screen width minus 60dp. On a 1080 px screen
			// where dip2px(60) returns 180, each logo is (1080-180)/4=225 px tall.
			lp.height = (screenW
					 - Tools.dip2px(60)) / COLUMNS;
			logo.setLayoutParams(lp);
			// INVISIBLE, unlike GONE, keeps the empty slot's space in a partly filled last row.
			if (subBrand != null) {
				container.setVisibility(View.VISIBLE);
				// The entry rides on the view so that the single shared listener knows which tile
				// was tapped.
				logo.setTag(subBrand);
				logo.setOnClickListener(brandClickListener);
				final String moments = subBrand.getMoments();
				// The entry's moments value is inserted into the profile_category_post_num string.
				final String postNum = AppInfoUtil.replaceString(act, R.string.profile_category_post_num,new Object[]{moments});
				desc.setText(postNum);//一个有多少个攻略
				ImageLoader.getInstance().displayImage(subBrand.getImg(), logo);
			}else
				container.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns null when the index runs past the end of the list or the list is null; initBrand
	 * turns that into a hidden slot.
	 */
	private UserTagCategory getSubBrand(int position) {
		if (objs != null && position < objs.size()) {
			return objs.get(position);
		}
		return null;
	}

	/**
	 * One listener instance serves every logo. Views with no tag are ignored.
	 */
	private View.OnClickListener brandClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag != null) {
				UserTagCategory subBrand = (UserTagCategory) tag;
				PostPageParam  postPageParam= new PostPageParam();
				postPageParam.setType(FeedFlowFragmentFactory.FEED_FLOW_TYPE.USER_BRAND.getIndex());
				
				// The page parameter, holding only the USER_BRAND type index, is set on the shared
				// application object rather than put into the intent.
				MyApplication.app.postPageParam = postPageParam;
				
				// The entry's type, tag, tid, oid and image URL, plus the adapter's uid, travel as
				// intent extras.
				Intent intent = new Intent(act, FeedFlowActivity.class);
				intent.putExtra("type", subBrand.getType());
				intent.putExtra("tname", subBrand.getTag());
				intent.putExtra("tid", subBrand.getTid());
				intent.putExtra("oid", subBrand.getOid());
				intent.putExtra("otheruid", uid);
				intent.putExtra("url", subBrand.getImg());
				act.startActivity(intent);
			
			}
		}
	};
}
