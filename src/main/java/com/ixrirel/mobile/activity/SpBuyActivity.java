/*
 * Lets the user buy one product: it fetches the product's purchase info by the ID passed in the
 * intent, fills the name, price and type views, and loads the product's order page into a
 * JavaScript-enabled WebView. A tap on the buy button, after an optional trade-password prompt,
 * calls a page script, waits two seconds, fetches the sale order's data from the server and then
 * submits it through one of two template methods chosen by the product's game URL. mSpInfoModel,
 * mOrderInfoModer, mPwd and mDialog are shared across these asynchronous steps, so each step
 * relies on the one before having filled them. A successful submission opens SpBuyResultActivity
 * with the order's status and ID and closes this screen.
 */
package com.ixrirel.mobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.OrderInfoModel;
import com.ixrirel.mobile.model.OrderModel;
import com.ixrirel.mobile.model.SpInfoModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SpBuyActivity extends BaseActivity {

	/**
	 * Intent extra key whose string value is the product ID used in every request and in the page
	 * URL.
	 */
	public static final String BUNDLE_KEY = "MuluDetailActivity.BUNDLE_KEY";
	private String mId;
	private TextView mTvName, mTvType, mTvPrice, mTvAllPrice;
	private ProgressDialog mDialog;
	private WebView mWebView;
	private Button mBuyBtn;
	/**
	 * Product detail from the server; it stays null until getSpDetailModel parses a reply, and the
	 * buy button does nothing while it is null. Every later step reads its first product.
	 */
	private BaseModel<SpInfoModel> mSpInfoModel;
	/**
	 * Order data fetched by doGetOrder and read by doOrder to build the submission.
	 */
	private OrderModel mOrderInfoModer;
	/**
	 * Trade password typed into the prompt; it is set only when the product asks for one, and it
	 * is URL-encoded into the submission.
	 */
	private String mPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.sp_buy_layout, "商品购买");
		mId = getIntent().getStringExtra(BUNDLE_KEY);
		mTvName = (TextView) findViewById(R.id.sp_buy_name);
		mTvType = (TextView) findViewById(R.id.sp_buy_type);
		mTvPrice = (TextView) findViewById(R.id.sp_buy_price);
		mTvAllPrice = (TextView) findViewById(R.id.sp_buy_allprice);
		mWebView = (WebView) findViewById(R.id.sp_buy_webviwe);
		mBuyBtn = (Button) findViewById(R.id.sp_buy_btn);
		mWebView.getSettings().setJavaScriptEnabled(true);
		getSpDetailModel();

		mBuyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Nothing to buy until the product's detail has come.
				if (mSpInfoModel == null) return;
				// The flag is compared with the literal string "False"; any other value, including
				// "True", leads to the password prompt.
				if (mSpInfoModel.getProduct().get(0).getIsTradePassword().equals("False")) {
					clickOrder();
				} else {
					final EditText text = (EditText) LayoutInflater.from(mContext).inflate(R.layout.edit_layout, null);
					// 提示对话框
					new AlertDialog.Builder(mContext).setTitle("请输入交易密码").setIcon(R.drawable.ic_launcher)
							.setView(text).setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// An empty or blank entry only shows a toast and closes the
									// dialog, so the user must tap buy again.
									mPwd = text.getText().toString().trim();
									if (TextUtils.isEmpty(mPwd)) {
										DialogHelper.showToast(mContext, "交易密码不能为空");
									} else {
										clickOrder();
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}).show();
				}
			}

		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A URL containing tp= is treated as a price update rather than a page, e.g.
				// "...?tp=25.00" splits into "...?" and "25.00" and shows "￥ 25.00". Such URLs are
				// never loaded; every other URL is loaded in this same WebView, and returning true
				// keeps navigation inside it.
				if (url.contains("tp=")) {
					String[] tps = url.split("tp=");
					if (tps.length > 1) {
						mTvAllPrice.setText("￥ " + tps[1]);
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	/**
	 * 点击购买动作处理
	 */
	@SuppressWarnings("deprecation")
	private void clickOrder() {
		// The dialog stays up through the delay and is dismissed by doGetOrder's callbacks.
		mDialog = DialogHelper.showProgressDialog(mContext, "获取订单信息，请稍后...");
		// Both arguments go through escapeJsString because they are placed inside single-quoted
		// JavaScript literals in a javascript: URL.
		mWebView.loadUrl("javascript:androidConfirmbuy('" + escapeJsString(Constant.getUserId(mContext)) + "','"
				+ escapeJsString(mSpInfoModel.getProduct().get(0).getSaleOrderNO()) + "')");

		// The order data is requested 2000 ms after the script call whether or not the page has
		// finished with it; the Handler runs doGetOrder on the thread that created it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				doGetOrder();
			}
		}, 2000);
	}

	/**
	 * 转义为 JavaScript 单引号字符串内容
	 */
	private static String escapeJsString(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c == '&' || c < 0x20
					|| c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 调用接口获取订单对象
	 */
	private void doGetOrder() {
		// The parameters are signed by UrlUtil.getSingUrl before posting; the sale order number
		// comes from the product detail.
		FinalHttp http = new FinalHttp();
		String url = "CustomerID=" + Constant.getUserId(mContext)
				+ "&MethodName=apiMobile.SaleOrder.GetSaleOrderData&SaleOrderNo="
				+ mSpInfoModel.getProduct().get(0).getSaleOrderNO();
		http.post(UrlUtil.getSingUrl(mContext, url), new AjaxCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String t) {
				// Dismisses the dialog shown by clickOrder.
				mDialog.dismiss();
				try {
					// A parse failure leaves mOrderInfoModer null, which falls through to the
					// network-error toast.
					mOrderInfoModer = JSONUtils.fromJson(t, new TypeToken<OrderModel>() {
					});
				} catch (Exception e) {
					mOrderInfoModer = null;
					e.printStackTrace();
				}
				if (mOrderInfoModer != null) {
					// Only the code "success" moves on to submitting; otherwise the server's
					// message is shown.
					if (mOrderInfoModer.getStatus().getCode().equals("success")) {
						doOrder();
					} else {
						DialogHelper.showToast(mContext, mOrderInfoModer.getStatus().getMsg());
					}
				} else {
					DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mDialog.dismiss();
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}
		});
	}

	/**
	 * 下单
	 */
	private void doOrder() {
		OrderInfoModel info = mOrderInfoModer.getData();
		FinalHttp http = new FinalHttp();
		String url;
		// Products whose game URL contains the customer-template page are submitted with nine
		// DefineName/DefineValue pairs to SubmitCustomerTemplateInfo; all others use
		// SubmitTemplateInfo with account, game, zone and server fields. Order fields are inserted
		// as returned, only the password passes through Uri.encode, and StrDynamicCode is always
		// sent empty.
		if (mSpInfoModel.getProduct().get(0).getGameUrl().contains("GameBuy/GameTemplateCustomer.aspx")) {
			url = "BuyNum=" + info.getBuyNum() + "&CustomerID=" + Constant.getUserId(mContext) + "&DefineName1="
					+ info.getDefineName1() + "&DefineName2=" + info.getDefineName2() + "&DefineName3="
					+ info.getDefineName3() + "&DefineName4=" + info.getDefineName4() + "&DefineName5="
					+ info.getDefineName5() + "&DefineName6=" + info.getDefineName6() + "&DefineName7="
					+ info.getDefineName7() + "&DefineName8=" + info.getDefineName8() + "&DefineName9="
					+ info.getDefineName9() + "&DefineValue1=" + info.getDefineValue1() + "&DefineValue2="
					+ info.getDefineValue2() + "&DefineValue3=" + info.getDefineValue3() + "&DefineValue4="
					+ info.getDefineValue4() + "&DefineValue5=" + info.getDefineValue5() + "&DefineValue6="
					+ info.getDefineValue6() + "&DefineValue7=" + info.getDefineValue7() + "&DefineValue8="
					+ info.getDefineValue8() + "&DefineValue9=" + info.getDefineValue9()
					+ "&MethodName=apiMobile.Product.SubmitCustomerTemplateInfo&ProductID=" + mId + "&SaleOrderNO="
					+ mSpInfoModel.getProduct().get(0).getSaleOrderNO() + "&SellPrice=" + info.getSellPrice()
					+ "&StrAccount=" + info.getStrAccount() + "&StrDynamicCode=&StrServer=" + info.getStrServer()
					+ "&StrTradePassword=" + Uri.encode(mPwd) + "&StrZone=" + info.getStrZone() + "&SupSaleOrderNO="
					+ info.getSupSaleOrderNO() + "&TemplateID=" + info.getTemplateID();
		} else {
			url = "BuyNum=" + info.getBuyNum() + "&CustomerID=" + Constant.getUserId(mContext)
					+ "&MethodName=apiMobile.Product.SubmitTemplateInfo&ProductID=" + mId + "&SaleOrderNO="
					+ mSpInfoModel.getProduct().get(0).getSaleOrderNO() + "&SellPrice=" + info.getSellPrice()
					+ "&StrAccount=" + info.getStrAccount() + "&StrAccount1=" + info.getStrAccount1()
					+ "&StrAccountType=" + info.getStrAccountType() + "&StrChargeWay=" + info.getStrChargeWay()
					+ "&StrDynamicCode=&StrGame=" + info.getStrGame() + "&StrServer=" + info.getStrServer()
					+ "&StrServerValue=" + info.getStrServerValue() + "&StrTradePassword=" + Uri.encode(mPwd) + "&StrZone="
					+ info.getStrZone() + "&StrZoneValue=" + info.getStrZoneValue() + "&SupSaleOrderNO="
					+ info.getSupSaleOrderNO() + "&TemplateID=" + info.getTemplateID();
		}

		http.post(UrlUtil.getSingUrl(mContext, url), new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				// A new progress dialog is shown here; the earlier one was already dismissed in
				// doGetOrder.
				mDialog = DialogHelper.showProgressDialog(mContext, "提交订单信息，请稍后...");
			}

			@Override
			public void onSuccess(String t) {
				mDialog.dismiss();
				BaseModel<OrderStatus> returnModel = null;
				try {
					returnModel = JSONUtils.fromJson(t, new TypeToken<BaseModel<OrderStatus>>() {
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (returnModel != null) {
					// Needs both a success code and at least one entry; the first entry's status
					// and ID go to the result screen, and finish removes this screen from the back
					// stack.
					if (returnModel.getStatus().getCode().equals("success") && returnModel.getData().size() > 0) {
						Intent intent = new Intent(mContext, SpBuyResultActivity.class);
						intent.putExtra(SpBuyResultActivity.BUNDLE_KEY, returnModel.getData().get(0).getOrderStatus());
						intent.putExtra(SpBuyResultActivity.BUNDLE_ID_KEY, returnModel.getData().get(0).getPID());
						startActivity(intent);
						finish();
					} else {
						DialogHelper.showToast(mContext, returnModel.getStatus().getMsg());
					}
				} else {
					DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mDialog.dismiss();
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}
		});
	}

	/**
	 * 获取商品详情对象，并加载网页
	 */
	private void getSpDetailModel() {
		FinalHttp http = new FinalHttp();
		String url = "CustomerID=" + Constant.getUserId(this) + "&MethodName=apiMobile.Product.GetProductBuyInfo&ProductID="
				+ mId;
		http.post(UrlUtil.getSingUrl(this, url), new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				mDialog = DialogHelper.showProgressDialog(mContext, "获取详情，请稍后...");
			}

			@Override
			public void onSuccess(String t) {
				mDialog.dismiss();
				try {
					// If parsing throws, a toast is shown and mSpInfoModel keeps its previous
					// value, null on first load, so nothing more happens and the screen stays
					// open.
					mSpInfoModel = JSONUtils.fromJson(t, new TypeToken<BaseModel<SpInfoModel>>() {
					});
				} catch (Exception e) {
					DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					e.printStackTrace();
				}
				if (mSpInfoModel != null) {
					// A non-success code or an empty product list closes the screen after showing
					// the server's message.
					if (mSpInfoModel.getStatus().getCode().equals("success") && mSpInfoModel.getProduct().size() > 0) {
						mTvName.setText(mSpInfoModel.getProduct().get(0).getProductName());
						mTvPrice.setText(mSpInfoModel.getProduct().get(0).getPurchasePrice());
						mTvType.setText(mSpInfoModel.getProduct().get(0).getProductType());
						String loadUrl = "https://" + Constant.getStaticUrl(mContext) + "/openapi/"
								+ mSpInfoModel.getProduct().get(0).getGameUrl() + "?CustomerID="
								+ Constant.getUserId(mContext) + "&ProductID=" + mId + "&MobileType=android";
						mWebView.loadUrl(loadUrl);
					} else {
						DialogHelper.showToast(mContext, mSpInfoModel.getStatus().getMsg());
						finish();
					}
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mDialog.dismiss();
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}
		});
	}

	/**
	 * Shape of each entry in the submission reply; Gson matches the JSON keys PID and OrderStatus
	 * to these field names.
	 */
	class OrderStatus {
		private String PID;// 订单ID
		private String OrderStatus;// 订单状态

		public String getPID() {
			return PID;
		}

		public void setPID(String pID) {
			PID = pID;
		}

		public String getOrderStatus() {
			return OrderStatus;
		}

		public void setOrderStatus(String orderStatus) {
			OrderStatus = orderStatus;
		}
	}
}
