/*
 * Supplies a grid of image items, sized three to a row, where each cell shows either a local image
 * or, for the marker path "albumsCamera", a camera entry icon. The cell side is computed once from
 * the screen width. Images go through the shared Universal Image Loader with no memory or disk
 * caching and a down-sampled RGB_565 decode. Cells are recycled through a holder kept in each
 * view's tag, so child lookups and sizing happen only when a cell is first created.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.ImageItem;
import com.norsavik.tagg.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class AlbumsGridAdapter extends BaseAdapter {

    int mScreenWidth;
    /**
     * Side of each square cell in pixels: screen width minus Tools.dip2px(8), split three ways.
     * For example, a 1080 px screen where that call returns 24 gives (1080 - 24) / 3 = 352.
     */
    int mImageSize;

    List<ImageItem> mData;
    LayoutInflater mInflater;
    Activity mContext;

    DisplayImageOptions options;
    /**
     * Passed with every load, though both overrides only call the base implementation.
     */
    private SimpleImageLoadingListener imageLoadListener = new SimpleImageLoadingListener() {

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
        }

    };

    public AlbumsGridAdapter(Activity ctx, List<ImageItem> objs) {
        this.mData = objs;
        mContext = ctx;
        mScreenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        mImageSize = (int) ((mScreenWidth - Tools.dip2px(8)) / 3);

        BitmapFactory.Options decodeOption = new BitmapFactory.Options();
        decodeOption.inSampleSize = 20;

        // The same placeholder drawable covers loading, empty URIs and failures. RGB_565 uses two
        // bytes per pixel against four for ARGB_8888, and nothing is cached, so each bind decodes
        // the file again.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_album_item_default_img)
                .showImageForEmptyUri(R.drawable.shape_album_item_default_img).showImageOnFail(R.drawable.shape_album_item_default_img)
                .resetViewBeforeLoading(false).cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).decodingOptions(decodeOption)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid rather than failing.
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return (mData == null) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumsHolder holder = null;

        if (convertView == null) {
            holder = new AlbumsHolder();
            // Inflating without a parent leaves the frame's params to its own parent in this
            // layout. resizeImage casts them to LinearLayout params, so that parent must be a
            // LinearLayout.
            convertView = getInflater().inflate(R.layout.layout_item_album, null);
            holder.mFrame = (FrameLayout) convertView.findViewById(R.id.album_item_frame);
            holder.mCover = (ImageView) convertView.findViewById(R.id.album_item_image);
            holder.cameraEntry = (ImageView) convertView.findViewById(R.id.iv_camera_entry);
            resizeImage(holder.mFrame);
            convertView.setTag(holder);
        } else {
            holder = (AlbumsHolder) convertView.getTag();
        }

        // Reads mData directly, so this relies on getCount having reported a non-null list.
        ImageItem item = mData.get(position);
        String path = item.imagePath;
        holder.mCover.setTag(position);

        if ("albumsCamera".equals(path)) {
            holder.mCover.setVisibility(View.GONE);
            holder.cameraEntry.setVisibility(View.VISIBLE);
        } else {
            holder.mCover.setVisibility(View.VISIBLE);
            holder.cameraEntry.setVisibility(View.GONE);
            // Clears whatever bitmap the recycled cell still holds before the new load starts,
            // since resetViewBeforeLoading is off.
            holder.mCover.setImageResource(0);
            ImageLoader.getInstance().displayImage("file://" + path, holder.mCover, options, imageLoadListener);
        }
        return convertView;
    }

    private void resizeImage(FrameLayout frame) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame.getLayoutParams();
        params.width = mImageSize;
        params.height = mImageSize;
        frame.setLayoutParams(params);
    }

    /**
     * Creates the inflater on first use and reuses it for every later cell.
     */
    public LayoutInflater getInflater() {
        if (mInflater == null)
            mInflater = LayoutInflater.from(mContext);
        return mInflater;
    }

    /**
     * Keeps the looked-up child views so that a recycled cell skips findViewById.
     */
    class AlbumsHolder {
        FrameLayout mFrame;
        ImageView mCover;
        ImageView cameraEntry;
    }
}
