/*
 * Sends the current user's old and new passwords to apiMobile.Customer.UpdatePassword after
 * checking that neither trimmed field is empty, then closes the screen on a success status or
 * shows the server message or a network error toast.
 */
package com.ixrirel.mobile.activity;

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

public class PersonalChangePwdActivity extends BaseActivity {
	private EditText mEtPwd, mEtNewPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_change_pwd_layout, "修改登陆密码");
		mEtPwd = (EditText) findViewById(R.id.personal_change_pwd);
		mEtNewPwd = (EditText) findViewById(R.id.personal_change_new_pwd);
		findViewById(R.id.change_pwd_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String pwd = mEtPwd.getText().toString().trim();
						String newPwd = mEtNewPwd.getText().toString().trim();
						// Both fields are trimmed before the check, so input made only of spaces
						// counts as empty.
						if (TextUtils.isEmpty(newPwd)
								|| TextUtils.isEmpty(pwd)) {
							DialogHelper.showToast(mContext, "密码不能为空");
						} else {
							changePwd(pwd, newPwd);
						}
					}
				});
	}

	private void changePwd(String pwd, String newPwd) {
		final FinalHttp fh = new FinalHttp();
		String param = "CustomerID="
				+ Constant.getUserId(PersonalChangePwdActivity.this)
				+ "&MethodName=apiMobile.Customer.UpdatePassword&NewPassword="
				+ Uri.encode(newPwd) + "&OldPassword=" + Uri.encode(pwd);
		fh.post(UrlUtil.getSingUrl(this, param), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				BaseModel model = null;
				try {
					model = JSONUtils.fromJson(t, new TypeToken<BaseModel>() {
					});
				} catch (Exception e) {
					// A response that fails to parse shows the network toast and leaves model
					// null, so the status checks below are skipped.
					DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					e.printStackTrace();
				}
				if (model != null) {
					if (model.getStatus().getCode().equals("success")) {
						DialogHelper.showToast(mContext, "密码修改成功");
						// The screen closes only on a success status; any other status keeps it
						// open so the user can try again.
						PersonalChangePwdActivity.this.finish();
					} else {
						DialogHelper.showToast(mContext, model.getStatus()
								.getMsg());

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
