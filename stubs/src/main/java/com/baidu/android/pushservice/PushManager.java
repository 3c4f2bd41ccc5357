/*
 * Plain stand-in for the Baidu push SDK's PushManager: no push service can be had here, so it
 * only keeps whether push work was started or stopped.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static final String PREFS = "push_stand_in";
	private static final String ENABLED = "enabled";

	public static boolean isPushEnabled(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ENABLED, false);
	}

	/**
	 * Only saves a flag; Baidu's starts push binding.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		setEnabled(context, true);
	}

	public static void stopWork(Context context) {
		setEnabled(context, false);
	}

	private static void setEnabled(Context context, boolean enabled) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(ENABLED, enabled).commit();
	}
}
