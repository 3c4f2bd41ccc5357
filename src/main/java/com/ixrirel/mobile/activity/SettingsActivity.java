/*
 * Settings screen whose option rows share one click handler, which opens the push settings or the
 * feedback screen by the clicked row's id.
 */
package com.ixrirel.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixrirel.mobile.R;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.settings_layout, "设置");

        findViewById(R.id.settings_aboutus).setOnClickListener(this);
        findViewById(R.id.settings_check_version).setOnClickListener(this);
        findViewById(R.id.settings_feedback).setOnClickListener(this);
        findViewById(R.id.settings_push_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each handled case builds its own Intent from mContext and starts it at once.
        switch (v.getId()) {
            // 推送设置
            case R.id.settings_push_layout:

                intent = new Intent(mContext, PushOpenActivity.class);
                startActivity(intent);
                break;

            case R.id.settings_feedback:
                intent = new Intent(mContext, FeedbackActivity.class);
                startActivity(intent);
                break;
        }

    }
}
