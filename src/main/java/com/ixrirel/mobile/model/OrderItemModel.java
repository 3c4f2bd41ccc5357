/*
 * Holds one row of the order query list as strings: IDs, product name and type, date, price,
 * count, amount and status. Each field has plain accessors and is null until set.
 */
package com.ixrirel.mobile.model;

/**
 * 订单查询 首页条目
 * 
 */
public class OrderItemModel {

	private String OrderID;// 订单流水号
	private String SaleOrderNO;// 商家订单号
	private String ProductName;// 商品名称
	private String SaleDate;// 业务订单日期
	/**
	 * SalePrice, SaleNum and SaleAmount are stored separately, and nothing here computes
	 * SaleAmount from the other two. They can therefore disagree: for example, a price of 10 and a
	 * count of 3 may arrive with an amount of 29.5, and this class keeps all three values as
	 * given.
	 */
	private String SalePrice;// 销售商品价格
	private String SaleNum;
	private String SaleAmount;// 商品购买实际价格
	private String Status;
	private String ProductType;

	public String getProductType() {
		return ProductType;
	}

	public void setProductType(String productType) {
		ProductType = productType;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getSaleOrderNO() {
		return SaleOrderNO;
	}

	public void setSaleOrderNO(String saleOrderNO) {
		SaleOrderNO = saleOrderNO;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getSaleDate() {
		return SaleDate;
	}

	public void setSaleDate(String saleDate) {
		SaleDate = saleDate;
	}

	public String getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}

	public String getSaleNum() {
		return SaleNum;
	}

	public void setSaleNum(String saleNum) {
		SaleNum = saleNum;
	}

	public String getSaleAmount() {
		return SaleAmount;
	}

	public void setSaleAmount(String saleAmount) {
		SaleAmount = saleAmount;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

}
