/*
 * Installs a singleton as the process-wide default uncaught-exception handler. On any uncaught
 * throwable it prints the trace, has AlarmManager start the splash activity about one second
 * later, and kills the process. init must run before any crash, because uncaughtException reads
 * the context that init stores.
 */
package com.norsavik.tagg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ExcepHandler implements Thread.UncaughtExceptionHandler {
	private Context context;
	private final String TAG = ExcepHandler.class.getSimpleName();
	private static ExcepHandler instance = null;

	private ExcepHandler() {

	}

	public static ExcepHandler getInstance() {
		if (instance == null) {
			instance = new ExcepHandler();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		Intent mi = new Intent();
		mi.setClassName("com.norsavik.tagg", "com.norsavik.tagg.ui.SplashActivity");
		mi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent restartIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, mi,
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	public void init(Context context) {
		this.context = context;
		// The previous default handler returned here is discarded, so crashes are not passed on to
		// it.
		Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
}
