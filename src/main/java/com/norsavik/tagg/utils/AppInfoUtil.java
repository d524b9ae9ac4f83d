/*
 * Static helpers for an Android app: screen and status-bar sizes, toasts, resource strings,
 * version and debug flags, checks for installed packages, the soft keyboard, the clipboard, text
 * width and webview cookies. Helpers without a Context argument use the application instance in
 * MyApplication.app, so that field must be set before they are called. Every toast method ends in
 * showToast, which builds a centered black box with white text. Failed lookups return fallback
 * values (0, "", false or 50) instead of throwing.
 */
package com.norsavik.tagg.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.app.Ioc;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.WebViewActivity;
import com.norsavik.tagg.ui.framework.BaseActivity;

import java.lang.reflect.Method;
import java.util.List;

public class AppInfoUtil {

	/**
	 * 判断系统是否使用虚拟菜单
	 */
	public static boolean isVirtualMenu(BaseActivity activity) {
		boolean flag = false;
		// Any difference from the activity's mScreenHeight counts as a virtual menu. A failed
		// lookup (0) is treated as unknown and reports false.
		int realH = getRealScreenHeight(activity);
		if (realH != 0 && activity.mScreenHeight != realH)
			flag = true;
		Ioc.getIoc().getLogger().d("is virtual menu: " + flag);
		return flag;
	}
	
	/**
	 * Calls Display.getRealMetrics through reflection, so a device without that method simply hits
	 * the catch. The method fills the full display size, and any exception leaves the result at 0,
	 * which isVirtualMenu treats as unknown.
	 */
	public static int getRealScreenHeight(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		int realHeight = 0;
		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			realHeight = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return realHeight;
	}

	/**
	 * 取得状态栏高度
	 */
	public static int getStatusBarHeight() {
		// status bar height
		int statusBarHeight = 50;
		// Looks up the platform's status_bar_height dimension by name. When no such resource
		// exists the id is 0 and the fallback of 50 pixels is returned.
		int resourceId = MyApplication.app.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = MyApplication.app.getResources()
					.getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	/**
	 * 获取应用版本号
	 * */
	public static String getVersionName(Context context) {
		String nowVersion = "";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// A null or empty versionName becomes "", and so does any exception from the package
			// lookup, so callers never get null.
			nowVersion = pinfo.versionName;
			int nowVersionCode = pinfo.versionCode;
			if (nowVersion == null || nowVersion.length() <= 0) {
				nowVersion = "";
			}
		} catch (Exception e) {

		}
		return nowVersion;
	}

	/**
	 * 显示长Toast
	 */
	public static void longToast(int messageResId) {
		longToast(MyApplication.app, MyApplication.app.getString(messageResId));
	}

	public static void longToast(String message) {
		longToast(MyApplication.app, message);
	}

	public static void longToast(Context context, int messageResId) {
		longToast(context, context.getString(messageResId));
	}

	public static void longToast(Context context, String message) {
		// Anything isEmpty accepts, including the literal text "null", is shown as "null". The
		// short-toast path does not make this replacement.
		message = isEmpty(message) ? "null" : message;

		showToast(context, message, Toast.LENGTH_LONG);
	}

	/**
	 * 替换字符串中的常量
	 * 
	 * @param resId
	 *            字符串常量id
	 * @param args
	 *            要替换的常量集
	 */
	public static String replaceString(int resId, Object... args) {
		// The resource string is the format pattern, so its specifiers must match args. For
		// example, "%1$s items" with args 3 gives "3 items".
		return String.format(getStringFromR(MyApplication.app, resId), args);
	}

	public static String replaceString(Context c, int resId, Object... args) {
		// A null context makes getStringFromR return the text "null", which is then used as the
		// pattern.
		return String.format(getStringFromR(c, resId), args);
	}

	/**
	 * 显示短Toast
	 */
	public static void shortToast(Context context, int messageResId) {
		shortToast(context, context.getString(messageResId));
	}

