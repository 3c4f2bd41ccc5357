/*
 * Robolectric tests that drive the app screen by screen through an AppDriver: start an activity,
 * tap and type into views by id, pick list rows, then check toasts, the top activity, stored
 * preferences and FinalDb rows. JUnit builds a new instance per test, so each test gets its own
 * driver, closed afterwards. addSite and logIn chain common steps for the other tests.
 */
package com.ixrirel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrirel.mobile.activity.LoginActivity;
import com.ixrirel.mobile.activity.MainTabActivity;
import com.ixrirel.mobile.activity.PersonalActivity;
import com.ixrirel.mobile.activity.PersonalInfoActivity;
import com.ixrirel.mobile.db.MyUrlDb;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.SharedprefUtil;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 to 4 and 15: sites, log in, register, account data and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		// Closes the driver after each test so the next one starts fresh.
		app.close();
	}

	/** From the login screen: add a site through the search, back on the login screen. */
	static void addSite(AppDriver app, String query, int row) {
		app.tap(R.id.titlebar_add).type(R.id.addstaticurl_edit, query).tap(R.id.search_btn);
		// Picking a result row is what saves the site and returns to the login screen.
		app.item(R.id.addstaticurl_list, row);
	}

	/** Adds shop.example and logs in as the seeded customer; ends on MainTabActivity. */
	static void logIn(AppDriver app) {
		app.start(LoginActivity.class);
		addSite(app, "shop.example", 0);
		app.type(R.id.login_username, "13800138000").type(R.id.login_password, "123456").tap(R.id.login_submit);
	}

	@Test
	public void addSite() {
		app.start(LoginActivity.class);
		// With a trailing space, a.cn draws the full-domain toast, while plain a.cn in the next
		// test gives an empty list instead.
		app.tap(R.id.titlebar_add).type(R.id.addstaticurl_edit, "a.cn ").tap(R.id.search_btn);
		assertEquals("请输入完整的域名", app.toast());
		// Spaces around the query still give 3 results; picking row 1 makes card.example current
		// and stores exactly one site row.
		app.type(R.id.addstaticurl_edit, " example ").tap(R.id.search_btn);
		assertEquals(3, app.list(R.id.addstaticurl_list).getAdapter().getCount());
		app.item(R.id.addstaticurl_list, 1);
		assertTrue(app.top() instanceof LoginActivity);
		assertEquals("card.example", app.text(R.id.basic_url_text));
		assertEquals("card.example", Constant.getStaticUrl(app.top()));
		assertEquals(1, FinalDb.create(app.top()).findAll(MyUrlDb.class).size());
	}

	@Test
	public void aSiteFoundTwiceIsSavedOnceAndUnknownNamesAreRefused() {
		app.start(LoginActivity.class);
		addSite(app, "shop.example", 0);
		// Adding the same result twice must still leave one stored row.
		addSite(app, "shop.example", 0);
		assertEquals(1, FinalDb.create(app.top()).findAll(MyUrlDb.class).size());
		app.tap(R.id.titlebar_add).type(R.id.addstaticurl_edit, "example").tap(R.id.search_btn);
		assertEquals(3, app.rows(R.id.addstaticurl_list));
		app.type(R.id.addstaticurl_edit, "a.cn").tap(R.id.search_btn);
		assertEquals(0, app.rows(R.id.addstaticurl_list));
		// The whole name is searched for, '&' included.
		app.type(R.id.addstaticurl_edit, "shop&card").tap(R.id.search_btn);
		assertEquals("未找到相关站点", app.toast());
		assertEquals(0, app.rows(R.id.addstaticurl_list));
	}

	@Test
	public void pickSavedSite() {
		app.start(LoginActivity.class);
		addSite(app, "shop.example", 0);
		addSite(app, "card.example", 0);
		// The saved-site chooser lists the first-added site at row 0; choosing it switches back
		// from card.example, which was added last.
		app.tap(R.id.basic_url_text);
		ListView items = ((AlertDialog) app.dialog()).getListView();
		assertEquals("shop.example", items.getAdapter().getItem(0));
		app.choose(0);
		assertEquals("shop.example", Constant.getStaticUrl(app.top()));
		assertEquals("shop.example", app.text(R.id.basic_url_text));
	}

	@Test
	public void logIn() {
		// The cleartext route is closed: site search, site check and log in all go over TLS.
		System.setProperty("http.proxyPort", "1");
		app.start(LoginActivity.class);
		app.type(R.id.login_username, "13800138000").type(R.id.login_password, "123456").tap(R.id.login_submit);
		// Checks run in this order: no site, then empty password, then wrong password; the
		// username typed first stays in its field throughout.
		assertEquals("先添加主站信息", app.toast());
		addSite(app, "shop.example", 0);
		app.type(R.id.login_password, "").tap(R.id.login_submit);
		assertEquals("账号密码不能为空", app.toast());
		app.type(R.id.login_password, "654321").tap(R.id.login_submit);
		assertEquals("用户名或密码错误", app.toast());
		app.type(R.id.login_password, "123456").tap(R.id.login_submit);
		// A good login must store the customer id, the mobile and a non-empty session key under
		// SK_KEY.
		assertTrue(app.top() instanceof MainTabActivity);
		assertEquals("C100", Constant.getUserId(app.top()));
		assertEquals("13800138000", Constant.getMobile(app.top()));
		assertFalse(SharedprefUtil.get(app.top(), "SK_KEY", "").isEmpty());
	}

	@Test
	public void register() {
		app.start(LoginActivity.class);
		addSite(app, "shop.example", 0);
		app.tap(R.id.login_regist_btn);
		// Phone mode rejects 12345; email mode rejects an address with a space, then a valid
		// address with no password.
		app.type(R.id.regist_mobile, "12345").tap(R.id.regist_btn);
		assertEquals("请输入正确的手机号", app.toast());
		app.tap(R.id.regist_email_regist).type(R.id.regist_mobile, "x a@b.cn").tap(R.id.regist_btn);
		assertEquals("请输入正确的邮箱", app.toast());
		app.type(R.id.regist_mobile, "new@mail.example").tap(R.id.regist_btn);
		assertEquals("密码不能为空", app.toast());
		app.tap(R.id.regist_showpwd_btn);
		// The show-password toggle must switch the field to visible text.
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT,
				((EditText) app.view(R.id.regist_pwd)).getInputType());
		// The password holds an ampersand, so the later login works only if it is kept unchanged
		// through registration and login.
		app.type(R.id.regist_pwd, "pw&2026").tap(R.id.regist_btn);
		assertEquals("注册成功", app.toast());
		assertTrue(app.top() instanceof LoginActivity);
		app.tap(R.id.login_regist_btn).tap(R.id.regist_email_regist).type(R.id.regist_mobile, "new@mail.example")
				.type(R.id.regist_pwd, "other").tap(R.id.regist_btn);
		// Registering the same address again is refused.
		assertEquals("该用户名已被注册", app.toast());
		app.back();
		app.type(R.id.login_username, "new@mail.example").type(R.id.login_password, "pw&2026").tap(R.id.login_submit);
		assertTrue(app.top() instanceof MainTabActivity);
	}

	@Test
	public void accountDataAndLogOut() {
		logIn(app);
		app.start(PersonalActivity.class);
		assertEquals("张三", app.text(R.id.personal_customer_name));
		app.tap(R.id.personal_top_layout);
		assertTrue(app.top() instanceof PersonalInfoActivity);
		assertEquals("示例贸易有限公司", app.text(R.id.personal_info_company));
		assertEquals("zhangsan@mail.example", app.text(R.id.personal_info_email));
		app.tap(R.id.personal_info_out);
		// Logging out asks for confirmation; after OK only the login screen remains and the stored
		// customer id is "".
		assertEquals("确定要退出该账号吗？", shadowOf((AlertDialog) app.dialog()).getMessage().toString());
		app.ok();
		assertEquals(1, app.screens().size());
		assertTrue(app.top() instanceof LoginActivity);
		assertEquals("", Constant.getUserId(app.top()));
	}

	@Test
	public void signedCallsNeedTheSessionsKey() {
		logIn(app);
		String sk = SharedprefUtil.get(app.top(), "SK_KEY", "");
		// A wrong SK_KEY makes the personal screen's call fail the signature check.
		SharedprefUtil.save(app.top(), "SK_KEY", "not-the-key");
		app.start(PersonalActivity.class);
		assertEquals("签名验证失败", app.toast());
		SharedprefUtil.save(app.top(), "SK_KEY", sk);
		app.start(PersonalInfoActivity.class);
		app.tap(R.id.personal_info_out).ok();
		// After logging out, restoring the old id and key is not enough: the server reports the
		// login as expired.
		SharedprefUtil.save(app.top(), "USERID_KEY", "C100");
		SharedprefUtil.save(app.top(), "SK_KEY", sk);
		app.start(PersonalActivity.class);
		assertEquals("登录已失效，请重新登录", app.toast());
	}
}
