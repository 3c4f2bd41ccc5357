/*
 * Builds https URLs for the mobile API endpoint, placing the caller's query string after the host
 * that Constant returns.
 */
package com.ixrirel.mobile.util;

import android.content.Context;

public class UrlUtil {
	public static String getUrl(Context context, String source) {
		return "https://" + Constant.getStaticUrl(context)
				+ "/openapi/ApiMobile/apiMobileProcess.aspx?" + source;
	}

	/**
	 * Adds a Sign parameter, hashed from the query plus "&key=" and the stored SK_KEY, which is
	 * empty when unset.
	 */
	public static String getSingUrl(Context context, String source) {
		return getUrl(context, source)
				+ "&Sign=" + MD5HashUtil.hashCode(source + "&key="+ SharedprefUtil.get(context, "SK_KEY", ""));
	}
}
