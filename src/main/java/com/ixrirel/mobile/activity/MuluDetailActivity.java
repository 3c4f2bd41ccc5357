package com.ixrirel.mobile.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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

public class MuluDetailActivity extends BaseActivity {

	public static final String BUNDLE_KEY = "MuluDetailActivity.BUNDLE_KEY";
	public static final String BUNDLE_NAME_KEY = "MuluDetailActivity.BUNDLE_name_KEY";
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mSpListView;
	private List<SpAllModel> mSpList;
	private SpListAdapter mAdapter;
	private ProgressDialog mDialog;
	private String mMuluID;
	private View mFootView;
	private int mPageNumber;
	private boolean isRefreshFoot;
	private BaseModel<SpModel> mSpModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMuluID = getIntent().getStringExtra(BUNDLE_KEY);
		setInitLayout(R.layout.muludetaillistview,
				getIntent().getStringExtra(BUNDLE_NAME_KEY));

		mPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.mulu_detail_list);
		mSpListView = mPullToRefreshListView.getRefreshableView();
		mSpListView.setDivider(getResources().getDrawable(R.color.dark_divid));
		mSpList = new ArrayList<SpAllModel>();
		mAdapter = new SpListAdapter(mSpList, mContext);
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.more_footer_layout, null);
		mSpListView.addFooterView(mFootView);
		mSpListView.setAdapter(mAdapter);
		mSpListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 列表停下时（滑动结束也会停下）
					// 已到列表底部且还有下一页时加载更多
					if (isRefreshFoot && mSpModel != null && mSpModel.getPage() != null
							&& mSpModel.getPage().get(0).getPageCount() != mPageNumber) {
						getMuluDetailList();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
		getMuluDetailList();

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						mPageNumber = 0;
						getMuluDetailList();
					}
				});
	}

	private void getMuluDetailList() {
		if (mPageNumber == 0) {
			mSpList.clear();
			mAdapter.notifyDataSetChanged();
			if (mSpListView.getFooterViewsCount() == 0) mSpListView.addFooterView(mFootView);
		}
		mPageNumber++;
		FinalHttp fh = new FinalHttp();
		fh.post(UrlUtil.getSingUrl(
				MuluDetailActivity.this,
				"CategoryID=" + mMuluID + "&CustomerID="
						+ Constant.getUserId(MuluDetailActivity.this)
						+ "&MethodName=apiMobile.Product.GetProduct"
						+ "&PageIndex=" + mPageNumber), new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				mDialog = DialogHelper.showProgressDialog(mContext, "");
			}

			@Override
			public void onSuccess(String t) {
				mDialog.dismiss();
				mPullToRefreshListView.onRefreshComplete();
				try {
					mSpModel = JSONUtils.fromJson(
							t, new TypeToken<BaseModel<SpModel>>() {
							});
				} catch (Exception e) {
					mSpModel = null;
					e.printStackTrace();
				}
				if (mSpModel != null) {
					if (mSpModel.getStatus().getCode().equals("success")
							&& mSpModel.getData() != null
							&& mSpModel.getData().size() > 0) {
						for (SpModel model : mSpModel.getData()) {
							SpAllModel spAmodel = new SpAllModel();
							spAmodel.setPID(model.getPID());
							spAmodel.setAgentProductList(model
									.getAgentProductList());
							spAmodel.setBtnBuy(model.getBtnBuy());
							spAmodel.setParvalue(model.getParvalue());
							spAmodel.setProductName(model.getProductName());
							spAmodel.setSalePrice(model.getSalePrice());
							spAmodel.setStocksState(model.getStockStatus());
							spAmodel.setTitleBold(model.getTitleBold());
							spAmodel.setTitleColor(model.getTitleColor());
							spAmodel.setIsCollect(model.getIsCollect());
							mSpList.add(spAmodel);
						}

						if (mSpModel.getPage().get(0).getPageCount() == mPageNumber) {
							mSpListView.removeFooterView(mFootView);
						}

						mAdapter.notifyDataSetChanged();
					} else {
						DialogHelper.showToast(mContext,
								mSpModel.getStatus().getMsg());
						mSpListView.removeFooterView(mFootView);
					}
				}

				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The failed page is asked for again on the next scroll to the end.
				mPageNumber--;
				mDialog.dismiss();
				mPullToRefreshListView.onRefreshComplete();
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}
		});
	}
}
