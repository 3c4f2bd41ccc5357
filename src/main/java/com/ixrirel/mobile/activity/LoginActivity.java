/*
 * Logs a user in against a chosen site. FinalActivity fills the @ViewInject fields, and those with
 * click="click" route taps to click(View). onResume reloads the stored base URL and the domains
 * saved in FinalDb, so sites added in AddStaticUrlActivity appear on return. Tapping the URL field
 * either opens that screen, when the field is empty, or offers the saved domains. login validates
 * the input and posts the credentials with device and channel identifiers. On success it stores
 * the user's mobile, PID and SK in shared preferences and opens MainTabActivity.
 */
package com.ixrirel.mobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.db.MyUrlDb;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.LoginResult;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.SharedprefUtil;
import com.ixrirel.mobile.util.UrlUtil;
import com.ixrirel.mobile.util.Utils;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class LoginActivity extends FinalActivity {
	@ViewInject(id = R.id.login_username)
	TextView mUserName;
	@ViewInject(id = R.id.login_password)
	TextView mPassword;
	/**
	 * The click attribute names the public click method, so renaming or hiding that method breaks
	 * these taps.
	 */
	@ViewInject(click = "click", id = R.id.login_submit)
	Button mLoginBtn;
	@ViewInject(click = "click", id = R.id.login_regist_btn)
	TextView mRegistBtn;
	@ViewInject(click = "click", id = R.id.basic_url_text)
	EditText mBaseUrl;
	@ViewInject(click = "click", id = R.id.titlebar_add)
	TextView mAdd;
	private ProgressDialog mDialog;
	private FinalDb db;
	private ArrayList<MyUrlDb> mMyUrls;
	private String[] mMyUrlNamel;
	private String mMobilePhone;
	private static final int PHONE_DIALOG = 1;
	private static final int VAL_DIALOG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginlayout);
		// onResume runs after onCreate and uses db, so it must be created here.
		db = FinalDb.create(this);
	}

	public void click(View v) {
		// One Intent serves every branch; only the navigating branches set its target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.login_submit:
			login();
			break;

		case R.id.login_regist_btn:
			intent.setClass(this, RegistActivity.class);
			startActivity(intent);
			break;
		case R.id.basic_url_text:
			if (TextUtils.isEmpty(mBaseUrl.getText().toString())) {
				intent.setClass(this, AddStaticUrlActivity.class);
				startActivity(intent);
			}else{
				// mMyUrlNamel and mMyUrls are filled together in onResume, so whichButton indexes
				// both alike; index 0 is preselected whatever the current URL is.
				new AlertDialog.Builder(this)
				.setTitle("选择站点")
				.setSingleChoiceItems(
						mMyUrlNamel,
						0,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								// The choice is stored through Constant.setStaticUrl, which is
								// what onResume reads back into the field next time.
								Constant.setStaticUrl(
										LoginActivity.this,
										mMyUrls.get(whichButton)
												.getDomain());
								mBaseUrl.setText(mMyUrls
										.get(whichButton)
										.getDomain());
								dialog.dismiss();
							}
						}).show();
			}
			break;
		case R.id.titlebar_add:
			intent.setClass(this, AddStaticUrlActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBaseUrl.setText(Constant.getStaticUrl(this));
		mMyUrls = (ArrayList<MyUrlDb>) db.findAll(MyUrlDb.class);
		// The name array is rebuilt on every resume so its order and length match mMyUrls.
		mMyUrlNamel = new String[mMyUrls.size()];
		for (int i = 0; i < mMyUrls.size(); i++) {
			mMyUrlNamel[i] = mMyUrls.get(i).getDomain();
		}
	}

	private void login() {
		String userName = mUserName.getText().toString().trim();
		String pwd = mPassword.getText().toString().trim();
		// A site must be present before the credentials are even checked.
		if (TextUtils.isEmpty(mBaseUrl.getText().toString())) {
			DialogHelper.showToast(this, "先添加主站信息");
		} else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
			FinalHttp http = new FinalHttp();
			// Token is "android" followed by Utils.getUserId, a comma and Utils.getChannelId; for
			// example "u1" and "c9" give Token=androidu1,c9. DynamicCode is sent empty, and
			// HMCInfo and Token are not URL-encoded.
			String parms = "UserName=" + Uri.encode(userName) + "&UserPassword=" + Uri.encode(pwd)
					+ "&HMCInfo=" + Constant.getImei(this)
					+ "&DynamicCode=&Token=" + "android"
					+ Utils.getUserId(this) + "," + Utils.getChannelId(this)
					+ "&MethodName=apiMobile.Customer.Login";
			// Unlike the other screens, the address here comes from UrlUtil.getUrl rather than
			// getSingUrl.
			http.post(UrlUtil.getUrl(this, parms), new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					mDialog = DialogHelper.showProgressDialog(LoginActivity.this,
							"登陆中，请稍后...");
				}

				@Override
				public void onSuccess(String t) {
					DialogHelper.dissmisDialog(LoginActivity.this, mDialog);
					BaseModel<LoginResult> login = null;
					try {
						login = JSONUtils.fromJson(t,new TypeToken<BaseModel<LoginResult>>() {});
						if (login != null) {
							if (login.getStatus().getCode().equals("success")) {
								// A "success" status with empty data shows nothing and leaves the
								// user on this screen.
								if (login.getData().size()!=0) {
									DialogHelper.showToast(LoginActivity.this, "登陆成功");
									// The preference key strings are used exactly as written, so
									// any reader must match them character for character.
									SharedprefUtil.save(LoginActivity.this, "USERMOBIEL_KEY", login.getData().get(0).getUserMobile());
									Intent intent = new Intent(LoginActivity.this,
											MainTabActivity.class);
									startActivity(intent);
									// startActivity and finish only schedule the switch, so the
									// saves below still run inside this callback.
									finish();
									SharedprefUtil.save(LoginActivity.this, "USERID_KEY",
											login.getData().get(0).getPID());
									SharedprefUtil.save(LoginActivity.this, "SK_KEY", login
											.getData().get(0).getSK());
								}
							} else {
								DialogHelper.showToast(LoginActivity.this, login
										.getStatus().getMsg());
							}
						} else {
							DialogHelper.showToast(LoginActivity.this,
									"网络不稳定，请退出后重试");
						}
					} catch (Exception e) {
						// Also catches errors thrown while reading the result, such as a null
						// status or null data, not only parse failures.
						DialogHelper.showToast(LoginActivity.this,
								"网络不稳定，请退出后重试");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogHelper.dissmisDialog(LoginActivity.this, mDialog);
					DialogHelper.showToast(LoginActivity.this,
							"网络不稳定，请稍后重试...");
				}
			});
		} else {
			// Reached when either trimmed field is empty; no request is sent.
			DialogHelper.showToast(this, "账号密码不能为空");
		}
	}
}
