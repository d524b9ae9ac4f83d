/*
 * Searches tags by keyword and pages through the results in a RefreshListView, starting from saved
 * search history shown as list rows. A search key press runs doSearch, which resets the paging
 * state and starts the list's load-more. onLoadMore then calls ExplorerLogic.searchTags with the
 * kept key and a time cursor taken from the last row. Replies arrive through
 * handleStateSendMessage, which appends rows, drops history rows, or marks the end. mTags is
 * shared by the adapter and every step, so each change to it is followed by a notify.
 */
package com.norsavik.tagg.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.logic.ExplorerLogic;
import com.norsavik.tagg.model.SearchedTagBean;
import com.norsavik.tagg.ui.adapter.DisSearchTagAdapter;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.ui.framework.OnListLoadMoreEvent;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索TAG
 *
 */
public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener,OnListLoadMoreEvent,RefreshListView.OnReFreshListener
{
    String TAG = SearchActivity.class.getSimpleName();

    private TextView mBack;

    private ImageView mClear;

    private EditText mEdit;

    private RefreshListView mListView;

    private DisSearchTagAdapter mAdapter;

    private List<SearchedTagBean> mTags;
    
    private List<SearchedTagBean> hisTags;
    
    /**
     * Key of the current search; later pages reuse it, so typing without pressing search does not
     * change what onLoadMore asks for.
     */
    private String mSearchKey="";
    
    /**
     * Paging cursor sent with each request: 0 for the first page, then the time of the last row in
     * mTags.
     */
    private long mTime = 0;//翻页时间
    
    /**
     * Cleared when a page comes back empty while rows exist; onLoadMore then stops instead of
     * sending another request.
     */
    private boolean mHasNext = true;
    
    /**
     * 搜索记录展示
     */
    private LinearLayout tagHistoryRootContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        init();
        // Focus and the keyboard are requested half a second after creation rather than straight
        // away.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                showHideSoft();
            }
        }, 500);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        // The keyboard is hidden before the activity leaves the foreground.
        hideSoftKeyboard();
        super.onPause();
    }

    private void initViews()
    {
        mBack = (TextView) findViewById(R.id.search_user_cancel);
        mClear = (ImageView) findViewById(R.id.iv_clear);
        mEdit = (EditText) findViewById(R.id.search_user_edit);
        mListView = (RefreshListView) findViewById(R.id.search_list);
        // Only load-more paging is used; pull-to-refresh stays off, and onRefresh does nothing.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setOnReFreshListener(this);

        mBack.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mEdit.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Acts only on ACTION_UP, so a single press, which sends a down and an up event,
                // starts one search; returning false leaves the key to normal handling.
                if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)
                        && event.getAction() == KeyEvent.ACTION_UP)
                {
                    hideSoftKeyboard();
                    doSearch();
                }
                return false;
            }
        });
        mEdit.addTextChangedListener(this);

    }
    
    private void init()
    {
        mTags = new ArrayList<SearchedTagBean>();
        mAdapter = new DisSearchTagAdapter(this, mTags);
        mAdapter.setOnLoadMoreEvent(this);
        initListHeader();
        mListView.setAdapter(mAdapter);
    }
    
    /**
     * The history container is a list header, so it scrolls together with the rows below it.
     */
    private void initListHeader(){
    	View header = getLayoutInflater().inflate(R.layout.layout_item_discover_search_history, null);
    	
    	tagHistoryRootContainer = (LinearLayout) header.findViewById(R.id.layout_item_container);
    	
    	initHistorys();
    	
    	mListView.addHeaderView(header);
    }
    
    private void initHistorys(){
    	// History is read from preferences once; later calls reuse the loaded list.
    	if(hisTags == null){
    		hisTags = getHistory();
    	}
    	
        // Saved entries go into mTags as ordinary rows and the adapter switches to history mode,
        // during which onLoadMore refuses to page.
        if (hisTags != null && hisTags.size()>0) {
        	mTags.clear();
        	mTags.addAll(hisTags);
			mAdapter.setIsHistory(true);
		}else{
			//不存在数据
			tagHistoryRootContainer.setVisibility(View.GONE);
		}
	}

    private void showHideSoft()
    {
        mEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEdit, 0);
    }

	/**
	 * Routes messages sent to this activity: one code hands the result list to
	 * requestSearchTagSuccess, the other shows an error toast, and any other code is ignored.
	 */
	@Override
	public void handleStateSendMessage(Message msg) {
		switch(msg.what)
		{
			case 1879053213:
				requestSearchTagSuccess(msg);
				break;
			case 1879053214:
				showErrorToast(msg);
				break;
		}
	}

	private void requestSearchTagSuccess(Message msg) {
		stopLoading();
		
		// History rows still in the list are removed before real results are added, so the two
		// never mix.
		if(hisTags != null && hisTags.size() > 0){
			mTags.removeAll(hisTags);
			mAdapter.notifyDataSetChanged();
		}
		
		List<SearchedTagBean> _list = (List<SearchedTagBean>) msg.obj;
		// There are three outcomes. Rows are appended. If nothing came back and the list is empty,
		// a single row of type -1 with the no-result text is shown. If nothing came back after
		// earlier pages, paging ends. For example, an empty second page after 20 rows leaves those
		// 20 rows and calls showEnd.
		if(_list!=null && _list.size() > 0){
			mTags.addAll(_list);
			mAdapter.notifyDataSetChanged();
		}else{
			if(mTags.isEmpty()){
				SearchedTagBean bean = new SearchedTagBean();
				bean.setType(-1);
				bean.setTag(AppInfoUtil.getStringFromR(R.string.no_result));
				mTags.add(bean);
				mAdapter.notifyDataSetChanged();
			}else{
				//没有更多数据了
				mHasNext = false;
				showEnd();
			}
		}
		

		// Leaving history mode lets later scrolls page again.
		mAdapter.setIsHistory(false);
		invalidateList();
		
	}


	@Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.iv_clear:
                clearText();
                break;
            case R.id.search_user_cancel:
                back();
                break;
        }
    }

    private void clearText()
    {
        mClear.setVisibility(View.GONE);
        // Clearing also hides the history header, and nothing here shows it again while this
        // activity lives.
        tagHistoryRootContainer.setVisibility(View.GONE);
        mEdit.setText("");
        showHideSoft();
        mTags.clear();
        invalidateList();
    }

    private void back()
    {
        finish();
        backTransition();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key goes through back(), so the exit uses the same transition as the cancel
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	back();
        	return true;
        }else{
        	return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s))
        {
            mClear.setVisibility(View.GONE);
        }
        else
        {
            mClear.setVisibility(View.VISIBLE);
        } 
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * Blank input is ignored. Otherwise state is reset before paging starts: cursor to 0, more
	 * pages allowed, rows and history removed, and the list's no-more state cleared. The load-more
	 * that follows then asks for the first page of the new key.
	 */
	private void doSearch(){
		mSearchKey = mEdit.getText().toString();
		if(StringUtils.isNullOrEmpty(mSearchKey))
			return;
		tagHistoryRootContainer.setVisibility(View.GONE);
		mTime = 0;
		mHasNext = true;
		mTags.clear();
		mAdapter.setIsHistory(false);
		mAdapter.notifyDataSetChanged();
		mListView.resetNomoreStatus();
		mListView.startLoadMore();
	}

	@Override
	public void onNext() {
		// Posted to the handler instead of run at once, so the list starts loading after the
		// current call returns.
		handler.post(new Runnable(){  
            @Override  
            public void run() {
    			mListView.startLoadMore();
            }});
	}
	
	/**
	 * The adapter is notified later through the handler rather than inside the current call.
	 */
	private void invalidateList()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{ 
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void stopLoading() {
		mListView.stopLoadMore();
	}
	
	private void showEnd() {
		mListView.showEnd();
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// No request is sent while history rows are shown or after the last page; stopLoading
		// clears the list's loading state in both cases.
		if(!mHasNext || mAdapter.isHistory()){
			stopLoading();
			return;
		}
		// The cursor comes from the last row: if the last loaded tag has time 1500, the next
		// request asks with 1500. With no rows it keeps the 0 set by doSearch.
		if(mTags!=null && mTags.size() > 0){
			mTime = mTags.get(mTags.size()-1).getTime();
		}
		ExplorerLogic.getInstance().searchTags(mSearchKey,mTime,this);
	}
	/**
	 * Saved history is a JSON array of SearchedTagBean under a preference key; an empty or missing
	 * value gives null, which initHistorys treats as no history.
	 */
	private List<SearchedTagBean> getHistory(){
		String json =  InitManager.getInstance().getStringPref("search_dis_tag_record");
		if(!StringUtils.isNullOrEmpty(json)){
			Gson gson = new Gson();
			return gson.fromJson(json,new TypeToken<ArrayList<SearchedTagBean>>(){}.getType());
		}else{
			return null;
		}
	}
}
