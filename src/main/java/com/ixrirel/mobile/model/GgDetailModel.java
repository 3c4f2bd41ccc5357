/*
 * Announcement detail holding title, publish time and content, each kept as the string received.
 */
package com.ixrirel.mobile.model;

/**
 * 公告详情
 */
public class GgDetailModel {
	private String NewsTitle;
	private String PublishTime;
	private String NewsContent;

	public String getNewsTitle() {
		return NewsTitle;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public String getNewsContent() {
		return NewsContent;
	}
}
