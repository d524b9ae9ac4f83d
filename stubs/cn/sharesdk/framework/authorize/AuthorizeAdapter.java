// Stand-in for ShareSDK (not served): the hook its authorize page calls to restyle itself. The
// stand-in Platform authorizes without a page, so nothing drives an adapter here.
package cn.sharesdk.framework.authorize;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {
	private Activity activity;
	private String platformName;
	private TitleLayout titleLayout;

	public void onCreate() {
	}

	public void onResize(int w, int h, int oldw, int oldh) {
	}

	public boolean onFinish() {
		return false;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getPlatformName() {
		return platformName;
	}

	public TitleLayout getTitleLayout() {
		return titleLayout;
	}

	public void hideShareSDKLogo() {
	}
}
