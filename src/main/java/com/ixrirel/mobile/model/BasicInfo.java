/*
 * Read-only customer profile bound from the response by matching key names. Every field is a plain
 * string, RegisterTime included, so no date or number parsing happens here, and any key absent
 * from the response leaves its field null.
 */
package com.ixrirel.mobile.model;

/**
 * 客户基本资料
 */
public class BasicInfo {
	private String PID;
	private String CustomerName;
	private String CustomerLevel;
	private String Address;
	private String CompanyName;
	private String Email;
	private String FullRegionName;
	private String Mobile;
	private String IdentityCard;
	private String Phone;
	private String QQ;
	private String RegisterTime;
	private String ContactName;

	public String getPID() {
		return PID;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public String getCustomerLevel() {
		return CustomerLevel;
	}

	public String getAddress() {
		return Address;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getEmail() {
		return Email;
	}

	public String getFullRegionName() {
		return FullRegionName;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getIdentityCard() {
		return IdentityCard;
	}

	public String getPhone() {
		return Phone;
	}

	public String getQQ() {
		return QQ;
	}

	public String getRegisterTime() {
		return RegisterTime;
	}

	public String getContactName() {
		return ContactName;
	}
}
