/*
 * Sets up a personal screen, registers this activity as the tap handler for six rows, and fetches
 * the user's finance info once in onCreate. The reply's first entry is kept in mFinanceinfo, and
 * its balance is written into the balance view with a suffix. A non-success status shows the
 * server's message, and a network failure shows a toast.
 */
package com.ixrirel.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.Financeinfo;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PersonalggActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Finance data from the last successful reply; null until one arrives.
	 */
	private Financeinfo mFinanceinfo;
	private TextView mTvZhzj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setInitLayout(R.layout.personal_layout, "消息");
		// The balance view is written when the finance info comes.
		mTvZhzj = (TextView) findViewById(R.id.personal_main_balance);
		findViewById(R.id.personal_top_layout).setOnClickListener(this);
		findViewById(R.id.personal_main_zjlayout).setOnClickListener(this);
		findViewById(R.id.personal_main_zhlayout).setOnClickListener(this);
		findViewById(R.id.personal_main_ddlayout).setOnClickListener(this);
		findViewById(R.id.personal_main_mxlayout).setOnClickListener(this);
		findViewById(R.id.personal_main_gglayout).setOnClickListener(this);
		// Fetched only at creation, so the balance does not refresh when the user comes back to
		// this screen.
		getFinanceinfo();
	}

	private void getFinanceinfo() {
		FinalHttp fh = new FinalHttp();

		AjaxCallBack<String> cb = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				BaseModel<Financeinfo> mModel = null;
				try {
					mModel = JSONUtils.fromJson(
							t,
							new TypeToken<BaseModel<Financeinfo>>() {
							});
				} catch (Exception e) {
					// A parse failure is only logged: unlike a network failure it shows no toast,
					// and the balance text stays as it was.
					e.printStackTrace();
				}
				if (mModel != null) {
					if (mModel.getStatus().getCode().equals("success")) {
						// Only the first data entry is kept; its balance is shown.
						mFinanceinfo = mModel.getData().get(0);
						// For a balance of 12.5 the view reads 12.5元可用.
						mTvZhzj.setText(mFinanceinfo.getBalance() + "元可用");
					} else {
						DialogHelper.showToast(mContext, mModel.getStatus()
								.getMsg());
					}
				}

				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}

		};

		// The request carries only CustomerID and the Financeinfo method name, passed through
		// UrlUtil.getSingUrl the same way as the other screens.
		fh.post(UrlUtil.getSingUrl(this,
				"CustomerID=" + Constant.getUserId(this)
						+ "&MethodName=apiMobile.Customer.Financeinfo"), cb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_top_layout:
			break;
		case R.id.personal_main_zjlayout:
			break;
		case R.id.personal_main_zhlayout:
			break;
		case R.id.personal_main_ddlayout:
			break;
		case R.id.personal_main_mxlayout:
			break;
		case R.id.personal_main_gglayout:
			break;
		}
	}
}
