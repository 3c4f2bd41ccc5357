/*
 * Lets a signed-in customer top up a mobile phone through three server calls that share this
 * screen's fields. Typing an 11-character number triggers a lookup that shows the returned PName
 * in the address label and fills mAdresses with the face values the amount picker offers. The pay
 * button checks the number and amount, then asks the server whether a trade password is needed. If
 * one is, a dialog stores it in mPwd before the final recharge call; otherwise the recharge runs
 * at once. Each call builds its URL with UrlUtil.getSingUrl, shows a progress dialog in onStart
 * and dismisses it in onSuccess or onFailure.
 */
package com.ixrirel.mobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.PhoneAdress;
import com.ixrirel.mobile.model.PhoneCheckPayModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PhonePayActivity extends BaseActivity {
    private EditText mEtMobilePhone;
    private EditText mEtPayNum;
    private Button mPayBtn;
    private TextView mAdress;
    /**
     * Face values for the amount picker, filled by getPayInfo from the comma-separated Parvalue
     * string; stays null until a lookup succeeds.
     */
    private String[]  mAdresses;
    /**
     * Shared by all three requests: each onStart replaces it, and the matching onSuccess or
     * onFailure dismisses it.
     */
    private ProgressDialog mDialog;
    /**
     * Trade password read by pay(). It stays empty unless the password dialog sets it, and it
     * keeps its last value across attempts.
     */
    private String mPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setInitLayout(R.layout.phonepaylayout, "手机充值");
        mEtMobilePhone = (EditText) findViewById(R.id.phone_edit);
        mPayBtn = (Button) findViewById(R.id.phone_submit);
        mEtPayNum = (EditText) findViewById(R.id.pay_num);
        mAdress = (TextView) findViewById(R.id.phone_address);

        // Removing the key listener stops keyboard input, so the amount can only come from the
        // picker dialog opened on click.
        mEtPayNum.setKeyListener(null);

        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPay();
            }
        });
        mEtPayNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists mAdresses as single-choice items with the first one pre-checked, but the
                // field only changes when an item is tapped. For example, with Parvalue
                // "10,20,50", a tap on index 1 sets the text to "20".
                new AlertDialog.Builder(
                        mContext).setTitle("选择面额")
                        .setSingleChoiceItems(mAdresses, 0,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog , int whichButton) {
                                        mEtPayNum.setText(mAdresses[whichButton]);
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        });
        // Lookups are driven by typing: the watcher below calls getPayInfo once the number reaches
        // eleven characters.
        mEtMobilePhone.addTextChangedListener(mTextWatcher);
    }

    /**
     * onTextChanged keeps the latest text so afterTextChanged can test its length. Any edit that
     * leaves exactly 11 characters, such as replacing one digit, sends a fresh lookup.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s , int start , int before , int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s , int start , int count , int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() == 11) {
                getPayInfo();
            }
        }
    };

    /**
     * Asks the server where the typed number belongs and which face values it accepts. The results
     * land in mAdress and mAdresses, which the amount picker reads.
     */
    private void getPayInfo() {
        FinalHttp http = new FinalHttp();
        // The query is built by hand as key=value pairs joined by &, then passed with the context
        // to UrlUtil.getSingUrl to form the request URL.
        String params = "CustomerID=" + Constant.getUserId(mContext) +
                "&MethodName=apiMobile.Product.MobileAttribution" +
                "&MobilePhone=" + mEtMobilePhone.getText().toString();

        http.post(UrlUtil.getSingUrl(mContext, params) , new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                mDialog = DialogHelper.showProgressDialog(PhonePayActivity.this , "充值中，请稍后...");
            }

            @Override
            public void onSuccess(String t) {
                DialogHelper.dissmisDialog(PhonePayActivity.this , mDialog);
                try {
                    // The anonymous TypeToken subclass keeps the generic type, so the JSON parses
                    // into a BaseModel holding PhoneAdress items. Any exception from parsing or
                    // from reading a missing field ends in the catch below.
                    BaseModel<PhoneAdress> result = JSONUtils.fromJson(t , new TypeToken<BaseModel<PhoneAdress>>() {
                    });
                    if (result != null) {
                        if (result.getStatus().getCode().equals("success")) {
                            mAdress.setVisibility(View.VISIBLE);
                            // Only the first entry of the returned data list is used, both for the
                            // label and for the face values.
                            mAdress.setText(result.getData().get(0).getPName());
                            // Split on commas, so "30,50,100" gives three choices, shown by the
                            // picker in this order.
                            mAdresses = result.getData().get(0).getParvalue().split(",");
                        } else
                            DialogHelper.showToast(PhonePayActivity.this , result.getStatus().getMsg());
                    } else
                        DialogHelper.showToast(PhonePayActivity.this , "网络不稳定，请稍后重试");
                } catch (Exception e) {
                    DialogHelper.showToast(PhonePayActivity.this , "网络不稳定，请退出后重试");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t , int errorNo , String strMsg) {
                DialogHelper.dissmisDialog(PhonePayActivity.this , mDialog);
                DialogHelper.showToast(PhonePayActivity.this , "网络不稳定，请稍后重试...");
            }
        });
    }


    private void checkPay() {
        String phone = mEtMobilePhone.getText().toString().trim();
        String number = mEtPayNum.getText().toString().trim();
        // isMobileNO comes from BaseActivity. The phone is checked first, so an empty amount is
        // only reported once the number passes.
        if (!isMobileNO(phone)) {
            DialogHelper.showToast(PhonePayActivity.this , "请填写正确的手机号");
            return;
        } else if (TextUtils.isEmpty(number)) {
            DialogHelper.showToast(PhonePayActivity.this , "请填写充值金额");
            return;
        }
        FinalHttp http = new FinalHttp();
        // Asks the server whether this recharge needs a trade password; the answer decides between
        // calling pay() directly and prompting first.
        String params = "CustomerID=" + Constant.getUserId(mContext) +
                "&MethodName=apiMobile.Product.RechargeInitial" +
                "&MobilePhone=" + mEtMobilePhone.getText().toString() +
                "&ParValue=" + mEtPayNum.getText().toString().trim();

        http.post(UrlUtil.getSingUrl(mContext, params) , new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                mDialog = DialogHelper.showProgressDialog(PhonePayActivity.this , "充值中，请稍后...");
            }

            @Override
            public void onSuccess(String t) {
                DialogHelper.dissmisDialog(PhonePayActivity.this , mDialog);
                try {
                    BaseModel<PhoneCheckPayModel> result = JSONUtils.fromJson(t , new TypeToken<BaseModel<PhoneCheckPayModel>>() {
                    });
                    if (result != null) {
                        if (result.getStatus().getCode().equals("success")) {
                            // The flag arrives as text. Only the exact string "False" skips the
                            // prompt; any other value, including "false", shows the password
                            // dialog.
                            if (result.getData().get(0).getIsTradePassword().equals("False"))
                                pay();
                            else {
                                final EditText text = new EditText(mContext);
                                // Combining the text class with the password variation masks the
                                // typed characters.
                                text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                new AlertDialog.Builder(mContext).setTitle("请输入交易密码")
                                        .setIcon(R.drawable.ic_launcher)
                                        .setView(text)
                                        .setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog , int which) {
                                                        // Stored in the field because pay() reads mPwd when
                                                        // it builds its query. An empty entry only shows a
                                                        // toast, and since the dialog closes on the button,
                                                        // nothing is sent.
                                                        mPwd = text.getText().toString().trim();
                                                        if (TextUtils.isEmpty(mPwd))
                                                            DialogHelper.showToast(mContext , "交易密码不能为空");
                                                        else
                                                            pay();
                                                    }
                                                })
                                        .setNegativeButton("取消",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog , int which) {
                                                    }
                                                }).show();
                            }
                        } else
                            DialogHelper.showToast(PhonePayActivity.this , result.getStatus().getMsg());
                    } else
                        DialogHelper.showToast(PhonePayActivity.this , "网络不稳定，请稍后重试");
                } catch (Exception e) {
                    DialogHelper.showToast(PhonePayActivity.this , "网络不稳定，请退出后重试");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t , int errorNo , String strMsg) {
                DialogHelper.dissmisDialog(PhonePayActivity.this , mDialog);
                DialogHelper.showToast(PhonePayActivity.this , "网络不稳定，请稍后重试...");
            }
        });

    }

    /**
     * Sends the actual recharge using the current phone and amount fields plus mPwd. It is called
     * either straight from checkPay or from the password dialog.
     */
    private void pay() {
        String phone = mEtMobilePhone.getText().toString().trim();
        String number = mEtPayNum.getText().toString().trim();
        FinalHttp http = new FinalHttp();
        // DynamicCode is sent with an empty value. Only the password goes through Uri.encode,
        // because characters such as & or = in it would otherwise split the query string.
        String params = "CustomerID=" + Constant.getUserId(mContext) +
                "&DynamicCode=" +
                "&MethodName=apiMobile.Product.MobileRecharge" +
                "&MobilePhone=" + phone +
                "&ParValue=" + number +
                "&TradePwd=" + Uri.encode(mPwd);

        http.post(UrlUtil.getSingUrl(mContext, params) , new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                mDialog = DialogHelper.showProgressDialog(PhonePayActivity.this , "充值中，请稍后...");
            }

            @Override
            public void onSuccess(String t) {
                DialogHelper.dissmisDialog(PhonePayActivity.this , mDialog);
                try {
                    // Parsed as a raw BaseModel because only the status code and message of the
                    // recharge reply are read.
                    BaseModel result = JSONUtils.fromJson(t , new TypeToken<BaseModel>() {
                    });
                    if (result != null) {
                        if (result.getStatus().getCode().equals("success"))
                            DialogHelper.showToast(PhonePayActivity.this , "充值成功");
                        else
                            DialogHelper.showToast(PhonePayActivity.this , result.getStatus().getMsg());
                    } else
                        DialogHelper.showToast(PhonePayActivity.this , "网络不稳定，请退出后重试");
                } catch (Exception e) {
                    DialogHelper.showToast(PhonePayActivity.this , "网络不稳定，请退出后重试");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t , int errorNo , String strMsg) {
                DialogHelper.dissmisDialog(PhonePayActivity.this , mDialog);
                DialogHelper.showToast(PhonePayActivity.this , "网络不稳定，请稍后重试...");
            }
        });
    }
}
