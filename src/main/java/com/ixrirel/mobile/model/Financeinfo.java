/*
 * Carries eight money and point figures for one user, each kept as a String with a paired getter
 * and setter. Nothing here converts, totals or checks the values. Each field is null until its
 * setter runs, so callers must parse and null-check the figures themselves. It is the only class
 * in this package that implements Serializable.
 */
package com.ixrirel.mobile.model;

import java.io.Serializable;

/**
 * 用户外层对象
 */
public class Financeinfo implements Serializable {

	/**
	 * Fixing the serial version at 1 keeps earlier serialized copies readable after compatible
	 * edits. Changing the number makes Java reject those copies with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String TotalAmount; 		//总金额
	private String Balance; 			//余额
	private String Frozen;				//冻结金额
	private String Score;				//可用积分
	private String Amount;				//订单金额
	private String ReturnMoney;			//返点赏金
	private String Income;				//总收入
	private String CreditAmount;		//信用额度
	
	public String getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		TotalAmount = totalAmount;
	}
	public String getBalance() {
		return Balance;
	}
	public void setBalance(String balance) {
		Balance = balance;
	}
	public String getFrozen() {
		return Frozen;
	}
	public void setFrozen(String frozen) {
		Frozen = frozen;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getReturnMoney() {
		return ReturnMoney;
	}
	public void setReturnMoney(String returnMoney) {
		ReturnMoney = returnMoney;
	}
	public String getIncome() {
		return Income;
	}
	public void setIncome(String income) {
		Income = income;
	}
	public String getCreditAmount() {
		return CreditAmount;
	}
	public void setCreditAmount(String creditAmount) {
		CreditAmount = creditAmount;
	}
}
