/*
 * Binds event rows, each an ActivityBean, into a list in the same way as the discovery rows: name,
 * optional description, sample image, then up to three moment thumbnails tagged with their index.
 * The info area always opens EventActivity with the item id as eid. A thumbnail tap hands a
 * PostPageParam of type EVENT to FeedFlowActivity through MyApplication.app. Binding the last row
 * asks the load-more listener, if set, for more.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.ActivityBean;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.PostPageParam;
import com.norsavik.tagg.ui.EventActivity;
import com.norsavik.tagg.ui.FeedFlowActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity;
import com.norsavik.tagg.ui.fragment.factory.FeedFlowFragmentFactory;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class EventListAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    BaseAppCompatActivity mAct;
    /**
     * Held by reference; null reads as an empty list.
     */
    List<ActivityBean> mObjs;
    OnListLoadMoreEvent mLoadMore;
    private DisplayImageOptions mOptions;
    int mDividerWidth ;

    public EventListAdapter(Activity act , List<ActivityBean> objs){
        // The cast means callers must pass a BaseAppCompatActivity, or construction fails with a
        // ClassCastException.
        mAct = (BaseAppCompatActivity) act;
        mObjs = objs;
        mInflater = LayoutInflater.from(mAct);
        mDividerWidth = Tools.dip2px(10);
    }

    public void setOnListLoadMoreEvent(OnListLoadMoreEvent loadMore){
        mLoadMore = loadMore;
    }

    @Override
    public int getCount() {
        return mObjs == null?0:mObjs.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjs == null?null:mObjs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Runs first so mOptions is built before the thumbnail loads below use it.
        initImageLoader();
        StickerListHolder holder = null;


        // Fresh rows are inflated, bound and resized once; recycled rows reuse the holder kept in
        // the view tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.layout_item_sticker_list, null);
            holder = new StickerListHolder(convertView);

            resizeLinear(holder.root);

            convertView.setTag(holder);

        }else {
            holder = (StickerListHolder) convertView.getTag();
        }

        final ActivityBean sticker = mObjs.get(position);
        holder.mTagName.setText(sticker.getTag());

        if(!StringUtils.isNullOrEmpty(sticker.getDesc())){
            holder.mTagDesc.setText(sticker.getDesc());
            holder.mTagDesc.setVisibility(View.VISIBLE);
        }else{
            holder.mTagDesc.setText("");
            holder.mTagDesc.setVisibility(View.GONE);
        }

        // The logo uses the loader's default options, unlike the thumbnails.
        ImageLoader.getInstance().displayImage(sticker.getSample(), holder.mLogo);
        // Cancelling pending loads before setting the default drawable keeps a load started for
        // the previous row from finishing later and replacing the placeholder.
        ImageLoader.getInstance().cancelDisplayTask(holder.mImg1);
        ImageLoader.getInstance().cancelDisplayTask(holder.mImg2);
        ImageLoader.getInstance().cancelDisplayTask(holder.mImg3);
        holder.mImg1.setImageResource(R.drawable.shape_default_img);
        holder.mImg2.setImageResource(R.drawable.shape_default_img);
        holder.mImg3.setImageResource(R.drawable.shape_default_img);

        // Null tags mark empty slots, which switch2PostPage ignores; filled slots get their index
        // below.
        holder.mImg1.setTag(null);
        holder.mImg2.setTag(null);
        holder.mImg3.setTag(null);

        final List<MomentBean> moments = sticker.getMoment_arr();
        if(moments == null  || moments.size() == 0)
            ;
        else{
            // With one moment, only mImg1 is loaded and tagged 0, while mImg2 and mImg3 keep
            // shape_default_img and a null tag. Images come from getIns_media here.
            int len = moments.size();
            ImageLoader.getInstance().displayImage(moments.get(0).getIns_media(), holder.mImg1,mOptions);
            holder.mImg1.setTag(0);
            if(len> 1) {
                ImageLoader.getInstance().displayImage(moments.get(1).getIns_media(), holder.mImg2,mOptions);
                holder.mImg2.setTag(1);
                if(len >2) {
                    ImageLoader.getInstance().displayImage(moments.get(2).getIns_media(), holder.mImg3,mOptions);
                    holder.mImg3.setTag(2);
                }
            }
        }


        // Set on every bind so the captured item matches the row now shown.
        holder.mInfoLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAct,EventActivity.class);
                intent.putExtra("eid", sticker.getId());
                mAct.startActivity(intent);
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch2PostPage(v, moments,sticker);
            }
        };
        holder.mImg1.setOnClickListener(listener);
        holder.mImg2.setOnClickListener(listener);
        holder.mImg3.setOnClickListener(listener);

        // Runs whenever the last position is bound, not once per page.
        if(position == getCount() -1 )
            if(mLoadMore != null)
                mLoadMore.onNext();

        return convertView;
    }

    private void initImageLoader(){
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shape_default_img_post)
                .showImageForEmptyUri(R.drawable.shape_default_img_post)
                .showImageOnFail(R.drawable.shape_default_img_post)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
    }
    /**
     * Starts the feed at the tapped slot's index; for example, mImg2 gives fixPos 1. The type is
     * always EVENT and the value is the item id, matching the eid sent by the info click.
     */
    private void switch2PostPage(View v,List<MomentBean> moments, ActivityBean sticker){
        if(moments == null  || moments.size() == 0)
            return;
        if(v.getTag() == null)
            return;
        if( v.getTag() instanceof Integer) {
            int index = (int)v.getTag();
            Intent intent = new Intent(mAct, FeedFlowActivity.class);
            PostPageParam param = new PostPageParam();
            param.setMoments(moments);
            param.setFixPos(index);

            int type = FeedFlowFragmentFactory.FEED_FLOW_TYPE.EVENT.getIndex();

            param.setType(type);
            param.setValue(sticker.getId());

            // The param travels only through this shared field, set before startActivity and
            // overwritten by the next tap.
            MyApplication.app.postPageParam = param;
            mAct.startActivity(intent);
        }
    }
    /**
     * Uses the same sizing as the discovery rows but with a float factor: a 1077 px width gives
     * 359 per column, and 359 * 1.77F, about 635.43, is cast to 635. root must carry
     * LinearLayout.LayoutParams.
     */
    private void resizeLinear(LinearLayout v){
        int width = mAct.getResources().getDisplayMetrics().widthPixels - Tools.dip2px(2);
        int h = (int)((width / 3) * 1.77F);
        android.widget.LinearLayout.LayoutParams pp = (android.widget.LinearLayout.LayoutParams)v.getLayoutParams();
        pp.height = h;
        v.setLayoutParams(pp);
    }


    /**
     * The constructor fills these fields through ButterKnife.bind, so it must receive a view
     * inflated from layout_item_sticker_list.
     */
    class StickerListHolder {
        @Bind(R.id.sticker_info_linear)
        RelativeLayout mInfoLinear;
        @Bind(R.id.sticker_img_1)
        ImageView mImg1;
        @Bind(R.id.sticker_img_2)
        ImageView mImg2;
        @Bind(R.id.sticker_img_3)
        ImageView mImg3;
        @Bind(R.id.sticker_name)
        TextView mTagName;
        @Bind(R.id.sticker_desc)
        TextView mTagDesc;
        @Bind(R.id.sticker_logo)
        ImageView mLogo;
        @Bind(R.id.llayout_sticker_root)
        LinearLayout root;
        public StickerListHolder(View v){
            ButterKnife.bind(this,v);
        }
    }
}
