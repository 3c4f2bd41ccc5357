/*
 * Sends user feedback. The right title-bar button checks that the trimmed body is not empty and
 * then calls sendMessage. sendMessage posts the body, the title and the user id. A "success"
 * status closes the screen, and any other status shows the server's message.
 */
package com.ixrirel.mobile.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class FeedbackActivity extends BaseActivity {
	private ProgressDialog mDialog;
	private EditText mFeedBackText;
	private EditText mFeedBackTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.setting_feedback_activity, "意见反馈");
		setRightBtn("发送");
		// The listener reads mFeedBackText only when clicked, so finding the views after
		// registering it is fine.
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = mFeedBackText.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					DialogHelper.showToast(mContext, "意见不能为空");
				} else {
					sendMessage(text);
				}
			}
		});
		mFeedBackText = (EditText) findViewById(R.id.setting_feedback_text);
		mFeedBackTitle = (EditText) findViewById(R.id.setting_feedback_title);
	}

	private void sendMessage(String content) {
		FinalHttp http = new FinalHttp();
		// Uri.encode escapes characters such as & and = in user text so they cannot split the
		// query string; the title is not checked, so an empty one is sent as an empty value.
		String parms = "Complain=" + Uri.encode(content) + "&ComplainTitle="
				+ Uri.encode(mFeedBackTitle.getText().toString().trim()) + "&CustomerID="
				+ Constant.getUserId(this)
				+ "&MethodName=apiMobile.Net.Feedback";
		http.post(UrlUtil.getSingUrl(this, parms), new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				mDialog = DialogHelper.showProgressDialog(mContext,
						"意见提交中，请稍后");
			};

			@Override
			public void onSuccess(String t) {
				mDialog.dismiss();
				BaseModel model = null;
				try {
					model = JSONUtils.fromJson(t,
							new TypeToken<BaseModel>() {
							});
				} catch (Exception e) {
					// On a parse error model stays null, so only this toast appears and the screen
					// stays open for a retry.
					DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					e.printStackTrace();
				}
				if (model != null) {
					if (model.getStatus().getCode().equals("success")) {
						DialogHelper.showToast(mContext, "意见已成功提交");
						// Closing happens only on success; otherwise the typed text is kept.
						finish();
					} else {
						DialogHelper.showToast(mContext, model.getStatus()
								.getMsg());
					}
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mDialog.dismiss();
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}
		});
	}
}
