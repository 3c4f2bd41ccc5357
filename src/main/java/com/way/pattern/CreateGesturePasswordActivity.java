/*
 * Two-step pattern setup: a first pattern of at least four cells is kept in memory, the second
 * must match it, and the match is saved through the shared LockPatternUtils before the activity
 * finishes. A mismatch or the reset button clears the kept pattern and starts from the first step.
 */
package com.way.pattern;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrirel.mobile.MyApplication;
import com.ixrirel.mobile.R;

import java.util.List;

/**
 * 设置手势密码：绘制一次，再绘制一次确认
 */
public class CreateGesturePasswordActivity extends Activity {
	private static final int MIN_CELLS = 4;
	private LockPatternView mLockPatternView;
	private TextView mHeaderText;
	private List<LockPatternView.Cell> mChosenPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		mHeaderText = (TextView) findViewById(R.id.gesturepwd_create_text);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		findViewById(R.id.reset_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restart(R.string.lockpattern_recording_intro_header);
			}
		});
		mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				if (mChosenPattern == null) {
					// A 3-cell pattern turns the view red and stays on the first step.
					if (pattern.size() < MIN_CELLS) {
						mLockPatternView.setWrongMode(true);
						mHeaderText.setText(R.string.lockpattern_recording_incorrect_too_short);
					} else {
						// The view hands over a copy, so clearing the view next does not empty
						// this kept pattern.
						mChosenPattern = pattern;
						mLockPatternView.clearPattern();
						mHeaderText.setText(R.string.lockpattern_need_to_confirm);
					}
				} else if (pattern.equals(mChosenPattern)) {
					MyApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
					finish();
				} else {
					// After a mismatch both drawings have to be repeated.
					restart(R.string.lockpattern_recording_intro_header);
				}
			}
		});
	}

	private void restart(int textRes) {
		mChosenPattern = null;
		mLockPatternView.clearPattern();
		mHeaderText.setText(textRes);
	}
}
