/*
 * Shows a paged list of money-detail records for the current user, fetched from the server method
 * apiMobile.SaleOrder.MoneyDetail and filtered by one of three search types picked through three
 * tabs. mPageNumber holds the last page requested: searchList increments it before every request,
 * and a value of 0 makes searchList clear the list first. A request starts on launch, on
 * pull-to-refresh, on a tab click, or when scrolling stops at the bottom while pages remain. The
 * callback appends the items and removes the load-more footer after the last page or an error; on
 * a network failure it steps the page number back.
 */
package com.ixrirel.mobile.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.adapter.ZjListAdapter;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.ZjItemModel;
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

public class PersonalBalanceInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTvAll, mTvZc, mTvSr;
	private View mVAll, mVZc, mVSr;
	private ProgressDialog mDialog;
	/**
	 * Defaults to the first search type, so the request made in onCreate uses it; the value is
	 * sent as the SearchType parameter.
	 */
	private String seletedType = SearchType_All;
	private static final String SearchType_All = "1";
	private static final String SearchType_Zc = "2";
	private static final String SearchType_Sr = "3";

	// pullToRefresh
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private View mFootView;
	/**
	 * Written by onScroll and read by onScrollStateChanged, so paging starts only when the list
	 * stops at its bottom.
	 */
	private boolean isRefreshFoot;
	/**
	 * Page number of the last request, counted from 1; 0 means the next request restarts from page
	 * 1 with an empty list.
	 */
	private int mPageNumber;
	/**
	 * Last parsed response; its page count decides whether more pages exist, and a null here, left
	 * by a failed parse, stops scroll paging.
	 */
	private BaseModel<ZjItemModel> mZjModel;
	/**
	 * Shared with the adapter, so each change to it is followed by notifyDataSetChanged.
	 */
	private List<ZjItemModel> zjList;
	private ZjListAdapter mZjAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_zj_layout, "资金明细");
		mTvAll = (TextView) findViewById(R.id.zj_all);
		mTvSr = (TextView) findViewById(R.id.zj_sr_text);
		mTvZc = (TextView) findViewById(R.id.zj_zc);
		mTvAll.setOnClickListener(this);
		mTvSr.setOnClickListener(this);
		mTvZc.setOnClickListener(this);

		mVAll = findViewById(R.id.zj_all_view);
		mVSr = findViewById(R.id.zj_sr_view);
		mVZc = findViewById(R.id.zj_zc_view);

		// pullToRefresh
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.zj_detail_list);
		mListView = mPullToRefreshListView.getRefreshableView();
		mFootView = LayoutInflater.from(PersonalBalanceInfoActivity.this)
				.inflate(R.layout.more_footer_layout, null);
		// The footer is added before setAdapter because older Android versions do not allow
		// addFooterView after an adapter is set.
		mListView.addFooterView(mFootView);
		zjList = new ArrayList<ZjItemModel>();
		mZjAdapter = new ZjListAdapter(zjList, mContext);
		mListView.setAdapter(mZjAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only when the list comes to rest: a fling ends in idle too.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && mZjModel != null && mZjModel.getPage() != null
						&& mZjModel.getPage().get(0).getPageCount() != mPageNumber) {
					// For example, with a page count of 3 and pages 1 and 2 loaded, this requests
					// page 3; once mPageNumber is 3 the check fails.
					searchList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// true when the last item is visible
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}

			}
		});
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Resetting to 0 makes searchList empty the list and request page 1 again.
						mPageNumber = 0;
						searchList();
					}
				});
		searchList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zj_all:
			seletedType = SearchType_All;
			break;
		case R.id.zj_zc:
			seletedType = SearchType_Zc;
			break;
		case R.id.zj_sr_text:
			seletedType = SearchType_Sr;
			break;
		}
		// Runs even when the current tab is clicked again, so that also reloads from page 1.
		changeList();
	}

	private void changeList() {
		if (seletedType.equals(SearchType_All)) {
			mTvAll.setTextColor(getResources().getColor(R.color.red));
			mTvSr.setTextColor(getResources().getColor(R.color.black));
			mVAll.setVisibility(View.VISIBLE);
			mVSr.setVisibility(View.GONE);
			mTvZc.setTextColor(getResources().getColor(R.color.black));
			mVZc.setVisibility(View.GONE);
		} else if (seletedType.equals(SearchType_Zc)) {
			mTvSr.setTextColor(getResources().getColor(R.color.black));
			mTvAll.setTextColor(getResources().getColor(R.color.black));
			mVSr.setVisibility(View.GONE);
			mVAll.setVisibility(View.GONE);
			mTvZc.setTextColor(getResources().getColor(R.color.red));
			mVZc.setVisibility(View.VISIBLE);
		} else {// Sr
			mTvSr.setTextColor(getResources().getColor(R.color.red));
			mTvAll.setTextColor(getResources().getColor(R.color.black));
			mVSr.setVisibility(View.VISIBLE);
			mVAll.setVisibility(View.GONE);
			mTvZc.setTextColor(getResources().getColor(R.color.black));
			mVZc.setVisibility(View.GONE);
		}
		// Each tab change starts over, so pages of the old type are never mixed with the new one.
		mPageNumber = 0;
		searchList();
	}

	private void searchList() {
		if (mPageNumber == 0) {
			zjList.clear();
			mZjAdapter.notifyDataSetChanged();
			// The footer may have been removed after an earlier last page or error, so it is put
			// back when starting over.
			if (mListView.getFooterViewsCount() == 0) mListView.addFooterView(mFootView);
		}
		// Incremented before the request is built, so 0 becomes page 1.
		mPageNumber++;
		final FinalHttp fh = new FinalHttp();
		String param = "CustomerID=" + Constant.getUserId(this)
				+ "&MethodName=apiMobile.SaleOrder.MoneyDetail&PageIndex="
				+ mPageNumber + "&SearchType=" + seletedType;
		fh.post(UrlUtil.getSingUrl(this, param), new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				// A new dialog is stored for each request and dismissed in both onSuccess and
				// onFailure.
				mDialog = DialogHelper.showProgressDialog(mContext, "");
			}

			@Override
			public void onSuccess(String t) {
				mDialog.dismiss();
				mPullToRefreshListView.onRefreshComplete();
				try {
					mZjModel = JSONUtils
							.fromJson(
									t,
									new TypeToken<BaseModel<ZjItemModel>>() {
									});
				} catch (Exception e) {
					mZjModel = null;
					e.printStackTrace();
				}
				// If parsing failed, nothing is added, no message is shown and the footer stays.
				if (mZjModel != null) {
					if (mZjModel.getStatus().getCode().equals("success")
							&& mZjModel.getData() != null
							&& mZjModel.getData().size() > 0) {
						zjList.addAll(mZjModel.getData());
						// With a page count of 2, the footer is removed after page 2 is added; the
						// footer count check avoids removing it twice.
						if (mZjModel.getPage().get(0).getPageCount() == mPageNumber
								&& mListView.getFooterViewsCount() != 0) {
							mListView.removeFooterView(mFootView);
						}
						mZjAdapter.notifyDataSetChanged();
					} else {
						// A non-success status or an empty page shows the server message and
						// removes the footer; mPageNumber is not stepped back here.
						DialogHelper.showToast(mContext, mZjModel.getStatus()
								.getMsg());
						if (mListView.getFooterViewsCount() != 0) {
							mListView.removeFooterView(mFootView);
						}
					}

				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Steps back so the failed page is asked for again: if page 3 fails, mPageNumber
				// returns to 2 and the next load requests 3.
				mPageNumber--;
				mDialog.dismiss();
				mPullToRefreshListView.onRefreshComplete();
				if (mListView.getFooterViewsCount() != 0) {
					mListView.removeFooterView(mFootView);
				}
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}
		});
	}
}
