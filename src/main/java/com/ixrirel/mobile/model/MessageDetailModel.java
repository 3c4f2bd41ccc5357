/*
 * Holds the full view of one internal message, namely its body, sender name and ID, title, send
 * time and status, all as strings with plain accessors. Unlike MessageItem, it has no PID field,
 * so nothing in it identifies the message itself.
 */
package com.ixrirel.mobile.model;

/**
 * 内部消息详情
 * 
 */
public class MessageDetailModel {

	private String MessageContent;
	private String Sender;
	private String SenderID;
	private String MessageTitle;
	/**
	 * SendedTime and Status are raw strings. This class defines no date format and no allowed
	 * values for either, so callers must parse or compare them themselves.
	 */
	private String SendedTime;
	private String Status;

	public String getMessageContent() {
		return MessageContent;
	}

	public void setMessageContent(String messageContent) {
		MessageContent = messageContent;
	}

	public String getSender() {
		return Sender;
	}

	public void setSender(String sender) {
		Sender = sender;
	}

	public String getSenderID() {
		return SenderID;
	}

	public void setSenderID(String senderID) {
		SenderID = senderID;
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

}
