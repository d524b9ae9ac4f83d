/*
 * Shows the launch screen, reads any deep link and push payload from the launching intent, and
 * decides where the app goes next. onCreate loads the saved user, parses the link (initLinkData)
 * and the push data (analyzeParsePushMsg), then either jumps straight to the push target or runs
 * the full splash. The full splash copies the plist database and checks the saved login on the
 * application's executor, then leaves through switchDelayed, which holds the splash for at least
 * two seconds. State is shared with MyApplication.app: the URL-launch flag and user id are written
 * here, and isLaunchFromPushMsg is set for the opened screen to read.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.pc.ioc.app.Ioc;
import com.norsavik.tagg.R;
import com.norsavik.tagg.model.JumpBean;
import com.norsavik.tagg.model.ParsePushBean;
import com.norsavik.tagg.model.PostPageParam;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.ui.fragment.factory.FeedFlowFragmentFactory;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.utils.AssetCopyer;
import com.norsavik.tagg.utils.FileUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

public class SplashActivity extends BaseActivity {

	private static final String TAG = "SplashActivity";
	/**
	 * Minimum time in milliseconds the splash stays visible; switchDelayed waits out whatever part
	 * of it has not yet passed.
	 */
	private long SPLASH_MIN_DURATION = 2 * 1000;
	private RelativeLayout root;
	private ImageView ivSplashImg;
	private long startTime;
	/**
	 * Set only by analyzeParsePushMsg; read both in onCreate and later by the background
	 * auto-login task.
	 */
	private boolean isLaunchFromPush = false;
	private ParsePushBean pushMsgBean;

	/**
	 * Constant names are compared with the jump type string through name(), so a payload type must
	 * match one spelling exactly, e.g. "sticker".
	 */
	private enum PUSH_TYPE {
		like, moment, event, sticker, html, comment, friend
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The saved user must be loaded first because isAppLaunched and isCanAutoLogin both read
		// it.
		MyApplication.app.readSavedUserInfo();
		root = (RelativeLayout) findViewById(R.id.splash_root);
		ivSplashImg = (ImageView) findViewById(R.id.splash_image);
		// Both parsers must run before the branch below, since the URL flag and the push flag
		// decide it.
		initLinkData();
		analyzeParsePushMsg();
		// The direct jump needs a saved user id, a push payload and no deep link; any other mix,
		// including a push with no saved user, takes the full splash path.
		if (isAppLaunched() && isLaunchFromPush
				&& !MyApplication.app.isLaunchFromUrl) {
			if (isLaunchFromPush) {
				ivSplashImg.setVisibility(View.GONE);
				enterPushTargetPage();
			}
		} else {
			getWindow().setBackgroundDrawableResource(R.color.main_black);
			// Recorded before the background work is queued so switchDelayed can measure how long
			// the splash has already shown.
			startTime = System.currentTimeMillis();
			copyAssets2DataFolder();
			checkAutoLogin();
		}
	}

	// 分析深层链接，url格式为 tagg://users/12222
	private void initLinkData() {
		Intent i = getIntent();
		if (i != null) {
			Uri data = i.getData();
			if (data != null) {
				// Data should be tagg://users/1232
				String url = data.toString();
				Ioc.getIoc().getLogger().d("url: " + url);
				if (url.contains("tagg://users/")) {
					String uid = url.replace("tagg://users/", "");
					if (!StringUtils.isNullOrEmpty(uid)) {
						MyApplication.app.isLaunchFromUrl = true;
						MyApplication.app.userIdOfTalletMan = uid;
					}
				}
			}
		}
	}

	/**
	 * 已经登录过，即应用已启动
	 */
	private boolean isAppLaunched() {
		boolean isLaunchedOrNot = false;
		UserBean savedUser = MyApplication.app.getSavedUser();
		if (savedUser != null
				&& !StringUtils.isNullOrEmpty(savedUser.getUid())) {
			isLaunchedOrNot = true;
		}

		return isLaunchedOrNot;
	}

	private void analyzeParsePushMsg() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String action = intent.getAction();
				String channel = extras.getString("com.parse.Channel");
				String json = extras.getString("com.parse.Data");
				// A non-empty Parse data extra alone marks the launch as coming from a push; the
				// action and channel are only logged.
				if (!StringUtils.isNullOrEmpty(json)) {
					isLaunchFromPush = true;
					Ioc.getIoc().getLogger()
							.d("action " + action + "channel " + channel + "json:" + json);
					pushMsgBean = new Gson().fromJson(json, ParsePushBean.class);
				}
			}
		}
	}

	/**
	 * A missing pushMsgBean or jump, or an unknown or null type, falls back to
	 * MainActivity. The splash finishes, so back never returns to it.
	 */
	private void enterPushTargetPage() {
		// Each field falls back to null, so a missing bean or jump reaches the final else and
		// opens MainActivity.
		JumpBean jump = pushMsgBean == null ? null : pushMsgBean.getJump();
		String type = jump == null ? null : jump.getType();
		String value = jump == null ? null : jump.getValue();
		String tag = jump == null ? null : jump.getTag();
		Intent intent = null;
		if (PUSH_TYPE.like.name().equals(type)) {
			intent = new Intent(this, LikesListActivity.class);
		} else if (PUSH_TYPE.comment.name().equals(type)) {
			intent = new Intent(this, CommentsListActivity.class);
		} else if (PUSH_TYPE.friend.name().equals(type)) {
			intent = new Intent(this, FollowActivity.class);
			intent.putExtra("show_follow_type", "friends");
		} else if (PUSH_TYPE.moment.name().equals(type)) {
			PostPageParam pageParam = new PostPageParam();
			// Moment pushes open the feed screen in single-post mode; the page parameters are
			// handed over through the application object, not the intent.
			pageParam.setType(FeedFlowFragmentFactory.FEED_FLOW_TYPE.SINGLE_POST.getIndex());
			MyApplication.app.postPageParam = pageParam;
			intent = new Intent(this, FeedFlowActivity.class);
			intent.putExtra("mid", value);
		} else if (PUSH_TYPE.event.name().equals(type)) {
			intent = new Intent(this, EventActivity.class);
			intent.putExtra("eid", value);
		} else if (PUSH_TYPE.sticker.name().equals(type)) {
			intent = new Intent(this, StickerActivity.class);
			intent.putExtra("sid", value);
		} else if (PUSH_TYPE.html.name().equals(type)) {
			intent = new Intent(this,
					com.norsavik.tagg.ui.TalentWallActivity.class);
			intent.putExtra("webview_url", value);
			intent.putExtra("title_type", tag);
		} else {
			intent = new Intent(this, MainActivity.class);
		}
		if (intent != null) {
			// StickerActivity.back reads this flag to reopen MainActivity before it finishes.
			MyApplication.app.isLaunchFromPushMsg = true;
			startActivity(intent);
			finish();
		}
	}

	private void copyAssets2DataFolder() {
		// The copy runs on the application's executor so the UI thread is not blocked; any
		// exception is only logged and the splash continues.
		MyApplication.app.getService().submit(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "begin copy plist db");
				try {
					long startTimestamp = System.currentTimeMillis();
					copyPlistDb();
					long endTimestamp = System.currentTimeMillis();
					Log.d(TAG, "copy asset file used time:"
							+ (endTimestamp - startTimestamp));
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG, "copy plist db catch exception:" + e.getMessage());
				}
			}
		});

	}

	private void copyPlistDb() throws IOException {
		File file = new File(FileUtil.rootOfFilterDbFolder,
				FileUtil.plistDbName);
		// The copy happens only when the database file is absent, so later launches skip it.
		if (file != null && file.exists()) {
			Log.d(TAG, "plist db already exist,no need to copy");
		} else {
			AssetCopyer copyer = new AssetCopyer(MyApplication.app);
			File destDir = new File(FileUtil.rootOfFilterDbFolder);
			copyer.copy(destDir, FileUtil.plistDbName);
		}
	}

	private void checkAutoLogin() {
		MyApplication.app.getService().submit(new Runnable() {
			@Override
			public void run() {
				// Without a saved uid the user goes to the intro screen; otherwise a push opens
				// its target and a plain launch opens MainActivity.
				if (!isCanAutoLogin()) {
					switchDelayed(IntroActivity.class);
				} else {
					if (isLaunchFromPush) {
						enterPushTargetPage();
					} else {
						enterMainPage();
					}
				}
			}
		});
	}

	private void enterMainPage() {
		switchDelayed(MainActivity.class);
	}

	private boolean isCanAutoLogin() {
		UserBean savedUser = MyApplication.app.getSavedUser();
		return savedUser != null
				&& !StringUtils.isNullOrEmpty(savedUser.getUid());
	}

	private void switchDelayed(final Class<?> cls) {
		final Intent intent = new Intent(SplashActivity.this, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除其他Activity
		// Example: if this runs 500 ms after startTime, the switch is posted 1500 ms later; after
		// 2500 ms it happens at once.
		long duration = System.currentTimeMillis() - startTime;
		if (duration < SPLASH_MIN_DURATION) {
			// Both paths start the next screen, apply the fade and finish, so the splash is gone
			// from the back stack.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startActivity(intent);
					fadeTransition();
					finish();
				}
			}, SPLASH_MIN_DURATION - duration);

		} else {
			startActivity(intent);
			fadeTransition();
			finish();
		}
	}

	@Override
	public void handleStateSendMessage(Message msg) {
	}

}
