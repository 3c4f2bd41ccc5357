/*
 * Pairs a PName string with a Parvalue string. Both have plain accessors, start null and are never
 * checked.
 */
package com.ixrirel.mobile.model;

/**
 * 城市地址对象
 * 
 */
public class PhoneAdress {

	private String PName; // 省市
	private String Parvalue; // 面值

	public String getPName() {
		return PName;
	}

	public void setPName(String pName) {
		PName = pName;
	}

	public String getParvalue() {
		return Parvalue;
	}

	public void setParvalue(String parvalue) {
		Parvalue = parvalue;
	}
}
