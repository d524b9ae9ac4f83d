/*
 * A RecyclerView adapter that shows each TagEventBean as an image with a "#tag" label below it.
 * Taps on the image and on the label go to two separate methods of an IRecyclerViewClickListener.
 * That listener must be set through the setter before the user taps, because the click handlers
 * call it directly.
 */
package com.norsavik.tagg.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.callback.IRecyclerViewClickListener;
import com.norsavik.tagg.model.TagEventBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class TagEventAdapter extends RecyclerView.Adapter<TagEventAdapter.Holder> {

    private List<TagEventBean> list;
    private Context mContext;
    private DisplayImageOptions mOptions;
    /**
     * Receives both image and label taps; it stays null until the setter is called.
     */
    private IRecyclerViewClickListener onRecyclerViewClickLitener;

    public void setOnRecyclerViewClickLitener(IRecyclerViewClickListener onRecyclerViewClickLitener) {
        this.onRecyclerViewClickLitener = onRecyclerViewClickLitener;
    }

    public TagEventAdapter(List<TagEventBean> list, Context context) {
        this.list = list;
        this.mContext = context;
        // The same placeholder drawable is shown while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk and fade in over 500 ms.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_default_img_post)
                .showImageForEmptyUri(R.drawable.shape_default_img_post).showImageOnFail(R.drawable.shape_default_img_post).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500)).build();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent.
        View view = View.inflate(mContext, R.layout.layout_item_tag_event, null);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The bean is captured per bind, and both click listeners are replaced on every bind, so a
        // recycled holder reports the item it currently shows.
        final TagEventBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(bean.getSample(), holder.activityImg, mOptions);
        // The label is the bean's tag with a leading '#'.
        holder.activityName.setText("#" + bean.getTag());
        holder.activityImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewClickLitener.onImageClickLisrener(bean);
            }
        });
        holder.activityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewClickLitener.onTextClickListener(bean);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, since the constructor keeps the reference
        // and does not copy it.
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ImageView activityImg;
        public TextView activityName;

        /**
         * Both views are looked up once, when the holder is created.
         */
        public Holder(View itemView) {
            super(itemView);
            activityImg = (ImageView) itemView.findViewById(R.id.iv_fashion_activity_img);
            activityName = (TextView) itemView.findViewById(R.id.tv_fashion_activity_name);
        }
    }
}
