/*
 * Shows the comments of one moment, identified by the "mid" extra, and lets the user post, reply
 * to and delete comments. init reads the intent extras and builds an adapter over the shared
 * mComments list, then posts "getcomments"; the reply is parsed with Gson and appended, and the
 * list scrolls to a target comment or to the bottom. Clicking a comment sets replyUserId and the
 * input hint, clicking blank space clears them, and sending posts "addcomment" with that target. A
 * global layout listener keeps isSoftKeyboardShowing up to date, and the show and hide calls for
 * the keyboard depend on it. init uses the bound views, so binding must happen before it runs.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.R;
import com.norsavik.tagg.callback.DialogButtonListener;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.logic.HomeLogic;
import com.norsavik.tagg.model.CommentBean;
import com.norsavik.tagg.model.CommentParamBean;
import com.norsavik.tagg.model.DialogParams;
import com.norsavik.tagg.ui.adapter.HomeCommentAdapter;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.ui.framework.BaseDialog;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/***
 获取评论: 参数mid(所属的新鲜事id, 为必填项)
 发表评论: 参数mid(所属的新鲜事id, 为必填项), content(评论内容, 为必填项), reply_uid(回复的用户id, 不填规定为对新鲜事的评论)
 删除评论: 参数uid(评论的用户id, 为必填项), cid(评论id, 为必填项)
 ***/

/**
 * 评论新鲜事的Activity
 */
public class CommentActivity extends BaseNormalActivity {

	/**
	 * These fields are filled by the generated ViewBinder and set back to null by its unbind.
	 */
	@Bind(R.id.rlayout_comment_root) RelativeLayout layoutRoot;
	@Bind(R.id.tv_title_name) TextView tvTitleName;
	@Bind(R.id.iv_title_back) ImageView ivTitleBack;
	@Bind(R.id.bt_publish_comment) Button btPublishComment;
	@Bind(R.id.et_input_comment) EditText etInputComment;
	@Bind(R.id.lv_comments) ListView lvComments;
	private HomeCommentAdapter mAdapter;
	/**
	 * This one list instance backs the adapter and is changed in place with add, addAll and
	 * remove, each followed by notifyDataSetChanged.
	 */
	private List<CommentBean> mComments;

	/**
	 * mMomentId is sent as mid in both the load and the publish requests. mCid names a comment to
	 * scroll to, mUserName and mUid preset the reply target, and momentUserId is the moment's
	 * owner, which is checked for delete rights.
	 */
	private String mMomentId;
	private String mCid;
	private String mUserName;
	private String momentUserId;
	private String replyUserId; // 回复的用户id
	private String mUid;

