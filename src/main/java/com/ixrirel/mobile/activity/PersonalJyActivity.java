/*
 * Lets the user turn a trade password on or off. The intent extra says whether one is already on,
 * and the slip switch gives the wanted state. Together they decide whether the tip, the password
 * field and the action button are shown, and what the button says. A click sends the trimmed,
 * non-empty password to the open or close request, chosen by the switch. A reply whose status code
 * is "success" shows a toast and closes the screen.
 */
package com.ixrirel.mobile.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;
import com.ixrirel.mobile.view.SlipButton;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PersonalJyActivity extends BaseActivity {

	public static final String BUNDLE_KEY = "PersonalJyActivity_BUNDLE_KEY";

	private TextView mTitle;
	private SlipButton sb;
	/**
	 * Not read or written anywhere in this class.
	 */
	private boolean isFirst = true;
	private Button mPwdBtn;
	/**
	 * Wanted state, mirrored from the switch; it stays false until the switch listener first runs,
	 * so a click before then goes to closePwd.
	 */
	private boolean needOpenPwd;
	/**
	 * Current server-side state passed by the caller; false when the extra is missing.
	 */
	private boolean isOpenPwd;
	private EditText mJyPwd;
	private TextView mTvTips;
	private LinearLayout mLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.jy_pwd_layout, "交易密码设置");
		isOpenPwd = getIntent().getBooleanExtra(BUNDLE_KEY, false);
		mJyPwd = (EditText) findViewById(R.id.change_pwd_newpwd);
		mTvTips = (TextView) findViewById(R.id.jy_pwd_tips);
		mLayout = (LinearLayout) findViewById(R.id.jy_pwd_layout);
		mTitle = (TextView) findViewById(R.id.jy_pwd_title);

		mPwdBtn = (Button) findViewById(R.id.jy_pwd_btn);
		mPwdBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwd = mJyPwd.getText().toString().trim();
				if (TextUtils.isEmpty(pwd)) {
					DialogHelper.showToast(mContext, "密码不能为空");
				} else {
					// A blank or all-space entry is stopped above, so both requests always carry
					// at least one non-space character.
					if (needOpenPwd) {
						openPwd(pwd);
					} else {
						closePwd(pwd);
					}
				}
			}
		});

		sb = (SlipButton) findViewById(R.id.sb_push_split);
		sb.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// There are four cases. On while already open has nothing to enter. On while
				// closed asks for a new password ("开启密码") with the tip. Off while open asks for
				// the password to close it, without the tip. Off while closed has nothing to
				// enter.
				needOpenPwd = CheckState;
				if (CheckState) {
					if (isOpenPwd) {
						mTvTips.setVisibility(View.GONE);
						mLayout.setVisibility(View.GONE);
						mPwdBtn.setVisibility(View.GONE);
					} else {
						mTvTips.setVisibility(View.VISIBLE);
						mLayout.setVisibility(View.VISIBLE);
						mPwdBtn.setVisibility(View.VISIBLE);
						mPwdBtn.setText("开启密码");
					}
				} else {
					if (isOpenPwd) {
						mTvTips.setVisibility(View.GONE);
						mLayout.setVisibility(View.VISIBLE);
						mPwdBtn.setVisibility(View.VISIBLE);
						mPwdBtn.setText("关闭密码");
					} else {
						mTvTips.setVisibility(View.GONE);
						mLayout.setVisibility(View.GONE);
						mPwdBtn.setVisibility(View.GONE);
					}
				}
				// Keeps the switch drawing in step with the state just handled; setCheck calls the
				// listener only when the state changes, so it does not run again from here.
				sb.setCheck(CheckState);
			}
		});

		// Starts the switch at the state passed in, so the wanted state begins equal to the
		// current one.
		sb.setCheck(isOpenPwd);

	}

	/**
	 * 关闭密码
	 */
	private void closePwd(final String pwd) {
		// A new client per request; the parameters travel in the signed URL built by
		// UrlUtil.getSingUrl, not in a form body.
		FinalHttp fh = new FinalHttp();
		// The password is URL-encoded, so an '&' or '=' in it stays part of the value.
		String param = "CustomerID=" + Constant.getUserId(PersonalJyActivity.this)
				+ "&MethodName=apiMobile.Customer.TradePasswordClose&TradePassword=" + Uri.encode(pwd);
		fh.post(UrlUtil.getSingUrl(PersonalJyActivity.this, param), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				BaseModel state = null;

				try {
					state = JSONUtils.fromJson(t, new TypeToken<BaseModel>() {
					});
				} catch (Exception e) {
					DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					e.printStackTrace();
				}

				// A reply that fails to parse leaves state null and only the toast above is shown;
				// the screen closes only when the code is "success".
				if (state != null) {
					if (state.getStatus().getCode().equals("success")) {
						DialogHelper.showToast(mContext, "交易密码关闭成功");
						finish();
					} else {
						DialogHelper.showToast(mContext, state.getStatus().getMsg());
					}
				}

				// Handing on to the base callback comes after the toast and finish.
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Only a toast; the screen stays open so the user can try again.
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}
		});
	}

	/**
	 * Same flow as closePwd, but sends the TradePasswordOpen method and a different success
	 * message.
	 */
	private void openPwd(final String pwd) {
		FinalHttp fh = new FinalHttp();
		String param = "CustomerID=" + Constant.getUserId(PersonalJyActivity.this)
				+ "&MethodName=apiMobile.Customer.TradePasswordOpen&TradePassword=" + Uri.encode(pwd);
		fh.post(UrlUtil.getSingUrl(PersonalJyActivity.this, param), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				BaseModel state = null;

				try {
					state = JSONUtils.fromJson(t, new TypeToken<BaseModel>() {
					});
				} catch (Exception e) {
					DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					e.printStackTrace();
				}

				if (state != null) {
					if (state.getStatus().getCode().equals("success")) {
						DialogHelper.showToast(mContext, "交易密码开启成功");
						finish();
					} else {
						DialogHelper.showToast(mContext, state.getStatus().getMsg());
					}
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
