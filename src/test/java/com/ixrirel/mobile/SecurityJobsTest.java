/*
 * Drives messages, account security, trade and login passwords, the gesture lock, push and
 * feedback settings and the guide pages through AppDriver after the login from LoggedInJobs. draw
 * turns cell numbers into one finger's touch events on a lock view and settles, and createPattern
 * uses it to save the pattern that the gesture-lock test unlocks with. Several tests end by going
 * offline and opening a screen again, to check what it does when its request gets no reply.
 */
package com.ixrirel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.ixrirel.mobile.activity.FeedbackActivity;
import com.ixrirel.mobile.activity.LoginActivity;
import com.ixrirel.mobile.activity.MainTabActivity;
import com.ixrirel.mobile.activity.MessageDetailActivity;
import com.ixrirel.mobile.activity.MessageListActivity;
import com.ixrirel.mobile.activity.PersonalActivity;
import com.ixrirel.mobile.activity.PersonalChangePwdActivity;
import com.ixrirel.mobile.activity.PersonalJyActivity;
import com.ixrirel.mobile.activity.PersonalSafeActivity;
import com.ixrirel.mobile.activity.PersonalggActivity;
import com.ixrirel.mobile.activity.PushOpenActivity;
import com.ixrirel.mobile.activity.SettingHelpActivity;
import com.ixrirel.mobile.activity.SettingsActivity;
import com.ixrirel.mobile.activity.SettingsMobileLockActivity;
import com.ixrirel.mobile.util.SharedprefUtil;
import com.way.pattern.CreateGesturePasswordActivity;
import com.way.pattern.UnlockGesturePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 19 to 26: messages, account security, passwords, gesture lock, settings, guide. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest extends LoggedInJobs {
	/** Draws a pattern through the given cells (0 to 8, row by row) with one finger. */
	private void draw(int viewId, int... cells) {
		// The lock view is taken as three square cells across, each the width divided by 3.
		View v = app.view(viewId);
		float cell = v.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// A cell number c lies in column c % 3 and row c / 3, touched at its centre: with the
			// view 300 wide, cell 5 is at (250, 150).
			float x = (cells[i] % 3 + 0.5f) * cell, y = (cells[i] / 3 + 0.5f) * cell;
			// The first cell is the finger going down, each later one a move 20 ms after the one
			// before; the finger lifts 10 ms after the last cell, at the same spot.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
			if (i == cells.length - 1) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Settling lets the lock view's result, and any screen it opens or finishes, take effect
		// before the caller checks.
		app.settle();
	}

	private void createPattern() {
		app.start(SettingsMobileLockActivity.class);
		// Switching the lock on opens CreateGesturePasswordActivity.
		app.tap(R.id.sb_push_split);
		assertTrue(app.top() instanceof CreateGesturePasswordActivity);
		// A three-cell pattern is refused with a retry prompt.
		draw(R.id.gesturepwd_create_lockview, 0, 1, 2);
		assertEquals("至少连接4个点，请重试", app.text(R.id.gesturepwd_create_text));
		// Top row then down the right column, five cells, is accepted and must be drawn again to
		// confirm.
		draw(R.id.gesturepwd_create_lockview, 0, 1, 2, 5, 8);
		assertEquals("再次绘制图案进行确认", app.text(R.id.gesturepwd_create_text));
		// The matching second drawing saves the pattern and finishes the create screen.
		draw(R.id.gesturepwd_create_lockview, 0, 1, 2, 5, 8);
		assertFalse(app.top() instanceof CreateGesturePasswordActivity);
		assertTrue(MyApplication.getInstance().getLockPatternUtils().savedPatternExists());
	}

	@Test
	public void messagesArePagedAndBecomeRead() {
		app.start(MessageListActivity.class);
		// The first page holds 10 messages, so position 10 is the footer: tapping it opens no
		// screen.
		assertEquals(10, app.rows(R.id.mulu_detail_list));
		app.item(R.id.mulu_detail_list, 10);
		assertTrue(app.top() instanceof MessageListActivity);
		ListView list = app.list(R.id.mulu_detail_list);
		assertEquals("新品上架", ((TextView) list.getChildAt(0).findViewById(R.id.message_item_name)).getText().toString());
		// An unread message shows its dot; the third row's message is read, so its dot is
		// invisible.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.message_point).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.message_point).getVisibility());
		// Scrolling to the end loads the last 2 messages.
		app.scrollToEnd(R.id.mulu_detail_list);
		assertEquals(12, app.rows(R.id.mulu_detail_list));
		// Opening the first message shows its content, and after back and a refresh its dot is
		// gone.
		app.item(R.id.mulu_detail_list, 0);
		assertTrue(app.top() instanceof MessageDetailActivity);
		assertEquals("视频会员卡已上架。", app.text(R.id.message_detail_content));
		app.back().pull(R.id.mulu_detail_list);
		assertEquals(View.INVISIBLE,
				app.list(R.id.mulu_detail_list).getChildAt(0).findViewById(R.id.message_point).getVisibility());
		app.start(PersonalActivity.class);
		// The personal screen counts 1 unread message left.
		assertEquals("1", app.text(R.id.personal_main_message_num));
		// A first page that never came: scrolling asks for nothing.
		app.offline(true).start(MessageListActivity.class);
		app.scrollToEnd(R.id.mulu_detail_list);
		assertEquals(0, app.rows(R.id.mulu_detail_list));
	}

	@Test
	public void accountSecurityAndTradePassword() {
		app.start(PersonalSafeActivity.class);
		// The security screen shows the customer's phone and both protections as not enabled.
		assertEquals("13800138000", app.text(R.id.personal_safe_phone));
		assertEquals("未启用", app.text(R.id.personal_safe_jymm));
		assertEquals("未启用", app.text(R.id.personal_safe_sssd));
		app.tap(R.id.personal_safe_jymm_layout);
		assertTrue(app.top() instanceof PersonalJyActivity);
		// The trade-password button stays hidden until the switch is turned; it then offers to
		// enable.
		assertEquals(View.GONE, app.view(R.id.jy_pwd_btn).getVisibility());
		app.tap(R.id.sb_push_split);
		assertEquals("开启密码", app.text(R.id.jy_pwd_btn));
		app.tap(R.id.jy_pwd_btn);
		// An empty password is refused; 8888 enables it and returns to the security screen, which
		// now shows it enabled.
		assertEquals("密码不能为空", app.toast());
		app.type(R.id.change_pwd_newpwd, "8888").tap(R.id.jy_pwd_btn);
		assertEquals("交易密码开启成功", app.toast());
		assertTrue(app.top() instanceof PersonalSafeActivity);
		assertEquals("已启用", app.text(R.id.personal_safe_jymm));
		app.tap(R.id.personal_safe_jymm_layout);
		assertEquals(View.GONE, app.view(R.id.jy_pwd_btn).getVisibility());
		// With the password on, the switch offers to disable it instead.
		app.tap(R.id.sb_push_split);
		assertEquals("关闭密码", app.text(R.id.jy_pwd_btn));
		// A wrong password is refused; the right one disables it and the row reads not enabled
		// again.
		app.type(R.id.change_pwd_newpwd, "1234").tap(R.id.jy_pwd_btn);
		assertEquals("交易密码错误", app.toast());
		app.type(R.id.change_pwd_newpwd, "8888").tap(R.id.jy_pwd_btn);
		assertEquals("交易密码关闭成功", app.toast());
		assertEquals("未启用", app.text(R.id.personal_safe_jymm));
		// The password row opens the login-password change screen and the lock row opens the
		// gesture-lock settings.
		app.tap(R.id.personal_safe_password_layout);
		assertTrue(app.top() instanceof PersonalChangePwdActivity);
		app.back().tap(R.id.personal_safe_ssmm_layout);
		assertTrue(app.top() instanceof SettingsMobileLockActivity);
		// With no reply telling the trade-password state, its row does nothing.
		app.offline(true).start(PersonalSafeActivity.class);
		app.tap(R.id.personal_safe_jymm_layout);
		assertTrue(app.top() instanceof PersonalSafeActivity);
	}

	@Test
	public void changeLoginPassword() {
		app.start(PersonalChangePwdActivity.class);
		// Empty fields are refused, and a wrong old password gives its own error.
		app.tap(R.id.change_pwd_submit);
		assertEquals("密码不能为空", app.toast());
		app.type(R.id.personal_change_pwd, "000000").type(R.id.personal_change_new_pwd, "abc123").tap(R.id.change_pwd_submit);
		assertEquals("原密码错误", app.toast());
		// The new password holds an ampersand, which must reach the server intact for the later
		// login with it to work.
		app.type(R.id.personal_change_pwd, "123456").type(R.id.personal_change_new_pwd, "abc&123").tap(R.id.change_pwd_submit);
		assertEquals("密码修改成功", app.toast());
		app.start(LoginActivity.class);
		// After the change the old password no longer logs in, and the new one lands on
		// MainTabActivity.
		app.type(R.id.login_username, "13800138000").type(R.id.login_password, "123456").tap(R.id.login_submit);
		assertEquals("用户名或密码错误", app.toast());
		app.type(R.id.login_password, "abc&123").tap(R.id.login_submit);
		assertTrue(app.top() instanceof MainTabActivity);
	}

	@Test
	public void gestureLockLocksAndUnlocks() {
		// The saved pattern makes starting MainTabActivity open the unlock screen first.
		createPattern();
		app.start(MainTabActivity.class);
		assertTrue(app.top() instanceof UnlockGesturePasswordActivity);
		// A four-cell pattern that does not match shows the failure tip; the saved five-cell
		// pattern returns to MainTabActivity.
		draw(R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5);
		assertEquals("密码错误，请重新绘制", app.text(R.id.gesturepwd_unlock_failtip));
		draw(R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5, 8);
		assertTrue(app.top() instanceof MainTabActivity);
		// A screen's start after the app left the foreground asks again.
		SharedprefUtil.save(app.top(), "gesturepassword_appforground", false);
		app.start(PersonalActivity.class);
		assertTrue(app.top() instanceof UnlockGesturePasswordActivity);
		draw(R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5, 8);
		// So does the screen turning off: one unlock screen, however many screens are open.
		app.tap(R.id.personal_main_zhlayout);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app.settle();
		assertTrue(app.top() instanceof UnlockGesturePasswordActivity);
		draw(R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5, 8);
		assertTrue(app.top() instanceof PersonalSafeActivity);
		// Switching the lock off asks for the pattern, then clears it.
		app.start(SettingsMobileLockActivity.class);
		// Switching the lock off asks for the pattern, then removes the saved one.
		app.tap(R.id.sb_push_split);
		assertTrue(app.top() instanceof UnlockGesturePasswordActivity);
		draw(R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5, 8);
		assertFalse(MyApplication.getInstance().getLockPatternUtils().savedPatternExists());
	}

	@Test
	public void settingsPushAndFeedback() {
		app.start(SettingsActivity.class);
		// The push row opens PushOpenActivity, where the switch toggles push.
		app.tap(R.id.settings_push_layout);
		assertTrue(app.top() instanceof PushOpenActivity);
		app.tap(R.id.sb_push_split);
		// Switching off stores false under IS_OPEN_PUSH; switching on enables the push service and
		// stores true; a third tap disables it.
		assertFalse(SharedprefUtil.getBoolean(app.top(), PushOpenActivity.IS_OPEN_PUSH, true));
		app.tap(R.id.sb_push_split);
		assertTrue(PushManager.isPushEnabled(app.top()));
		assertTrue(SharedprefUtil.getBoolean(app.top(), PushOpenActivity.IS_OPEN_PUSH, false));
		app.tap(R.id.sb_push_split);
		assertFalse(PushManager.isPushEnabled(app.top()));
		// The feedback screen refuses an empty message, then sends a title and text, shows a
		// success toast and finishes back to SettingsActivity.
		app.back().tap(R.id.settings_feedback);
		assertTrue(app.top() instanceof FeedbackActivity);
		app.tap(R.id.right_btn);
		assertEquals("意见不能为空", app.toast());
		app.type(R.id.setting_feedback_title, "建议").type(R.id.setting_feedback_text, "希望增加更多游戏").tap(R.id.right_btn);
		assertEquals("意见已成功提交", app.toast());
		assertTrue(app.top() instanceof SettingsActivity);
	}

	@Test
	public void guidePagesAndDots() {
		app.start(SettingHelpActivity.class);
		// The first page's dot starts with location_on.
		assertEquals(R.drawable.location_on, CatalogueJobsTest.imageRes(app.view(R.id.recommend_image1)));
		((ViewPager) app.view(R.id.recommendreader_pager)).setCurrentItem(2);
		app.settle();
		assertEquals(R.drawable.location_on, CatalogueJobsTest.imageRes(app.view(R.id.recommend_image3)));
		assertEquals(R.drawable.location_off, CatalogueJobsTest.imageRes(app.view(R.id.recommend_image1)));
		// The start button is shown on the last page, and tapping it leaves the guide.
		assertEquals(View.VISIBLE, app.view(R.id.splash_start).getVisibility());
		app.tap(R.id.splash_start);
		assertFalse(app.top() instanceof SettingHelpActivity);
	}

	@Test
	public void personalMenuScreenOpens() {
		app.start(PersonalggActivity.class);
		// The screen's title, its notice layout and the balance text from the account's reply are
		// shown.
		assertEquals("消息", app.text(R.id.middle_text));
		assertEquals(View.VISIBLE, app.view(R.id.personal_main_gglayout).getVisibility());
		assertEquals("800.00元可用", app.text(R.id.personal_main_balance));
	}
}
