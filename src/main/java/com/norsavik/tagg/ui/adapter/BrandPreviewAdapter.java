/*
 * Shows a fixed set of eight brand categories, each with a label and an icon chosen by position,
 * and opens the brand list for a category when its cell is tapped. getKind and getDisCatelogResId
 * map the same positions 0 to 7. Both switches and the count must therefore change together. Cells
 * are recycled through a holder kept in the view tag.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.BrandBean;
import com.norsavik.tagg.ui.BrandListActivity;

import java.util.List;

public class BrandPreviewAdapter extends BaseAdapter {

	List<BrandBean> mObjs;
	Activity mAct;

	public BrandPreviewAdapter(Activity ctx) {

		mAct = ctx;
	}
    @Override
    public int getCount() {
        // Fixed at eight to match the cases in both switches. Any position beyond them would
        // produce an empty label and an icon id of -1.
        return 8;
    }

    @Override
    public Object getItem(int position) {

        // The item for a position is its category label string.
        return getKind(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DiscoveryTagHolder holder = null;
        if (convertView == null) {
            holder = new DiscoveryTagHolder();
            convertView = View.inflate(mAct, R.layout.layout_item_brand_preview, null);

            holder.mIcon = (ImageView) convertView.findViewById(R.id.discovery_tag_item_logo);
            holder.mName = (TextView) convertView.findViewById(R.id.discovery_tag_item_name);
            convertView.setTag(holder);
        } else {
            holder = (DiscoveryTagHolder) convertView.getTag();
        }

        holder.mIcon.setImageResource(getDisCatelogResId(position));
        holder.mName.setText(getKind(position));

        // Captured as final so that the listener created below sends the category of this binding.
        // The listener is replaced each time a recycled cell is rebound.
        final String kind = getKind(position);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mAct, BrandListActivity.class);
                // The label itself is passed under the "kind" extra, for example "Food" for
                // position 2.
                intent.putExtra("kind", kind);
                mAct.startActivity(intent);

            }
        });
        return convertView;
    }

    /**
     * Returns the display label for a position, or an empty string for any position outside 0 to
     * 7.
     */
    private String getKind(int position) {
        String kind = "";
        switch (position) {
            case 0: {
                kind = "Fashion";
                break;
            }
            case 1: {
                kind = "Beauty";
                break;
            }
            case 2: {
                kind = "Food";
                break;
            }
            case 3: {
                kind = "Home";
                break;
            }
            case 4: {
                kind = "Travel";
                break;
            }
            case 5: {
                kind = "Tech";
                break;
            }
            case 6: {
                kind = "Sport";
                break;
            }
            case 7: {
                kind = "Auto";
                break;
            }


            default:
                break;
        }
        return kind;
    }

    /**
     * Keeps the icon and label views so that a recycled cell skips findViewById.
     */
    class DiscoveryTagHolder {

        ImageView mIcon;
        TextView mName;
    }

    /**
     * Returns the drawable for the same position order as getKind, or -1 for any position outside
     * 0 to 7.
     */
    public int getDisCatelogResId(int position) {
        int id = -1;
        switch (position) {
            case 0: {
                id = R.drawable.explore_brands_fashion_icon;
                break;
            }
            case 1: {
                id = R.drawable.explore_brands_beauty_icon;
                break;
            }
            case 2: {
                id = R.drawable.explore_brands_food_icon;
                break;
            }
            case 3: {
                id = R.drawable.explore_brands_home_icon;
                break;
            }
            case 4: {
                id = R.drawable.explore_brands_travel_icon;
                break;
            }
            case 5: {
                id = R.drawable.explore_brands_tech_icon;
                break;
            }
            case 6: {
                id = R.drawable.explore_brands_sport_icon;
                break;
            }
            case 7: {
                id = R.drawable.explore_brands_auto_icon;
                break;
            }


            default:
                break;
        }
        return id;
    }
}
