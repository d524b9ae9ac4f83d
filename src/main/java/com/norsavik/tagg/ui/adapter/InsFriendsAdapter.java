/*
 * Shows users as rows with an avatar and a username, recycling rows through a holder kept in each
 * row's tag. The inflater is fetched from the activity on first use and then kept.
 */
package com.norsavik.tagg.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.UserBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InsFriendsAdapter extends BaseAdapter {

    private List<UserBean> usrs;

    private LayoutInflater inflater;

    private Activity act;

    public InsFriendsAdapter(List<UserBean> usrs, Activity context) {
        this.usrs = usrs;
        act = context;
    }

    @Override
    public int getCount() {
        return usrs == null ? 0 : usrs.size();
    }

    @Override
    public Object getItem(int pos) {
        return usrs == null ? null : usrs.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        TagHolder holder;
        if (view == null) {
            holder = new TagHolder();
            // Inflated without a parent, so the layout root's layout parameters are not resolved
            // against the list.
            view = getInflater().inflate(R.layout.layout_item_search_user, null);
            holder.head = (ImageView) view.findViewById(R.id.user_item_image);
            holder.text = (TextView) view.findViewById(R.id.user_item_text);

            view.setTag(holder);
        } else {
            holder = (TagHolder) view.getTag();
        }

        // The avatar loads asynchronously into the holder's image view, so a recycled row's view
        // is retargeted to the new user's image.
        ImageLoader.getInstance().displayImage(usrs.get(pos).getAvatar(), holder.head);
        holder.text.setText(usrs.get(pos).getUsername());

        return view;
    }

    /**
     * Resolves the LayoutInflater once and caches it; the constructor does not set it, so every
     * use must go through this method.
     */
    private LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

    class TagHolder {
        ImageView head;
        TextView text;
        ImageView arrow;
    }
}
