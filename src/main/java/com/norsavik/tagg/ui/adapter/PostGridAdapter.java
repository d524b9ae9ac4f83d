/*
 * Lays out a list of MomentBean objects as a grid built from list rows of three image cells each,
 * so row p shows moments 3p to 3p+2. getView inflates or reuses a row, sizes its height from the
 * screen width and lets initBrand fill the cells, hiding the cells a short last row has no moment
 * for. Binding the last row calls the optional OnListLoadMoreEvent so the caller can fetch more.
 * Tapping a cell opens either a web page or FeedFlowActivity, and the latter receives the list and
 * tapped position through MyApplication.app.postPageParam.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.PostPageParam;
import com.norsavik.tagg.model.PostsGridDataBean;
import com.norsavik.tagg.ui.FeedFlowActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.WebViewActivity;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class PostGridAdapter extends BaseAdapter {

    private final int COLUMNS = 3;
    private Activity act;
    private PostsGridDataBean dataHolder;
    private List<MomentBean> moments;
    private OnListLoadMoreEvent mEvent;
    private DisplayImageOptions mOptions;

    public PostGridAdapter(Activity act, PostsGridDataBean dataHolder) {
	this.act = act;
	this.dataHolder = dataHolder;
	// Only the list returned here is read afterwards, so changes made to that same list show up
	// after notifyDataSetChanged.
	this.moments = dataHolder.getMoments();
    }

    public void setOnListLoadMoreEvent(OnListLoadMoreEvent event) {
	this.mEvent = event;
    }

    @Override
    public int getCount() {
	// Rows are moments divided by three, rounded up: 7 moments give 2 full rows plus 1 partial
	// row, so 3 rows; moments must be non-null here.
	int count = moments.size();
	int posCount = count / COLUMNS;
	if (count % COLUMNS != 0)
	    posCount++;
	return posCount;
    }

    @Override
    public Object getItem(int position) {
	// A row holds up to three moments, so there is no single item to return; cells read moments
	// through getSubBrand instead.
	return null;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// The display options that initBrand passes to ImageLoader are rebuilt before every bind.
	initImageLoader();
	PostsHolder holder;
	if (convertView == null) {
	    holder = new PostsHolder();
	    convertView = act.getLayoutInflater().inflate(
		    R.layout.layout_item_post_grid, null);
	    holder.brandRootContainer = (LinearLayout) convertView
		    .findViewById(R.id.layout_posts_root);
	    holder.ivBrandLogo[0] = (ImageView) convertView
		    .findViewById(R.id.iv_post_1);
	    holder.ivBrandLogo[1] = (ImageView) convertView
		    .findViewById(R.id.iv_post_2);
	    holder.ivBrandLogo[2] = (ImageView) convertView
		    .findViewById(R.id.iv_post_3);
	    holder.iv3DSign[0] = (ImageView) convertView
		    .findViewById(R.id.iv_3d_sign_1);
	    holder.iv3DSign[1] = (ImageView) convertView
		    .findViewById(R.id.iv_3d_sign_2);
	    holder.iv3DSign[2] = (ImageView) convertView
		    .findViewById(R.id.iv_3d_sign_3);
	    
	    // row height follows the screen width so each cell keeps its aspect ratio
	    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.brandRootContainer.getLayoutParams();
	    int width = act.getResources().getDisplayMetrics().widthPixels;
	    // Each cell is a third of the screen width less 2dp, times 1.77; on a 1080-pixel-wide
	    // screen where 2dp is 6 pixels, (1080 - 6) / 3 * 1.77 gives a 633-pixel row.
	    lp.height = (int) ((width - Tools.dip2px(2.0f)) / COLUMNS * 1.77);
	    holder.brandRootContainer.setLayoutParams(lp);
	    
	    convertView.setTag(holder);
	} else {
	    holder = (PostsHolder) convertView.getTag();
	}
	initBrand(position, holder);

	// This fires each time the last row is bound, including rebinds while scrolling back and
	// forth, so the listener has to cope with repeated calls.
	if (mEvent != null && position == getCount() - 1) {
	    mEvent.onNext();
	}
	return convertView;
    }

    private void initImageLoader() {
	mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.shape_default_img_post)
		.showImageForEmptyUri(R.drawable.shape_default_img_post)
		.showImageOnFail(R.drawable.shape_default_img_post).cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(500)).build();
    }

    private void initBrand(int position, PostsHolder holder) {
	for (int i = 0; i < COLUMNS; i++) {
	    // Cell i of a row maps to moment position * 3 + i; row 2, cell 1 is moment 7.
	    int momentPos = position * COLUMNS + i;
	    MomentBean bean = getSubBrand((position * COLUMNS) + i);
	    ImageView iv = holder.ivBrandLogo[i];
	    
	    ImageView iv3DSign = holder.iv3DSign[i];
	    
	    // The cell's container is hidden with INVISIBLE rather than GONE so it keeps its space and
	    // the other cells keep their widths.
	    RelativeLayout rl = (RelativeLayout) iv.getParent();
	    if (iv != null) {
		if (bean != null) {
		    // The 3D sign shows only when the moment has a non-empty video.
		    if (TextUtils.isEmpty(bean.getVideo())){
		    	iv3DSign.setVisibility(View.GONE);
		    }else{
		    	iv3DSign.setVisibility(View.VISIBLE);
		    }
		    iv.setVisibility(View.VISIBLE);
		    iv.setTag(bean);
		    iv.setOnClickListener(postClickListener);
		    // This replaces the bean tag set just above, so the tag ends up holding the Integer
		    // moment index that postClickListener casts back and resolves through getSubBrand.
		    iv.setTag(momentPos);
		    ImageLoader.getInstance()
			    .displayImage(bean.getIns_media(), iv, mOptions);
		    rl.setVisibility(View.VISIBLE);
		} else {
		    rl.setVisibility(View.INVISIBLE);
		}
	    }
	}
    }
    
    private MomentBean getSubBrand(int position){
    	// Returns null for a null list or an index past the end, which initBrand treats as an
    	// empty cell.
    	return moments == null ? null : (position < moments.size() ? moments.get(position) : null);
    }

    private OnClickListener postClickListener = new OnClickListener() {

	@Override
	public void onClick(View v) {
	    Object o = v.getTag();
	    if (o != null) {
		int position = (Integer) o;
		MomentBean bean = getSubBrand(position);
		Intent intent = null;
		// A moment with a link but no mid opens in WebViewActivity with the link as "webview_url";
		// every other moment opens FeedFlowActivity.
		if (!StringUtils.isNullOrEmpty(bean.getIns_link())
			&& StringUtils.isNullOrEmpty(bean.getMid())) {
		    intent = new Intent(act, WebViewActivity.class);
		    intent.putExtra("webview_url", bean.getIns_link());
		} else {
		    intent = new Intent(act, FeedFlowActivity.class);
		    // The feed is handed over through the shared MyApplication.app.postPageParam field
		    // rather than intent extras, carrying the whole list, the tapped index and the grid's
		    // type and value.
		    PostPageParam pp = new PostPageParam();
		    pp.setMoments(moments);
		    pp.setFixPos(position);
		    pp.setType(dataHolder.getType());
		    pp.setValue(dataHolder.getValue());
		    MyApplication.app.postPageParam = pp;
		}
		act.startActivity(intent);
	    }
	}
    };

    class PostsHolder {
	LinearLayout brandRootContainer;
	ImageView[] ivBrandLogo = new ImageView[COLUMNS];
	ImageView[] iv3DSign = new ImageView[COLUMNS];
    }

}
