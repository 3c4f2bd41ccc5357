package com.ixrirel.mobile.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class GesturePWDUtils {
	// 本程序进程的重要性是否为后台级别(400)
	public static boolean isAppOnForeground(Context context) {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = context.getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)) {
				// Only the process whose name equals the package name is checked. True results
				// only when its importance is exactly IMPORTANCE_BACKGROUND.
				return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
			}
		}
		// If no running process matches the package name, the result is false.
		return false;
	}

	// 程序进入前台，运行标志设置为true
	public static void setAppForground(Context context, boolean isForground) {

		// Stored in the shared preferences file, so the flag survives process restarts until it is
		// overwritten or clearCache runs.
		SharedprefUtil.save(context, "gesturepassword_appforground", isForground);
	}
	// 得到程序在前台运行标志
	public static boolean getAppForground(Context context){
		return SharedprefUtil.getBoolean(context, "gesturepassword_appforground",false);
	}	
}
