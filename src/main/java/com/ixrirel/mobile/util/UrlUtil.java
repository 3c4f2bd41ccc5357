package com.ixrirel.mobile.util;

import android.content.Context;

public class UrlUtil {
	public static String getUrl(Context context, String source) {
		String resault = "https://" + Constant.getStaticUrl(context)
				+ "/openapi/ApiMobile/apiMobileProcess.aspx?" + source;
		return resault;
	}

	public static String getSingUrl(Context context, String source) {
		String resault = getUrl(context, source);
		resault +="&Sign=" + MD5HashUtil.hashCode(source + "&key="+ SharedprefUtil.get(context, "SK_KEY", ""));
		return resault;
	}
}
