/*
 * Lists image buckets, one per row, showing the bucket name with its count and a cover taken from
 * the bucket's first image. Covers are loaded through the shared image loader from local file
 * paths. They are kept in the memory cache but not on disk, so scrolling back to a bucket can
 * reuse its decoded cover. Rows are recycled through a holder stored in the view tag.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.ImageBucket;
import com.norsavik.tagg.model.ImageItem;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AlbumsListAdapter extends BaseAdapter {

    int mScreenWidth;
    int mImageSize;

    List<ImageBucket> mData;
    LayoutInflater mInflater;
    Activity mContext;

    DisplayImageOptions options;

    public AlbumsListAdapter(Activity ctx, List<ImageBucket> objs) {
        this.mData = objs;
        mContext = ctx;
        mScreenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        mImageSize = (int) ((mScreenWidth - Tools.dip2px(8)) / 3);

        BitmapFactory.Options decodeOption = new BitmapFactory.Options();
        decodeOption.inSampleSize = 10;

        // Loading, empty URIs and failures all show the same placeholder, and decoding scales by
        // powers of two.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_album_item_default_img)
                .showImageForEmptyUri(R.drawable.shape_album_item_default_img).showImageOnFail(R.drawable.shape_album_item_default_img)
                .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).decodingOptions(decodeOption)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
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
            convertView = getInflater().inflate(R.layout.layout_item_bucket_album, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.bucket_item_image);
            holder.mName = (TextView) convertView.findViewById(R.id.bucket_item_name);
            convertView.setTag(holder);
        } else {
            holder = (AlbumsHolder) convertView.getTag();
        }

        // Each bucket must hold at least one image, because the cover below is read from index 0
        // of its list, and an empty list throws there.
        ImageBucket item = mData.get(position);

        // A bucket named Camera with 12 images reads "Camera (12)".
        holder.mName.setText(item.getBucketName() + " (" + item.getCount() + ")");

        // prefer the thumbnail of the first image, fall back to the image itself
        String path = ((ImageItem) item.getImageList().get(0)).getThumbnailPath();
        if (StringUtils.isNullOrEmpty(path))
            path = ((ImageItem) item.getImageList().get(0)).getImagePath();

        // Either path is turned into a file URI. The placeholder from options shows while decoding
        // and if the file cannot be read.
        ImageLoader.getInstance().displayImage("file://" + path, holder.mImage, options);
        return convertView;
    }

    /**
     * Creates the inflater on first use and reuses it for every later row.
     */
    public LayoutInflater getInflater() {
        if (mInflater == null)
            mInflater = LayoutInflater.from(mContext);
        return mInflater;
    }

    /**
     * Keeps the looked-up child views so that a recycled row skips findViewById.
     */
    class AlbumsHolder {
        ImageView mImage;
        TextView mName;
    }
}
