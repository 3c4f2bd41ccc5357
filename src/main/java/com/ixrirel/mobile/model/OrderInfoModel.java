/*
 * Holds the inputs and results of the order-placing page as strings: price, order numbers,
 * quantity, account details, charge way, game, zone and server, a template ID, and nine name/value
 * pairs. Unlike the other models in this package, every field starts as an empty string, so
 * getters on a fresh object return "" rather than null. A setter can still store null, because
 * none of them checks its argument. OrderModel wraps one instance next to a status.
 */
package com.ixrirel.mobile.model;

/**
 * 下单那个页面信息
 * 
 */
public class OrderInfoModel {

	/**
	 * Because every field starts as "", callers can concatenate a value or call length() on a
	 * fresh object without a null check. A field that was never set and one set to "" cannot be
	 * told apart.
	 */
	private String SellPrice = "";
	/**
	 * SaleOrderNO and SupSaleOrderNO are stored independently, and nothing here links or checks
	 * one against the other.
	 */
	private String SaleOrderNO = "";
	private String SupSaleOrderNO = "";
	/**
	 * BuyNum is a quantity held as text. Integer.parseInt throws NumberFormatException on the
	 * default "" as well as on null, so check the value before parsing it.
	 */
	private String BuyNum = "";
	/**
	 * StrAccount and StrAccount1 are stored independently. This class never compares them or
	 * copies one into the other.
	 */
	private String StrAccount = "";
	private String StrAccountType = "";
	private String StrAccount1 = "";
	private String StrChargeWay = "";
	private String StrGame = "";
	private String StrZone = "";
	/**
	 * Zone and server each have a text field and a matching Value field. Each pair is set through
	 * separate setters, and nothing here keeps the two consistent.
	 */
	private String StrZoneValue = "";
	private String StrServer = "";
	private String StrServerValue = "";
	/**
	 * TemplateID is stored as text only, and this class makes no link between it and the
	 * DefineName/DefineValue pairs.
	 */
	private String TemplateID = "";
	/**
	 * The nine DefineNameN fields pair by number with DefineValueN, but there is no array or loop.
	 * Code that walks all nine must call each getter by name, for example getDefineName3() with
	 * getDefineValue3(). Adding a tenth pair means two new fields and four new accessors.
	 */
	private String DefineName1 = "";
	private String DefineName2 = "";
	private String DefineName3 = "";
	private String DefineName4 = "";
	private String DefineName5 = "";
	private String DefineName6 = "";
	private String DefineName7 = "";
	private String DefineName8 = "";
	private String DefineName9 = "";
	/**
	 * Each DefineValueN is independent of its DefineNameN. Setting a name neither sets nor clears
	 * its value, so a slot can hold a name with a "" value.
	 */
	private String DefineValue1 = "";
	private String DefineValue2 = "";
	private String DefineValue3 = "";
	private String DefineValue4 = "";
	private String DefineValue5 = "";
	private String DefineValue6 = "";
	private String DefineValue7 = "";
	private String DefineValue8 = "";
	private String DefineValue9 = "";
	
	public String getSellPrice() {
		return SellPrice;
	}
	
