/*
 * Shows the current user's favourite products in a pull-to-refresh list. onCreate binds the inner
 * ListView to an adapter that holds the same mSpList instance, then loads once; each pull calls
 * the same getSpList. getSpList posts a request and, when it succeeds, rebuilds mSpList in place
 * from the parsed SpModel entries and notifies the adapter. The progress dialog is created in
 * onStart and dismissed in onSuccess or onFailure.
 */
package com.ixrirel.mobile.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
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

public class ConvenienceCollectActivity extends BaseActivity {
	private BaseModel<SpModel> mSpModel;
	private ProgressDialog mDialog;
	/**
	 * Shared with mAdapter, so it is only cleared and refilled, never reassigned; a new list would
	 * leave the adapter showing the old one.
	 */
	private List<SpAllModel> mSpList;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mSpListView;
	private SpListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.shop_layout, "商品收藏");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.sp_list);
		mSpListView = mPullToRefreshListView.getRefreshableView();
		mSpListView.setDivider(getResources().getDrawable(R.color.dark_divid));
		mSpList = new ArrayList<SpAllModel>();
		mAdapter = new SpListAdapter(mSpList, mContext);
		mSpListView.setAdapter(mAdapter);
		// Loads before the refresh listener exists, so the first fetch does not depend on a pull
		// gesture.
		getSpList();
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getSpList();
			}
		});
	}

	private void getSpList() {
		FinalHttp http = new FinalHttp();
		String parms = "CustomerID=" + Constant.getUserId(this)
				+ "&MethodName=apiMobile.Product.Favorite";
		// The query string goes through UrlUtil.getSingUrl to build the address that is posted to.
		http.post(UrlUtil.getSingUrl(this, parms),new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				// Both result handlers dismiss mDialog, so they rely on onStart having set it
				// first.
				mDialog = DialogHelper.showProgressDialog(mContext, "");
			};

			@Override
			public void onSuccess(String t) {
				mDialog.dismiss();
				// Called on the first load too, so the pull header is reset whichever way the
				// fetch started.
				mPullToRefreshListView.onRefreshComplete();
				try {
					mSpModel = JSONUtils.fromJson(t,new TypeToken<BaseModel<SpModel>>(){});
				} catch (Exception e) {
					// A parse failure leaves mSpModel null, so the list stays as it was and no
					// toast appears.
					mSpModel = null;
					e.printStackTrace();
				}
				if (mSpModel != null) {
					// Only a "success" status with at least one item rebuilds the list; a failed
					// status, or null or empty data, falls to the else branch.
					if (mSpModel.getStatus().getCode().equals("success")&&mSpModel.getData()!=null&&mSpModel.getData().size()>0) {
						// A refresh reloads the whole list, so drop the previous entries
						mSpList.clear();
						for (SpModel spmodel : mSpModel.getData()) {
							// Each SpModel is copied field by field into the SpAllModel type the
							// adapter holds; note that getStockStatus feeds setStocksState.
							SpAllModel spAmodel = new SpAllModel();
							spAmodel.setPID(spmodel.getProductID());
							spAmodel.setAgentProductList(spmodel.getAgentProductList());
							spAmodel.setBtnBuy(spmodel.getBtnBuy());
							spAmodel.setParvalue(spmodel.getParvalue());
							spAmodel.setProductName(spmodel.getProductName());
							spAmodel.setSalePrice(spmodel.getSalePrice());
							spAmodel.setStocksState(spmodel.getStockStatus());
							spAmodel.setTitleBold(spmodel.getTitleBold());
							spAmodel.setTitleColor(spmodel.getTitleColor());
							spAmodel.setIsCollect(spmodel.getIsCollect());
							mSpList.add(spAmodel);
						}
						mAdapter.notifyDataSetChanged();
					}else{
						// No favourites left: the list is emptied as well.
						mSpList.clear();
						mAdapter.notifyDataSetChanged();
						// The server's message is shown here even when the status was "success"
						// but the data was empty.
						DialogHelper.showToast(mContext, mSpModel.getStatus().getMsg());
					}
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mDialog.dismiss();
				mPullToRefreshListView.onRefreshComplete();
				// A network failure keeps the previous entries on screen.
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}
		});
	}
}
