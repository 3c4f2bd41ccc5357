/*
 * Wraps a single URL string, which is null until setUrl is called.
 */
package com.ixrirel.mobile.model;

/**
 * 主界面首页三个图片
 */
public class MainTopImageUrl {

	private String Url;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
