/*
 * Shows SpAllModel product rows that can be expanded to reveal details, bought, and added to or
 * removed from favorites. getView binds the summary fields, shows or hides the bottom detail
 * layout from the item's isZk flag, and wires the buy button, the top layout and the favorite
 * icon. Clicking the top layout calls zk, which fetches product details on the first expansion and
 * caches them in the item. collectSp posts a favorite add or delete. Both callbacks change the
 * shared list item and call notifyDataSetChanged, so the row is redrawn from the updated model.
 */
package com.ixrirel.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.activity.SpBuyActivity;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.SpAllModel;
import com.ixrirel.mobile.model.SpDetailModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SpListAdapter extends BaseAdapter {
	private List<SpAllModel> mSpList;
	private Context mContext;

	public SpListAdapter(List<SpAllModel> spList, Context context) {
		this.mSpList = spList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mSpList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.sp_list_item, null);
			holder.mIvArrow = (ImageView) convertView
					.findViewById(R.id.sp_item_topimage);
			holder.mIvCollect = (ImageView) convertView
					.findViewById(R.id.sp_item_collect);
			holder.mTvGh = (TextView) convertView.findViewById(R.id.sp_item_gh);
			holder.mTvGhs = (TextView) convertView
					.findViewById(R.id.sp_item_ghs);
			holder.mTvJs = (TextView) convertView.findViewById(R.id.sp_item_js);
			holder.mTvPrice = (TextView) convertView
					.findViewById(R.id.sp_item_price);
			holder.mTvPrice1 = (TextView) convertView
					.findViewById(R.id.sp_item_price1);
			holder.mTvTitle = (TextView) convertView
					.findViewById(R.id.sp_item_name);
			holder.mTvType = (TextView) convertView
					.findViewById(R.id.sp_item_type);
			holder.mTvZt = (TextView) convertView.findViewById(R.id.sp_item_kc);
			holder.mBtnPay = (Button) convertView.findViewById(R.id.sp_item_buy);
			holder.mTopLayout = (LinearLayout) convertView.findViewById(R.id.sp_list_item_toplayout);
			holder.mBottomLayout = (LinearLayout) convertView.findViewById(R.id.sp_list_item_bottomlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SpAllModel model = (SpAllModel) getItem(position);
		holder.mTvTitle.setText(model.getProductName());
		// Each text is a fixed label prefix plus the model value; string concatenation turns a
		// null value into the text "null".
		holder.mTvPrice.setText("面值：" + model.getParvalue());
		holder.mTvGh.setText("供货商：" + model.getBtnBuy());
		holder.mTvPrice1.setText("￥" + model.getSalePrice());
		holder.mTvType.setText("商品类型：" + model.getProductType());
		holder.mTvGhs.setText("供 货 商：" + model.getSupplier());
		holder.mTvZt.setText("库存状态：" + model.getStocksState());
		holder.mTvJs.setText("商品介绍：" + model.getIntroduct());

		// A new listener is set on each bind, so a recycled row opens the product it now shows.
		holder.mBtnPay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SpBuyActivity.class);
				// The product id travels under a plain string key, so the receiving activity has
				// to read that exact text.
				intent.putExtra("MuluDetailActivity.BUNDLE_KEY", model.getPID());
				mContext.startActivity(intent);
			}
		});
		
		// Both branches set the layout visibility and the arrow image, so a recycled row never
		// keeps another row's expanded state.
		if(model.isZk()){
			holder.mBottomLayout.setVisibility(View.VISIBLE);
			holder.mIvArrow.setImageResource(R.drawable.sp_item_down_arrow);
		}
		else{
			holder.mBottomLayout.setVisibility(View.GONE);
			holder.mIvArrow.setImageResource(R.drawable.sp_item_right_arrow);
		}
		
		holder.mTopLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request is the opposite of the current state. For example, an expanded row
				// (isZk true) asks zk for false and collapses without a network call.
				zk(!model.isZk(), position);
			}
		});
		
		// "true".equals is null-safe, so a missing isCollect shows the uncollected icon, and
		// clicking it requests AddFavorite.
		if("true".equals(model.getIsCollect())){
			holder.mIvCollect.setImageResource(R.drawable.mulu_list_collect);
			holder.mIvCollect.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					collectSp((ImageView)v, position, false);
				}
			});
		}
		else{
			holder.mIvCollect.setImageResource(R.drawable.mulu_list_uncollect);
			holder.mIvCollect.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					collectSp((ImageView)v, position, true);
				}
			});
		}
		return convertView;
	}

	/**
	 * b is the requested expanded state. A request goes to the server only when expanding an item
	 * whose details have not been loaded yet. Collapsing, or expanding an item whose hasData is
	 * already true, just sets the flag and refreshes.
	 */
	private void zk(boolean b, final int position) {
		if(b && !mSpList.get(position).isHasData()){
			String url = UrlUtil.getSingUrl(mContext,
					"CustomerID="
							+ Constant.getUserId(mContext)
							+ "&MethodName=apiMobile.Product.GetProductInfo&ProductID=" + mSpList.get(position).getPID());
			FinalHttp fh = new FinalHttp();
			fh.post(url, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					BaseModel<SpDetailModel> model = null;
					try {
						model = JSONUtils.fromJson(t,
								new TypeToken<BaseModel<SpDetailModel>>() {
								});
					} catch (Exception e) {
						// If parsing fails, the error is only logged; model stays null and the row
						// stays collapsed without a toast.
						e.printStackTrace();
					}

					if (model != null) {
						if (model.getStatus().getCode().equals("success")) {
							// Details are taken from the first product in the response and copied
							// onto the list item. hasData and zk are then set to true, so the row
							// opens and later expansions skip the request. The favorite flag is
							// also refreshed from the server's value.
							mSpList.get(position).setIntroduct(model.getProduct().get(0).getIntroduct());
							mSpList.get(position).setParvalue(model.getProduct().get(0).getParvalue());
							mSpList.get(position).setProductName(model.getProduct().get(0).getProductName());
							mSpList.get(position).setProductType(model.getProduct().get(0).getProductType());
							mSpList.get(position).setPurchasePrice(model.getProduct().get(0).getPurchasePrice());
							mSpList.get(position).setStocksState(model.getProduct().get(0).getStocksState());
							mSpList.get(position).setSupplier(model.getProduct().get(0).getSupplier());
							mSpList.get(position).setHasData(true);
							mSpList.get(position).setZk(true);
							mSpList.get(position).setIsCollect(model.getProduct().get(0).getIsCollect());
							SpListAdapter.this.notifyDataSetChanged();
						} else {
							// On a non-success code the item is unchanged, so the row stays
							// collapsed and the next click tries the fetch again.
							DialogHelper.showToast(mContext, model.getStatus()
									.getMsg());
						}
					}
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// A transport failure likewise leaves the row collapsed and its details
					// unfetched.
					DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
				}

			});
		}
		else{
			mSpList.get(position).setZk(b);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * When b is true this adds a favorite, otherwise it deletes one. On success the stored flag is
	 * set from b, as in MuListAdapter.
	 */
	private void collectSp(ImageView iv, final int position, final boolean b) {
		// The two URLs differ only in MethodName, AddFavorite versus DeleteFavorite; both carry
		// the current user id and the item's PID.
		String url = "";
		if(b){
			url = UrlUtil.getSingUrl(mContext,
					"CustomerID="
							+ Constant.getUserId(mContext)
							+ "&MethodName=apiMobile.Product.AddFavorite&ProductID=" + mSpList.get(position).getPID());
		}
		else{
			url = UrlUtil.getSingUrl(mContext,
					"CustomerID="
							+ Constant.getUserId(mContext)
							+ "&MethodName=apiMobile.Product.DeleteFavorite&ProductID=" + mSpList.get(position).getPID());
		}
		FinalHttp fh = new FinalHttp();
		fh.post(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				BaseModel model = null;
				try {
					model = JSONUtils.fromJson(t,
							new TypeToken<BaseModel>() {
							});
				} catch (Exception e) {
					// Unlike MuListAdapter, a parse failure here is only logged, with no toast,
					// and the flag stays as it was.
					e.printStackTrace();
				}
				if (model != null) {
					if (model.getStatus().getCode().equals("success")) {
						// The stored flag is set from b, the action the request asked for.
						if(!b){
							mSpList.get(position).setIsCollect("false");
							DialogHelper.showToast(mContext, "取消收藏成功");
						}
						else{
							mSpList.get(position).setIsCollect("true");
							DialogHelper.showToast(mContext, "收藏成功");
						}
						SpListAdapter.this.notifyDataSetChanged();
					} else {
						DialogHelper.showToast(mContext, model.getStatus()
								.getMsg());
					}
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}

		});
	}

	public class ViewHolder {
		private LinearLayout mBottomLayout,mTopLayout;
		private ImageView mIvArrow,mIvCollect;
		private Button mBtnPay;
		private TextView mTvTitle, mTvType, mTvPrice, mTvPrice1, mTvGh, mTvGhs,
				mTvJs, mTvZt;
	}
}
