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

/**
 * Tab container with four tabs and a custom bottom bar. Clicking a bottom-bar item switches the
 * tab and highlights only that item's icon and label.
 */
public class MainTabActivity extends TabActivity implements View.OnClickListener {

	private TabHost mTabHost;

	/**
	 * 首页
	 */
	private final int TAB_NEWS = 0;
	/**
	 * 目录
	 */
	private final int TAB_VIDEO = 1;
	/**
	 * 便利
	 */
	private final int TAB_IMAGE = 2;
	/**
	 * 我的定制
	 */
	private final int TAB_SUBJECT = 3;

	private ImageView mNewsImageView, mVideoImageView, mImageImageView,
			mSubjectImageView;

	private TextView mNewsTv, mVideoTv, mImageTv, mSubjectTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_activity);
		findView();
		initView();
		// Registers this activity with the application-wide activity list.
		MyApplication.getInstance().addActivity(this);
		// When a gesture pattern has been saved, the unlock screen is started on top of the tabs.
		// It opens after the tabs are built, so they are ready behind it.
		if (MyApplication.getInstance().getLockPatternUtils()
				.savedPatternExists()) {
			Intent intent = new Intent(this,
					UnlockGesturePasswordActivity.class);
			startActivity(intent);
		}
	}

	private void findView() {

		mTabHost = getTabHost();

		// Adding a tab here and an index constant above must be done together. The order of these
		// calls fixes the tab positions 0 to 3.
		addTabSpec("list", MainActivity.class);
		addTabSpec("video", MuluActivity.class);
		addTabSpec("image", ConvenienceActivity.class);
		addTabSpec("subject", PersonalActivity.class);

		mNewsImageView = (ImageView) findViewById(R.id.main_tab_main);
		mVideoImageView = (ImageView) findViewById(R.id.main_tab_mulu);
		mImageImageView = (ImageView) findViewById(R.id.main_tab_sp);
		mSubjectImageView = (ImageView) findViewById(R.id.main_tab_my);

		mNewsTv = (TextView) findViewById(R.id.main_tab_main_tv);
		mVideoTv = (TextView) findViewById(R.id.main_tab_mulu_tv);
		mImageTv = (TextView) findViewById(R.id.main_tab_sp_tv);
		mSubjectTv = (TextView) findViewById(R.id.main_tab_my_tv);

	}

	private void initView() {
		findViewById(R.id.main_tab_main_layout).setOnClickListener(this);
		findViewById(R.id.main_tab_mulu_layout).setOnClickListener(this);
		findViewById(R.id.main_tab_sp_layout).setOnClickListener(this);
		findViewById(R.id.main_tab_my_layout).setOnClickListener(this);
	}

	private void addTabSpec(String tagString, Class<?> classes) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tagString);
		// The indicator is empty because the visible bar is built from the separate layouts wired
		// up in initView.
		tabSpec.setIndicator("");
		tabSpec.setContent(new Intent(this, classes));
		mTabHost.addTab(tabSpec);
	}

	@Override
	public void onClick(View v) {
		// Each case sets all four icons and all four colors. The "2" drawable and blue text mark
		// the selected tab, and the "1" drawable and black text mark the rest.
		switch (v.getId()) {
		case R.id.main_tab_main_layout:
			mTabHost.setCurrentTab(TAB_NEWS);
			mNewsImageView.setImageResource(R.drawable.news_tab_main2);
			mVideoImageView.setImageResource(R.drawable.news_tab_mulu1);
			mImageImageView.setImageResource(R.drawable.news_tab_sp1);
			mSubjectImageView.setImageResource(R.drawable.news_tab_my1);

			mNewsTv.setTextColor(getResources().getColor(R.color.blue));
			mVideoTv.setTextColor(getResources().getColor(R.color.black));
			mImageTv.setTextColor(getResources().getColor(R.color.black));
			mSubjectTv.setTextColor(getResources().getColor(R.color.black));

			break;
		case R.id.main_tab_mulu_layout:
			mTabHost.setCurrentTab(TAB_VIDEO);
			mNewsImageView.setImageResource(R.drawable.news_tab_main1);
			mVideoImageView.setImageResource(R.drawable.news_tab_mulu2);
			mImageImageView.setImageResource(R.drawable.news_tab_sp1);
			mSubjectImageView.setImageResource(R.drawable.news_tab_my1);

			mNewsTv.setTextColor(getResources().getColor(R.color.black));
			mVideoTv.setTextColor(getResources().getColor(R.color.blue));
			mImageTv.setTextColor(getResources().getColor(R.color.black));
			mSubjectTv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.main_tab_sp_layout:
			mTabHost.setCurrentTab(TAB_IMAGE);
			mNewsImageView.setImageResource(R.drawable.news_tab_main1);
			mVideoImageView.setImageResource(R.drawable.news_tab_mulu1);
			mImageImageView.setImageResource(R.drawable.news_tab_sp2);
			mSubjectImageView.setImageResource(R.drawable.news_tab_my1);

			mNewsTv.setTextColor(getResources().getColor(R.color.black));
			mVideoTv.setTextColor(getResources().getColor(R.color.black));
			mImageTv.setTextColor(getResources().getColor(R.color.blue));
			mSubjectTv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.main_tab_my_layout:
			mTabHost.setCurrentTab(TAB_SUBJECT);
			mNewsImageView.setImageResource(R.drawable.news_tab_main1);
			mVideoImageView.setImageResource(R.drawable.news_tab_mulu1);
			mImageImageView.setImageResource(R.drawable.news_tab_sp1);
			mSubjectImageView.setImageResource(R.drawable.news_tab_my2);

			mNewsTv.setTextColor(getResources().getColor(R.color.black));
			mVideoTv.setTextColor(getResources().getColor(R.color.black));
			mImageTv.setTextColor(getResources().getColor(R.color.black));
			mSubjectTv.setTextColor(getResources().getColor(R.color.blue));
			break;
		}
	}

}
