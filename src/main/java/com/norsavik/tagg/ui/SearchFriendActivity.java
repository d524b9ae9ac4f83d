/*
 * Searches users by name and shows the matches in a list, with a header that appears when a search
 * finds nobody. doSearch posts a "searchuser" action with the typed name. Its success callback
 * parses the JSON reply and passes the data to searchFriendSuccess, which replaces the rows in
 * friendBean, the list the adapter shows. Fields marked with Bind are filled by the generated view
 * binder, and the clear and cancel buttons reach clearInputContent and back through it.
 */
package com.norsavik.tagg.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.ui.adapter.FollowersAdapter;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends BaseNormalActivity implements TextWatcher {


    /**
     * Package-visible, not private, because the generated binder writes these fields directly.
     */
    @Bind(R.id.search_friend_edit)
    EditText mEdit;
    @Bind(R.id.search_friend_list)
    RefreshListView mListView;
    @Bind(R.id.iv_clear)
    ImageView ivClear;

    /**
     * 显示没有结果信息的View
     */
    private LinearLayout noResultRootContainer;

    private FollowersAdapter mAdapter;

    /**
     * Backing list held by mAdapter; it is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing it.
     */
    private List<UserBean> friendBean;

    private String mSearchKey = "";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search_friend;
    }

    @Override
    public void setupViews() {
        // Both pull actions are off; each search here is a single request with no paging.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);

        // Focus and the keyboard are requested half a second later rather than at once.
        handler.postDelayed(new Runnable() {
            public void run() {
                showHideSoft();
            }
        }, 500);

        mEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // ACTION_UP only, so one key press triggers a single search; returning false lets
                // default handling continue.
                if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    hideSoftKeyboard();
                    doSearch();
                }
                return false;
            }
        });
        mEdit.addTextChangedListener(this);
    }

    @Override
    public void init() {
        friendBean = new ArrayList<UserBean>();
        mAdapter = new FollowersAdapter(this, friendBean);
        initListHeader();
        // Hidden until a search returns an empty list.
        noResultRootContainer.setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);
    }

    private void initListHeader() {
        View header = getLayoutInflater().inflate(R.layout.layout_item_search_no_result, null);
        noResultRootContainer = (LinearLayout) header.findViewById(R.id.layout_item_container);
        mListView.addHeaderView(header);
    }

    private void showHideSoft() {
        mEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEdit, 0);
    }


    private void doSearch() {
        mSearchKey = mEdit.getText().toString();
        // Empty input sends nothing and shows no dialog.
        if (TextUtils.isEmpty(mSearchKey)) return;
        showProgressDialog("");
        mListView.startLoadMore();
        ActionCallbackListener<String> callbackListener = new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String response) {
                Logger.json(response);
                Type type = new TypeToken<ActionResponse<List<UserBean>>>() {
                }.getType();
                // The reply is expected as an ActionResponse wrapping a list of UserBean, and only
                // getData is used.
                ActionResponse<List<UserBean>> searchResponse = (ActionResponse<List<UserBean>>) new Gson().fromJson(response, type);
                searchFriendSuccess(searchResponse.getData());//请求到搜索关键字查找的结果
                dismissProgressDialog();
            }

            // On failure only the dialog goes away; rows from the previous search stay.
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissProgressDialog();
            }
        };

        AppAction restAction = MyApplication.app.getRestApi();
        ActionParams param = new ActionParams();
        param.setAction("searchuser");
        param.setCallback(callbackListener);
        param.setName(mSearchKey);
        restAction.doPost(param);
    }

    private void searchFriendSuccess(List<UserBean> followers) {
        // A null list changes nothing. An empty list shows the no-result header and clears the
        // rows: 3 previous users and an empty reply leave 0 rows with the header visible. A
        // non-empty list hides the header and replaces the old rows.
        if (followers != null) {
            noResultRootContainer.setVisibility(View.GONE);
            if (followers == null || followers.size() == 0) {
                noResultRootContainer.setVisibility(View.VISIBLE);
            }
            if (friendBean != null && friendBean.size() > 0) {
                friendBean.clear();
                invalidateList();
            }
            friendBean.addAll(followers);
            invalidateList();
        }
    }

    @OnClick(R.id.iv_clear)
    void clearInputContent() {
        // Clears the rows, clear icon, header and text, then refocuses the edit field and reopens
        // the keyboard.
        friendBean.clear();
        mAdapter.notifyDataSetChanged();
        ivClear.setVisibility(View.GONE);
        noResultRootContainer.setVisibility(View.GONE);
        mEdit.setText("");
        showHideSoft();
    }

    @OnClick(R.id.search_friend_cancel)
    void back() {
        finish();
    }

    private void invalidateList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon shows only while there is text.
        if (TextUtils.isEmpty(s)) {
            ivClear.setVisibility(View.GONE);
        } else {
            ivClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
