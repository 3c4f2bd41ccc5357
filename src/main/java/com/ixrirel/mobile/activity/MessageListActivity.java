/*
 * Shows the user's inbox as a list that loads more pages on scroll. onCreate builds a
 * pull-to-refresh list with a "more" footer row and a scroll listener. The listener keeps
 * isRefreshFoot true while the last row is on screen. When scrolling stops there and the record
 * count in mMessageModel exceeds the loaded rows, it calls getMessageList. getMessageList posts a
 * ReceiveBox request and appends the returned messages. It stores the response in mMessageModel,
 * where the scroll listener reads it, and drops the footer once every record is loaded. Tapping a
 * row opens MessageDetailActivity with that message's PID.
 */
package com.ixrirel.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.adapter.MessageListAdapter;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.MessageItem;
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
 * Paged message inbox. Pages are appended to mMessageList as the user scrolls to the bottom, and a
 * pull-down refresh restarts from page 1.
 */
public class MessageListActivity extends BaseActivity {
	private ListView mMessageListView;
	private MessageListAdapter mAdapter;
	private View mFootView;
	private List<MessageItem> mMessageList;
	private ProgressDialog mDialog;
	/**
	 * Latest parsed response; its first page entry's RecordCount decides whether another page may
	 * be requested.
	 */
	private BaseModel<MessageItem> mMessageModel;
	/**
	 * Index of the last page requested; 0 means the next getMessageList call starts over from an
	 * empty list.
	 */
	private int mPageNumber;
	/**
	 * True while the last adapter row, counting the footer, is visible; written by onScroll and
	 * read when scrolling stops.
	 */
	private boolean isRefreshFoot;
	private PullToRefreshListView mPullToRefreshListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.muludetaillistview, "消息");
		mPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.mulu_detail_list);
		mMessageListView = mPullToRefreshListView.getRefreshableView();
		mMessageListView.setDivider(getResources().getDrawable(R.color.dark_divid));
		mMessageList = new ArrayList<MessageItem>();
		mAdapter = new MessageListAdapter(mMessageList, mContext);
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.more_footer_layout, null);
		// Added before setAdapter, which older Android versions require for footer views.
		mMessageListView.addFooterView(mFootView);
		mMessageListView.setAdapter(mAdapter);
		mMessageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when the list comes to rest at the bottom (a fling ends
				// in idle too) and the server's record count exceeds what is already loaded.
				// mMessageModel is null until the first response arrives.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && mMessageModel != null && mMessageModel.getPage1() != null
						&& Integer
								.parseInt(
										mMessageModel.getPage1().get(0).getRecordCount())
								> mMessageList.size()
						) {
					getMessageList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer row; for example, first visible 3, 7 visible
				// and 10 in total gives 3 + 7 == 10, so the bottom is showing.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
		// mPageNumber is still 0 here, so this first call clears the list and requests page 1.
		getMessageList();
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						mPageNumber = 0;
						getMessageList();
					}
				});
		mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The "more" footer row has no message.
				if (position >= mMessageList.size()) return;
				Intent intent = new Intent(mContext,MessageDetailActivity.class);
				intent.putExtra("MessageDetailActivity.BUNDLE_KEY",mMessageList.get(position).getPID());
				// Updates the row's status locally and redraws it before the detail screen opens,
				// without waiting for a reload.
				mMessageList.get(position).setStatus("已读");
				mAdapter.notifyDataSetChanged();
				startActivity(intent);
			}
		});

	}

	/**
	 * The page index is incremented before the request is sent; a failed request takes it back, so
	 * the next scroll asks for the same page again.
	 */
	private void getMessageList() {
		// A fresh start empties the list and restores the footer, which a finished earlier load
		// may have removed.
		if(mPageNumber == 0){
			mMessageList.clear();
			mAdapter.notifyDataSetChanged();
			if (mMessageListView.getFooterViewsCount() == 0) mMessageListView.addFooterView(mFootView);
		}
		// The first call after a reset sends PageIndex=1, the next one PageIndex=2, and so on.
		mPageNumber += 1;
		String url = UrlUtil
				.getSingUrl(this, "CustomerID=" + Constant.getUserId(this)
						+ "&MethodName=apiMobile.Customer.ReceiveBox"+"&PageIndex="+mPageNumber);
		FinalHttp fh = new FinalHttp();
		fh.post(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				// Each request shows its own dialog; both onSuccess and onFailure dismiss it.
				mDialog = DialogHelper.showProgressDialog(mContext, "");
			}

			@Override
			public void onSuccess(String t) {
				mDialog.dismiss();
				// Called for scroll loads as well as pull-down refreshes, so the refresh header
				// never stays spinning.
				mPullToRefreshListView.onRefreshComplete();
				try {
					// A parse failure leaves mMessageModel null, so the previous response is not
					// handled again.
					mMessageModel = JSONUtils
							.fromJson(
									t,
									new TypeToken<BaseModel<MessageItem>>() {
									});
				} catch (Exception e) {
					mMessageModel = null;
					e.printStackTrace();
				}
				if (mMessageModel != null) {
					// Only a success code with at least one message appends rows; any other
					// response goes to the else branch.
					if (mMessageModel.getStatus().getCode().equals("success")
							&& mMessageModel.getMessage() != null
							&& mMessageModel.getMessage().size() > 0
							) {
						mMessageList.addAll(mMessageModel.getMessage());
						// With a RecordCount of "25" and pages of 10, 10 and 5 rows, the list
						// reaches 25 and the footer goes; the scroll check 25 > 25 then fails, so
						// no further page is requested.
						if (Integer
								.parseInt(
										mMessageModel.getPage1().get(0).getRecordCount())
								== mMessageList.size()) {
							mMessageListView.removeFooterView(mFootView);
						}
						mAdapter.notifyDataSetChanged();
					} 
					else
					{
						// The server's status message is shown and the footer removed, so the list
						// no longer offers more rows after a failed or empty page.
						DialogHelper.showToast(mContext, mMessageModel.getStatus()
								.getMsg());
						mMessageListView.removeFooterView(mFootView);
					}
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mPageNumber -= 1;
				mDialog.dismiss();
				mPullToRefreshListView.onRefreshComplete();
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}

		});
	}

}
