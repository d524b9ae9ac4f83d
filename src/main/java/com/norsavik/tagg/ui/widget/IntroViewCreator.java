package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Builds one intro page: a see-through page, so the intro video plays behind it, with a caption
 * near the bottom. getView gives the page at once; init(page) puts in the caption of that page,
 * the string resource intro_page_&lt;page&gt;, when the app has one.
 */
public class IntroViewCreator {

	private final Context mContext;
	private final FrameLayout mView;
	private final TextView mCaption;

	public IntroViewCreator(Context context) {
		mContext = context;
		mView = new FrameLayout(context);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mCaption = new TextView(context);
		mCaption.setTextColor(Color.WHITE);
		mCaption.setTextSize(18);
		mCaption.setGravity(Gravity.CENTER);
		int pad = (int) (32 * context.getResources().getDisplayMetrics().density);
		mCaption.setPadding(pad, 0, pad, pad * 3);
		mView.addView(mCaption, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public View getView() {
		return mView;
	}

	public void init(int page) {
		int id = mContext.getResources().getIdentifier("intro_page_" + page, "string", mContext.getPackageName());
		if (id != 0) {
			mCaption.setText(id);
		}
	}
}
