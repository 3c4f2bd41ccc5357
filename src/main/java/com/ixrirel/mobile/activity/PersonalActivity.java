package com.ixrirel.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.BasicInfo;
import com.ixrirel.mobile.model.Financeinfo;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.SharedprefUtil;
import com.ixrirel.mobile.util.UrlUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 个人中心。
 *
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvZhzj;
    private BasicInfo mBaseicInfo;
    private Financeinfo mFinanceinfo;
    private TextView mTvName;
    private TextView mTvLevel;
    private TextView mTvNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setInitLayout(R.layout.personal_layout, "我的");
        setLeftBtnInvisible();
        setRightBtn("设置");
        setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SettingsActivity.class);
                startActivity(intent);
            }
        });
        mTvZhzj = (TextView) findViewById(R.id.personal_main_balance);
        mTvNumber = (TextView) findViewById(R.id.personal_main_message_num);
        mTvName = (TextView) findViewById(R.id.personal_customer_name);
        mTvLevel = (TextView) findViewById(R.id.personal_customer_level);
        getFinanceinfo();
        findViewById(R.id.personal_top_layout).setOnClickListener(this);
        findViewById(R.id.personal_main_zjlayout).setOnClickListener(this);
        findViewById(R.id.personal_main_zhlayout).setOnClickListener(this);
        findViewById(R.id.personal_main_ddlayout).setOnClickListener(this);
        findViewById(R.id.personal_main_mxlayout).setOnClickListener(this);
        findViewById(R.id.personal_main_gglayout).setOnClickListener(this);
        findViewById(R.id.personal_main_mulayout).setOnClickListener(this);
        findViewById(R.id.personal_main_splayout).setOnClickListener(this);

        String user = SharedprefUtil.get(mContext, "user_info", "");
        if (!TextUtils.isEmpty(user)) {
            try {
                BaseModel<BasicInfo> basicInfoModel = JSONUtils
                        .fromJson(user,
                                new TypeToken<BaseModel<BasicInfo>>() {
                                });
                mBaseicInfo = basicInfoModel.getData().get(0);
                mTvName.setText(mBaseicInfo.getCustomerName());
                mTvLevel.setText(mBaseicInfo.getCustomerLevel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getBasicinfo();
    }

    @Override
    protected void onResume() {
        getMessageNumber();
        super.onResume();
    }

    private void getFinanceinfo() {
        FinalHttp fh = new FinalHttp();
        fh.post(UrlUtil.getSingUrl(PersonalActivity.this,
                "CustomerID=" + Constant.getUserId(PersonalActivity.this)
                        + "&MethodName=apiMobile.Customer.Financeinfo"), new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                BaseModel<Financeinfo> financeinfoModel = null;
                try {
                    financeinfoModel = JSONUtils
                            .fromJson(t,
                                    new TypeToken<BaseModel<Financeinfo>>() {
                                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (financeinfoModel != null) {
                    if (financeinfoModel.getStatus().getCode()
                            .equals("success")) {
                        mFinanceinfo = financeinfoModel.getData().get(0);
                        mTvZhzj.setText(mFinanceinfo.getBalance() + "元可用");
                    } else {
                        DialogHelper.showToast(mContext,
                                financeinfoModel.getStatus().getMsg());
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

    private void getMessageNumber() {
        FinalHttp fh = new FinalHttp();
        fh.post(UrlUtil.getSingUrl(
                PersonalActivity.this,
                "CustomerID=" + Constant.getUserId(PersonalActivity.this)
                        + "&MethodName=apiMobile.Customer.GetMessageUnreadCount"), new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                BaseModel<MessageNumber> messageNumberModel = null;
                try {
                    messageNumberModel = JSONUtils
                            .fromJson(
                                    t,
                                    new TypeToken<BaseModel<MessageNumber>>() {
                                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (messageNumberModel != null) {
                    if (messageNumberModel.getStatus().getCode()
                            .equals("success")) {
                        MessageNumber messageNumber = messageNumberModel.getData()
                                .get(0);
                        if (messageNumber.getMessageCount().equals("0")) {
                            mTvNumber.setVisibility(View.GONE);
                        } else {
                            mTvNumber.setVisibility(View.VISIBLE);
                            mTvNumber.setText(messageNumber.getMessageCount());
                        }

                    }
                }

                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }

    private void getBasicinfo() {
        FinalHttp fh = new FinalHttp();
        fh.post(UrlUtil.getSingUrl(PersonalActivity.this,
                "CustomerID=" + Constant.getUserId(PersonalActivity.this)
                        + "&MethodName=apiMobile.Customer.Baseinfo"), new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                BaseModel<BasicInfo> basicInfoModel = null;
                try {
                    basicInfoModel = JSONUtils
                            .fromJson(t,
                                    new TypeToken<BaseModel<BasicInfo>>() {
                                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (basicInfoModel != null) {
                    if (basicInfoModel.getStatus().getCode()
                            .equals("success")) {
                        SharedprefUtil.save(mContext, "user_info", t);
                        mBaseicInfo = basicInfoModel.getData().get(0);
                        mTvName.setText(mBaseicInfo.getCustomerName());
                        mTvLevel.setText(mBaseicInfo.getCustomerLevel());
                    }
                }

                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.personal_top_layout:
                intent = new Intent(mContext, PersonalInfoActivity.class);
                break;
            case R.id.personal_main_zjlayout:

                intent = new Intent(mContext, PersonalZjActivity.class);
                intent.putExtra("PersonalZjActivity.BUNDLE_KEY", mFinanceinfo);
                break;
            case R.id.personal_main_zhlayout:
                intent = new Intent(mContext, PersonalSafeActivity.class);
                break;
            case R.id.personal_main_mulayout:
                intent = new Intent(mContext, MuluCollectActivity.class);
                break;
            case R.id.personal_main_splayout:
                intent = new Intent(mContext,
                        ConvenienceCollectActivity.class);
                break;
            case R.id.personal_main_ddlayout:
                intent = new Intent(mContext, PersonalOrderActivity.class);
                break;
            case R.id.personal_main_mxlayout:
                intent = new Intent(mContext, PersonalBalanceInfoActivity.class);
                break;
            case R.id.personal_main_gglayout:
                intent = new Intent(mContext, MessageListActivity.class);
                break;

            default:
                break;
        }
        startActivity(intent);
    }

    protected class MessageNumber {
        private String MessageCount;

        public String getMessageCount() {
            return MessageCount;
        }

        public void setMessageCount(String messageCount) {
            MessageCount = messageCount;
        }

    }
}
