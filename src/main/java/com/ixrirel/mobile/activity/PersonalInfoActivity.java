/*
 * Fills the account details screen from a response cached in shared preferences under "user_info",
 * and logs out after a confirmation dialog. Logging out posts apiMobile.Customer.CustomerQuitLogin
 * for the current user; only a success status then calls clearAllActivity, blanks the stored user
 * id, SK and mobile values, and opens LoginActivity. Any other status shows the server message and
 * leaves the user logged in.
 */
package com.ixrirel.mobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.MyApplication;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.BasicInfo;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.SharedprefUtil;
import com.ixrirel.mobile.util.UrlUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PersonalInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_info_layout, "账户资料");
		String userInfo = SharedprefUtil.get(mContext, "user_info", "");
		// With no cached info, the fields keep whatever the layout sets.
		if (!TextUtils.isEmpty(userInfo)) {
			try {
				BaseModel<BasicInfo> model = JSONUtils.fromJson(userInfo,
						new TypeToken<BaseModel<BasicInfo>>() {
						});
				// Only the first data entry is used; an empty list or a null model throws here and
				// the catch below leaves all fields unset.
				BasicInfo mBaseicInfo = model.getData().get(0);
				((TextView) findViewById(R.id.personal_info_adress))
						.setText(mBaseicInfo.getAddress());
				((TextView) findViewById(R.id.personal_info_company))
						.setText(mBaseicInfo.getCompanyName());
				((TextView) findViewById(R.id.personal_info_email))
						.setText(mBaseicInfo.getEmail());
				((TextView) findViewById(R.id.personal_info_id))
						.setText(mBaseicInfo.getPID());
				((TextView) findViewById(R.id.personal_info_level))
						.setText(mBaseicInfo.getCustomerLevel());
				((TextView) findViewById(R.id.personal_info_localcity))
						.setText(mBaseicInfo.getFullRegionName());
				((TextView) findViewById(R.id.personal_info_mobel))
						.setText(mBaseicInfo.getMobile());
				((TextView) findViewById(R.id.personal_info_name))
						.setText(mBaseicInfo.getCustomerName());
				((TextView) findViewById(R.id.personal_info_number))
						.setText(mBaseicInfo.getIdentityCard());
				((TextView) findViewById(R.id.personal_info_phone))
						.setText(mBaseicInfo.getPhone());
				((TextView) findViewById(R.id.personal_info_qq))
						.setText(mBaseicInfo.getQQ());
				((TextView) findViewById(R.id.personal_info_time))
						.setText(mBaseicInfo.getRegisterTime());
				((TextView) findViewById(R.id.personal_info_truename))
						.setText(mBaseicInfo.getContactName());
			} catch (Exception e) {
				// A parse or data error is only logged, and any field not yet filled keeps its
				// layout value.
				e.printStackTrace();
			}

		}
		findViewById(R.id.personal_info_out).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogHelper
								.getConfirmExitCreate(mContext,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The logout request is sent only when the user
												// confirms the dialog.
												outLogin();
											}
										}, "确定要退出该账号吗？").show();
					}
				});
	}

	private void outLogin() {
		final FinalHttp fh = new FinalHttp();
		String param = "CustomerID="
				+ Constant.getUserId(PersonalInfoActivity.this)
				+ "&MethodName=apiMobile.Customer.CustomerQuitLogin";
		fh.post(UrlUtil.getSingUrl(this, param), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				BaseModel model = null;
				try {
					model = JSONUtils.fromJson(t, new TypeToken<BaseModel>() {
					});
				} catch (Exception e) {
					// A response that fails to parse shows the network toast and leaves model
					// null, so the user stays logged in.
					DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					e.printStackTrace();
				}
				if (model != null) {
					if (model.getStatus().getCode().equals("success")) {
						// clearAllActivity runs on success before the stored values are blanked
						// and the login screen is started.
						MyApplication.getInstance().clearAllActivity(
								PersonalInfoActivity.this);
						// The user id, SK and mobile entries are overwritten with empty values
						// rather than removed.
						SharedprefUtil.save(mContext, "USERID_KEY", "");
						SharedprefUtil.save(mContext, "SK_KEY", "");
						SharedprefUtil.save(mContext, "USERMOBIEL_KEY", "");
						startActivity(new Intent(mContext, LoginActivity.class));
						// The login screen is started before this activity finishes.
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
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}
		});
	}
}
