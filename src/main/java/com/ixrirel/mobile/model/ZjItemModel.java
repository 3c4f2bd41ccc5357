/*
 * Holds one account balance change as Strings, with a type code and its display name, trade ID,
 * time, counterparty and separate income and expense amounts. Nothing is parsed, so dates and
 * amounts stay in whatever text form the caller supplies.
 */
package com.ixrirel.mobile.model;

public class ZjItemModel {
	private String BalanceType; //账变類型代碼
	private String TradeID;		//交易編號
	private String HistoryDate;	//交易時間
	private String BalanceTypeName; //账变類型名稱
	private String PersonnelName; //交易對方
	/**
	 * Income and expense are separate fields, so a caller that wants a net change has to parse
	 * both strings itself.
	 */
	private String Income;		//收入
	private String Expend;		//支出
	public String getBalanceType() {
		return BalanceType;
	}
	public void setBalanceType(String balanceType) {
		BalanceType = balanceType;
	}
	public String getTradeID() {
		return TradeID;
	}
	public void setTradeID(String tradeID) {
		TradeID = tradeID;
	}
	public String getHistoryDate() {
		return HistoryDate;
	}
	public void setHistoryDate(String historyDate) {
		HistoryDate = historyDate;
	}
	public String getBalanceTypeName() {
		return BalanceTypeName;
	}
	public void setBalanceTypeName(String balanceTypeName) {
		BalanceTypeName = balanceTypeName;
	}
	public String getPersonnelName() {
		return PersonnelName;
	}
	public void setPersonnelName(String personnelName) {
		PersonnelName = personnelName;
	}
	public String getIncome() {
		return Income;
	}
	public void setIncome(String income) {
		Income = income;
	}
	public String getExpend() {
		return Expend;
	}
	public void setExpend(String expend) {
		Expend = expend;
	}

}
