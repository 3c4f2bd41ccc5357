/*
 * Holds every field of one order's detail view as a String: order number and source, dates,
 * product, quantity, money figures, processing notes, IP fields, personnel and several flags.
 * There is no logic, validation or conversion. Each field is null until its setter is called, so
 * numeric and date fields must be parsed by whoever reads them. Purchase is declared last but its
 * accessors come first, which is only source order and changes no behaviour.
 */
package com.ixrirel.mobile.model;

/**
 * 订单详情
 * 
 */
public class OrderDetailModel {
	/**
	 * SaleOrderNO has the same name and type as the fields in OrderItemModel and OrderInfoModel,
	 * so a value can be passed between these classes without conversion.
	 */
	private String SaleOrderNO;
	private String OrderSource;
	/**
	 * SaleDate, ProcessDate and GetCardDate are plain strings with no format fixed by this class.
	 * Comparing them as text orders them correctly only if every value uses the same zero-padded
	 * layout.
	 */
	private String SaleDate;
	private String ProductName;
	private String Parvalue;
	private String ProductType;
	/**
	 * SaleCount is a count stored as text. Integer.parseInt on it throws NumberFormatException
	 * when the value is null, empty or not a whole number.
	 */
	private String SaleCount;
	private String Comment;
	private String ShowNum;
	private String ReturnNum;
	/**
	 * CustomerIP and ProcessIP are opaque strings, and no address format is checked here.
	 */
	private String CustomerIP;
	private String BuyPersonnel;
	private String OrderStatus;
	/**
	 * IsSaleProfit, IsBuycontent and IsReturnMoney are string flags, not booleans. No set of
	 * values is defined here, so compare their text rather than assume true or false.
	 */
	private String IsSaleProfit;
	/**
	 * SaleMoney, BuyHandleMoney, Profit and PayMoney are strings, and nothing here derives one
	 * from another, so Profit is not computed from the others. Parsing them as BigDecimal rather
	 * than double keeps amounts exact: for example, 0.1 plus 0.2 gives 0.3 instead of
	 * 0.30000000000000004.
	 */
	private String SaleMoney;
	private String BuyHandleMoney;
	private String Profit;
	private String ProcessNote;
	private String IsBuycontent;
	private String ProcessDate;
	private String GetCardDate;
	private String GetPersonnel;
	private String ProcessIP;
	/**
	 * The URL is stored exactly as given, and nothing here checks or encodes it.
	 */
	private String LinkSavingUrl;
	private String PayMoney;
	private String IsReturnMoney;
	/**
	 * Purchase also appears in PhoneCheckPayModel with the same name and type. The two classes
	 * share no parent, so each is set on its own.
	 */
	private String Purchase;
	

	public String getPurchase() {
		return Purchase;
	}

	public void setPurchase(String purchase) {
		Purchase = purchase;
	}

	public String getSaleOrderNO() {
		return SaleOrderNO;
	}

	public void setSaleOrderNO(String saleOrderNO) {
		SaleOrderNO = saleOrderNO;
	}

	public String getOrderSource() {
		return OrderSource;
	}

	public void setOrderSource(String orderSource) {
		OrderSource = orderSource;
	}

	public String getSaleDate() {
		return SaleDate;
	}

	public void setSaleDate(String saleDate) {
		SaleDate = saleDate;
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

	public String getProductType() {
		return ProductType;
	}

	public void setProductType(String productType) {
		ProductType = productType;
	}

	public String getSaleCount() {
		return SaleCount;
	}

	public void setSaleCount(String saleCount) {
		SaleCount = saleCount;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public String getShowNum() {
		return ShowNum;
	}

	public void setShowNum(String showNum) {
		ShowNum = showNum;
	}

	public String getReturnNum() {
		return ReturnNum;
	}

	public void setReturnNum(String returnNum) {
		ReturnNum = returnNum;
	}

	public String getCustomerIP() {
		return CustomerIP;
	}

	public void setCustomerIP(String customerIP) {
		CustomerIP = customerIP;
	}

	public String getBuyPersonnel() {
		return BuyPersonnel;
	}

	public void setBuyPersonnel(String buyPersonnel) {
		BuyPersonnel = buyPersonnel;
	}

	public String getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}

	public String getIsSaleProfit() {
		return IsSaleProfit;
	}

	public void setIsSaleProfit(String isSaleProfit) {
		IsSaleProfit = isSaleProfit;
	}

	public String getSaleMoney() {
		return SaleMoney;
	}

	public void setSaleMoney(String saleMoney) {
		SaleMoney = saleMoney;
	}

	public String getBuyHandleMoney() {
		return BuyHandleMoney;
	}

	public void setBuyHandleMoney(String buyHandleMoney) {
		BuyHandleMoney = buyHandleMoney;
	}

	public String getProfit() {
		return Profit;
	}

	public void setProfit(String profit) {
		Profit = profit;
	}

	public String getProcessNote() {
		return ProcessNote;
	}

	public void setProcessNote(String processNote) {
		ProcessNote = processNote;
	}

	public String getIsBuycontent() {
		return IsBuycontent;
	}

	public void setIsBuycontent(String isBuycontent) {
		IsBuycontent = isBuycontent;
	}

	public String getProcessDate() {
		return ProcessDate;
	}

	public void setProcessDate(String processDate) {
		ProcessDate = processDate;
	}

	public String getGetCardDate() {
		return GetCardDate;
	}

	public void setGetCardDate(String getCardDate) {
		GetCardDate = getCardDate;
	}

	public String getGetPersonnel() {
		return GetPersonnel;
	}

	public void setGetPersonnel(String getPersonnel) {
		GetPersonnel = getPersonnel;
	}

	public String getProcessIP() {
		return ProcessIP;
	}

	public void setProcessIP(String processIP) {
		ProcessIP = processIP;
	}

	public String getLinkSavingUrl() {
		return LinkSavingUrl;
	}

	public void setLinkSavingUrl(String linkSavingUrl) {
		LinkSavingUrl = linkSavingUrl;
	}

	public String getPayMoney() {
		return PayMoney;
	}

	public void setPayMoney(String payMoney) {
		PayMoney = payMoney;
	}

	public String getIsReturnMoney() {
		return IsReturnMoney;
	}

	public void setIsReturnMoney(String isReturnMoney) {
		IsReturnMoney = isReturnMoney;
	}
}
