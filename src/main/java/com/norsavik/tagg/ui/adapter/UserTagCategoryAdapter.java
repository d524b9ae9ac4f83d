/*
 * Lists UserTagCategory entries one per row, each with an icon, a name and a formatted post count.
 * getView inflates a row or reuses one, keeping its three views in a CategoryHolder stored as the
 * row's tag. It then binds the entry at that position, choosing the name's color from the entry's
 * type. The image options built in the constructor apply to every icon load.
 */
package com.norsavik.tagg.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.UserTagCategory;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class UserTagCategoryAdapter extends BaseAdapter {
    private BaseActivity mAct;
    private LayoutInflater mInflater;
    private List<UserTagCategory> mObjs;
    private DisplayImageOptions mOptions;

    public UserTagCategoryAdapter(BaseActivity act,
                                  List<UserTagCategory> objs) {
        // The two-argument form passes an empty nickInfo. The longer constructor never stores
        // nickInfo either way.
        this(act, objs, "");
    }

    public UserTagCategoryAdapter(BaseActivity act,
                                  List<UserTagCategory> objs, String nickInfo) {
        super();
        this.mAct = act;
        mObjs = objs;
        mInflater = LayoutInflater.from(this.mAct);
        // resetViewBeforeLoading clears a recycled row's old icon before the new one arrives. A
        // shared default drawable is used as stub, for an empty URI and on failure. Images are
        // cached in memory and on disk and fade in over 50 ms.
        mOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).showStubImage(R.drawable.shape_default_img)
                .showImageForEmptyUri(R.drawable.shape_default_img)
                .showImageOnFail(R.drawable.shape_default_img).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(50)).build();
    }

    @Override
    public int getCount() {
        // One row per entry, read straight from the list.
        return mObjs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list itself is null; otherwise it returns the entry at that
        // position.
        return mObjs == null ? null : mObjs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder = null;
        // Views are looked up once per newly inflated row, and the holder is attached as the tag
        // for reuse.
        if (convertView == null) {
            holder = new CategoryHolder();
            convertView = mInflater.inflate(
                    R.layout.layout_item_profile_tag_category, null);
            holder.ivCategoryIcon = (ImageView) convertView
                    .findViewById(R.id.iv_tag_category_icon);
            holder.tvCategoryName = (TextView) convertView
                    .findViewById(R.id.tv_category_name);
            holder.tvCategoryPostNum = (TextView) convertView
                    .findViewById(R.id.tv_num_of_posts);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }
        final UserTagCategory obj = mObjs.get(position);
        final String img = obj.getImg();
		ImageLoader.getInstance().displayImage(img, holder.ivCategoryIcon,mOptions);
        final String moments = obj.getMoments();
        // The entry's moments value is inserted into the profile_category_post_num string, as in
        // the subscribe grid.
        final String postNum = AppInfoUtil.replaceString(mAct, R.string.profile_category_post_num,new Object[]{moments});
        holder.tvCategoryPostNum.setText(postNum);
        // Type 0 uses catch_eye_color and every other type uses main_black. Both branches set a
        // color because a recycled row would otherwise keep the previous entry's color.
        if (obj.getType() == 0) {
            holder.tvCategoryName
                    .setTextColor(mAct.getResources().getColor(R.color.catch_eye_color));
        } else {
            holder.tvCategoryName
                    .setTextColor(mAct.getResources().getColor(R.color.main_black));
        }
        holder.tvCategoryName.setText(obj.getTag());
        return convertView;
    }

    class CategoryHolder {
        ImageView ivCategoryIcon;
        TextView tvCategoryName;
        TextView tvCategoryPostNum;
    }
}
