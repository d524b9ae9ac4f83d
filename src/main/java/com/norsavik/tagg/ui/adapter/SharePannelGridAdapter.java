/*
 * Backs a grid of share-platform cells from a list of maps, each supplying an "image" drawable
 * resource id and a "name" string. getView binds both values into a recycled view holder, and
 * getPlatformName reads the name back by position.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多分享面板GridView 适配器
 */
public class SharePannelGridAdapter extends BaseAdapter{
    Activity mActivity;

    /**
     * Every map must hold an Integer under "image" and a String under "name"; getView also casts
     * each map to HashMap.
     */
    List<Map<String,Object>> mObject;

    LayoutInflater mInflater;
    public SharePannelGridAdapter(Activity act, List<Map<String, Object>> objects) {
        mActivity = act;
        mObject = objects;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return mObject == null ? 0 : mObject.size();
    }

    @Override
    public Object getItem(int location) {
        return mObject == null ? null : mObject.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getPlatformName(int position) {
        // Unlike getCount, this has no null check on the list.
        Map<String, Object> item = mObject.get(position);
        return (String) item.get("name");
    }

    @Override
    public View getView(int position, View c, ViewGroup arg2) {

        ShareHolder holder = null;

        View v = c;
        // A fresh cell is inflated once and keeps its holder in the tag; a recycled cell just
        // reads that holder back.
        if (v == null) {
            holder = new ShareHolder();
            v = mInflater.inflate(R.layout.layout_item_share_grid, null);
            holder.image = (ImageView)v.findViewById(R.id.share_pannel_logo);
            holder.name = (TextView) v.findViewById(R.id.share_pannel_name);

            v.setTag(holder);
        } else {
            holder = (ShareHolder) v.getTag();
        }

        HashMap<String, Object> item = (HashMap<String, Object>) mObject.get(position);
        // Unboxing throws NullPointerException if "image" is absent.
        int image_id = (Integer) item.get("image");
        String name = (String) item.get("name");

        holder.image.setImageResource(image_id);
        holder.name.setText(name);

        return v;
    }

    class ShareHolder {
        ImageView image;//平台图标
        TextView name;//平台名称
    }
}
