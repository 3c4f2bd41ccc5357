/*
 * Wraps the single IsTradePassword flag as a string, which is null until its setter runs.
 */
package com.ixrirel.mobile.model;

/**
 * 判断交易密码
 * 
 */
public class OpenPwd {

	private String IsTradePassword;

	public String getIsTradePassword() {
		return IsTradePassword;
	}

	public void setIsTradePassword(String isTradePassword) {
		IsTradePassword = isTradePassword;
	}

}