	/**
	 * These fields are written only by layoutListener. mMaxRootHeight is the tallest root height
	 * seen for the current window height, stored in mLastWindowHeight.
	 */
	private boolean isSoftKeyboardShowing = false;
	private int mMaxRootHeight = 0;
	private int mLastWindowHeight = 0;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_comment;
	}

	@Override
	public void setupViews() {
		ivTitleBack.setImageResource(R.drawable.close_h5);
		tvTitleName.setText(AppInfoUtil.getStringFromR(R.string.title_comments));

		etInputComment.addTextChangedListener(commentInputWatcher);
		layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	public void init() {
		Intent intent = getIntent();
		this.mMomentId = intent.getStringExtra("mid");
		this.mCid = intent.getStringExtra("cid");
		this.mUserName = intent.getStringExtra("userName");
		this.momentUserId = intent.getStringExtra("muid");
		this.mUid = intent.getStringExtra("uid");

		mComments = new ArrayList<>();
		mAdapter = new HomeCommentAdapter(this, mComments);
		lvComments.setAdapter(mAdapter);
		// The adapter calls these listeners, and each row's tag is expected to hold the row's
		// position as an Integer.
		mAdapter.setCommentClickListener(commentClickedListener);
		mAdapter.setCommentLongClickListener(commentLongClickedListener);
		mAdapter.setBlankSpaceClickListener(blankSpaceClickListener);

		ActionCallbackListener actionListener = new ActionCallbackListener() {
			@Override
			public void onSuccess(String result) {
				requestCommentListSuccess(result);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				AppInfoUtil.longToast(errorMessage);
			}
		};
		ActionParams params = new ActionParams();
		params.setAction("getcomments");
		params.setCallback(actionListener);
		params.setMid(mMomentId);
		// The result comes back through actionListener. A failure only shows the server message as
		// a toast.
		MyApplication.app.getRestApi().doPost(this, params);
	}

	/** 点击空白处 **/
	private View.OnClickListener blankSpaceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String hintText = AppInfoUtil.getStringFromR(R.string.comment_input_hint);
			// 取消回复
			etInputComment.setHint(hintText);
			etInputComment.requestFocus();
			// An empty reply id means the next post is not addressed to any user.
			replyUserId = "";
			// 关闭键盘
			if (isSoftKeyboardShowing) {
				AppInfoUtil.hideSoftKeyboard(CommentActivity.this);
			}
		}
	};

	/** 点击某条评论 **/
	private View.OnClickListener commentClickedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Logger.d("receive comment click event");
			// A view without a tag, or with an index past the end of mComments, is ignored.
			Object commentTag = v.getTag();
			if (commentTag != null) {
				int index = (Integer)commentTag;
				if (index < mComments.size()) {
					clickSpecificComment(index);
					if (!isSoftKeyboardShowing) {
						AppInfoUtil.showSoftKeyboard(CommentActivity.this);
					}
				}
			}
		}
	};

	/** 点击某条评论 **/
	private void clickSpecificComment(int index) {
		CommentBean comment = mComments.get(index);
		String userId = comment.getUid();
		String myId = MyApplication.app.getSavedUserId();
		String hint = AppInfoUtil.getStringFromR(R.string.comment_input_hint);
		// The author's own comment leaves the target empty and the hint at its default. For
		// example, with my id "7" and a comment by "9", replyUserId becomes "9" and the hint names
		// that user.
		replyUserId = "";
		if (!myId.equals(userId)) {
			replyUserId = userId;
			hint = AppInfoUtil.replaceString(R.string.reply_2_other_user, comment.getUsername());
		}
		// 设置输入框提示并获取焦点
		etInputComment.setHint(hint);
		etInputComment.requestFocus();

	}

	/** 长按显示删除Dailog **/
	private View.OnLongClickListener commentLongClickedListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// The tag index is used without the bounds check done on click. Returning true
			// consumes the long press, so no click follows it.
			Object commentTag = v.getTag();
			if (commentTag != null) {
				int index = (Integer)commentTag;
				final CommentBean comment = mComments.get(index);
				String myId = MyApplication.app.getSavedUserId();
				String commentUserId = comment.getUid();
				// 1.如果是自己的评论，可以针对自己的评论(不管是谁的新鲜事)删除
				// 2.如果是别人的评论，可以针对自己的新鲜事下的所有评论删除
				if (myId.equals(CommentActivity.this.momentUserId) 
						|| myId.equals(commentUserId)) {
					// 显示删除确认Dialog
					showDelConfirmDialog(comment);
				}
			}
			return true;
		}
	};

	/** 显示删除Dialog **/
	private void showDelConfirmDialog(final CommentBean comment) {
		DialogButtonListener listener = new DialogButtonListener() {
			@Override
			public void onRightButtonClicked() {
				// Only the right button deletes; the left button just dismisses the dialog.
				delComment(comment);
			}
			
			@Override
			public void onLeftButtonClicked() {
			}
		};
		DialogParams params = new DialogParams();
		params.setMsg(AppInfoUtil.getStringFromR(R.string.comment_delete_msg));
		params.setListener(listener);
		BaseDialog.showDialog(this, params);
	}

	/** 删除评论 **/
	private void delComment(CommentBean comment) {
		CommentParamBean param = new CommentParamBean();
		param.setUid(comment.getUid());
		param.setCid(comment.getId());
		// The removal is sent with a null callback, and the local list drops the comment at once,
		// whatever the server answers.
		HomeLogic.getInstance().removeComment(param, null);
		// 刷新本地列表
		mComments.remove(comment);
		mAdapter.notifyDataSetChanged();
	}

	/** 软键盘弹起和关闭监听 **/
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// 当键盘弹出时，根布局的高度和其一开始时的高度的差值大于一定范围
			int rootHeight = layoutRoot.getHeight();
			int rootlineViewHeight = layoutRoot.getRootView().getHeight();
			// A change in window height, for example after rotation, resets the tallest height so
			// the old size does not count as a keyboard.
			if (rootlineViewHeight != mLastWindowHeight) {
				mLastWindowHeight = rootlineViewHeight;
				mMaxRootHeight = 0;
			}
			if (rootHeight > mMaxRootHeight) {
				mMaxRootHeight = rootHeight;
			}
			// For example, a tallest height of 1700 and a current height of 1000 give a difference
			// of 700, which marks the keyboard as shown.
			int heightDiff = mMaxRootHeight - rootHeight;
			// A shrink of more than 10dp from the tallest root height seen for this window size
			// counts as the keyboard being up.
			if(heightDiff > Tools.dip2px(10)){
				isSoftKeyboardShowing = true;
			} else {
				isSoftKeyboardShowing = false;
			}
		}
	};

	/** 评论内容改变监听 **/
	private TextWatcher commentInputWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onCommentInputChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/** 评论内容改变时，应用某些动态效果 **/
	private void onCommentInputChanged() {
		// Text that is only whitespace trims to empty, so the button stays gray.
		if (StringUtils.isNullOrEmpty(etInputComment.getText().toString().trim())) {
			btPublishComment.setTextColor(AppInfoUtil.getColor(R.color.deep_gray));
		} else {
			btPublishComment.setTextColor(AppInfoUtil.getColor(R.color.white));
		}
	}

	/** 发布评论完成 **/
	private void publishCommentSuccess(String result) {
		// The response's data holds the single new comment, which is appended to the end of the
		// list.
		Type type = new TypeToken<ActionResponse<CommentBean>>(){}.getType();
		ActionResponse<CommentBean> response =  new Gson().fromJson(result, type);
		CommentBean newComment = response.getData();
		mComments.add(newComment);
		mAdapter.notifyDataSetChanged();
		// The scroll to the last row runs 100 ms later on the handler, after notifyDataSetChanged
		// has been called.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 发表评论后滚动到底部
				lvComments.setSelection(mComments.size() - 1);
			}
		}, 100);
	}

	/** 请求评论列表成功 **/
	private void requestCommentListSuccess(String result) {
		// The input is set up before the result is parsed, so the hint, focus and keyboard are
		// applied even when no comments came back.
		initCommentInputView();

		Type type = new TypeToken<ActionResponse<List<CommentBean>>>(){}.getType();
		ActionResponse<List<CommentBean>> response =  new Gson().fromJson(result, type);
		List<CommentBean> comments = response.getData();
		// With no comments, a toast appears only if a target comment was asked for, and the method
		// returns without scrolling.
		if (comments == null || comments.size() == 0) {
			if (!StringUtils.isNullOrEmpty(mCid)) {
				AppInfoUtil.longToast(R.string.comment_deleted);
			}
			return;
		}

		// 添加所有评论
		mComments.addAll(comments);
		mAdapter.notifyDataSetChanged();

		if (!StringUtils.isNullOrEmpty(mCid)) { // 滚到指定评论
			boolean isCommentFound = false;
			// The index is searched in the fetched batch and offset by the header count; for
			// example, one header and index 3 select position 4.
			for (CommentBean item : comments) {
				if (item.getId().equals(mCid)) {
					int index = comments.indexOf(item);
					lvComments.setSelection(lvComments.getHeaderViewsCount() + index);
					isCommentFound = true;
					break;
				}
			}
			if (!isCommentFound) {
				AppInfoUtil.longToast(R.string.comment_deleted);
			}
			
			
		} else { // 直接滚动到底部
			if (mComments.size() > 0) {
				lvComments.setSelection(mComments.size() - 1);
			}
		}
	}

	/** 初始化评论输入框的信息 **/
	private void initCommentInputView() {
		String hint = AppInfoUtil.getStringFromR(R.string.comment_input_hint);
		// A user name from the intent turns the hint into a reply to that user.
		if (mUserName != null) {
			hint = AppInfoUtil.replaceString(R.string.reply_2_other_user, mUserName);
		}
		etInputComment.setHint(hint);
		etInputComment.setTextColor(Color.BLACK);
		etInputComment.setHint(hint);
		etInputComment.requestFocus();
		// A null or empty uid extra becomes "", which means no reply target.
		replyUserId = TextUtils.isEmpty(mUid) ? "" : mUid;
		if (!isSoftKeyboardShowing) {
			AppInfoUtil.showSoftKeyboard(this);
		}
	}

	@Override
	public void onBackPressed() {
		closePage();
	}

	@OnClick(R.id.iv_title_back)
	public void closePage(){
		// The main screen is opened only when the app was launched from a push message and no
		// specific comment was targeted; the page finishes in every case.
		if (MyApplication.app.isLaunchFromPushMsg && StringUtils.isNullOrEmpty(mCid)) {
			showMainActivity();
		}
		finish();
		// The slide animation is set right after finish, so it applies to this exit.
		overridePendingTransition(R.anim.translate_from_top, R.anim.translate_none);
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
		// Only the adapter reference is dropped here; the list and listeners are left as they are.
		if (mAdapter != null) {
			mAdapter = null;
		}
	}

	@OnClick(R.id.bt_publish_comment)
	public void onSendCommentClicked(){
		//公共的发布评论方法
		String content = etInputComment.getText().toString();
		// Blank input is skipped here. The untrimmed text is what gets posted.
		if (!StringUtils.isNullOrEmpty(content.trim())) {
			ActionCallbackListener actionLis = new ActionCallbackListener() {
				@Override
				public void onSuccess(String result) {
					publishCommentSuccess(result);
				}
				@Override
				public void onFailure(String errorCode, String errorMessage) {
					AppInfoUtil.longToast(errorMessage);
				}
			};
			ActionParams params = new ActionParams();
			params.setAction("addcomment");
			params.setCallback(actionLis);
			params.setContent(content);
			params.setReply_uid(replyUserId);
			params.setMid(mMomentId);
			MyApplication.app.getRestApi().doPost(this, params);
			
			// The input is cleared as soon as the request is sent, before any server reply
			// arrives.
			etInputComment.setText("");
			etInputComment.setHint(AppInfoUtil.getStringFromR(R.string.comment_input_hint));
			if (isSoftKeyboardShowing) {
				// 关闭软件盘
				AppInfoUtil.hideSoftKeyboard(this);
			}
		}
	}

}
