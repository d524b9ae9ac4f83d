/*
 * Shows a list of text labels, one per row, inflating layout_item_settings through the given
 * activity's inflater and reusing rows through a holder kept in each view's tag.
 */
package com.norsavik.tagg.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.framework.BaseActivity;

import java.util.List;

public class SettingListAdapter extends BaseAdapter {
    BaseActivity mAct;
    List<String> mLabels;

    public SettingListAdapter(BaseActivity act, List<String> labels) {
	mAct = act;
	mLabels = labels;
    }

    @Override
    public int getCount() {
	// There is no null check here, so labels must be non-null before the list view asks for the
	// count.
	return mLabels.size();
    }

    @Override
    public Object getItem(int position) {
	return mLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	SettingsHolder holder;
	if (convertView == null) {
	    holder = new SettingsHolder();
	    convertView = mAct.getLayoutInflater().inflate(R.layout.layout_item_settings, null);
	    holder.label = (TextView) convertView.findViewById(R.id.settings_label);
	    convertView.setTag(holder);
	} else {
	    holder = (SettingsHolder) convertView.getTag();
	}
	// The label is set on every bind so a recycled row shows the text for its new position.
	holder.label.setText(mLabels.get(position));
	return convertView;
    }

    class SettingsHolder {
	TextView label;
    }

}
