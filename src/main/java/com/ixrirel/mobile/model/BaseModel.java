/*
 * Generic response envelope filled by Gson through JSONUtils, which sets the private fields by
 * reflection, so each field name must match the JSON key exactly, including case. Status carries
 * the outcome, and the list fields hold the payload of type T, paging data, card data or
 * name/value pairs depending on the call. A key missing from the JSON leaves its field null, so
 * callers must check before use.
 */
package com.ixrirel.mobile.model;

import java.util.List;

/**
 * 接口返回的通用结构，字段名即返回 JSON 的键名
 */
public class BaseModel<T> {
	private Status Status;
	private List<T> Data;
	private List<T> Message;
	private List<T> Record;
	private List<T> OrderDetail;
	private List<T> Product;
	/**
	 * Page, Page1 and Amount all bind to the same Page shape even though their keys differ.
	 */
	private List<Page> Page;
	private List<Page> Page1;
	private List<Page> Amount;
	private List<DataCard> DataCard;
	private List<NameValue> NameValue;

	public Status getStatus() {
		return Status;
	}

	public List<T> getData() {
		return Data;
	}

	public List<T> getMessage() {
		return Message;
	}

	public List<T> getRecord() {
		return Record;
	}

	public List<T> getOrderDetail() {
		return OrderDetail;
	}

	public List<T> getProduct() {
		return Product;
	}

	public List<Page> getPage() {
		return Page;
	}

	public List<Page> getPage1() {
		return Page1;
	}

	public List<Page> getAmount() {
		return Amount;
	}

	public List<DataCard> getDataCard() {
		return DataCard;
	}

	public List<NameValue> getNameValue() {
		return NameValue;
	}

	public static class Status {
		private String Code; // success 成功 error 失败
		private String Msg;

		public String getCode() {
			return Code;
		}

		public String getMsg() {
			return Msg;
		}
	}

	/**
	 * 分页信息
	 */
	public static class Page {
		/**
		 * Gson binds this to int only when the JSON value is a number or a numeric string;
		 * RecordCount takes any string.
		 */
		private int PageCount;
		private String RecordCount;

		public int getPageCount() {
			return PageCount;
		}

		public String getRecordCount() {
			return RecordCount;
		}
	}

	/**
	 * 卡密
	 */
	public static class DataCard {
		private String CardNo;
		private String CardPassword;

		public String getCardNo() {
			return CardNo;
		}

		public String getCardPassword() {
			return CardPassword;
		}
	}

	/**
	 * 充值信息
	 */
	public static class NameValue {
		private String Name;
		private String Value;

		public String getName() {
			return Name;
		}

		public String getValue() {
			return Value;
		}
	}
}
