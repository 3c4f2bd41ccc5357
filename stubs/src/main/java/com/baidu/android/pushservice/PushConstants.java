/*
 * Plain stand-in for the Baidu push SDK's PushConstants: no push service can be had here.
 */
package com.baidu.android.pushservice;

public class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;
}
