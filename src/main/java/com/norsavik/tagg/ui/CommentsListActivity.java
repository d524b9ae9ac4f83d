/*
 * Shows a pull-to-refresh, load-more list of comment messages. A refresh posts
 * "getcommentmessages" with timeline 0 and replaces the list, while load-more passes the atime of
 * the last loaded item. Each response first queues the stop calls for both spinners on the
 * handler, then merges the parsed messages. An empty or null page sets hasMoreData to false, so
 * later load-more requests just stop the spinner. Leaving the screen can open the main screen when
 * the app was launched from a push message.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.CommentMsgBean;
import com.norsavik.tagg.model.CommentsListJsonBean;
import com.norsavik.tagg.ui.adapter.CommentListAdapter;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.utils.AppInfoUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/** 评论消息列表界面 **/
public class CommentsListActivity extends BaseNormalActivity implements RefreshListView.OnReFreshListener{

	/**
	 * This list backs the adapter and is changed in place, followed by refreshList.
	 */
	private ArrayList<CommentMsgBean> comments;

	private RefreshListView lv_comments;
	/**
	 * isRefreshRunning is set by onRefresh and cleared through the handler in stopRefresh. While
	 * it is true, the next page received replaces the list instead of being appended.
	 */
	private boolean  isRefreshRunning=false;
	private boolean  hasMoreData = true;
	private EventBus eventBus = EventBus.getDefault();
	
	//顶部的TitleBar
	private ImageView iv_back;
	private TextView tv_name;
	private ImageView iv_right;
	private AppAction api;
	private CommentListAdapter mAdapter;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_comments_list;
	}
	
	@Override
	public void setupViews() {
		initTitleView();
		initListView();
	}

	@Override
	public void init() {
		// The first load is started through the list widget, not by calling requestCommentsData
		// directly.
		lv_comments.startRefresh();
	}
	
	private void initTitleView(){
		iv_back=(ImageView) findViewById(R.id.iv_title_back);
		tv_name=(TextView) findViewById(R.id.tv_title_name);
		iv_right=(ImageView) findViewById(R.id.iv_title_right);
		
		tv_name.setText(AppInfoUtil.getStringFromR(R.string.comments));
		iv_right.setVisibility(View.GONE);
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePage();
			}
		});
		
	}
	
	private void initListView(){
		comments=new ArrayList<CommentMsgBean>();
		lv_comments=(RefreshListView) findViewById(R.id.lv_comments);
		mAdapter=new CommentListAdapter(this, comments);
		lv_comments.setAdapter(mAdapter);
		// Both pull to refresh and pull to load more are turned on, so both callbacks of the
		// listener can fire.
		lv_comments.setPullLoadEnable(true);  //上拉加载更多的功能
		lv_comments.setPullRefreshEnable(true);
		lv_comments.setOnReFreshListener(this);
	
	}
	
	//处理请求到的评论消息
	private void requestCommentsMsgSuccess(Object obj){
		// A null result only ends paging and leaves the shown list as it is.
		if(null == obj)
		{
			hasMoreData = false;
		}
		else
		{
			if(isRefreshRunning)
			{
				// The old entries are cleared before the fresh page is appended, so a refresh does
				// not duplicate rows.
				comments.clear();
				refreshList();
			}
			ArrayList<CommentMsgBean> temp = (ArrayList<CommentMsgBean>) obj;
			if(temp == null || temp.size() == 0)
			{
				hasMoreData = false;
			}
			else
			{
				comments.addAll(temp);
				refreshList();
			}
		}
	}
	
	//评论消息请求失败
	private void requestCommentsMsgFailed(Object obj){
		
	}
	
	private void refreshList()
	{
		// The adapter is notified through the handler, and the null check covers a run after
		// mAdapter is gone.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// A refresh resets paging, so load-more is allowed again after an earlier empty page.
		hasMoreData = true;
		isRefreshRunning = true;
		requestCommentsData(0);
	}

	@Override
	public void onLoadMore() {
		// With no more data, only the spinner is stopped and no request is sent.
		if(!hasMoreData)
		{
			stopLoadMoreData();
		}
		else
		{
			requestMoreData();
		}

	}
	
	private void requestMoreData(){
		long time = 0;
		if(comments != null && comments.size() > 0)
		{
			// Paging uses the atime of the last item as the cursor; for example, a last item with
			// atime 1500 requests timeline 1500. An empty list falls back to 0, just like a
			// refresh.
			time = comments.get(comments.size() - 1).getAtime();
		}
		requestCommentsData(time);
		
	}
	
	private void requestCommentsData(long timeline){
		ActionCallbackListener mCommentsCallback = new ActionCallbackListener() {

			@Override
			public void onSuccess(String topicJson) {
				// The messages are read from data.messages in the parsed response.
				CommentsListJsonBean commentsList = new Gson().fromJson(topicJson, CommentsListJsonBean.class);
				ArrayList<CommentMsgBean> datas = commentsList.getData().getMessages();
				// Both spinners are stopped on either outcome, because this callback does not know
				// whether a refresh or a load-more started it.
				stopRefresh();
				stopLoadMoreData();
				requestCommentsMsgSuccess(datas);
				
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				stopRefresh();
				stopLoadMoreData();
				requestCommentsMsgFailed(message);
			}
		};

		
		api = MyApplication.app.getRestApi();
		ActionParams params = new ActionParams();
		params.setTimeline(timeline);
		params.setAction("getcommentmessages");
		params.setCallback(mCommentsCallback);
		// Unlike CommentActivity, this call to doPost passes no activity.
		api.doPost(params);
	}
	
	private void stopRefresh()
	{
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				isRefreshRunning = false;
				lv_comments.stopRefresh();
			}
		});
	}
	
	private void stopLoadMoreData()
	{
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				lv_comments.stopLoadMore();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		closePage();
	}
		
	private void closePage(){
		// The main screen opens whenever the app was launched from a push message. The back
		// transition is set before finish.
		if (MyApplication.app.isLaunchFromPushMsg) {
			showMainActivity();
		}
		backTransition();
		finish();
	}
	
	/** 显示首页 **/
	private void showMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
