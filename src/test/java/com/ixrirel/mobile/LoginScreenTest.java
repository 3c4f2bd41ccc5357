/*
 * Builds LoginActivity on its own with Robolectric.setupActivity, without AppDriver or the server,
 * and checks the login form.
 */
package com.ixrirel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixrirel.mobile.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void launcherOpensTheLoginForm() {
		// setupActivity runs the activity through create, start and resume; no reply is awaited,
		// so only the form's hints, submit label and base-URL text are checked.
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		assertTrue(MyApplication.getInstance() != null);
		assertEquals("账号", ((TextView) activity.findViewById(R.id.login_username)).getHint().toString());
		assertEquals("密码", ((TextView) activity.findViewById(R.id.login_password)).getHint().toString());
		assertEquals("登录", ((TextView) activity.findViewById(R.id.login_submit)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.basic_url_text).getVisibility());
	}
}
