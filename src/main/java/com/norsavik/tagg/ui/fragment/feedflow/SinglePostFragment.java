/*
 * Shows one moment, picked by the "mid" intent extra, inside the base feed-flow list. init reads
 * the id and issues one request. The success handler parses a single MomentBean, appends it to
 * feeds and refreshes the adapter. Pull-to-refresh and paging are turned off, so the list only
 * ever holds that post.
 */
package com.norsavik.tagg.ui.fragment.feedflow;

import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.model.DrawerBean;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.ui.fragment.base.BaseFeedFlowFragment;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

public class SinglePostFragment extends BaseFeedFlowFragment {

    private String mid = "";

    @OnClick(R.id.iv_title_back)
    public void back(){
        activity.finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_post_feed_flow;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Runs after the base setup so the refresh layout ends up disabled whatever the base
        // configured.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected void init() {
        // getStringExtra returns null when the extra is absent, and that null is what
        // getActionParams later hands to setMid.
        mid = activity.getIntent().getStringExtra("mid");
        this.requestFeeds(0);
    }

    @Override
    protected void requestFeedSuccess(String result) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds an
        // ActionResponse whose data field is a MomentBean.
        ActionResponse<MomentBean> momentBeanActionResponse = gson.fromJson(result, new TypeToken<ActionResponse<MomentBean>>() {
        }.getType());
        final MomentBean momentBean = momentBeanActionResponse.getData();
        feeds.add(momentBean);
        Logger.d("single post blur url: " + momentBean.getMedia_blur() + " media url:" + momentBean.getMedia()+"avatar: "+momentBean.getAvatar());
        adapter.notifyDataSetChanged();
        eventBus.post(currentPage);
    }

    @Override
    protected void requestFeedFailed(String error, String errorMsg) {
        AppInfoUtil.longToast(errorMsg);
    }

    @Override
    protected ActionParams getActionParams() {
        ActionParams params = super.getActionParams();
        params.setMid(mid);
        return params;
    }

    @Override
    protected String getActionName() {
        return "getonemoment";
    }

    /**
     * Left empty because a single post has no further pages to fetch.
     */
    @Override
    protected void loadMore() {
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
