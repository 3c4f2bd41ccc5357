/*
 * Carries one product's purchase-time data as plain Strings, covering price, display flags, type
 * and company IDs, security-check flags, a handling amount and an order number. Each field has a
 * getter and setter with no validation, and fields added later are declared next to their
 * accessors rather than at the top.
 */
package com.ixrirel.mobile.model;

public class SpInfoModel {
	private String ProductName; //产品名称
	private String Parvalue; //面值
	private String PurchasePrice; //进货价
	private String ProductType; //产品类型;
	private String IsSellPrice; //是否销售提示价
	/**
	 * Kept as text like the other flags, so the caller decides which strings mean yes or no.
	 */
	private String IsDisplayPrice; //是否销售成本
	private String GameUrl; //充值说明链接
	private String TemplateID; //产品类型ID
	private String GameCompanyID; //游戏公司ID
	/**
	 * Unlabelled flag stored as a String, null until a setter runs.
	 */
	private String IsTradePassword;
	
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
	/**
	 * Declared after its accessors; Java allows fields anywhere in the class body, so the order
	 * here has no effect on behaviour.
	 */
	private String IsUsbKey;
	/**
	 * Amount held as text; no arithmetic or rounding is done on it in this class.
	 */
	private String HandleMoney;
	
	public String getHandleMoney() {
		return HandleMoney;
	}
	public void setHandleMoney(String handleMoney) {
		HandleMoney = handleMoney;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getTemplateID() {
		return TemplateID;
	}
	public void setTemplateID(String templateID) {
		TemplateID = templateID;
	}
	public String getGameCompanyID() {
		return GameCompanyID;
	}
	public void setGameCompanyID(String gameCompanyID) {
		GameCompanyID = gameCompanyID;
	}
	public String getParvalue() {
		return Parvalue;
	}
	public void setParvalue(String parvalue) {
		Parvalue = parvalue;
	}
	public String getPurchasePrice() {
		return PurchasePrice;
	}
	public void setPurchasePrice(String purchasePrice) {
		PurchasePrice = purchasePrice;
	}
	/**
	 * Like PurchasePrice, this price is an unparsed String, so comparing or summing prices needs
	 * conversion by the caller.
	 */
	private String SellPrice; //销售提示价
	public String getSellPrice() {
		return SellPrice;
	}
	public void setSellPrice(String sellPrice) {
		SellPrice = sellPrice;
	}
	public String getProductType() {
		return ProductType;
	}
	public void setProductType(String productType) {
		ProductType = productType;
	}
	public String getIsSellPrice() {
		return IsSellPrice;
	}
	public void setIsSellPrice(String isSellPrice) {
		IsSellPrice = isSellPrice;
	}
	public String getIsDisplayPrice() {
		return IsDisplayPrice;
	}
	public void setIsDisplayPrice(String isDisplayPrice) {
		IsDisplayPrice = isDisplayPrice;
	}
	public String getGameUrl() {
		return GameUrl;
	}
	public void setGameUrl(String gameUrl) {
		GameUrl = gameUrl;
	}
	
	/**
	 * Order number stored with the product info, so one object can carry both the product and the
	 * order it belongs to.
	 */
	private String SaleOrderNO;
	public String getSaleOrderNO() {
		return SaleOrderNO;
	}
	public void setSaleOrderNO(String saleOrderNO) {
		SaleOrderNO = saleOrderNO;
	}
	
}