	public void setSellPrice(String sellPrice) {
		this.SellPrice = sellPrice;
	}

	
	public String getSaleOrderNO() {
		return SaleOrderNO;
	}
	public void setSaleOrderNO(String saleOrderNO) {
		this.SaleOrderNO = saleOrderNO;
	}

	
	public String getSupSaleOrderNO() {
		return SupSaleOrderNO;
	}
	public void setSupSaleOrderNO(String supSaleOrderNO) {
		this.SupSaleOrderNO = supSaleOrderNO;
	}

	
	public String getBuyNum() {
		return BuyNum;
	}
	public void setBuyNum(String buyNum) {
		this.BuyNum = buyNum;
	}

	
	public String getStrAccount() {
		return StrAccount;
	}
	public void setStrAccount(String strAccount) {
		this.StrAccount = strAccount;
	}

	
	public String getStrAccountType() {
		return StrAccountType;
	}
	public void setStrAccountType(String strAccountType) {
		this.StrAccountType = strAccountType;
	}

	
	public String getStrAccount1() {
		return StrAccount1;
	}
	public void setStrAccount1(String strAccount1) {
		this.StrAccount1 = strAccount1;
	}

	
	public String getStrChargeWay() {
		return StrChargeWay;
	}
	public void setStrChargeWay(String strChargeWay) {
		this.StrChargeWay = strChargeWay;
	}

	
	public String getStrGame() {
		return StrGame;
	}
	public void setStrGame(String strGame) {
		this.StrGame = strGame;
	}

	
	public String getStrZone() {
		return StrZone;
	}
	public void setStrZone(String strZone) {
		this.StrZone = strZone;
	}

	
	public String getStrZoneValue() {
		return StrZoneValue;
	}
	public void setStrZoneValue(String strZoneValue) {
		this.StrZoneValue = strZoneValue;
	}

	
	public String getStrServer() {
		return StrServer;
	}
	public void setStrServer(String strServer) {
		this.StrServer = strServer;
	}

	
	public String getStrServerValue() {
		return StrServerValue;
	}
	public void setStrServerValue(String strServerValue) {
		this.StrServerValue = strServerValue;
	}

	
	public String getTemplateID() {
		return TemplateID;
	}
	public void setTemplateID(String templateID) {
		this.TemplateID = templateID;
	}

	
	public String getDefineName1() {
		return DefineName1;
	}
	public void setDefineName1(String defineName1) {
		this.DefineName1 = defineName1;
	}

	
	public String getDefineName2() {
		return DefineName2;
	}
	public void setDefineName2(String defineName2) {
		this.DefineName2 = defineName2;
	}

	
	public String getDefineName3() {
		return DefineName3;
	}
	public void setDefineName3(String defineName3) {
		this.DefineName3 = defineName3;
	}

	
	public String getDefineName4() {
		return DefineName4;
	}
	public void setDefineName4(String defineName4) {
		this.DefineName4 = defineName4;
	}

	
	public String getDefineName5() {
		return DefineName5;
	}
	public void setDefineName5(String defineName5) {
		this.DefineName5 = defineName5;
	}

	
	public String getDefineName6() {
		return DefineName6;
	}
	public void setDefineName6(String defineName6) {
		this.DefineName6 = defineName6;
	}

	
	public String getDefineName7() {
		return DefineName7;
	}
	public void setDefineName7(String defineName7) {
		this.DefineName7 = defineName7;
	}

	
	public String getDefineName8() {
		return DefineName8;
	}
	public void setDefineName8(String defineName8) {
		this.DefineName8 = defineName8;
	}

	
	public String getDefineName9() {
		return DefineName9;
	}
	public void setDefineName9(String defineName9) {
		this.DefineName9 = defineName9;
	}

	
	public String getDefineValue1() {
		return DefineValue1;
	}
	public void setDefineValue1(String defineValue1) {
		this.DefineValue1 = defineValue1;
	}

	
	public String getDefineValue2() {
		return DefineValue2;
	}
	public void setDefineValue2(String defineValue2) {
		this.DefineValue2 = defineValue2;
	}

	
	public String getDefineValue3() {
		return DefineValue3;
	}
	public void setDefineValue3(String defineValue3) {
		this.DefineValue3 = defineValue3;
	}

	
	public String getDefineValue4() {
		return DefineValue4;
	}
	public void setDefineValue4(String defineValue4) {
		this.DefineValue4 = defineValue4;
	}

	
	public String getDefineValue5() {
		return DefineValue5;
	}
	public void setDefineValue5(String defineValue5) {
		this.DefineValue5 = defineValue5;
	}

	
	public String getDefineValue6() {
		return DefineValue6;
	}
	public void setDefineValue6(String defineValue6) {
		this.DefineValue6 = defineValue6;
	}

	
	public String getDefineValue7() {
		return DefineValue7;
	}
	public void setDefineValue7(String defineValue7) {
		this.DefineValue7 = defineValue7;
	}

	
	public String getDefineValue8() {
		return DefineValue8;
	}
	public void setDefineValue8(String defineValue8) {
		this.DefineValue8 = defineValue8;
	}

	
	public String getDefineValue9() {
		return DefineValue9;
	}
	public void setDefineValue9(String defineValue9) {
		this.DefineValue9 = defineValue9;
	}


}
