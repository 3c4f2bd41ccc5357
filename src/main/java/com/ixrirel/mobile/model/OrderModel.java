/*
 * Pairs a BaseModel.Status with an OrderInfoModel payload. Both start null, and nothing here ties
 * one to the other.
 */
package com.ixrirel.mobile.model;

/**
 * 下单那个页面外层
 * 
 */
public class OrderModel {

	private BaseModel.Status Status;
	private OrderInfoModel Data;

	public BaseModel.Status getStatus() {
		return Status;
	}

	public void setStatus(BaseModel.Status status) {
		Status = status;
	}

	public OrderInfoModel getData() {
		return Data;
	}

	public void setData(OrderInfoModel data) {
		Data = data;
	}

}
