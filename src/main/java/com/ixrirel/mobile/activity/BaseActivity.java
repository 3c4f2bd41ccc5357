/*
 * Base screen for the app's activities: onCreate shows a shared shell with a title bar and an
 * empty main area, registers the activity with MyApplication, and wires the back button and a
 * screen-state observer. Subclasses call setInitLayout after super.onCreate to place their own
 * layout into the main area and set the title, and the title-bar setters work only after init has
 * found the views. A gesture-unlock screen is started when the screen turns off or when an
 * activity starts while the app is marked as not in the foreground, provided a pattern is saved.
 * onStop clears that foreground mark once the whole app leaves the foreground, and onDestroy
 * unregisters both the observer and the activity.
 */
package com.ixrirel.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.mobile.MyApplication;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.receiver.ScreenObserver;
import com.ixrirel.mobile.util.GesturePWDUtils;
import com.way.pattern.UnlockGesturePasswordActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends Activity {
	public final static int RESULT_FOR_LOGIN = 1001;
	protected Context mContext;

	private Button mBackBtn, mRightBtn;
	private TextView mTitle;

	private LinearLayout mMainLayout;
	private RelativeLayout main_page;
	private RelativeLayout mTitleBar;
	private ScreenObserver mScreenObserver;

	public Button getmBackBtn() {
		return mBackBtn;
	}

	public Button getmRightBtn() {
		return mRightBtn;
	}

	public TextView getmTitle() {
		return mTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_layout);
		// mContext is set before init so the listeners and helper calls made later can use it.
		mContext = this;
		MyApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		main_page = (RelativeLayout) findViewById(R.id.main_page);
		mBackBtn = (Button) findViewById(R.id.left_btn);
		mRightBtn = (Button) findViewById(R.id.right_btn);
		mTitle = (TextView) findViewById(R.id.middle_text);
		mTitleBar = (RelativeLayout) findViewById(R.id.base_title);
		mMainLayout = (LinearLayout) findViewById(R.id.main_layout);
		// The default back action only finishes this activity; subclasses can replace it through
		// setBackClickListener.
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mScreenObserver = new ScreenObserver(this);

		mScreenObserver
				.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {

					@Override
					public void onScreenStateChange(boolean isScreenOn) {
						if (isScreenOn) {
							// 开屏的时候，要做的事情
							doSomethingOnScreenOn();
						} else {
							// 锁屏的时候，要做的事情
							doSomethingOnScreenOff();
						}
					}
				});
	}

	/**
	 * 开屏的时候，要做的事情
	 */
	private void doSomethingOnScreenOn() {
	}

	/**
	 * 锁屏的时候，要做的事情
	 */
	private void doSomethingOnScreenOff() {
		// 如果设置过手势密码，则锁屏的时候弹出手势界面
		if (MyApplication.getInstance().getLockPatternUtils()
				.savedPatternExists()) {
			Intent intent = new Intent(mContext,
					UnlockGesturePasswordActivity.class);
			startActivity(intent);
		}
	}

	public void setTitleBarBackground(int resid) {
		mTitleBar.setBackgroundResource(resid);
	}

	public void setRightBtnBackground(Drawable drawable) {
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setBackground(drawable);
	}

	public void setRightBtnBackground(int resid) {
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setBackgroundResource(resid);
	}

	public void setRightBtn(CharSequence text) {
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText(text);
	}

	public void setRightInvisible() {
		mRightBtn.setVisibility(View.INVISIBLE);
	}

	public void setRightVisible() {
		mRightBtn.setVisibility(View.VISIBLE);
	}

	public void setRightBtn(int resid) {
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText(resid);
	}

	public void setRightBtnColor(int resid) {
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setTextColor(resid);
	}

	public void setLeftBtnInvisible() {
		mBackBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Inflating with a null parent drops the layout's own root size, so addView gives it
	 * MATCH_PARENT width and height explicitly.
	 */
	public void setInitLayout(int resource, String title) {
		View layout = LayoutInflater.from(this).inflate(resource, null);
		mMainLayout.addView(layout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setTitle(title);
	}

	protected void setTitle(String str) {
		mTitle.setText(str);
	}

	public void setRightClickListener(View.OnClickListener listener) {
		mRightBtn.setOnClickListener(listener);
	}

	public void setBackClickListener(View.OnClickListener listener) {
		mBackBtn.setOnClickListener(listener);
	}

	public boolean isMobileNO(String mobiles) {
		// The whole string must be 11 digits starting with 1; for example 13812345678 is 1, two
		// digits, then 8 digits and matches, while a 10-digit number fails.
		Pattern p = Pattern
				.compile("^((1[0-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public boolean isEmail(String email) {
		Pattern emailPattern = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher matcher = emailPattern.matcher(email);
		// matches() needs the whole text to be the address.
		return matcher.matches();
	}

	public View getContentView() {
		return main_page;
	}

	/**
	 * 重写onStart监听方法，进入开启手势密码校验
	 */
	@Override
	protected void onStart() {
		// The flag is false only after onStop found the app out of the foreground, so moving
		// between the app's own screens does not ask for the pattern again.
		if (!GesturePWDUtils.getAppForground(this)) {
			// 上锁，验证手势密码
			if (MyApplication.getInstance().getLockPatternUtils()
					.savedPatternExists()) {
				// 设置了手势密码则进入手势密码界面
				Intent intent = new Intent(this,
						UnlockGesturePasswordActivity.class);
				startActivity(intent);
				// Marking the app as foreground after starting the unlock screen stops the next
				// activity's onStart from launching it a second time; with no pattern saved the
				// flag stays false.
				GesturePWDUtils.setAppForground(mContext, true);
			}
		}
		super.onStart();
	}

	/**
	 * 重写onStop监听方法，退到后台时重置前台标志
	 */
	@Override
	protected void onStop() {
		if (!GesturePWDUtils.isAppOnForeground(this)) {
			MyApplication.getInstance().getLockPatternUtils()
					.savedPatternExists();
		}

		// The flag is reset only when the whole app has left the foreground, not when one activity
		// is covered by another of the app.
		if (!MyApplication.getInstance().isRunningForeground(this)) {
			GesturePWDUtils.setAppForground(this, false);
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The observer created in init is unregistered here so it no longer calls back into a
		// destroyed activity.
		mScreenObserver.stopScreenStateUpdate();
		MyApplication.getInstance().removeActivity(this);
	}
}
