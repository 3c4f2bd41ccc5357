/*
 * Shows the current customer's frequently bought products in a pull-to-refresh list, loaded once
 * in onCreate and again on every pull. getSpList posts the request, parses the reply into
 * BaseModel of SpModel and copies each item into an SpAllModel in the list the adapter shares. The
 * title bar hides the back button and turns the right button into a search entry that opens
 * SearchActivity.
 */
package com.ixrirel.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.adapter.SpListAdapter;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.SpAllModel;
import com.ixrirel.mobile.model.SpModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;
import com.ixrirel.mobile.view.PullToRefreshBaseView;
import com.ixrirel.mobile.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 常购商品列表
 */
public class ConvenienceActivity extends BaseActivity {
	private List<SpAllModel> mSpList;
	private ListView mSpListView;
	private SpListAdapter mAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private BaseModel<SpModel> mSpModel;
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.shop_layout, "商品");
		setLeftBtnInvisible();
		setRightBtnBackground(R.drawable.titlebar_searchbtn);
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchActivity.class);
				startActivity(intent);
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.sp_list);
		mSpListView = mPullToRefreshListView.getRefreshableView();
		// The divider is taken from a color resource so the rows are separated by that color.
		mSpListView.setDivider(getResources().getDrawable(R.color.dark_divid));
		mSpList = new ArrayList<>();

		mAdapter = new SpListAdapter(mSpList, mContext);
		mSpListView.setAdapter(mAdapter);

		getSpList();

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						getSpList();
					}
				});
	}

	private void getSpList() {
		FinalHttp http = new FinalHttp();
		// The query, holding the customer id from Constant and the method name, is handed to
		// UrlUtil.getSingUrl, and the URL it returns is the one posted to.
		http.post(
				UrlUtil.getSingUrl(this, "CustomerID="
						+ Constant.getUserId(this)
						+ "&MethodName=apiMobile.Product.OffenBuy"),
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						mDialog = DialogHelper.showProgressDialog(mContext, "");
					}

					@Override
					public void onSuccess(String t) {
						// Both the dialog and the refresh header are closed before parsing, so
						// they close even when the reply cannot be parsed.
						mDialog.dismiss();
						mPullToRefreshListView.onRefreshComplete();
						try {
							mSpModel = JSONUtils
									.fromJson(
											t,
											new TypeToken<BaseModel<SpModel>>() {
											});
						} catch (Exception e) {
							// A parse failure leaves mSpModel null, and the list then stays
							// unchanged with no message shown.
							mSpModel = null;
							e.printStackTrace();
						}
						if (mSpModel != null) {
							if (mSpModel.getStatus().getCode()
									.equals("success")
									&& mSpModel.getData() != null
									&& mSpModel.getData().size() > 0) {
								// The list is replaced only when the code is success and at least
								// one item came back; an empty reply keeps the old items and shows
								// the server's message.
								mSpList.clear();
								for (SpModel spmodel : mSpModel.getData()) {
									SpAllModel spAmodel = new SpAllModel();
									// ProductID maps to PID and StockStatus to StocksState; the
									// remaining fields are copied one to one.
									spAmodel.setPID(spmodel.getProductID());
									spAmodel.setAgentProductList(spmodel
											.getAgentProductList());
									spAmodel.setBtnBuy(spmodel.getBtnBuy());
									spAmodel.setParvalue(spmodel
											.getParvalue());
									spAmodel.setProductName(spmodel
											.getProductName());
									spAmodel.setSalePrice(spmodel
											.getSalePrice());
									spAmodel.setStocksState(spmodel
											.getStockStatus());
									spAmodel.setTitleBold(spmodel
											.getTitleBold());
									spAmodel.setTitleColor(spmodel
											.getTitleColor());
									spAmodel.setIsCollect(spmodel
											.getIsCollect());
									mSpList.add(spAmodel);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								DialogHelper.showToast(mContext, mSpModel
										.getStatus().getMsg());
							}
						}

						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						mDialog.dismiss();
						// Completing the refresh on failure too resets the pull header so the user
						// can pull again.
						mPullToRefreshListView.onRefreshComplete();
						DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					}
				});
	}

}
