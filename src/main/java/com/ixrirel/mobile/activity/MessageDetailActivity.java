/*
 * Shows one message, chosen by the ID that the launching intent passes under BUNDLE_KEY. onCreate
 * starts two requests at once. The SeeMessage request shows a progress dialog and fills the title,
 * content, sender and time views from its response. The ReadMessage request has a response that is
 * ignored.
 */
package com.ixrirel.mobile.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.MessageDetailModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MessageDetailActivity extends BaseActivity {
	/**
	 * Callers put the message ID under this key; without it, mId is null and the query string
	 * carries the text "null".
	 */
	public static final String BUNDLE_KEY = "MessageDetailActivity.BUNDLE_KEY";

	private ProgressDialog mDialog;

	private String mId;

	private TextView mTvTitle;
	private TextView mTvContent;
	private TextView mTvAuthor;
	private TextView mTvDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.message_detail_layout, "消息详情");
		mId = getIntent().getStringExtra(BUNDLE_KEY);
		mTvTitle = (TextView) findViewById(R.id.message_detail_title);
		mTvContent = (TextView) findViewById(R.id.message_detail_content);
		mTvAuthor = (TextView) findViewById(R.id.message_detail_author);
		mTvDate = (TextView) findViewById(R.id.message_detail_date);

		getMessageDetail();
		readMessage();
	}

	private void getMessageDetail() {
		FinalHttp http = new FinalHttp();
		http.post(UrlUtil.getSingUrl(this, "CustomerID="
				+ Constant.getUserId(this)
				+ "&MethodName=apiMobile.Customer.SeeMessage&PID=" + mId),
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						// The dialog is created in onStart so that onSuccess and onFailure can
						// dismiss it when the request ends.
						mDialog = DialogHelper.showProgressDialog(mContext, "");
					}

					@Override
					public void onSuccess(String t) {
						mDialog.dismiss();
						BaseModel<MessageDetailModel> model = null;
						try {
							model=JSONUtils.fromJson(t,
									new TypeToken<BaseModel<MessageDetailModel>>() {
									});
						} catch (Exception e) {
							// On a parse failure, model stays null, so after this toast no fields
							// are filled.
							DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
							e.printStackTrace();
						}

						if (model != null) {
							// Only the first entry of the message list is shown; a non-success
							// status or an empty list shows the server's own message instead.
							if (model.getStatus().getCode().equals("success")&&model.getMessage().size()>0) {
								mTvTitle.setText(model.getMessage().get(0).getMessageTitle());
								mTvContent.setText(model.getMessage().get(0).getMessageContent());
								mTvAuthor.setText(model.getMessage().get(0).getSender());
								mTvDate.setText(model.getMessage().get(0).getSendedTime());
							} else {
								DialogHelper.showToast(mContext, model.getStatus().getMsg());
							}
						}

						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						mDialog.dismiss();
						DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					}
				});
	}

	/**
	 * Sends the ReadMessage request with the same ID, and its callbacks neither show progress nor
	 * report errors.
	 */
	private void readMessage() {
		FinalHttp http = new FinalHttp();
		http.post(UrlUtil.getSingUrl(this, "CustomerID="
				+ Constant.getUserId(this)
				+ "&MethodName=apiMobile.Customer.ReadMessage&PID=" + mId),
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
					}
				});
	}
}
