/*
 * Shows a feedback conversation: it loads past messages from the server into a list, lets the user
 * type and send a new one, and appends the server's reply for that message locally instead of
 * reloading. The overridden setupViews hook registers an input watcher that recolors the publish
 * button, plus a layout listener that tracks whether the soft keyboard is up. That flag decides
 * whether sending, or tapping the list's blank area, also hides the keyboard. Both network calls
 * go through the app's REST object with a callback, and replies are parsed with Gson.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.FeedbackJsonBean;
import com.norsavik.tagg.model.FeedbackMsgBean;
import com.norsavik.tagg.ui.adapter.FeedbackAdapter;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseNormalActivity {

    @Bind(R.id.bt_publish_feedback)
    Button btPublishFeedback;
    @Bind(R.id.et_input_feedback)
    EditText etInputFeedback;
    @Bind(R.id.lv_feedback)
    ListView lvFeedback;
    @Bind(R.id.rlayout_feedback_root)
    RelativeLayout layoutRoot;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;

    private FeedbackAdapter mAdapter;
    /**
     * The one list instance the adapter wraps; both success paths append to it, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<FeedbackMsgBean> mFeedbacks;
    // whether the soft keyboard is currently showing
    private boolean isSoftKeyboardShowing = false;
    /**
     * Tallest layoutRoot height seen since the window height last changed, used as the
     * keyboard-free baseline; reset to 0 whenever mLastWindowHeight changes.
     */
    private int mMaxRootHeight = 0;
    /**
     * Root view height at the previous layout pass, kept to notice window size changes such as
     * rotation.
     */
    private int mLastWindowHeight = 0;
    // when edit feedback changed ,receive
    private TextWatcher feedbackInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onFeedbackInputChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    // listener for when softwarekeyboard was shown
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The keyboard counts as showing when this layout has shrunk by more than
            // Tools.dip2px(10) from the tallest height seen for this window size.
            int rootHeight = layoutRoot.getRootView().getHeight();
            int currentHeight = layoutRoot.getHeight();
            // A different window height makes the old maximum meaningless, so the baseline
            // restarts from this pass.
            if (rootHeight != mLastWindowHeight) {
                mLastWindowHeight = rootHeight;
                mMaxRootHeight = 0;
            }
            if (currentHeight > mMaxRootHeight) {
                mMaxRootHeight = currentHeight;
            }
            // E.g. a baseline of 1800 px and a current height of 1000 px give 800 px, above the
            // threshold, so the keyboard counts as showing; back at 1800 px the difference is 0
            // and the flag clears.
            int keyboardHeight = mMaxRootHeight - currentHeight;
            if (keyboardHeight > Tools.dip2px(10)) {
                isSoftKeyboardShowing = true;
            } else {
                isSoftKeyboardShowing = false;
            }
        }
    };
    // blankspace layout listener
    private View.OnClickListener blankSpaceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Focus moves to the input every time, but the keyboard is dismissed only when the
            // layout listener has flagged it as showing.
            etInputFeedback.requestFocus();
            if (isSoftKeyboardShowing) {
                AppInfoUtil.hideSoftKeyboard(FeedbackActivity.this);
            }
        }
    };


    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void setupViews() {
        tvTitleName.setText(AppInfoUtil.getStringFromR(R.string.title_feedback));
        // Registered here so the button color follows every edit, including the clear after
        // sending.
        etInputFeedback.addTextChangedListener(feedbackInputWatcher);
        // Fires on each layout pass of the tree, keeping isSoftKeyboardShowing current for the
        // click handlers.
        layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void init() {
        mFeedbacks = new ArrayList<>();
        // request server for data of feedback topic
        requestFeedbacks();
        // The adapter wraps mFeedbacks itself, so messages added to that list later appear once
        // the adapter is notified.
        mAdapter = new FeedbackAdapter(this, mFeedbacks);
        lvFeedback.setAdapter(mAdapter);
        mAdapter.setBlankSpaceClickListener(blankSpaceClickListener);
    }

    private void requestFeedbacks() {
        ActionCallbackListener callbackListener = new ActionCallbackListener() {
            @Override
            public void onSuccess(String returnData) {
                Logger.json(returnData);
                requestFeedbackListSuccess(returnData);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // A failed load only shows the server's message; the list stays as it was.
                AppInfoUtil.longToast(message);
            }
        };

        ActionParams params = new ActionParams();
        params.setAction("getfeedbackmessages");
        params.setCallback(callbackListener);
        AppAction api = MyApplication.app.getRestApi();
        api.doPost(this, params);
    }

    private void requestFeedbackListSuccess(String data) {
        Gson gson = new Gson();
        FeedbackJsonBean feedbackBean = gson.fromJson(data, FeedbackJsonBean.class);
        ArrayList<FeedbackMsgBean> temp = feedbackBean.getData().getMessages();
        // A null or empty message list leaves mFeedbacks and the list view untouched.
        if (temp == null || temp.size() == 0) {
            return;
        } else {
            mFeedbacks.addAll(temp);
            mAdapter.notifyDataSetChanged();
            // Scrolls to the last index of the fetched batch, e.g. 5 messages give position 4;
            // that is the list's last row when mFeedbacks was empty before the append.
            lvFeedback.smoothScrollToPosition(temp.size() - 1);
        }
    }
    // when the input content change, update the publish button's text color
    private void onFeedbackInputChanged() {
        // Whitespace-only input counts as empty, e.g. "   " trims to "" and keeps the button gray.
        String inputContent = etInputFeedback.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(inputContent)) {
            btPublishFeedback.setTextColor(AppInfoUtil.getColor(R.color.deep_gray));
        } else {
            btPublishFeedback.setTextColor(AppInfoUtil.getColor(R.color.white));
        }
    }

    @Override
    public void onBackPressed() {
        // The back key and the title back icon share one exit path, so the push-launch check
        // applies to both; super.onBackPressed is not called.
        closePage();
    }

    /**
     * Bound to the title back icon by the view binder and also reached from onBackPressed.
     */
    @OnClick(R.id.iv_title_back)
    public void closePage() {
        if (MyApplication.app.isLaunchFromPushMsg) {
            showMainActivity();
        }
        finish();
        backTransition();
    }

    private void showMainActivity() {
        Intent showMainActivity = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, closing the
        // activities above it, instead of stacking another copy.
        showMainActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(showMainActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's adapter reference after the base class's teardown.
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    @OnClick(R.id.bt_publish_feedback)
    public void onSendCommentClicked() {
        // Input is trimmed for the emptiness check only, matching the gray button; the text is
        // sent as typed.
        String input = etInputFeedback.getText().toString();
        if (!StringUtils.isNullOrEmpty(input.trim())) {
            ActionCallbackListener callbackListener = new ActionCallbackListener() {
                @Override
                public void onSuccess(String returnData) {
                    sendFeedbackSuccess(returnData);
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    AppInfoUtil.longToast(message);
                }
            };

            ActionParams params = new ActionParams();
            params.setAction("sendfeedback");
            params.setCallback(callbackListener);
            params.setContent(input);
            AppAction api = MyApplication.app.getRestApi();
            api.doPost(this, params);
            // The input is cleared as soon as the request is issued, before any reply, which also
            // turns the publish button gray through the text watcher.
            etInputFeedback.setText("");
            if (isSoftKeyboardShowing) {
                AppInfoUtil.hideSoftKeyboard(this);
            }
        }
    }

    /**
     * When the feedback has just been published successfully, refresh the feedback list immediately locally, instead of
     * requesting server's data
     */
    private void sendFeedbackSuccess(String returnData) {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
        // FeedbackMsgBean inside the ActionResponse rather than a generic map.
        Type type = new TypeToken<ActionResponse<FeedbackMsgBean>>() {
        }.getType();
        Gson gson = new Gson();
        ActionResponse<FeedbackMsgBean> response = gson.fromJson(returnData, type);
        FeedbackMsgBean msgBean = response.getData();
        mFeedbacks.add(msgBean);
        mAdapter.notifyDataSetChanged();
        // select the newly added message after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Selects the last row, e.g. index 5 when the list holds 6 messages;
                // mFeedbacks.size() is read when the runnable runs, not when it is posted.
                lvFeedback.setSelection(mFeedbacks.size() - 1);
            }
        }, 100);
    }
}
