/*
 * Settings screen whose slide switch turns push delivery on or off, keeps the push service in step
 * with it, and remembers the choice in shared preferences under IS_OPEN_PUSH.
 */
package com.ixrirel.mobile.activity;

import android.os.Bundle;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.util.SharedprefUtil;
import com.ixrirel.mobile.util.Utils;
import com.ixrirel.mobile.view.SlipButton;

public class PushOpenActivity extends BaseActivity {
    public final static String IS_OPEN_PUSH = "PushOpenActivity.openpush";
    private SlipButton sb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.push_open_layout , "推送开关");

        sb = (SlipButton) findViewById(R.id.sb_push_split);
        // With no saved value, the switch starts on.
        sb.setCheck(SharedprefUtil.getBoolean(mContext , IS_OPEN_PUSH , true));
        sb.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                if (CheckState) {
                    // Starts the service only when it is not already enabled, using the value
                    // Utils.getMetaValue returns for "api_key". Switching off likewise stops it
                    // only if it is enabled.
                    if (!PushManager.isPushEnabled(mContext)) {
                        PushManager.startWork(getApplicationContext() ,
                                PushConstants.LOGIN_TYPE_API_KEY ,
                                Utils.getMetaValue(mContext , "api_key"));
                    }
                } else {
                    if (PushManager.isPushEnabled(mContext))
                        PushManager.stopWork(mContext);
                }
                // Saved before the state is reapplied to the switch, so the next visit reads the
                // same choice.
                SharedprefUtil.save(mContext , IS_OPEN_PUSH , CheckState);
                sb.setCheck(CheckState);
            }
        });
    }
}
