/*
 * Registration screen that creates an account by phone number or by email. Two tabs switch
 * regist_flag between the modes and recolour themselves, and a button toggles whether the password
 * is visible. The submit button runs regist(), which checks the first field against the chosen
 * mode, requires a password, and posts the entered values plus Constant.getImei to the Register
 * method. A successful reply closes the screen.
 */
package com.ixrirel.mobile.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    /**
     * mEdPhone holds the account name in both modes: a phone number or an email, depending on
     * regist_flag.
     */
    private EditText mEdPhone, mEdUserName, mEdPwd, mEdQQ, mEdAboveNum;
    private boolean isShowPwd;
    private Button mShowPwdBtn;
    private ProgressDialog mDialog;
    /**
     * Sent as the Type parameter; it only ever holds "1" or "2".
     */
    private String regist_flag = "1"; // 1是手机注册 2邮箱注册    默认手机
    private static final String PHONE_REGIST = "1";
    private static final String EMAIL_REGIST = "2";
    private TextView mTvTopTitle, mTvEmail, mTvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setInitLayout(R.layout.registlayout , "用户注册");

        findViewById(R.id.regist_btn).setOnClickListener(this);
        mShowPwdBtn = (Button) findViewById(R.id.regist_showpwd_btn);
        mShowPwdBtn.setOnClickListener(this);
        mEdPhone = (EditText) findViewById(R.id.regist_mobile);
        mEdUserName = (EditText) findViewById(R.id.regist_username);
        mEdPwd = (EditText) findViewById(R.id.regist_pwd);
        mEdQQ = (EditText) findViewById(R.id.regist_qq_number);
        mEdAboveNum = (EditText) findViewById(R.id.regist_above_number);

        mTvTopTitle = (TextView) findViewById(R.id.regist_title);
        mTvEmail = (TextView) findViewById(R.id.regist_email_regist);
        mTvPhone = (TextView) findViewById(R.id.regist_phone_regist);

        mTvEmail.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two tab cases mirror each other: the chosen tab turns blue with white text and the
        // other turns grey with black. Of these changes, only regist_flag alters what regist()
        // validates and sends.
        switch (v.getId()) {
            case R.id.regist_phone_regist:
                mTvTopTitle.setText("手机注册:");
                regist_flag = PHONE_REGIST;
                mTvPhone.setBackgroundColor(getResources().getColor(R.color.blue));
                mTvEmail.setBackgroundColor(getResources().getColor(R.color.grey));
                mTvPhone.setTextColor(getResources().getColor(R.color.white));
                mTvEmail.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.regist_email_regist:
                mTvTopTitle.setText("邮箱注册:");
                regist_flag = EMAIL_REGIST;
                mTvEmail.setBackgroundColor(getResources().getColor(R.color.blue));
                mTvPhone.setBackgroundColor(getResources().getColor(R.color.grey));
                mTvEmail.setTextColor(getResources().getColor(R.color.white));
                mTvPhone.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.regist_showpwd_btn:
                // Starts false, so the first tap reveals the password. setInputType on each tap
                // switches between visible and masked text.
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    mShowPwdBtn.setBackgroundResource(R.drawable.regist_show2);
                    mEdPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    mShowPwdBtn.setBackgroundResource(R.drawable.regist_show1);
                    mEdPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.regist_btn:
                regist();
                break;
        }
    }

    private void regist() {

        // The same field is checked as a phone number in phone mode and as an email otherwise;
        // isMobileNO and isEmail come from BaseActivity.
        String userName = mEdPhone.getText().toString().trim();
        // Identity comparison: regist_flag only ever holds the string literals "1" or "2", which
        // Java interns, so in phone mode it is the same object as PHONE_REGIST.
        if (regist_flag == PHONE_REGIST) {
            if (!isMobileNO(userName)) {
                DialogHelper.showToast(mContext , "请输入正确的手机号");
                return;
            }
        } else {
            if (!isEmail(userName)) {
                DialogHelper.showToast(mContext , "请输入正确的邮箱");
                return;
            }
        }
        String pwd = mEdPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            DialogHelper.showToast(mContext , "密码不能为空");
            return;
        }
        // Contact name, QQ and the above-number field are not checked, and empty values are sent
        // as empty parameters.
        String name = mEdUserName.getText().toString().trim();
        String qq = mEdQQ.getText().toString().trim();
        String aboveNum = mEdAboveNum.getText().toString().trim();

        FinalHttp http = new FinalHttp();
        // Every free-text value goes through Uri.encode so spaces, & or = cannot break the
        // hand-built query. This request carries no CustomerID and uses UrlUtil.getUrl rather than
        // the getSingUrl used by the phone top-up screen.
        String params = "ContactName=" + Uri.encode(name) +
                "&MethodName=apiMobile.Customer.Register" +
                "&MobileHMC=" + Constant.getImei(mContext) +
                "&ParentID=" + Uri.encode(aboveNum) +
                "&Password=" + Uri.encode(pwd) +
                "&QQ=" + Uri.encode(qq) +
                "&Type=" + regist_flag +
                "&UserName=" + Uri.encode(userName);
        http.post(UrlUtil.getUrl(mContext , params) , new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                mDialog = DialogHelper.showProgressDialog(mContext , "注册中,请稍后...");
            }

            @Override
            public void onSuccess(String t) {
                DialogHelper.dissmisDialog(mContext , mDialog);
                try {
                    BaseModel baseModel = JSONUtils.fromJson(t , new TypeToken<BaseModel>() {
                    });
                    if (baseModel != null) {
                        if (baseModel.getStatus().getCode().equals("success")) {
                            DialogHelper.showToast(mContext , "注册成功");
                            // finish() closes the screen on success, returning to the previous
                            // activity on the back stack.
                            finish();
                        } else
                            DialogHelper.showToast(mContext , baseModel.getStatus().getMsg());
                    } else
                        DialogHelper.showToast(mContext , "网络不稳定，请退出后重试");

                } catch (Exception e) {
                    DialogHelper.showToast(mContext , "网络不稳定，请退出后重试");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t , int errorNo , String strMsg) {
                DialogHelper.dissmisDialog(mContext , mDialog);
                DialogHelper.showToast(RegistActivity.this , "网络不稳定，请稍后重试");
            }
        });
    }
}
