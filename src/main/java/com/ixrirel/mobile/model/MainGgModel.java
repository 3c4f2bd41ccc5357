/*
 * Holds one announcement's PID, title and publish time as strings. The time stays as unparsed
 * text, so any date formatting or ordering is left to the caller.
 */
package com.ixrirel.mobile.model;

/**
 * 主界面(公告)
 */
public class MainGgModel {

	private String PID; 			//GUID
	private String NewsTitle; 		//公告标题
	private String PublishTime; 	//发布时间

	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}

}
