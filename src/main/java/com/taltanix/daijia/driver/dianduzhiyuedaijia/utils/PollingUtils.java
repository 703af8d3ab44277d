/*
 * Schedules and cancels a repeating AlarmManager alarm that starts a given Service with a given
 * action. The first run fires immediately, then repeats every seconds*1000 ms on the
 * elapsed-realtime clock; 30 seconds gives 30000 ms. Stopping rebuilds an equivalent
 * PendingIntent, so stopPollingService needs the same class and action that were used to start it.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PollingUtils {

	/**
	 * 开启轮询服务
	 */
	public static void startPollingService(Context context, int seconds,
			Class<?> cls, String action) {
		// 获取AlarmManager系统服务
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// 包装需要执行Service的Intent
		Intent intent = new Intent(context, cls);
		// Request code 0 with FLAG_UPDATE_CURRENT means repeated starts for the same class and
		// action reuse one PendingIntent.
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 触发服务的开始时间
		long triggerAtTime = SystemClock.elapsedRealtime();

		// 使用AlarmManger的setRepeating方法设置定期执行的时间间隔（seconds秒）和需要执行的Service
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime,
				seconds * 1000, pendingIntent);
	}

	/**
	 * 停止轮询服务
	 */
	public static void stopPollingService(Context context, Class<?> cls,
			String action) {
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, cls);
		intent.setAction(action);

		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 取消正在执行的服务
		manager.cancel(pendingIntent);
	}

}
