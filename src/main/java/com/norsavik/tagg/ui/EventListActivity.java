/*
 * Shows a refreshable, pageable list of events fetched with the "geteventlist" action. A refresh
 * requests timeline 0 and replaces the list. A load-more requests from the time of the last event
 * and appends the results. The response JSON is parsed with Gson into an ActionResponse of
 * ActivityBean items, and the adapter is notified through handler. The base class supplies the
 * layout id, calls setupViews and init, and provides rlayoutTitle.
 */
package com.norsavik.tagg.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.model.ActivityBean;
import com.norsavik.tagg.ui.adapter.EventListAdapter;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EventListActivity extends BaseAppCompatActivity implements
        RefreshListView.OnReFreshListener, OnListLoadMoreEvent {

    @Bind(R.id.tv_title_name)
    TextView mTvTitle;
    @Bind(R.id.sticker_list_list)
    RefreshListView mList;
    private List<ActivityBean> events;
    private EventListAdapter mAdapter;
    private boolean isRefresh = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_event_list;
    }

    @Override
    public void setupViews() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlayoutTitle.getLayoutParams();
        // The title bar is pushed down by the status-bar height so that it sits below the status
        // bar.
        params.topMargin = AppInfoUtil.getStatusBarHeight();
        rlayoutTitle.setLayoutParams(params);

    }

    @Override
    public void init() {
        mList.setPullLoadEnable(true);
        mList.setPullRefreshEnable(true);
        mList.setOnReFreshListener(this);

        mTvTitle.setText("Activites");

        events = new ArrayList<>();
        mAdapter = new EventListAdapter(this, events);
        mAdapter.setOnListLoadMoreEvent(this);
        mList.setAdapter(mAdapter);

        mList.startRefresh();
        // Image loading is paused while the list is scrolling and while it is flinging.
        mList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    @OnClick(R.id.iv_title_back)
    public void back() {
        finish();
        backTransition();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        requestActivitylist(0);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        long timeline = 0;
        if (events != null && events.size() > 0) {
            // The time of the last loaded event is the paging cursor, so an empty list starts
            // again from 0.
            timeline = events.get(events.size() - 1).getTime();
        }
        requestActivitylist(timeline);
    }

    @Override
    public void onNext() {
    }

    private void requestActivitylist(long timeline) {
        ActionParams params = new ActionParams();
        params.setAction("geteventlist");
        params.setTimeline(timeline);
        final long startTime = System.currentTimeMillis();
        // The mode is captured when the request is made and restored in the callback, so a
        // response replaces or appends according to its own request even if another request
        // changed isRefresh in the meantime.
        final boolean refresh = isRefresh;
        params.setCallback(new ActionCallbackListener() {

            @Override
            public void onSuccess(String response) {
                Logger.d("eventlist request time: " + (System.currentTimeMillis() - startTime));
                Type type = new TypeToken<ActionResponse<List<ActivityBean>>>() {
                }.getType();
                ActionResponse<List<ActivityBean>> result = new Gson().fromJson(
                        response, type);
                resetListViewStatus();
                isRefresh = refresh;
                requestActivityListSuccess(result.getData());
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // On failure only the indicators stop, and the current events stay as they are.
                resetListViewStatus();
            }
        });
        MyApplication.app.getRestApi().doPost(this, params);
    }

    private void requestActivityListSuccess(List<ActivityBean> data) {
        // Null data leaves the list and the adapter untouched.
        if (data != null) {
            if (isRefresh) {
                events.clear();
            }
            events.addAll(data);
            invalidateList();
        }
    }

    private void resetListViewStatus() {
        mList.stopRefresh();
        mList.stopLoadMore();
    }

    private void invalidateList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
