/*
 * Root screen that hosts four activities as tabs of a TabHost, with a custom bar of icon-and-label
 * cells standing in for the tab indicators. findView registers the tabs in a fixed order and looks
 * up the bar views, and initView sends clicks on each bar cell to onClick. onClick switches the
 * tab by index and recolors the whole bar so that only the chosen cell is highlighted. After
 * setup, the activity registers itself with MyApplication and opens the gesture unlock screen on
 * top whenever a saved pattern exists.
 */
package com.ixrirel.mobile.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixrirel.mobile.MyApplication;
import com.ixrirel.mobile.R;
import com.way.pattern.UnlockGesturePasswordActivity;

public class MainTabActivity extends TabActivity implements View.OnClickListener {

	private TabHost mTabHost;

	/**
	 * 首页
	 */
	private final int TAB_MAIN = 0;
	/**
	 * 目录
	 */
	private final int TAB_MULU = 1;
	/**
	 * 便利
	 */
	private final int TAB_SP = 2;
	/**
	 * 我的定制
	 */
	private final int TAB_MY = 3;

	private ImageView mMainImageView, mMuluImageView, mSpImageView,
			mMyImageView;

	private TextView mMainTv, mMuluTv, mSpTv, mMyTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_activity);
		findView();
		initView();
		MyApplication.getInstance().addActivity(this);
		// The unlock screen is launched only after the tabs are built, so the tab content already
		// exists underneath it.
		if (MyApplication.getInstance().getLockPatternUtils()
				.savedPatternExists()) {
			Intent intent = new Intent(this,
					UnlockGesturePasswordActivity.class);
			startActivity(intent);
		}
	}

	private void findView() {

		// The TabHost must be fetched first because addTabSpec adds every tab through mTabHost.
		mTabHost = getTabHost();

		addTabSpec("main", MainActivity.class);
		addTabSpec("mulu", MuluActivity.class);
		addTabSpec("sp", ConvenienceActivity.class);
		addTabSpec("my", PersonalActivity.class);

		mMainImageView = (ImageView) findViewById(R.id.main_tab_main);
		mMuluImageView = (ImageView) findViewById(R.id.main_tab_mulu);
		mSpImageView = (ImageView) findViewById(R.id.main_tab_sp);
		mMyImageView = (ImageView) findViewById(R.id.main_tab_my);

		mMainTv = (TextView) findViewById(R.id.main_tab_main_tv);
		mMuluTv = (TextView) findViewById(R.id.main_tab_mulu_tv);
		mSpTv = (TextView) findViewById(R.id.main_tab_sp_tv);
		mMyTv = (TextView) findViewById(R.id.main_tab_my_tv);

	}

	private void initView() {
		findViewById(R.id.main_tab_main_layout).setOnClickListener(this);
		findViewById(R.id.main_tab_mulu_layout).setOnClickListener(this);
		findViewById(R.id.main_tab_sp_layout).setOnClickListener(this);
		findViewById(R.id.main_tab_my_layout).setOnClickListener(this);
	}

	/**
	 * Each tab gets an empty indicator because the custom bar draws the labels, and its content is
	 * an intent that runs the given activity inside the tab.
	 */
	private void addTabSpec(String tagString, Class<?> classes) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tagString);
		tabSpec.setIndicator("");
		tabSpec.setContent(new Intent(this, classes));
		mTabHost.addTab(tabSpec);
	}

	@Override
	public void onClick(View v) {
		// Each case selects a tab, sets the chosen cell's icon to its "2" drawable with blue text,
		// and sets the other three to "1" drawables with black text; for example, tapping the sp
		// cell shows tab index 2.
		switch (v.getId()) {
		case R.id.main_tab_main_layout:
			mTabHost.setCurrentTab(TAB_MAIN);
			mMainImageView.setImageResource(R.drawable.news_tab_main2);
			mMuluImageView.setImageResource(R.drawable.news_tab_mulu1);
			mSpImageView.setImageResource(R.drawable.news_tab_sp1);
			mMyImageView.setImageResource(R.drawable.news_tab_my1);

			mMainTv.setTextColor(getResources().getColor(R.color.blue));
			mMuluTv.setTextColor(getResources().getColor(R.color.black));
			mSpTv.setTextColor(getResources().getColor(R.color.black));
			mMyTv.setTextColor(getResources().getColor(R.color.black));

			break;
		case R.id.main_tab_mulu_layout:
			mTabHost.setCurrentTab(TAB_MULU);
			mMainImageView.setImageResource(R.drawable.news_tab_main1);
			mMuluImageView.setImageResource(R.drawable.news_tab_mulu2);
			mSpImageView.setImageResource(R.drawable.news_tab_sp1);
			mMyImageView.setImageResource(R.drawable.news_tab_my1);

			mMainTv.setTextColor(getResources().getColor(R.color.black));
			mMuluTv.setTextColor(getResources().getColor(R.color.blue));
			mSpTv.setTextColor(getResources().getColor(R.color.black));
			mMyTv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.main_tab_sp_layout:
			mTabHost.setCurrentTab(TAB_SP);
			mMainImageView.setImageResource(R.drawable.news_tab_main1);
			mMuluImageView.setImageResource(R.drawable.news_tab_mulu1);
			mSpImageView.setImageResource(R.drawable.news_tab_sp2);
			mMyImageView.setImageResource(R.drawable.news_tab_my1);

			mMainTv.setTextColor(getResources().getColor(R.color.black));
			mMuluTv.setTextColor(getResources().getColor(R.color.black));
			mSpTv.setTextColor(getResources().getColor(R.color.blue));
			mMyTv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.main_tab_my_layout:
			mTabHost.setCurrentTab(TAB_MY);
			mMainImageView.setImageResource(R.drawable.news_tab_main1);
			mMuluImageView.setImageResource(R.drawable.news_tab_mulu1);
			mSpImageView.setImageResource(R.drawable.news_tab_sp1);
			mMyImageView.setImageResource(R.drawable.news_tab_my2);

			mMainTv.setTextColor(getResources().getColor(R.color.black));
			mMuluTv.setTextColor(getResources().getColor(R.color.black));
			mSpTv.setTextColor(getResources().getColor(R.color.black));
			mMyTv.setTextColor(getResources().getColor(R.color.blue));
			break;
		}
	}

}
