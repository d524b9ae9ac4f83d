package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsavik.tagg.model.DiscoverAdBean;
import com.norsavik.tagg.ui.TalentWallActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds one page of the discover ad carousel: the ad's image, which opens the ad's web page with
 * its title when tapped. getView gives the page at once; init loads the image and sets the tap.
 */
public class AdsCreator {

	private final Context mContext;
	private final DiscoverAdBean mAd;
	private final ImageView mView;

	public AdsCreator(Context context, DiscoverAdBean ad) {
		mContext = context;
		mAd = ad;
		mView = new ImageView(context);
		mView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getView() {
		return mView;
	}

	public void init() {
		ImageLoader.getInstance().displayImage(mAd.getImage(), mView);
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An ad without a page only shows its image.
				if (TextUtils.isEmpty(mAd.getUrl())) {
					return;
				}
				Intent intent = new Intent(mContext, TalentWallActivity.class);
				intent.putExtra("webview_url", mAd.getUrl());
				intent.putExtra("title_type", mAd.getTitle());
				mContext.startActivity(intent);
			}
		});
	}
}
