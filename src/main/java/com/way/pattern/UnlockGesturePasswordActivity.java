/*
 * Unlock screen that checks each drawn pattern against the saved one. A match finishes the
 * activity, first clearing the saved pattern when the intent's BUNDLE_KEY flag is true; a miss
 * shows the pattern in red with a failure tip. Back behaves differently in the two cases.
 */
package com.way.pattern;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixrirel.mobile.MyApplication;
import com.ixrirel.mobile.R;

import java.util.List;

/**
 * 手势密码解锁；BUNDLE_KEY 为 true 时解锁后清除手势密码
 */
public class UnlockGesturePasswordActivity extends Activity {
	public static final String BUNDLE_KEY = "UnlockGesturePasswordActivity.BUNDLE_KEY";
	private LockPatternView mLockPatternView;
	private TextView mFailTip;
	private boolean mClearLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);
		// Missing extra means false, so the default is a plain unlock.
		mClearLock = getIntent().getBooleanExtra(BUNDLE_KEY, false);
		mFailTip = (TextView) findViewById(R.id.gesturepwd_unlock_failtip);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				LockPatternUtils utils = MyApplication.getInstance().getLockPatternUtils();
				if (utils.checkPattern(pattern)) {
					if (mClearLock) {
						utils.clearLock();
					}
					finish();
				} else {
					// The red state lasts until the next touch down, where LockPatternView clears
					// it.
					mLockPatternView.setWrongMode(true);
					mFailTip.setText(R.string.lockpattern_need_to_unlock_wrong);
				}
			}
		});
	}

	// 解锁界面返回时退到后台，不露出应用；关闭手势密码时返回即取消
	@Override
	public void onBackPressed() {
		if (mClearLock) {
			super.onBackPressed();
		} else {
			// Sends the whole task to the back without finishing, so returning to the app shows
			// this lock screen again.
			moveTaskToBack(true);
		}
	}
}
