/*
 * Shows the detail of one announcement. onCreate reads a PID from the launching intent under
 * BUNDLE_KEY, binds the three text views and calls getGgDetail. getGgDetail posts a
 * GetSystemNewInfo request for that PID and fills the title, time and content from the first data
 * item of the response.
 */
package com.ixrirel.mobile.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.GgDetailModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MianNewDetailActivity extends BaseActivity {
	/**
	 * Extra key that callers put the announcement PID under; without it pid is null, and string
	 * concatenation puts the text "null" into the request.
	 */
	public static final String BUNDLE_KEY = "MianNewDetailActivity.BUNDLE_KEY";
	private TextView mTvTitle;
	private TextView mTvTime;
	private TextView mTvDetial;
	private String pid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.gg_detail, "公告详情");
		pid = this.getIntent().getStringExtra(BUNDLE_KEY);
		mTvTitle = (TextView) findViewById(R.id.gg_detail_title);
		mTvTime = (TextView) findViewById(R.id.gg_detail_time);
		mTvDetial = (TextView) findViewById(R.id.gg_detail_detail);
		getGgDetail();
	}

	private void getGgDetail() {
		FinalHttp fh = new FinalHttp();
		String url = UrlUtil.getSingUrl(mContext, "CustomerID="
				+ Constant.getUserId(mContext)
				+ "&MethodName=apiMobile.SystemData.GetSystemNewInfo"
				+ "&PID=" + pid);
		fh.post(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				BaseModel<GgDetailModel> detail = null;
				try {
					detail = JSONUtils
							.fromJson(
									t,
									new TypeToken<BaseModel<GgDetailModel>>() {
									});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// detail stays null when parsing throws, which gives the generic toast instead of
				// a server message.
				if (detail != null) {
					if (detail.getStatus().getCode().equals("success")) {
						// Only the first element of the data list is shown.
						mTvTitle.setText(detail.getData().get(0).getNewsTitle());
						mTvTime.setText(detail.getData().get(0)
								.getPublishTime());
						mTvDetial.setText(detail.getData().get(0)
								.getNewsContent());
					} else {
						DialogHelper.showToast(mContext, detail.getStatus()
								.getMsg());
					}
				} else {
					DialogHelper.showToast(mContext, "网络异常请退出后重试");
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}
		});
	}
}
