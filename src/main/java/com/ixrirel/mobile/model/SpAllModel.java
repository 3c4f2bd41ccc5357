/*
 * Holds one product entry for the product list. Its display fields (PID, title style, names,
 * prices, stock, supplier, type and favourite flag) are strings that stay null until set. It also
 * has two primitive booleans, isHasData and isZk, which default to false and never need a null
 * check. There is no logic beyond plain getters and setters.
 */
package com.ixrirel.mobile.model;

/**
 * 全部商品管理
 */
public class SpAllModel {

	private String PID; // guid
	private String TitleColor; // 字体颜色
	private String TitleBold; // 是否加粗
	private String ProductName; // 商品名称
	private String Parvalue; // 前台显式商品名称
	private String btnBuy; // 前台显示按钮--立即购买,货到付款...等等
	/**
	 * StockStatus and StocksState are two distinct fields despite their close names. Only
	 * StocksState carries the coded stock state, and setting one never changes the other.
	 */
	private String StockStatus; // 下拉框
	private String AgentProductList; // 下拉框
	private String SalePrice; // 价格
	private String Introduct; // 面值
	private String PurchasePrice; // 最近采购价格
	/**
	 * StocksState is a string, so compare its codes as text, for example
	 * "1".equals(getStocksState()). That check returns false rather than throwing when the field
	 * is null.
	 */
	private String StocksState; // 库存状态 (0已完成,1缺货但可以预定,2暂时缺货,
								// 3永久缺货,4一周到货,5两周到货,6按通知发货)
	private String Supplier; // 供应商
	private String ProductType;
	
	private String IsCollect;//是否收藏
	/**
	 * sProductName and sParvalue are separate from ProductName and Parvalue, and nothing here
	 * copies one into the other. Their accessors are spelled getsProductName, setsProductName,
	 * getsParvalue and setsParvalue, and callers must use those exact names.
	 */
	private String sProductName;//产品名称
	private String sParvalue;
	/**
	 * Primitive booleans start false, so a new item reports isHasData() and isZk() as false until
	 * setHasData or setZk is called. Because the fields already begin with "is", their getters
	 * reuse the field names, while the setters drop that prefix.
	 */
	private boolean isHasData;//是否有详情
	private boolean isZk;//是否展开
	
	
	
	
	public String getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

	public boolean isZk() {
		return isZk;
	}

	public void setZk(boolean isZk) {
		this.isZk = isZk;
	}

	public boolean isHasData() {
		return isHasData;
	}

	public void setHasData(boolean isHasData) {
		this.isHasData = isHasData;
	}

	public String getsProductName() {
		return sProductName;
	}

	public void setsProductName(String sProductName) {
		this.sProductName = sProductName;
	}

	public String getProductType() {
		return ProductType;
	}

	public void setProductType(String productType) {
		ProductType = productType;
	}

	public String getsParvalue() {
		return sParvalue;
	}

	public void setsParvalue(String sParvalue) {
		this.sParvalue = sParvalue;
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

	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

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

	public String getBtnBuy() {
		return btnBuy;
	}

	public void setBtnBuy(String btnBuy) {
		this.btnBuy = btnBuy;
	}

}
