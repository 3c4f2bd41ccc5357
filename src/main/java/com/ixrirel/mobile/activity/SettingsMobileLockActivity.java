/*
 * Lets the user turn a gesture password on or off with a slip switch whose state follows whether a
 * pattern is already saved.
 */
package com.ixrirel.mobile.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixrirel.mobile.MyApplication;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.view.SlipButton;
import com.way.pattern.CreateGesturePasswordActivity;
import com.way.pattern.UnlockGesturePasswordActivity;

public class SettingsMobileLockActivity extends BaseActivity {

    private SlipButton sb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.ss_pwd_layout, "手势密码设置");
        sb = (SlipButton) findViewById(R.id.sb_push_split);
        // Starts the switch from the stored pattern state rather than from a saved setting.
        sb.setCheck(MyApplication.getInstance().getLockPatternUtils().savedPatternExists());
        sb.SetOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void OnChanged(boolean CheckState) {
                //开启手势密码
                if (CheckState) {
                    // Turning the switch on opens the pattern creation screen. Turning it off
                    // opens the unlock screen with a true flag under the extra key below.
                    Intent intent = new Intent(mContext, CreateGesturePasswordActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UnlockGesturePasswordActivity.class);
                    intent.putExtra("UnlockGesturePasswordActivity.BUNDLE_KEY", true);
                    startActivity(intent);
                }
                sb.setCheck(CheckState);
                // The screen closes right after starting the next one, so the new pattern state is
                // shown the next time it opens.
                finish();
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored pattern state again each time the screen comes to the front, so the
        // switch matches it after any change.
        sb.setCheck(MyApplication.getInstance().getLockPatternUtils().savedPatternExists());
    }

}
