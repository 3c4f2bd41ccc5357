/*
 * A mutable holder for one product's detail, where every value, prices and flags included, is a
 * String that a caller sets and reads back with no parsing, checking or defaulting.
 */
package com.ixrirel.mobile.model;

public class SpDetailModel {
	/**
	 * Starts null until set; as a String it carries no boolean rule, so whatever text the caller
	 * stores is returned as is.
	 */
	private String IsCollect; //收藏状态
	private String ProductName; //产品名称
	private String ProductType; //产品类型;
	private String Parvalue; //面值
	private String Introduct; //充值说明
	/**
	 * Prices stay text here, so no number format, sign or currency is checked on set or get.
	 */
	private String PurchasePrice; //进货价
	private String StocksState; // 库存状态
	private String Supplier; // 供货商
	
	public String getIsCollect() {
		return IsCollect;
	}
	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductType() {
		return ProductType;
	}
	public void setProductType(String productType) {
		ProductType = productType;
	}
	public String getParvalue() {
		return Parvalue;
	}
	public void setParvalue(String parvalue) {
		Parvalue = parvalue;
	}
	public String getIntroduct() {
		return Introduct;
	}
	public void setIntroduct(String introduct) {
		Introduct = introduct;
	}
	public String getPurchasePrice() {
		return PurchasePrice;
	}
	public void setPurchasePrice(String purchasePrice) {
		PurchasePrice = purchasePrice;
	}
	public String getStocksState() {
		return StocksState;
	}
	public void setStocksState(String stocksState) {
		StocksState = stocksState;
	}
	public String getSupplier() {
		return Supplier;
	}
	public void setSupplier(String supplier) {
		Supplier = supplier;
	}
	
}
