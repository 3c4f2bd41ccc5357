/*
 * Carries the fields of a login result as strings, each with a getter and setter and each null
 * until set. Unlike Financeinfo, it does not implement Serializable.
 */
package com.ixrirel.mobile.model;

/**
 * 登陆返回结果
 */
public class LoginResult {

	private String PID; 				//GUID
	/**
	 * Both lock flags are strings in which "1" marks locked. A check such as "1".equals(value)
	 * reads null as not locked instead of throwing.
	 */
	private String IsLockMobileHMC; 	//手机绑定是否锁定 1锁定
	private String IsLockMobile; 		//手机宝是否锁定 1锁定
	private String UserMobile; 			//绑定手机
	private String SK; 					//后期操作验证SK值
	
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		PID = pID;
	}
	public String getIsLockMobileHMC() {
		return IsLockMobileHMC;
	}
	public void setIsLockMobileHMC(String isLockMobileHMC) {
		IsLockMobileHMC = isLockMobileHMC;
	}
	public String getIsLockMobile() {
		return IsLockMobile;
	}
	public void setIsLockMobile(String isLockMobile) {
		IsLockMobile = isLockMobile;
	}
	public String getUserMobile() {
		return UserMobile;
	}
	public void setUserMobile(String userMobile) {
		UserMobile = userMobile;
	}
	public String getSK() {
		return SK;
	}
	public void setSK(String sK) {
		SK = sK;
	}
}
