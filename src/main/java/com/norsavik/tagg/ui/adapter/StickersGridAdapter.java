/*
 * Shows stickers in a three-column grid of square cells sized from the activity's screen width.
 * Each cell loads its thumbnail URL through Universal Image Loader and gets a label whose text and
 * colour depend on isUnlocked. Cell sizes are fixed once, when a cell is first inflated; recycled
 * cells keep them and are only rebound. The label is tagged with its StickerBean.
 */
package com.norsavik.tagg.ui.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.StickerBean;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class StickersGridAdapter extends BaseAdapter {
	BaseNormalActivity mAct;

	List<StickerBean> mObjs;	

    /**
     * Side length in pixels of each square image cell, computed in the constructor.
     */
    int mCellSize;

    int mTextHeight;

    int mDivider;

    private DisplayImageOptions mOptions;

	LayoutInflater mInflater;
	
	// no-op
	public void setOnClickListener(View.OnClickListener listener){
	}
	
	public StickersGridAdapter(BaseNormalActivity act, List<StickerBean> objects) {
		mAct = act;
		mObjs = objects;
		mInflater = LayoutInflater.from(mAct);

        // Width minus 24dp, divided by three; for example, a 1080px screen with dip2px(24) at 72
        // gives 336px, and integer division drops any remainder.
        mCellSize = (mAct.mScreenWidth - Tools.dip2px(24)) / 3;
        mDivider = Tools.dip2px(6);
        mTextHeight = Tools.dip2px(32);

        // A transparent shape shows while loading, for an empty URL and on failure; images are
        // cached on disk only and fade in over 50ms.
        mOptions=new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.shape_default_transparent)
                .showImageForEmptyUri(R.drawable.shape_default_transparent)
                .showImageOnFail(R.drawable.shape_default_transparent)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .displayer(new FadeInBitmapDisplayer(50))
                .build();
	}
	
	
	// no-op
	public void setIsRecent(){
	}

	@Override
	public int getCount() {
		return mObjs == null ? 0 : mObjs.size();
	}

	@Override
	public Object getItem(int location) {
		return mObjs == null ? null : mObjs.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View c, ViewGroup arg2) {

		StickerHolder holder = null;

		View v = c;
		if (v == null) {
			holder = new StickerHolder();
			v = mInflater.inflate(R.layout.layout_item_sticker_grid, null);
			
			holder.mFrame = (FrameLayout) v.findViewById(R.id.sticker_item_frame);
            holder.mSubFrame = (FrameLayout) v.findViewById(R.id.sticker_item_sub_frame);
			holder.mImage = (ImageView) v.findViewById(R.id.sticker_item_image);
            holder.mLock = (TextView) v.findViewById(R.id.sticker_item_lock);

            // Sizing and image limits are applied only at inflation, so recycled cells keep them
            // without recomputing.
            resizeSubFrame(holder.mFrame, holder.mSubFrame);
            holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.mImage.setMaxHeight(mCellSize);
            holder.mImage.setMaxWidth(mCellSize);
			
			v.setTag(holder);
		} else {
			// c is the same view as v here, so its tag is the holder stored at inflation.
			holder = (StickerHolder) c.getTag();
		}

		StickerBean sticker = mObjs.get(position);

        String url = sticker.getTie_q();
        // The thumbnail URL is loaded anew on every bind, so a recycled cell shows the current
        // sticker.
        ImageLoader.getInstance().displayImage(url, holder.mImage, mOptions);

        // Unlocked stickers get the "use" text on yellow; locked ones get the "get" text on white.
        if(isUnlocked(sticker)){
            holder.mLock.setText(AppInfoUtil.getStringFromR(R.string.sticker_use));
            holder.mLock.setBackgroundColor(AppInfoUtil.getColor(R.color.main_yellow));
        } else {
            holder.mLock.setText(AppInfoUtil.getStringFromR(R.string.sticker_get));
            holder.mLock.setBackgroundColor(AppInfoUtil.getColor(R.color.white));
        }
        // The tag is reset on every bind so a recycled label points at its current sticker.
        holder.mLock.setTag(sticker);
		return v;
	}

    /**
     * A sticker the user owns is always unlocked; otherwise number minus use_number must be
     * positive (for example, 5 minus 3 is unlocked, 3 minus 3 is locked). A null sticker counts as
     * locked.
     */
    private boolean isUnlocked(StickerBean sticker){
        boolean result = false;

        if(sticker !=  null){

            if(sticker.isMy()){
                result = true;
            } else if(sticker.getNumber() - sticker.getUse_number() > 0){
                result = true;
            }

        }

        return result;
    }
	
	private void resizeSubFrame(FrameLayout frame, FrameLayout subFrame){
        // The cast requires the outer frame's parent in the cell layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame.getLayoutParams();
		params.width = mCellSize;
        // The outer frame holds the square, a 6dp gap and a 32dp text strip; for example, 336 + 18
        // + 96 = 450px when each dp equals 3px.
        params.height = mCellSize + mDivider + mTextHeight;
        frame.setLayoutParams(params);

		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) subFrame.getLayoutParams();
		params2.width = mCellSize;
		params2.height = mCellSize;
		// Pins the square image area to the top, leaving the bottom strip for the label.
		params2.gravity = Gravity.TOP;
		subFrame.setLayoutParams(params2);
	}

	
	class StickerHolder {
		FrameLayout mFrame;
		FrameLayout mSubFrame;
		ImageView mImage;
        TextView mLock;
		ImageView mNew;
	}
}
