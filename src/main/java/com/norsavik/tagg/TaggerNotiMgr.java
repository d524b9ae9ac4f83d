/*
 * Posts one app notification under a fixed id and, if asked, cancels it two seconds later from a
 * background thread. The singleton needs init with a context before showNotification runs, because
 * showNotification reads that context. Each call builds a fresh notification with
 * Notification.Builder, and posting it under the same id replaces any earlier one.
 */
package com.norsavik.tagg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class TaggerNotiMgr {
	private static TaggerNotiMgr  instance;
	private NotificationManager notificationManager;
	private Notification notification ;
	private Context context;
	/**
	 * 65536 + 16 = 65552. The id showNotification posts and cancelNotification cancels.
	 */
	private int notificationId = 65536+16;
	
	private TaggerNotiMgr(){}
	
	public static TaggerNotiMgr getInstance(){
		if (instance==null) {
			instance=  new TaggerNotiMgr();
		}
		return instance;
	}
	
	public void init(Context context){
		this.context = context;
	}
	
	/**
	 * Looks the manager up once and reuses it; cancelNotification goes through here.
	 */
	private NotificationManager getNotificationManager(){
		if (notificationManager==null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}
	
	public void showNotification(String contentTile, String contentText,boolean cancelAfterSecond){
		
		// This cached field is created once and cleared by cancelNotification. The notification
		// actually posted comes from the builder below.
		if (notification==null) {
			notification = new Notification(R.drawable.noti_icon,context.getString(R.string.app_name), System.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		}
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);

		Notification.Builder builder = new Notification.Builder(context);
		
		builder.setAutoCancel(true);
		builder.setTicker("");
		// The title is fixed. The contentTile argument becomes the content text, and contentText
		// becomes the sub-text.
		builder.setContentTitle("TAGG Notification");
		builder.setContentText(contentTile);
		builder.setSmallIcon(R.drawable.noti_icon);
		builder.setContentIntent(contentIntent);
		builder.setSubText(contentText);   //API level 16
		builder.setNumber(100);
		builder.build();

		Notification builtNotification =  builder.getNotification();
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId,builtNotification);
		
		// Cancels after sleeping 2*1000 ms. An interrupt ends the sleep early and the cancel still
		// runs.
		if (cancelAfterSecond) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(2*1000);
					} catch (InterruptedException e) {
					}
					cancelNotification();
				}
			}).start();
		}
		
	}

	/**
	 * Any exception thrown by the manager is swallowed.
	 */
	public void cancelNotification(){
		try {
			getNotificationManager().cancel(notificationId);
			notification = null;
		} catch (Exception e) {
		}
	}
}
