/*
 * Holds one row of the internal message list, made up of a PID, title, send time, status and a
 * content note, as strings with plain accessors. Each field is null until set.
 */
package com.ixrirel.mobile.model;

/**
 * 内部信息item
 */
public class MessageItem {

	/**
	 * PID is the only identifying field in this class, and MessageDetailModel has no field of its
	 * own to match it.
	 */
	private String PID;
	private String MessageTitle;
	private String SendedTime;
	private String Status;
	private String Comment;// 内容备注

	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	public String getMessageTitle() {
		return MessageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		MessageTitle = messageTitle;
	}

	public String getSendedTime() {
		return SendedTime;
	}

	public void setSendedTime(String sendedTime) {
		SendedTime = sendedTime;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

}
