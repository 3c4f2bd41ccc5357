/*
 * Shows the account-funds screen from a Financeinfo passed in the intent under BUNDLE_KEY, writing
 * its total, available, frozen and other amounts into fixed text views once in onCreate; nothing
 * is fetched here.
 */
package com.ixrirel.mobile.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.Financeinfo;

public class PersonalZjActivity extends BaseActivity {
	/**
	 * Intent key for the Serializable Financeinfo supplied by the caller.
	 */
	public static final String BUNDLE_KEY = "PersonalZjActivity.BUNDLE_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_blance_layout, "账户资金");
		Financeinfo mFinanceinfo=(Financeinfo) getIntent().getSerializableExtra(BUNDLE_KEY);
		// A missing extra falls back to a new empty Financeinfo, so the getter calls below still
		// have an object to read.
		if(mFinanceinfo==null){
			mFinanceinfo=new Financeinfo();
		}
		((TextView)findViewById(R.id.personal_all_balance)).setText(mFinanceinfo.getTotalAmount());
		((TextView)findViewById(R.id.personal_canuse_balance)).setText(mFinanceinfo.getBalance());
		((TextView)findViewById(R.id.personal_dj_balance)).setText(mFinanceinfo.getFrozen());
		((TextView)findViewById(R.id.personal_whqk)).setText(mFinanceinfo.getAmount());
		((TextView)findViewById(R.id.personal_ykdwhk)).setText(mFinanceinfo.getReturnMoney());
		((TextView)findViewById(R.id.personal_ghsptc)).setText(mFinanceinfo.getIncome());
		((TextView)findViewById(R.id.personal_main_balance)).setText(mFinanceinfo.getCreditAmount());
	}

}
