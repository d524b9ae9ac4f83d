/*
 * Binds discovery rows, each a DisTag, into a list. getView reuses or inflates a row and fills the
 * name, the optional description and the logo. It then shows up to three moment thumbnails whose
 * view tags hold their index into the tag's moment list. Tapping the info area opens a brand,
 * sticker, event or tag screen chosen by the DisTag type. Tapping a thumbnail goes through
 * switch2PostPage to FeedFlowActivity with a PostPageParam left in MyApplication.app, and binding
 * the last row asks the OnListLoadMoreEvent listener, if set, for more.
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
import com.norsavik.tagg.model.DisTag;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.PostPageParam;
import com.norsavik.tagg.model.Tag;
import com.norsavik.tagg.ui.BrandActivity;
import com.norsavik.tagg.ui.EventActivity;
import com.norsavik.tagg.ui.FeedFlowActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.StickerActivity;
import com.norsavik.tagg.ui.TagActivity;
import com.norsavik.tagg.ui.fragment.factory.FeedFlowFragmentFactory;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

// 发现模块 标签/事件 tab
public class DiscoveryTagsAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    Activity mAct;
    /**
     * Held by reference, so changes made to the caller's list show on the next bind after a
     * data-set change; null reads as an empty list.
     */
    List<DisTag> mObjs;
    OnListLoadMoreEvent mLoadMore;
    /**
     * Rebuilt by initImageLoader at the start of every getView, so it is set before any thumbnail
     * load uses it.
     */
    private DisplayImageOptions mOptions;
    int mDividerWidth ;

    public DiscoveryTagsAdapter(Activity act ,List<DisTag> objs){
        mAct = act;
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

    /**
     * Returns the oid of the item at position with no null check, so mObjs must be set and
     * position in range; for a type-4 row this is the id sent as bid.
     */
    public String getBrandId(int position){
        return mObjs.get(position).getOid();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must run before the displayImage calls below that pass mOptions, since mOptions starts
        // out null.
        initImageLoader();
        DiscoveryTagHolder holder = null;


        // A new row is inflated once and its holder stored in the view tag; recycled rows take the
        // else branch and reuse that holder, so resizeLinear runs only for fresh rows.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.layout_item_discovery_tag, null);
            holder = new DiscoveryTagHolder(convertView);

            resizeLinear(holder.llayout_root);


            convertView.setTag(holder);

        }else {
            holder = (DiscoveryTagHolder) convertView.getTag();
        }

        // getView is only called for positions below getCount, so mObjs is non-null here.
        final DisTag tag = mObjs.get(position);
        holder.mTagName.setText(tag.getTag());

        // A null or empty description hides the line with GONE, and the text is cleared so a
        // reused row shows nothing from the previous item.
        if(!StringUtils.isNullOrEmpty(tag.getDesc())){
            holder.mTagDesc.setText(tag.getDesc());
            holder.mTagDesc.setVisibility(View.VISIBLE);
        }else{
            holder.mTagDesc.setText("");
            holder.mTagDesc.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(tag.getImg(), holder.mLogo);

        // Resetting all three slots first means null tags stop switch2PostPage from acting on a
        // slot this item does not fill. The null URI also makes ImageLoader show the empty-URI
        // placeholder from mOptions in place of the previous row's picture.
        holder.mImg1.setTag(null);
        holder.mImg2.setTag(null);
        holder.mImg3.setTag(null);
        ImageLoader.getInstance().displayImage(null, holder.mImg1, mOptions);
        ImageLoader.getInstance().displayImage(null, holder.mImg2, mOptions);
        ImageLoader.getInstance().displayImage(null, holder.mImg3, mOptions);

        final List<MomentBean> moments = tag.getMoment_arr();
        if(moments == null  || moments.size() == 0)
            ;
        else{
            // Slots fill left to right: with two moments, mImg1 gets index 0 and mImg2 index 1,
            // while mImg3 keeps its placeholder and null tag. Moments past the third are not shown
            // here but still go to the feed as part of the list.
            int len = moments.size();
            ImageLoader.getInstance().displayImage(moments.get(0).getMedia_middle(), holder.mImg1,mOptions);
            holder.mImg1.setTag(0);
            if(len> 1) {
                ImageLoader.getInstance().displayImage(moments.get(1).getMedia_middle(), holder.mImg2,mOptions);
                holder.mImg2.setTag(1);
                if(len >2) {
                    ImageLoader.getInstance().displayImage(moments.get(2).getMedia_middle(), holder.mImg3,mOptions);
                    holder.mImg3.setTag(2);
                }
            }
        }


        // A new listener is set on every bind, capturing this row's final tag, so a recycled view
        // opens the item it now shows.
        holder.mInfoLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // type 4 = brand, 5 = sticker, 6 = event, otherwise plain tag
                if(tag.getType() == 4) {
                    intent = new Intent(mAct, BrandActivity.class);
                    intent.putExtra("bid", tag.getOid());
                }else if(tag.getType () == 5){
                    intent = new Intent(mAct, StickerActivity.class);
                    intent.putExtra("sid", tag.getOid());
                }else if(tag.getType() == 6){
                    intent = new Intent(mAct, EventActivity.class);
                    intent.putExtra("eid", tag.getOid());
                }else {
                    // Any other type value opens TagActivity with a Tag built from the oid and tag
                    // text, passed under the extra "tag".
                    intent = new Intent(mAct, TagActivity.class);
                    Tag t = new Tag();
                    t.setId(tag.getOid());
                    t.setTag(tag.getTag());
                    intent.putExtra("tag", t);
                }

                if(intent != null)
                    mAct.startActivity(intent);
            }
        });

        // One listener serves all three thumbnails; the clicked view's own tag tells
        // switch2PostPage which moment to start at.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch2PostPage(v,moments,tag);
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

    /**
     * Uses the same placeholder drawable while loading, for an empty URI and on failure, with
     * memory and disk caching, EXIF-aware decoding and a 500 ms fade-in.
     */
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
     * Returns without action for an empty moment list or a slot whose tag was left null. Otherwise
     * the Integer tag becomes the start position: a tap on mImg3 of a type-5 row gives fixPos 2,
     * the STICKER feed type and the oid as value.
     */
    private void switch2PostPage(View v, List<MomentBean> moments, DisTag tag){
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

            // TAG is the default, replaced for types 4, 5 and 6 by the same mapping the info click
            // uses.
            int type = FeedFlowFragmentFactory.FEED_FLOW_TYPE.TAG.getIndex();
            if(tag.getType() == 4) {
                type = FeedFlowFragmentFactory.FEED_FLOW_TYPE.BRAND.getIndex();
            }else if(tag.getType () == 5){
                type = FeedFlowFragmentFactory.FEED_FLOW_TYPE.STICKER.getIndex();
            }else if(tag.getType() == 6){
                type = FeedFlowFragmentFactory.FEED_FLOW_TYPE.EVENT.getIndex();
            }
            param.setType(type);
            param.setValue(tag.getOid());

            // The intent carries no extras; the param is handed over only through this shared
            // field, set before startActivity and overwritten by the next tap.
            MyApplication.app.postPageParam = param;
            mAct.startActivity(intent);
        }
    }
    /**
     * Sets the row height from the screen width minus 2dp, split into three columns and scaled by
     * 1.77. If that width is 1077 px, 1077 / 3 is 359 in integer math, and 359 * 1.77 = 635.43 is
     * cast to 635. The cast needs llayout_root to carry LinearLayout.LayoutParams, so its parent
     * in the row layout must be a LinearLayout.
     */
    private void resizeLinear(LinearLayout v){
        int width = mAct.getResources().getDisplayMetrics().widthPixels - Tools.dip2px(2);
        int h = (int)((width / 3) * 1.77);
        android.widget.LinearLayout.LayoutParams pp = (android.widget.LinearLayout.LayoutParams)v.getLayoutParams();
        pp.height = h;
        v.setLayoutParams(pp);
    }


    /**
     * The constructor fills these fields through ButterKnife.bind, so a holder must be built from
     * a view inflated from layout_item_discovery_tag.
     */
    class DiscoveryTagHolder {
        @Bind(R.id.discovery_tag_item_info_linear)
        RelativeLayout mInfoLinear;
        @Bind(R.id.discovery_tag_item_img_1)
        ImageView mImg1;
        @Bind(R.id.discovery_tag_item_img_2)
        ImageView mImg2;
        @Bind(R.id.discovery_tag_item_img_3)
        ImageView mImg3;
        @Bind(R.id.discovery_tag_item_name)
        TextView mTagName;
        @Bind(R.id.discovery_tag_item_desc)
        TextView mTagDesc;
        @Bind(R.id.discovery_tag_item_logo)
        ImageView mLogo;
        @Bind(R.id.llayout_dis_root)
        LinearLayout llayout_root;
        public DiscoveryTagHolder(View v){
            ButterKnife.bind(this,v);
        }
    }
}
