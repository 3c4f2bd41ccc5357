/*
 * Shows the account-security screen: the stored mobile number, whether a trade password is set,
 * and whether a lock pattern is saved. Each time the screen resumes, it rereads the pattern state
 * locally and asks the server for the trade-password state, keeping the reply in mOpenPwd. A tap
 * on the trade-password row uses that field to tell the next screen which case applies, while the
 * password and lock rows open their screens directly.
 */
package com.ixrirel.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.MyApplication;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.OpenPwd;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PersonalSafeActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private TextView mTvPhone;
	private TextView mTvjymm;
	private TextView mTvSsmm;
	/**
	 * Last trade-password reply; null until the first successful response, and the trade-password
	 * row waits on it.
	 */
	private OpenPwd mOpenPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_safe_layout, "账户安全");
		mTvjymm = (TextView) findViewById(R.id.personal_safe_jymm);
		mTvSsmm = (TextView) findViewById(R.id.personal_safe_sssd);
		mTvPhone = (TextView) findViewById(R.id.personal_safe_phone);
		// The phone number comes from stored user data and is set once here, not on resume.
		mTvPhone.setText(Constant.getMobile(mContext));
		findViewById(R.id.personal_safe_bdsj_layout).setOnClickListener(this);
		findViewById(R.id.personal_safe_jymm_layout).setOnClickListener(this);
		findViewById(R.id.personal_safe_password_layout).setOnClickListener(
				this);
		findViewById(R.id.personal_safe_ssmm_layout).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so both labels reflect changes made in the screens opened from
		// here.
		getTradePasswordInfo();
		// The pattern state is read locally, so its label updates at once while the trade-password
		// label waits for the reply.
		if(MyApplication.getInstance().getLockPatternUtils().savedPatternExists()){
			mTvSsmm.setText("已启用");
		}else{
			mTvSsmm.setText("未启用");
		}
		super.onResume();
	}

	private void getTradePasswordInfo() {
		FinalHttp fh = new FinalHttp();

		AjaxCallBack<String> cb = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				BaseModel<OpenPwd> mModel = null;
				try {
					mModel = JSONUtils.fromJson(
							t,
							new TypeToken<BaseModel<OpenPwd>>() {
							});
				} catch (Exception e) {
					DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					e.printStackTrace();
				}
				if (mModel != null) {
					if (mModel.getStatus().getCode().equals("success")) {
						// Only the first data entry is used, and the flag is compared as the text
						// true, so any other value shows the not-enabled label.
						mOpenPwd = mModel.getData().get(0);
						if(mOpenPwd.getIsTradePassword().equals("true")){
							mTvjymm.setText("已启用");
						}else{
							mTvjymm.setText("未启用");
						}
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
		fh.post(UrlUtil.getSingUrl( this,
				"CustomerID=" + Constant.getUserId(this)
						+ "&MethodName=apiMobile.Customer.IsTradePasswordInfo"),
				cb);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.personal_safe_jymm_layout:
			// Until a reply has told the state, the tap does nothing.
			if (mOpenPwd == null) break;
			intent = new Intent(mContext, PersonalJyActivity.class);
			// Passes a boolean that is true only when the flag text equals true.
			intent.putExtra("PersonalJyActivity_BUNDLE_KEY", mOpenPwd.getIsTradePassword().equals("true")?true:false);
			startActivity(intent);
			break;
		case R.id.personal_safe_password_layout:
			intent = new Intent(mContext, PersonalChangePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_safe_ssmm_layout:
			intent = new Intent(mContext, SettingsMobileLockActivity.class);
			startActivity(intent);
			break;
		}
	}
}