	public static void shortToast(Context context, String message) {
		showToast(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * A plain TextView with 10 px padding replaces the default toast layout, and gravity CENTER
	 * with zero offsets puts it in the middle of the screen.
	 */
	private static void showToast(Context context, String message, int duration) {
		TextView tv = new TextView(context);
		tv.setBackgroundColor(Color.BLACK);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(10, 10, 10, 10);
		tv.setText(message);

		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(tv);
		toast.show();
	}

	/**
	 * 打开webview
	 * 
	 * @param context
	 * @param title
	 * @param url
	 */
	public static void showWebview(Context context, String title, String url) {
		// Title and url travel as string extras under the keys "webview_title" and "webview_url";
		// a caller reading them must use the same keys.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("webview_title", title);
		intent.putExtra("webview_url", url);
		context.startActivity(intent);
	}

	/**
	 * 返回当前应用程序是否为debug版本
	 */
	public static boolean isDebugVersion() {
		boolean debug = false;
		try {
			ApplicationInfo info = MyApplication.app.getApplicationInfo();
			// FLAG_DEBUGGABLE reflects the debuggable setting of the installed app. Any exception
			// leaves the answer false.
			if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				debug = true;
			}
		} catch (Exception e) {
		}

		return debug;
	}

	/**
	 * The check compares toString() text, so null, "" and any object whose text is exactly "null"
	 * all count as empty.
	 */
	public static boolean isEmpty(Object object) {
		return object == null || object.toString().equals("")
				|| object.toString().equals("null");
	}

	// 检测FB是否已安装
	public static boolean isFbMessengerInstalled() {
		boolean isFbMessengerInstalled = false;
		// Scans the whole installed list linearly. Packages removed with their data kept are
		// not listed.
		List<PackageInfo> pakageinfos = MyApplication.app.getPackageManager()
				.getInstalledPackages(0);
		// Stops at the first exact, case-sensitive match of the package name and returns false if
		// none of the installed packages matches.
		for (int i = 0; i < pakageinfos.size(); i++) {
			String pakageName = pakageinfos.get(i).packageName;
			if (pakageName.equals("com.facebook.orca")) {
				isFbMessengerInstalled = true;
				break;
			}
		}
		return isFbMessengerInstalled;
	}
	
	// 检测Instagram是否已安装
	public static boolean isInstagramInstalled() {
		boolean isFbMessengerInstalled = false;
		// The same full linear scan of installed packages as the previous method, but for a
		// different fixed package name.
		List<PackageInfo> pakageinfos = MyApplication.app.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < pakageinfos.size(); i++) {
			String pakageName = pakageinfos.get(i).packageName;
			if (pakageName.equals("com.instagram.android")) {
				isFbMessengerInstalled = true;
				break;
			}
		}
		return isFbMessengerInstalled;
	}

	// 显示软键盘
	public static void showSoftKeyboard(Activity a) {
		InputMethodManager imm = (InputMethodManager) a
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows for the focused view; with nothing focused it falls back to toggling.
		View focus = a.getCurrentFocus();
		if (focus != null)
			imm.showSoftInput(focus, 0);
		else
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 隐藏软键盘
	public static void hideSoftKeyboard(Activity a) {
		try {
			InputMethodManager imm = (InputMethodManager) a
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view, getCurrentFocus() returns null and the NullPointerException is
			// swallowed, so nothing is hidden.
			imm.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	public static String getStringFromR(int resId) {
		return MyApplication.app.getResources().getString(resId);
	}

	public static String getStringFromR(Context context, int resId) {
		// Returns the literal text "null" rather than null when there is no context.
		if (context == null) {
			return "null";
		}

		return context.getResources().getString(resId);
	}

	public static int getColor(int colorId) {
		return MyApplication.app.getResources().getColor(colorId);
	}

	/**
	 * 复制到剪贴板
	 * */
	public static void copy2ClipBoard(String text) {
		// The stored text is trimmed, so "  abc " is copied as "abc", and a whitespace-only string
		// is stored as "".
		ClipboardManager clipboard = (ClipboardManager) MyApplication.app
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// 文本非空时才写入剪贴板
		if (!TextUtils.isEmpty(text))
			clipboard.setText(text.trim());
	}

	/**
	 * 从剪切板获取文本
	 * */
	public static String getTextFromClipBoard() {
		ClipboardManager clipboard = (ClipboardManager) MyApplication.app
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// An empty clipboard or one without text yields "". The result is trimmed.
		CharSequence clip = clipboard.getText();
		String text = clip == null ? "" : clip.toString();
		text = text.trim();
		return text;
	}

	public static DisplayMetrics getScreenSize() {
		DisplayMetrics dm = MyApplication.app.getResources()
				.getDisplayMetrics();
		return dm;
	}

	public static int measureTextWidth(TextView view) {
		int width = 0;
		if (view == null || view.getVisibility() == View.GONE) {
			return width;
		}
		TextPaint paint = view.getPaint();
		String text = view.getText().toString();
		// Adding 0.5 before the int cast rounds to the nearest pixel: 12.4 becomes 12 and 12.6
		// becomes 13. A null or GONE view returns 0, while an INVISIBLE one is still measured.
		width = (int) (paint.measureText(text) + 0.5f);
		return width;
	}

	public static void clearWebviewCookie(Context context) {
		// createInstance must come before getInstance. Session cookies and then all cookies are
		// removed between startSync and sync, and sync pushes the removal to storage.
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
}
