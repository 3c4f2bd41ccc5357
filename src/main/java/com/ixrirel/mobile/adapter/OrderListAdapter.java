/*
 * Binds OrderItemModel rows showing product name, sale date, product type and order status, and
 * colors the status and picks an icon by matching the status text. Rows are recycled through a
 * ViewHolder kept in the view tag, so every bind must reset the color and image as well as the
 * texts.
 */
package com.ixrirel.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.OrderItemModel;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private List<OrderItemModel> mOrderList;
	private Context mContext;

	public OrderListAdapter(List<OrderItemModel> orderList, Context context) {
		this.mOrderList = orderList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.personal_order_item_layout, null);
			holder.mTvTitle = (TextView) convertView
					.findViewById(R.id.personal_order_item_title);
			holder.mTvData = (TextView) convertView
					.findViewById(R.id.personal_order_item_date);
			holder.mTvType1 = (TextView) convertView
					.findViewById(R.id.personal_order_item_type1);
			holder.mTvType = (TextView) convertView
					.findViewById(R.id.personal_order_item_type);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.personal_order_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderItemModel model = (OrderItemModel) getItem(position);
		holder.mTvTitle.setText(model.getProductName());
		holder.mTvData.setText(model.getSaleDate());
		// mTvType1 carries the product type and mTvType carries the status text, which the branch
		// below also styles.
		holder.mTvType1.setText(model.getProductType());
		holder.mTvType.setText(model.getStatus());
		// Exactly two status literals are recognized. The first gives green text and the success
		// image, and the second gives gray text and the cancel image. Every other status,
		// including unknown ones, falls to orange and the in-progress image. Equality is exact, so
		// a status with extra whitespace selects the orange branch.
		if(model.getStatus().equals("交易成功")){
			holder.mTvType.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.mImage.setImageResource(R.drawable.personal_order_sucess);
		}else if(model.getStatus().equals("交易取消")){
			holder.mTvType.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.mImage.setImageResource(R.drawable.personal_order_cancel);
		}
		else{
			holder.mTvType.setTextColor(mContext.getResources().getColor(R.color.orange));
			holder.mImage.setImageResource(R.drawable.personal_order_doing);
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView mTvTitle, mTvType, mTvType1, mTvData;
		private ImageView mImage;
	}
}
