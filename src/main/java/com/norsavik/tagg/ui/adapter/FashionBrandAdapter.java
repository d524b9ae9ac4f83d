/*
 * Shows a list of FashionBrand items with name, description and logo. It uses a holder cached in
 * each row's tag and a LayoutInflater made from the activity the first time a row is inflated.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.FashionBrand;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FashionBrandAdapter extends BaseAdapter {
	private Activity act;
    private List<FashionBrand> tags;
    private LayoutInflater inflater;
    /**
     * The list is kept by reference and null counts as empty; the inflater is made later in
     * getInflater, not here.
     */
    public FashionBrandAdapter(List<FashionBrand> tags,Activity act){
        this.tags = tags;
        this.act = act;
    }

    @Override
    public int getCount() {
        return tags == null?0:tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags == null? null:tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagHolder holder;
        // Views are looked up once per inflated row and kept in a TagHolder, so recycled rows skip
        // findViewById.
        if(convertView == null){
            holder = new TagHolder();

            convertView = getInflater().inflate(R.layout.layout_item_fashion_brand, null);

            holder.logo = (ImageView)convertView.findViewById(R.id.iv_fashion_brand_logo);
            holder.tagName = (TextView)convertView.findViewById(R.id.tv_brand_name);
            holder.tagDesc = (TextView)convertView.findViewById(R.id.tv_brand_desc);


            convertView.setTag(holder);
        }else{
            holder = (TagHolder) convertView.getTag();
        }
        // Only reached for positions below getCount, so tags is non-null; the name text comes from
        // getBrend.
        FashionBrand inf = tags.get(position);
        holder.tagName.setText(inf.getBrend());
        holder.tagDesc.setText(inf.getDesc());
        // No display options are passed, so the loader's configured defaults apply.
        ImageLoader.getInstance().displayImage(inf.getLogo(), holder.logo);
        return convertView;
    }

    /**
     * Created on first call and then reused; act must be set, which the constructor does.
     */
    private LayoutInflater getInflater(){
        if(inflater == null){
            inflater = (LayoutInflater)act.getSystemService(act.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }
    class TagHolder{
        TextView tagName;
        TextView tagDesc;
        ImageView logo;
    }

}
