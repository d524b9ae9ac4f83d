/*
 * Reads the mid, the function type and the source from the launching intent into one DrawerBean,
 * and builds the share pager from the repost and share extras. A single onClick serves the
 * function button, cancel and the root area, so every tap closes the page; only the function
 * button posts first.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.DrawerBean;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.ui.adapter.SharePageAdapter;
import com.norsavik.tagg.ui.common.BaseNormalActivity;

/**
 * A moment's More page: the share buttons of SharePageAdapter above one function button (delete,
 * report or unfollow). The function posts a DrawerBean (type, from, mid) and closes; a share tap
 * closes through the adapter's EMPTY_MESSAGE. Opened without a mid (unfollow) it shows no share
 * buttons.
 */
public class SharePageActivity extends BaseNormalActivity implements View.OnClickListener {

    /**
     * Filled once in setupViews and posted as is when the function button is tapped.
     */
    private DrawerBean postData = new DrawerBean();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_share_page;
    }

    @Override
    public void setupViews() {
        Intent intent = getIntent();
        String mid = intent.getStringExtra("mid");
        // The "function_type" extra must name a FUNCTION_TYPE constant; valueOf throws on null or
        // on an unknown name.
        postData.setType(DrawerBean.FUNCTION_TYPE.valueOf(intent.getStringExtra("function_type")));
        postData.setFrom(intent.getStringExtra("from"));
        // The mid becomes the posted data, so a page opened without one posts a null mid.
        postData.setData(mid);

        ViewPager vpShare = (ViewPager) findViewById(R.id.vp_share_page);
        if (mid == null) {
            vpShare.setVisibility(View.GONE);
        } else {
            vpShare.setAdapter(new SharePageAdapter(this, intent.getStringExtra("repost_caption"),
                    intent.getStringExtra("repost_img_path"), intent.getBooleanExtra("repost_is_mine", false),
                    mid, intent.getStringExtra("share_link"), intent.getStringExtra("share_video_path")));
        }
        TextView tvFunction = (TextView) findViewById(R.id.tv_share_page_function);
        // Any type other than DEL or UNFOLLOW keeps the text set in the layout.
        if (postData.getType() == DrawerBean.FUNCTION_TYPE.DEL) {
            tvFunction.setText(R.string.screens_share_delete);
        } else if (postData.getType() == DrawerBean.FUNCTION_TYPE.UNFOLLOW) {
            tvFunction.setText(R.string.screens_share_unfollow);
        }
        tvFunction.setOnClickListener(this);
        findViewById(R.id.tv_share_page_cancel).setOnClickListener(this);
        // A tap on the root area outside the buttons closes the page, as cancel does.
        findViewById(R.id.rlayout_share_page_root).setOnClickListener(this);
    }

    @Override
    public void init() {
    }

    @Override
    public void onClick(View v) {
        // Only the function button posts the DrawerBean; every id reaches finish below.
        if (v.getId() == R.id.tv_share_page_function) {
            eventBus.post(postData);
        }
        finish();
        noTransition();
    }

    /**
     * The share adapter posts this after a share, and the page then closes without an animation.
     */
    public void onEventMainThread(EventBusMessage.EMPTY_MESSAGE message) {
        finish();
        noTransition();
    }
}
