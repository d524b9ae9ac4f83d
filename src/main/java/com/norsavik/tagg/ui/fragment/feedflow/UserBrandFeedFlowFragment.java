/*
 * Shows another user's moments under one special tag and links the title-bar icon to that tag's
 * brand, sticker or event page. init pulls the tag type, ids, other user id and icon url from the
 * launching intent, shows the icon and issues the first request. getActionParams then attaches the
 * other user id and tag id to that request. The bound title views must exist before setupViews and
 * init touch them.
 */
package com.norsavik.tagg.ui.fragment.feedflow;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.model.DrawerBean;
import com.norsavik.tagg.ui.BrandActivity;
import com.norsavik.tagg.ui.EventActivity;
import com.norsavik.tagg.ui.StickerActivity;
import com.norsavik.tagg.ui.fragment.base.BaseFeedFlowFragment;
import com.norsavik.tagg.ui.widget.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserBrandFeedFlowFragment extends BaseFeedFlowFragment {

    @Bind(R.id.flayout_title_right)
    FrameLayout flayoutTitleRight;
    @Bind(R.id.iv_title_right)
    CircularImage ivBrand;

    /**
     * Stays -1 until init runs. After init, the intent default of 0 or any type other than 4, 5 or
     * 6 makes the icon click do nothing.
     */
    private int tagType = -1;
    private String tagName = "";
    private String tid = "";
    private String oid = "";
    private String otherUid = "";
    private String tagIconUrl = "";

    @OnClick(R.id.iv_title_back)
    public void back() {
        activity.finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_post_feed_flow;
    }

    @Override
    protected String getActionName() {
        return "getprofilespecialtagmoments";
    }

    @Override
    protected ActionParams getActionParams() {
        ActionParams actionParams = super.getActionParams();
        actionParams.setOtheruid(otherUid);
        actionParams.setTid(tid);
        return actionParams;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        flayoutTitleRight.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_title_right)
    public void enterBrandDetail() {
        // Type 4 opens BrandActivity with oid under "bid". Type 5 opens StickerActivity with
        // "sid". Type 6 opens EventActivity with "eid".
        Intent intent = null;
        if (tagType == 4) {
            intent = new Intent(activity, BrandActivity.class);
            intent.putExtra("bid", oid);
        } else if (tagType == 5) {
            intent = new Intent(activity, StickerActivity.class);
            intent.putExtra("sid", oid);
        } else if (tagType == 6) {
            intent = new Intent(activity, EventActivity.class);
            intent.putExtra("eid", oid);
        }
        // When no branch matched, intent stays null and no activity is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void init() {
        tagType = activity.getIntent().getIntExtra("type", 0);
        tagName = activity.getIntent().getStringExtra("tname");
        tid = activity.getIntent().getStringExtra("tid");
        oid = activity.getIntent().getStringExtra("oid");
        otherUid = activity.getIntent().getStringExtra("otheruid");
        tagIconUrl = activity.getIntent().getStringExtra("url");
        // Depends on ivBrand already being bound. The image loader fills the circular image
        // asynchronously from the url read just above.
        ImageLoader.getInstance().displayImage(tagIconUrl, ivBrand);
        this.requestFeeds(0);
    }

    @Override
    protected boolean isDealDrawerMsg(DrawerBean.FROM from) {
        // Only drawer messages from POSTS are handled by this fragment.
        if (from == DrawerBean.FROM.POSTS) {
            return true;
        }
        return false;
    }
}
