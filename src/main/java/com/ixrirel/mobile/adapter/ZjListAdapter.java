/*
 * Binds ZjItemModel entries to rows that show a type name, a date and a signed amount colored by
 * direction. Row views are cached in a ViewHolder kept in the view tag and refilled on every bind.
 */
package com.ixrirel.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.ZjItemModel;

import java.util.List;

public class ZjListAdapter extends BaseAdapter {
	private List<ZjItemModel> mZjList;
	private Context mContext;

	public ZjListAdapter(List<ZjItemModel> zjList, Context context) {
		this.mZjList = zjList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mZjList.size();
	}

	@Override
	public Object getItem(int position) {
		return mZjList.get(position);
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
					R.layout.zj_list_item, null);
			holder.mTvType = (TextView) convertView
					.findViewById(R.id.zj_item_type);
			holder.mTvNumber = (TextView) convertView
					.findViewById(R.id.zj_item_num);
			holder.mTvData = (TextView) convertView
					.findViewById(R.id.zj_item_date);
			holder.mTvBalance = (TextView) convertView
					.findViewById(R.id.zj_item_balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ZjItemModel model = (ZjItemModel) getItem(position);
		holder.mTvType.setText(model.getBalanceTypeName());
		holder.mTvData.setText(model.getHistoryDate());
		// An empty or null income marks the entry as an expense. For example, income "" with
		// expend "50" shows "-50" in red, while income "200" shows "+200" in green and the expend
		// value is not shown. Both branches set the color, so a recycled row never keeps the
		// previous row's color.
		if(TextUtils.isEmpty(model.getIncome())){
			holder.mTvNumber.setText("-"+model.getExpend());
			holder.mTvNumber.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		else{
			holder.mTvNumber.setText("+"+model.getIncome());
			holder.mTvNumber.setTextColor(mContext.getResources().getColor(R.color.green));
		}
		
		return convertView;
	}

	public class ViewHolder {
		private TextView mTvType, mTvNumber, mTvData, mTvBalance;
	}
}
