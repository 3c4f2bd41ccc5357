/*
 * Reads stored push binding ids, which are "" before binding, and manifest meta-data values for
 * this package.
 */
package com.ixrirel.mobile.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {
	// 推送绑定返回的 userId、channelId，未绑定时为空
	public static String getUserId(Context context) {
		return SharedprefUtil.get(context, "PUSH_USER_ID", "");
	}

	public static String getChannelId(Context context) {
		return SharedprefUtil.get(context, "PUSH_CHANNEL_ID", "");
	}

	// 读取 AndroidManifest 中的 meta-data
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns null when the manifest has no meta-data block, the key is absent, or the
			// value is not a string, since Bundle.getString gives null on a type mismatch.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
