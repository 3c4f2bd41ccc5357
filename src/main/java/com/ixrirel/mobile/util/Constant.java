/*
 * Static accessors over SharedprefUtil for the current site, logged-in customer id and bound
 * mobile; a value that was never saved comes back as "". Only the site domain has a setter here.
 */
package com.ixrirel.mobile.util;

import android.content.Context;
import android.provider.Settings;

public class Constant {
	private static final String STATIC_URL_KEY = "STATIC_URL_KEY";

	// 当前主站域名
	public static String getStaticUrl(Context context) {
		return SharedprefUtil.get(context, STATIC_URL_KEY, "");
	}

	public static void setStaticUrl(Context context, String url) {
		SharedprefUtil.save(context, STATIC_URL_KEY, url);
	}

	// 登陆时保存的客户ID
	public static String getUserId(Context context) {
		return SharedprefUtil.get(context, "USERID_KEY", "");
	}

	// 登陆时保存的绑定手机
	public static String getMobile(Context context) {
		return SharedprefUtil.get(context, "USERMOBIEL_KEY", "");
	}

	// 设备标识，无需权限
	public static String getImei(Context context) {
		// Reads ANDROID_ID from secure settings, which needs no permission, and maps a null result
		// to "" so callers never receive null.
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
