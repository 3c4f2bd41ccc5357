/*
 * Lists the customer's orders for a chosen date range (today, yesterday, this month) and status
 * tab, in a pull-to-refresh list that loads further pages on scroll. Picking a range, tapping a
 * tab and pulling to refresh all reset mPageNumber to 0 and call searchList. searchList clears the
 * list on a fresh search, advances the page, posts the query and appends the returned records.
 * mStartTime, mEndTime and seletedType are shared state read by every search, so they must be set
 * before searchList runs. The "more" footer is added for a fresh search and removed on the last
 * page, on an error reply or on a network failure. Tapping a row opens the detail screen with that
 * order's ID.
 */
package com.ixrirel.mobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.adapter.OrderListAdapter;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.OrderItemModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;
import com.ixrirel.mobile.view.PullToRefreshBaseView;
import com.ixrirel.mobile.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PersonalOrderActivity extends BaseActivity implements View.OnClickListener {

	private List<OrderItemModel> orderList;
	private OrderListAdapter mOrderAdapter;
	/**
	 * Last parsed reply; its amount list gives the page count that stops further paging.
	 */
	private BaseModel<OrderItemModel> mOrderModel;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private View mFootView;
	/**
	 * Page of the last request sent; 0 means a new search, and searchList increments before
	 * sending, so the first request asks for page 1.
	 */
	private int mPageNumber;
	/**
	 * Set by onScroll, read when scrolling stops.
	 */
	private boolean isRefreshFoot;
	private String mStartTime;
	private String mEndTime;
	private ProgressDialog mDialog;

	/**
	 * Values sent as the Status parameter; the success tab sends an empty value.
	 */
	private static final String SearchType_sucess = "";
	private static final String SearchType_fail = "1";
	private static final String SearchType_doing = "2";
	private static final String SearchType_warting = "4";

	private TextView mTvWaiting;
	private TextView mTvSucess;
	private TextView mTvFail;
	private TextView mTvDoing;

	private View mVWaiting;
	private View mVSucess;
	private View mVFail;
	private View mVDoing;

	/**
	 * Starts on the success tab, so the first load sends an empty Status.
	 */
	private String seletedType = SearchType_sucess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_order_layout, "订单记录");

		setRightBtn("今天");
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The choice list always opens with "今天" marked, whatever range is in use.
				new AlertDialog.Builder(mContext)
						.setSingleChoiceItems(new String[] { "今天", "昨天", "本月" }, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										changeTime(whichButton);
										dialog.dismiss();
									}

								}).show();
			}
		});

		mTvWaiting = (TextView) findViewById(R.id.order_wating);
		mTvSucess = (TextView) findViewById(R.id.order_sucess);
		mTvFail = (TextView) findViewById(R.id.order_fail);
		mTvDoing = (TextView) findViewById(R.id.order_doing);
		mTvWaiting.setOnClickListener(this);
		mTvSucess.setOnClickListener(this);
		mTvFail.setOnClickListener(this);
		mTvDoing.setOnClickListener(this);

		mVWaiting = findViewById(R.id.order_wating_view);
		mVSucess = findViewById(R.id.order_sucess_view);
		mVFail = findViewById(R.id.order_fail_view);
		mVDoing = findViewById(R.id.order_doing_view);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.order_list);
		mListView = mPullToRefreshListView.getRefreshableView();
		// Inflated once and reused, so removing and re-adding it never creates a second footer.
		mFootView = LayoutInflater.from(this).inflate(R.layout.more_footer_layout, null);
		mListView.addFooterView(mFootView);
		orderList = new ArrayList<OrderItemModel>();
		mOrderAdapter = new OrderListAdapter(orderList, mContext);
		mListView.setAdapter(mOrderAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page when scrolling settles (a fling ends in idle too) while the
				// last row is visible, until the page count from the last reply is reached.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot) {
					// Needs an earlier reply that set mOrderModel with an amount list.
					if (mOrderModel != null && mOrderModel.getAmount() != null
							&& mOrderModel.getAmount().get(0).getPageCount() != mPageNumber) {
						// searchList advances the page number itself
						searchList();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer, so this is true once the footer row is on
				// screen. For example, first 5 plus 6 visible of 11 rows is true.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Restarts from page 1 with the current range and status.
				mPageNumber = 0;
				searchList();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The "more" footer row has no order.
				if (position >= orderList.size()) return;
				Intent intent = new Intent(mContext, PersonalOrderDetailActivity.class);
				// Uses the list position as the index into orderList; a header view on the list would
				// shift positions against the data.
				intent.putExtra("PersonalOrderDetailActivity.BUNDLE_KEY", orderList.get(position).getOrderID());
				startActivity(intent);
			}
		});

		// The first load covers today, with the default status.
		changeTime(0);

	}

	/**
	 * Sets the range for index 0, 1 or 2 of the dialog; any other index keeps the old times. Each
	 * call then starts a new search from page 1.
	 */
	private void changeTime(int classify) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		switch (classify) {
		case 0:// 今天
			// Both ends are on the same day, written as date, "T", then the hour and minute.
			mStartTime = sdf.format(cal.getTime()) + "T" + "00:00";
			mEndTime = sdf.format(cal.getTime()) + "T" + "23:59";
			setRightBtn("今天");
			break;
		case 1:// 昨天
			// Moves back one calendar day, across a month or year boundary where needed.
			cal.add(Calendar.DATE, -1);
			mStartTime = sdf.format(cal.getTime()) + "T" + "00:00";
			mEndTime = sdf.format(cal.getTime()) + "T" + "23:59";
			setRightBtn("昨天");
			break;
		case 2:// 本月
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM");
			// Starts at day 01 of the current month and ends today at 23:59, not at the end of the
			// month.
			mStartTime = sdf1.format(cal.getTime()) + "-01" + "T" + "00:00";
			mEndTime = sdf.format(cal.getTime()) + "T" + "23:59";
			setRightBtn("本月");
			break;

		default:
			break;
		}
		mPageNumber = 0;
		searchList();
	}

	@Override
	public void onClick(View v) {
		// A view with another ID keeps the current status but still reloads.
		switch (v.getId()) {
		case R.id.order_wating:
			seletedType = SearchType_warting;
			break;
		case R.id.order_sucess:
			seletedType = SearchType_sucess;
			break;
		case R.id.order_fail:
			seletedType = SearchType_fail;
			break;
		case R.id.order_doing:
			seletedType = SearchType_doing;
			break;
		}
		changeList();
	}

	/**
	 * Marks the selected tab red with its underline shown, and sets the other three black with
	 * hidden underlines. Any value not matched falls to the success tab. It then reloads from page
	 * 1.
	 */
	private void changeList() {
		if (seletedType.equals(SearchType_warting)) {
			mTvWaiting.setTextColor(getResources().getColor(R.color.red));
			mTvSucess.setTextColor(getResources().getColor(R.color.black));
			mVWaiting.setVisibility(View.VISIBLE);
			mVSucess.setVisibility(View.GONE);
			mTvFail.setTextColor(getResources().getColor(R.color.black));
			mVFail.setVisibility(View.GONE);
			mTvDoing.setTextColor(getResources().getColor(R.color.black));
			mVDoing.setVisibility(View.GONE);
		} else if (seletedType.equals(SearchType_doing)) {
			mTvSucess.setTextColor(getResources().getColor(R.color.black));
			mTvWaiting.setTextColor(getResources().getColor(R.color.black));
			mVSucess.setVisibility(View.GONE);
			mVWaiting.setVisibility(View.GONE);
			mTvFail.setTextColor(getResources().getColor(R.color.black));
			mVFail.setVisibility(View.GONE);
			mTvDoing.setTextColor(getResources().getColor(R.color.red));
			mVDoing.setVisibility(View.VISIBLE);
		} else if (seletedType.equals(SearchType_fail)) {
			mTvSucess.setTextColor(getResources().getColor(R.color.black));
			mTvWaiting.setTextColor(getResources().getColor(R.color.black));
			mVSucess.setVisibility(View.GONE);
			mVWaiting.setVisibility(View.GONE);
			mTvFail.setTextColor(getResources().getColor(R.color.red));
			mVFail.setVisibility(View.VISIBLE);
			mTvDoing.setTextColor(getResources().getColor(R.color.black));
			mVDoing.setVisibility(View.GONE);
		} else {
			mTvSucess.setTextColor(getResources().getColor(R.color.red));
			mTvWaiting.setTextColor(getResources().getColor(R.color.black));
			mVSucess.setVisibility(View.VISIBLE);
			mVWaiting.setVisibility(View.GONE);
			mTvFail.setTextColor(getResources().getColor(R.color.black));
			mVFail.setVisibility(View.GONE);
			mTvDoing.setTextColor(getResources().getColor(R.color.black));
			mVDoing.setVisibility(View.GONE);
		}
		mPageNumber = 0;
		searchList();
	}

	private void searchList() {
		// On a new search, clears the old rows and puts back the footer if an earlier last page or
		// error removed it.
		if (mPageNumber == 0) {
			orderList.clear();
			mOrderAdapter.notifyDataSetChanged();
			if (mListView.getFooterViewsCount() == 0) mListView.addFooterView(mFootView);
		}
		// Incremented before the request, so the PageIndex sent is the page being loaded.
		mPageNumber++;
		FinalHttp fh = new FinalHttp();
		String param = "CustomerID=" + Constant.getUserId(PersonalOrderActivity.this) + "&EndTime=" + mEndTime
				+ "&MethodName=apiMobile.SaleOrder.OrderSearch&PageIndex=" + mPageNumber + "&StartTime=" + mStartTime
				+ "&Status=" + seletedType;
		fh.post(UrlUtil.getSingUrl(PersonalOrderActivity.this, param), new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				// A new dialog for each request; both onSuccess and onFailure dismiss it.
				mDialog = DialogHelper.showProgressDialog(mContext, "");
			}

			@Override
			public void onSuccess(String t) {
				// Ends the pull-to-refresh spinner on every reply, even one that fails to parse.
				mDialog.dismiss();
				mPullToRefreshListView.onRefreshComplete();
				try {
					mOrderModel = JSONUtils.fromJson(t, new TypeToken<BaseModel<OrderItemModel>>() {
					});
				} catch (Exception e) {
					mOrderModel = null;
					e.printStackTrace();
				}
				// If parsing throws, mOrderModel is null, so the old data is not handled again.
				if (mOrderModel != null) {
					// A reply counts as a hit only with code "success" and at least one record. A
					// successful reply with no records goes to the branch below, showing the
					// server message and dropping the footer.
					if (mOrderModel.getStatus().getCode().equals("success") && mOrderModel.getRecord() != null
							&& mOrderModel.getRecord().size() > 0) {//搜索正确

						orderList.addAll(mOrderModel.getRecord());
						// Drops the "more" footer on the last page; a new search from page 1 adds
						// it again.
						if (mOrderModel.getAmount().get(0).getPageCount() == mPageNumber) {
							if (mListView.getFooterViewsCount() != 0) {
								mListView.removeFooterView(mFootView);
							}
						}
						// Redraws after the footer change, so the appended rows appear.
						mOrderAdapter.notifyDataSetChanged();
					} else {//搜索错误
						// An error reply leaves mPageNumber advanced, so later scrolling asks for
						// the next page.
						DialogHelper.showToast(mContext, mOrderModel.getStatus().getMsg());
						if (mListView.getFooterViewsCount() != 0) {
							mListView.removeFooterView(mFootView);
						}
					}
				}
				// The base callback runs after the rows are handled.
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mDialog.dismiss();
				mPullToRefreshListView.onRefreshComplete();
				// After a network failure the footer is removed and mPageNumber goes back, so
				// the failed page is asked for again.
				mPageNumber--;
				if (mListView.getFooterViewsCount() != 0) {
					mListView.removeFooterView(mFootView);
				}
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}
		});
	}
}
