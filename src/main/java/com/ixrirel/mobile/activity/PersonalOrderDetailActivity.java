/*
 * Shows the details of one order whose id arrives in the starting intent under BUNDLE_KEY, loading
 * them when the screen opens and again each time the right-hand refresh button is pressed.
 * getOrderDetail posts a signed request built from the user id, a method name and the order id.
 * Its callback opens a progress dialog when the request starts and closes it on success or
 * failure. On success it parses the reply into mOrderDetailModel and writes the first detail entry
 * into fixed text views, then draws card rows and name/value rows in two sections that are hidden
 * when the reply has none.
 */
package com.ixrirel.mobile.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.OrderDetailModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PersonalOrderDetailActivity extends BaseActivity {
	/**
	 * Last parsed reply; it is replaced on every successful response and set to null when parsing
	 * throws.
	 */
	private BaseModel<OrderDetailModel> mOrderDetailModel;
	/**
	 * Order id read once in onCreate and sent as TradeID in every request, including refreshes.
	 */
	private String mOrderId;
	/**
	 * Intent extra key under which the caller passes the order id as a String.
	 */
	public static final String BUNDLE_KEY = "PersonalOrderDetailActivity.BUNDLE_KEY";
	/**
	 * Progress dialog shared by onStart and the two completion callbacks, which dismiss it.
	 */
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mOrderId = getIntent().getStringExtra(BUNDLE_KEY);
		setInitLayout(R.layout.personal_order_detail_layout, "订单明细");
		setRightBtn("刷新");
		// Refresh reruns the same request; the lists are cleared before they are refilled, so
		// repeated refreshes do not stack duplicate rows.
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getOrderDetail();
			}
		});
		// The first load starts right after the layout is set, so the views the callback looks up
		// already exist.
		getOrderDetail();
	}

	@SuppressLint("WrongViewCast")
	private void getOrderDetail() {
		// A new client is made per call, so each refresh is its own request.
		FinalHttp fh = new FinalHttp();

		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				// Kept in the field so that onSuccess and onFailure can close it later.
				mDialog = DialogHelper.showProgressDialog(mContext, "订单详情获取中，请稍后...");
			}

			@Override
			public void onSuccess(String t) {
				mDialog.dismiss();
				try {
					// A reply that fails to parse leaves the model null and shows a message, so
					// nothing stale is drawn again.
					mOrderDetailModel = JSONUtils.fromJson(
							t,
							new TypeToken<BaseModel<OrderDetailModel>>() {
							});
				} catch (Exception e) {
					mOrderDetailModel = null;
					DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					e.printStackTrace();
				}
				if (mOrderDetailModel != null) {
					// Only a reply whose status code equals success and that has at least one
					// detail entry is drawn, and every field shown comes from entry 0; any other
					// parsed reply shows the message from its status instead.
					if (mOrderDetailModel.getStatus().getCode().equals("success")
							&& mOrderDetailModel.getOrderDetail() != null
							&& mOrderDetailModel.getOrderDetail().size() > 0) {
						((TextView) findViewById(R.id.personal_order_name))
								.setText(mOrderDetailModel.getOrderDetail().get(0)
										.getProductName());
						((TextView) findViewById(R.id.personal_order_type))
								.setText(mOrderDetailModel.getOrderDetail().get(0)
										.getProductType());
						((TextView) findViewById(R.id.personal_order_price))
								.setText(mOrderDetailModel.getOrderDetail().get(0)
										.getParvalue());
						((TextView) findViewById(R.id.personal_order_id))
								.setText(mOrderDetailModel.getOrderDetail().get(0)
										.getSaleOrderNO());
						((TextView) findViewById(R.id.personal_order_num))
								.setText(mOrderDetailModel.getOrderDetail().get(0)
										.getSaleCount());
						((TextView) findViewById(R.id.personal_order_price1))
								.setText(mOrderDetailModel.getOrderDetail().get(0)
										.getPurchase());
						((TextView) findViewById(R.id.personal_order_allprice))
								.setText(mOrderDetailModel.getOrderDetail().get(0)
										.getPayMoney());
						((TextView) findViewById(R.id.personal_order_buytime))
								.setText(mOrderDetailModel.getOrderDetail().get(0).getSaleDate());
						((TextView) findViewById(R.id.personal_order_dotime))
								.setText(mOrderDetailModel.getOrderDetail().get(0)
										.getProcessDate());
						((TextView) findViewById(R.id.personal_order_statue))
								.setText(mOrderDetailModel.getOrderDetail().get(0)
										.getOrderStatus());
						// The status text picks the colour and icon: the exact success string
						// gives green and the success image, the exact cancel string or any text
						// containing the failure word gives gray and the cancel image, and
						// anything else gives orange and the doing image.
						if (mOrderDetailModel.getOrderDetail().get(0).getOrderStatus()
								.equals("充值成功，已到账！")) {
							((TextView) findViewById(R.id.personal_order_statue))
									.setTextColor(mContext.getResources()
											.getColor(R.color.green));
							((ImageView) findViewById(R.id.personal_order_iamge))
									.setImageResource(R.drawable.personal_order_sucess);
						} else if (mOrderDetailModel.getOrderDetail().get(0)
								.getOrderStatus().equals("交易取消")) {
							((TextView) findViewById(R.id.personal_order_statue))
									.setTextColor(mContext.getResources()
											.getColor(R.color.gray));
							((ImageView) findViewById(R.id.personal_order_iamge))
									.setImageResource(R.drawable.personal_order_cancel);
						} else if (mOrderDetailModel.getOrderDetail().get(0)
								.getOrderStatus().contains("失败")) {
							((TextView) findViewById(R.id.personal_order_statue))
									.setTextColor(mContext.getResources()
											.getColor(R.color.gray));
							((ImageView) findViewById(R.id.personal_order_iamge))
									.setImageResource(R.drawable.personal_order_cancel);
						} else {
							((TextView) findViewById(R.id.personal_order_statue))
									.setTextColor(mContext.getResources()
											.getColor(R.color.orange));
							((ImageView) findViewById(R.id.personal_order_iamge))
									.setImageResource(R.drawable.personal_order_doing);
						}
						// The card section is shown only when the reply carries at least one card;
						// otherwise it is hidden, so a refresh that returns no cards also hides
						// rows drawn earlier.
						if(mOrderDetailModel.getDataCard()!=null && mOrderDetailModel.getDataCard().size()>0){
                            findViewById(R.id.personal_order_kmxx_layout).setVisibility(View.VISIBLE);
                            LinearLayout mPersonalOrderLayout=(LinearLayout) findViewById(R.id.personal_order_list_layout);
                            // Clearing first keeps a refresh from appending a second copy of each
                            // card row.
                            mPersonalOrderLayout.removeAllViews();
                            for (BaseModel.DataCard dataCard : mOrderDetailModel.getDataCard()) {
                            	// One row per card is inflated without a parent, filled with the
                            	// card number and password, then appended in reply order.
                            	View mlayout=LayoutInflater.from(mContext).inflate(R.layout.personal_order_km_layout, null);
                            	((TextView)mlayout.findViewById(R.id.personal_order_number)).setText(dataCard.getCardNo());
                            	((TextView)mlayout.findViewById(R.id.personal_order_pwd)).setText(dataCard.getCardPassword());
                            	mPersonalOrderLayout.addView(mlayout);
							}
                        }else{
                            findViewById(R.id.personal_order_kmxx_layout).setVisibility(View.GONE);
                        }
                        // Name/value pairs follow the same show, clear and refill pattern in their
                        // own section.
                        if(mOrderDetailModel.getNameValue()!=null && mOrderDetailModel.getNameValue().size()>0){
                            findViewById(R.id.personal_order_czxx_layout).setVisibility(View.VISIBLE);
                            LinearLayout mPersonalOrderLayout=(LinearLayout) findViewById(R.id.personal_orderinfo_list_layout);
                            mPersonalOrderLayout.removeAllViews();
                            for (BaseModel.NameValue nameValue : mOrderDetailModel.getNameValue()) {
                            	// Each pair fills two EditText fields in a freshly inflated row.
                            	View mlayout=LayoutInflater.from(mContext).inflate(R.layout.personal_order_info_layout, null);
                            	((EditText)mlayout.findViewById(R.id.personal_order_account_name)).setText(nameValue.getName());
                            	((EditText)mlayout.findViewById(R.id.personal_order_account)).setText(nameValue.getValue());
                            	mPersonalOrderLayout.addView(mlayout);
							}
                        }else{
                            findViewById(R.id.personal_order_czxx_layout).setVisibility(View.GONE);
                        }
					} else {
						// A non-success code or an empty detail list lands here, and the reply's
						// own status message is shown.
						DialogHelper.showToast(mContext, mOrderDetailModel.getStatus()
								.getMsg());
					}
				}

				// The base callback gets the reply only after the views have been updated.
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure only closes the dialog and shows a toast; the screen keeps
				// whatever it showed before.
				mDialog.dismiss();
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}

		};

		// The parameter string joins CustomerID, the fixed MethodName and TradeID with & and is
		// passed through UrlUtil.getSingUrl before posting; for order id 42 it ends in
		// &TradeID=42.
		fh.post(UrlUtil.getSingUrl( this,
				"CustomerID=" + Constant.getUserId(this)
						+ "&MethodName=apiMobile.SaleOrder.OrderDetail&TradeID="
						+ mOrderId), cb);
	}
}
