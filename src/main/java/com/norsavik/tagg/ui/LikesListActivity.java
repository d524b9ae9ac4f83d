/*
 * Shows a paged list of "like" messages with pull-to-refresh and pull-to-load-more. onRefresh
 * requests from timeline 0 and marks the reply as a replacement. onLoadMore requests from the
 * atime of the last shown item and appends the result. Each reply first stops both spinners, then
 * goes to requestLikeMsgSuccess, which sets hasMoreData false on a null or empty page. After that,
 * load-more only stops its spinner. Spinner and adapter updates are posted to handler.
 */
package com.norsavik.tagg.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.LikeJsonBean;
import com.norsavik.tagg.model.LikeMsgBean;
import com.norsavik.tagg.ui.adapter.LikeListAdapter;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.utils.AppInfoUtil;

import java.util.ArrayList;

public class LikesListActivity extends BaseAppCompatActivity implements
        RefreshListView.OnReFreshListener {

    @Bind(R.id.tv_title_name)
    TextView tvTitleName;

    @Bind(R.id.lv_likes)
    RefreshListView lvLikes;

    private LikeListAdapter mAdapter;
    // 标识是否正在下拉刷新中
    private boolean isRefreshRunning = false;
    /**
     * The adapter holds this same list, so changing it and then calling notifyDataSetChanged
     * updates the screen.
     */
    private ArrayList<LikeMsgBean> messages;
    /**
     * Assigned on each request, using the activity as the request tag so onDestroy can cancel
     * them.
     */
    private AppAction api;

    /**
     * Whether pulling up on {@link #lvLikes} may load more data.
     */
    private boolean hasMoreData = true;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_likes_list;
    }

    @Override
    public void setupViews() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlayoutTitle.getLayoutParams();
        params.topMargin = AppInfoUtil.getStatusBarHeight();
        rlayoutTitle.setLayoutParams(params);
    }

    @Override
    public void init() {
        tvTitleName.setText(AppInfoUtil.getStringFromR(R.string.likes));
        initListView();
        lvLikes.startRefresh();
    }

    private void initListView() {
        messages = new ArrayList<>();
        mAdapter = new LikeListAdapter(this, messages);
        lvLikes.setAdapter(mAdapter);
        lvLikes.setPullLoadEnable(true);
        lvLikes.setPullRefreshEnable(true);
        lvLikes.setOnReFreshListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, so callbacks do not touch a destroyed
        // screen.
        api.cancelRequests(this, true);
    }

    private void requestLikeMsgSuccess(Object data) {
        if (data == null) {
            hasMoreData = false;

        } else {
            if (isRefreshRunning) {
                // During a refresh the old items are cleared, so the new page replaces the list
                // instead of adding to it.
                messages.clear();
            }
            // The cast matches what requestLikesData passes: the messages list from LikeJsonBean.
            ArrayList<LikeMsgBean> datas = (ArrayList<LikeMsgBean>) data;
            if(datas==null || datas.size()==0){
                hasMoreData=false;
                refreshList();
            }else{
                messages.addAll(datas);
                refreshList();
            }
        }
    }

    private void stopRefresh(){

        handler.post(new Runnable() {
            @Override
            public void run() {
                // When the callback runs on the handler's thread, this posted reset runs only
                // after requestLikeMsgSuccess. That method therefore still sees isRefreshRunning
                // true and clears the old items.
                isRefreshRunning = false;
                lvLikes.stopRefresh();
            }
        });
    }

    private void stopLoadMoreData(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                lvLikes.stopLoadMore();
            }
        });
    }

    private void requestLikeMsgFailed(Object data) {
    }



    private void refreshList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @OnClick(R.id.iv_title_back)
    public void closePage() {
        showMainActivity();
        // MainActivity is started with CLEAR_TOP and SINGLE_TOP, so an existing instance in the
        // task is reused and the screens above it close. This screen then finishes and plays the
        // back transition.
        finish();
        backTransition();
    }

    private void showMainActivity() {
        Intent it = new Intent(this, MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(it);
    }

    @Override
    public void onEventMainThread(Activity activity) {
    }

    @Override
    public void onRefresh() {
        // A refresh re-enables paging, which an earlier empty page may have turned off.
        hasMoreData = true;
        isRefreshRunning = true;
        requestLikesData(0);
    }

    @Override
    public void onLoadMore() {
        // With no more data the load-more spinner is only stopped and no request is sent.
        if (!hasMoreData){

            stopLoadMoreData();

        } else {
        requestMoreLikesData();
        }
    }

    private void requestMoreLikesData() {
        // Example: if the last item's atime is 1500, the request asks from 1500; an empty list
        // sends 0, like a refresh, but without clearing.
        long timeline =
                (messages!=null && messages.size()>0)? messages.get(messages.size() - 1).getAtime() : 0;
        requestLikesData(timeline );
    }

    private void requestLikesData(long timeline) {

        ActionCallbackListener callback = new ActionCallbackListener() {
            @Override
            public void onSuccess(String data) {
                MyApplication.app.getSavedUserId();
                LikeJsonBean bean = new Gson().fromJson(data,
                        LikeJsonBean.class);
                ArrayList<LikeMsgBean> datas =  bean.getData().getMessages();
                // Both spinners are stopped on every reply, since either a refresh or a load-more
                // may have started the request.
                stopRefresh();
                stopLoadMoreData();
                requestLikeMsgSuccess(datas);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                stopRefresh();
                stopLoadMoreData();
                requestLikeMsgFailed(message);
            }
        };

        api = MyApplication.app.getRestApi();
        ActionParams actionParams = new ActionParams();
        actionParams.setTimeline(timeline);
        actionParams.setType("like");
        actionParams.setAction("getmessages");
        actionParams.setCallback(callback);
        // Passing this as the tag lets onDestroy cancel the request with the same object.
        api.doPost(this, actionParams);
    }
}
