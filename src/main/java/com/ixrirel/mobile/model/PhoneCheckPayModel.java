/*
 * Groups four strings with plain accessors: CostPrice, the IsTradePassword and IsUsbKey flags, and
 * Purchase. Each field starts null.
 */
package com.ixrirel.mobile.model;

/**
 * 判断手机号是否设置交易密码
 * 
 */
public class PhoneCheckPayModel {

	private String CostPrice;
	/**
	 * IsTradePassword has the same name and type as the field in OpenPwd. The two classes share no
	 * parent, so each is set on its own.
	 */
	private String IsTradePassword;
	private String IsUsbKey;
	private String Purchase;

	public String getPurchase() {
		return Purchase;
	}

	public void setPurchase(String purchase) {
		Purchase = purchase;
	}

	public String getCostPrice() {
		return CostPrice;
	}

	public void setCostPrice(String costPrice) {
		CostPrice = costPrice;
	}

	public String getIsTradePassword() {
		return IsTradePassword;
	}

	public void setIsTradePassword(String isTradePassword) {
		IsTradePassword = isTradePassword;
	}

	public String getIsUsbKey() {
		return IsUsbKey;
	}

	public void setIsUsbKey(String isUsbKey) {
		IsUsbKey = isUsbKey;
	}
}
