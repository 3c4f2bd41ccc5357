/*
 * A plain String holder for one product entry in a list, with IDs, title styling, price, stock and
 * purchase flags, each read and written through a getter and setter. No value is parsed or
 * validated, and every field is null until set.
 */
package com.ixrirel.mobile.model;

public class SpModel {
	private String ProductID;
	
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public String getIsCollect() {
		return IsCollect;
	}
	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

	private String IsCollect;
	
	/**
	 * Kept separate from ProductID; both are independent Strings and nothing here links or
	 * compares them.
	 */
	private String PID;
	
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		PID = pID;
	}
	
	/**
	 * Styling values are stored as given text; no colour or bold format is checked here.
	 */
	private String TitleColor;
	private String TitleBold;
	
	public String getTitleColor() {
		return TitleColor;
	}
	public void setTitleColor(String titleColor) {
		TitleColor = titleColor;
	}
	public String getTitleBold() {
		return TitleBold;
	}
	public void setTitleBold(String titleBold) {
		TitleBold = titleBold;
	}
	private String ProductName; //产品名称
	private String Parvalue; //面值
	private String StockStatus;//库存状态
	private String AgentProductList;//是否为供货商商品
	private String SalePrice;//商品价格
	/**
	 * Unlike the other fields this name starts in lower case, which is why its setter needs this.
	 */
	private String btnBuy; //是否可以购买
	
	public String getBtnBuy() {
		return btnBuy;
	}
	public void setBtnBuy(String btnBuy) {
		// The parameter has the same name as the field, so without this the line would assign the
		// parameter to itself and leave the field unchanged.
		this.btnBuy = btnBuy;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getParvalue() {
		return Parvalue;
	}
	public void setParvalue(String parvalue) {
		Parvalue = parvalue;
	}
	public String getStockStatus() {
		return StockStatus;
	}
	public void setStockStatus(String stockStatus) {
		StockStatus = stockStatus;
	}
	public String getAgentProductList() {
		return AgentProductList;
	}
	public void setAgentProductList(String agentProductList) {
		AgentProductList = agentProductList;
	}
	public String getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
}
