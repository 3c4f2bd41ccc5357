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
 * Paged message inbox. Pages are appended to mMuluList as the user scrolls to the bottom, and a
 * pull-down refresh restarts from page 1.
 */
public class MessageListActivity extends BaseActivity {
	private ListView mMuluListView;
	private MessageListAdapter mAdapter;
	private View mFootView;
	private List<MessageItem> mMuluList;
	private ProgressDialog mDialog;
	private BaseModel<MessageItem> mSpModel;
	/**
	 * Index of the last page requested; 0 means the next request starts over and clears the list
	 * first.
	 */
	private int mPageNumber;
	/**
	 * True while the last row (the footer) is on screen; set by onScroll and read when scrolling
	 * stops.
	 */
	private boolean isRefreshFoot;
	private PullToRefreshListView mNewsPullToRefreshListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.muludetaillistview, "消息");
		mNewsPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.mulu_detail_list);
		mMuluListView = mNewsPullToRefreshListView.getRefreshableView();
		mMuluListView.setDivider(getResources().getDrawable(R.color.dark_divid));
		mMuluList = new ArrayList<MessageItem>();
		mAdapter = new MessageListAdapter(mMuluList, mContext);
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.more_footer_layout, null);
		mMuluListView.addFooterView(mFootView);
		mMuluListView.setAdapter(mAdapter);
		mMuluListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when the list comes to rest at the bottom (a fling ends
				// in idle too) and the server's record count exceeds what is already loaded.
				// mSpModel is null until the first response arrives.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && mSpModel != null && mSpModel.getPage1() != null
						&& Integer
								.parseInt(
										mSpModel.getPage1().get(0).getRecordCount())
								> mMuluList.size()
						) {
					getMessageList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The bottom has been reached when the visible range ends at the last adapter row,
				// footer included.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
		getMessageList();
		mNewsPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Resetting to 0 makes getMessageList clear the list and request page 1
						// again.
						mPageNumber = 0;
						getMessageList();
					}
				});
		mMuluListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The "more" footer row has no message.
				if (position >= mMuluList.size()) return;
				Intent intent = new Intent(mContext,MessageDetailActivity.class);
				intent.putExtra("MessageDetailActivity.BUNDLE_KEY",mMuluList.get(position).getPID());
				// The row is marked read locally before the detail screen opens, so the list shows
				// it as read without a reload.
				mMuluList.get(position).setStatus("已读");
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
		if(mPageNumber == 0){
			mMuluList.clear();
			mAdapter.notifyDataSetChanged();
			if (mMuluListView.getFooterViewsCount() == 0) mMuluListView.addFooterView(mFootView);
		}
		mPageNumber += 1;
		String url = UrlUtil
				.getSingUrl(this, "CustomerID=" + Constant.getUserId(this)
						+ "&MethodName=apiMobile.Customer.ReceiveBox"+"&PageIndex="+mPageNumber);
		FinalHttp fh = new FinalHttp();
		fh.post(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				mDialog = DialogHelper.showProgressDialog(mContext, "");
			}

			@Override
			public void onSuccess(String t) {
				mDialog.dismiss();
				mNewsPullToRefreshListView.onRefreshComplete();
				try {
					// A parse failure leaves mSpModel null, so the previous response is not
					// handled again.
					mSpModel = JSONUtils
							.fromJson(
									t,
									new TypeToken<BaseModel<MessageItem>>() {
									});
				} catch (Exception e) {
					mSpModel = null;
					e.printStackTrace();
				}
				if (mSpModel != null) {
					if (mSpModel.getStatus().getCode().equals("success")
							&& mSpModel.getMessage() != null
							&& mSpModel.getMessage().size() > 0
							) {
						mMuluList.addAll(mSpModel.getMessage());
						// The footer is removed once the loaded count equals the record count. For
						// example, with a RecordCount of 25 and pages of 10, it is removed after
						// the third page brings the total to 25.
						if (Integer
								.parseInt(
										mSpModel.getPage1().get(0).getRecordCount())
								== mMuluList.size()) {
							mMuluListView.removeFooterView(mFootView);
						}
						mAdapter.notifyDataSetChanged();
					} 
					else
					{
						DialogHelper.showToast(mContext, mSpModel.getStatus()
								.getMsg());
						// An empty page or an error status also ends paging by removing the "more"
						// footer.
						mMuluListView.removeFooterView(mFootView);
					}
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mPageNumber -= 1;
				mDialog.dismiss();
				mNewsPullToRefreshListView.onRefreshComplete();
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}

		});
	}

}
