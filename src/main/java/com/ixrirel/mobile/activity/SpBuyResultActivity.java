/*
 * Shows the outcome of a purchase from the status string and order ID passed by SpBuyActivity,
 * choosing text, colour and icon from the status, and offers a button that opens that order's
 * detail screen.
 */
package com.ixrirel.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.mobile.R;

public class SpBuyResultActivity extends BaseActivity {

	public static final String BUNDLE_KEY = "SpBuyResultActivity.BUNDLE_KEY";
	public static final String BUNDLE_ID_KEY = "SpBuyResultActivity.BUNDLE_ID_KEY";
	private TextView mTvResult;
	private ImageView mIvResult;
	private Button mGotoDetalBtn;
	private String resultState, id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.spbuy_result_layout, "充值结果");
		// "1" and "2" show success in green, "-1" and "3" show failure in red, and any other value
		// shows in-progress in orange. resultState must not be null, as equals is called on it.
		resultState = getIntent().getStringExtra(BUNDLE_KEY);
		id = getIntent().getStringExtra(BUNDLE_ID_KEY);
		mTvResult = (TextView) findViewById(R.id.spbuy_result_text);
		mIvResult = (ImageView) findViewById(R.id.spbuy_result_result);
		mGotoDetalBtn = (Button) findViewById(R.id.spbuy_result_order_detail);
		if (resultState.equals("1")) {
			mTvResult.setText("恭喜您，充值成功！");
			mTvResult.setTextColor(mContext.getResources().getColor(R.color.green));
			mIvResult.setImageResource(R.drawable.order_detail_sucess);
		} else if (resultState.equals("2")) {
			mTvResult.setText("卡密提取成功");
			mTvResult.setTextColor(mContext.getResources().getColor(R.color.green));
			mIvResult.setImageResource(R.drawable.order_detail_sucess);
		} else if (resultState.equals("-1")) {
			mTvResult.setText("充值失败");
			mTvResult.setTextColor(mContext.getResources().getColor(R.color.red));
			mIvResult.setImageResource(R.drawable.order_detail_cancel);
		} else if (resultState.equals("3")) {
			mTvResult.setText("卡密提取失败，请重新购买");
			mTvResult.setTextColor(mContext.getResources().getColor(R.color.red));
			mIvResult.setImageResource(R.drawable.order_detail_cancel);
		} else {
			mTvResult.setText("正在充值，请稍后...");
			mTvResult.setTextColor(mContext.getResources().getColor(R.color.orange));
			mIvResult.setImageResource(R.drawable.order_detail_doing);
		}
		mGotoDetalBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalOrderDetailActivity.class);
				// id can be null when the extra was missing; it is passed on unchanged.
				intent.putExtra("PersonalOrderDetailActivity.BUNDLE_KEY", id);
				startActivity(intent);
			}
		});
	}
}
