/*
 * Shows searched tags with a logo and a name, and on tap opens the page for the tag's kind and
 * records it as the newest search-history entry. Binding the last row asks the registered
 * OnListLoadMoreEvent for the next page, unless the adapter is flagged as showing history. History
 * is kept as a JSON list in a string preference, rewritten newest first and capped at 10 entries.
 */
package com.norsavik.tagg.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.model.SearchedTagBean;
import com.norsavik.tagg.model.Tag;
import com.norsavik.tagg.ui.BrandActivity;
import com.norsavik.tagg.ui.EventActivity;
import com.norsavik.tagg.ui.StickerActivity;
import com.norsavik.tagg.ui.TagActivity;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DisSearchTagAdapter extends BaseAdapter{
	private List<SearchedTagBean> mObjs;
	private OnListLoadMoreEvent mEvent;
	private LayoutInflater mInflater;
	private BaseActivity mContext;
	
	/**
	 * When true the list shows saved history, so reaching its end must not request more results.
	 */
	private boolean mIsHistory = false;
	
	public DisSearchTagAdapter(BaseActivity context, List<SearchedTagBean> objs){
		mObjs = objs;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public boolean isHistory() {
		return mIsHistory;
	}
	
	public void setIsHistory(boolean isHistory) {
		mIsHistory = isHistory;
	}
	
	public void setOnLoadMoreEvent(OnListLoadMoreEvent event){
		mEvent = event;
	}

	@Override
	public int getCount() {
		return mObjs == null ? 0 : mObjs.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjs == null ? null : mObjs.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int pos, View convert, ViewGroup group) {
		UserResultViewHolder holder = null;
		if(convert == null){
			holder = new UserResultViewHolder();
			convert = mInflater.inflate(R.layout.layout_item_search, null);
			holder.tagLogo = (ImageView) convert.findViewById(R.id.iv_tag_logo);
			holder.mName = (TextView) convert.findViewById(R.id.tv_search_name);
			convert.setTag(holder);
		} else{
			holder = (UserResultViewHolder) convert.getTag();
		}
		
		final SearchedTagBean tag = mObjs.get(pos);
		String resultName = tag.getTag();		
		holder.mName.setText(resultName);	
		ImageLoader.getInstance().displayImage(tag.getImg(), holder.tagLogo);
		// The listener is replaced on each bind, so a recycled row opens the item it now shows,
		// not the one it held before.
		convert.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				switch2TargetPage(tag);
			}			
		});

		// Fires every time the last row is bound, including rebinds after scrolling back, so the
		// event may be called more than once for the same page.
		if (mEvent != null && pos == getCount() - 1 && !mIsHistory) {
			mEvent.onNext();
		}
		return convert;
	}
	
	/**
	 * Types 4, 5 and 6 open the brand, sticker and event screens with the oid; type -1 opens
	 * nothing; any other type opens the tag screen with a Tag built from tid and name. History is
	 * written only when a screen is opened.
	 */
	private void switch2TargetPage(SearchedTagBean t){
		Intent intent = null;
		if(t.getType() == 4){
			intent = new Intent(mContext, BrandActivity.class);
			intent.putExtra("bid", t.getOid());
		}
		else if(t.getType() == 5){
			intent = new Intent(mContext, StickerActivity.class);
			intent.putExtra("sid", t.getOid());
		}
		else if(t.getType() == 6){
			intent = new Intent(mContext, EventActivity.class);
			intent.putExtra("eid", t.getOid());
		}
		else if(t.getType() != -1){
			intent = new Intent(mContext, TagActivity.class);
			Tag tag = new Tag();
			tag.setId(t.getTid());
			tag.setTag(t.getTag());
			intent.putExtra("tag", tag);				
		}
		if(intent != null){
			saveHistory(t);
			mContext.startActivity(intent);
			mContext.switchTransition();
		}
	}
	
	private void saveHistory(SearchedTagBean tag){
		final String SAVE_NAME = "search_dis_tag_record";
		InitManager mg = InitManager.getInstance();
		String json = mg.getStringPref(SAVE_NAME);
		Gson g = new Gson();
		List<SearchedTagBean> history = new ArrayList<SearchedTagBean>();
		history.add(tag);
		// Saved entries follow the new one, skipping any that isSame reports as equal. With 12
		// saved entries where the third matches, the result is the new tag, then saved entries 1,
		// 2 and 4 to 11, ten in all.
		if(!StringUtils.isNullOrEmpty(json)){
			ArrayList<SearchedTagBean> savedHistory = g.fromJson(json, new TypeToken<ArrayList<SearchedTagBean>>(){}.getType());
			for(SearchedTagBean s : savedHistory){
				if(!s.isSame(tag))
					history.add(s);
				if(history.size() >= 10)
					break;
			}			
		}
		json = g.toJson(history);
		mg.putStringPref(SAVE_NAME, json);
	}
	
	class UserResultViewHolder {
		TextView mName;
		ImageView tagLogo;
	}
}
