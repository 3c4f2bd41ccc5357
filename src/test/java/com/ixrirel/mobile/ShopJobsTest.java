package com.ixrirel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.mobile.activity.PersonalActivity;
import com.ixrirel.mobile.activity.PersonalBalanceInfoActivity;
import com.ixrirel.mobile.activity.PersonalOrderActivity;
import com.ixrirel.mobile.activity.PersonalOrderDetailActivity;
import com.ixrirel.mobile.activity.PersonalZjActivity;
import com.ixrirel.mobile.activity.PhonePayActivity;
import com.ixrirel.mobile.activity.SpBuyActivity;
import com.ixrirel.mobile.activity.SpBuyResultActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 12 to 18: buying, phone top-up, personal centre, funds, money details, orders. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends LoggedInJobs {
	private String rowText(int listId, int row, int id) {
		return ((TextView) app.list(listId).getChildAt(row).findViewById(id)).getText().toString();
	}

	private void openBuy(String productId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpBuyActivity.class);
		intent.putExtra(SpBuyActivity.BUNDLE_KEY, productId);
		app.open(intent);
	}

	/** Taps buy (answering the trade-password prompt when one is given), then does what the
	 * order page's androidConfirmbuy does with the form, as a user who filled it in. */
	private void buy(String tradePassword, String form) throws Exception {
		app.view(R.id.sp_buy_btn).performClick();
		if (tradePassword != null) {
			EditText text = (EditText) shadowOf((AlertDialog) app.dialog()).getView();
			text.setText(tradePassword);
			((AlertDialog) app.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		String js = shadowOf((WebView) app.view(R.id.sp_buy_webviwe)).getLastLoadedUrl();
		Matcher m = Pattern.compile("androidConfirmbuy\\('(\\w+)','(\\w+)'\\)").matcher(js);
		assertTrue(js, m.find());
		HttpURLConnection c = (HttpURLConnection) new URL("https://shop.example/openapi/GameBuy/SaveOrder.aspx")
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write((form + "&CustomerID=" + m.group(1) + "&SaleOrderNo=" + m.group(2)).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		// The app reads the order back two seconds after the page was told to post it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		app.settle();
	}

	@Test
	public void buyCardsAndReadTheOrder() throws Exception {
		// With no product detail, buy does nothing.
		app.offline(true);
		openBuy("P001");
		app.tap(R.id.sp_buy_btn);
		assertTrue(app.top() instanceof SpBuyActivity);
		app.back().offline(false);
		openBuy("P001");
		assertEquals("征途点卡10元", app.text(R.id.sp_buy_name));
		assertTrue(shadowOf((WebView) app.view(R.id.sp_buy_webviwe)).getLastLoadedUrl()
				.startsWith("https://shop.example/openapi/GameBuy/GameTemplate.aspx?CustomerID=C100&ProductID=P001"));
		buy(null, "BuyNum=2");
		assertTrue(app.top() instanceof SpBuyResultActivity);
		assertEquals("卡密提取成功", app.text(R.id.spbuy_result_text));
		app.tap(R.id.spbuy_result_order_detail);
		assertTrue(app.top() instanceof PersonalOrderDetailActivity);
		assertEquals("充值成功，已到账！", app.text(R.id.personal_order_statue));
		assertEquals("19.60", app.text(R.id.personal_order_allprice));
		assertEquals(2, ((LinearLayout) app.view(R.id.personal_order_list_layout)).getChildCount());
		assertEquals(View.GONE, app.view(R.id.personal_order_czxx_layout).getVisibility());
	}

	@Test
	public void buyWithTemplateFieldsAndTradePassword() throws Exception {
		app.start(com.ixrirel.mobile.activity.PersonalJyActivity.class);
		app.tap(R.id.sb_push_split).type(R.id.change_pwd_newpwd, "8888").tap(R.id.jy_pwd_btn);
		openBuy("P013");
		app.tap(R.id.sp_buy_btn).ok();
		assertEquals("交易密码不能为空", app.toast());
		buy("1234", "BuyNum=1");
		assertEquals("交易密码错误", app.toast());
		buy("8888", "%E6%B8%B8%E6%88%8F%E8%B4%A6%E5%8F%B7=player1&BuyNum=100");
		assertEquals("账户余额不足，请先充值", app.toast());
		buy("8888", "%E6%B8%B8%E6%88%8F%E8%B4%A6%E5%8F%B7=player1&BuyNum=1");
		assertEquals("恭喜您，充值成功！", app.text(R.id.spbuy_result_text));
		app.tap(R.id.spbuy_result_order_detail);
		LinearLayout fields = (LinearLayout) app.view(R.id.personal_orderinfo_list_layout);
		assertEquals("游戏账号", ((TextView) fields.getChildAt(0).findViewById(R.id.personal_order_account_name)).getText().toString());
		assertEquals("player1", ((TextView) fields.getChildAt(0).findViewById(R.id.personal_order_account)).getText().toString());
		// A top-up asks for the trade password in a password field.
		app.start(PhonePayActivity.class);
		app.type(R.id.phone_edit, "13912345678").tap(R.id.pay_num).choose(0).tap(R.id.phone_submit);
		EditText pwd = (EditText) shadowOf((AlertDialog) app.dialog()).getView();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
		pwd.setText("8888");
		app.ok();
		assertEquals("充值成功", app.toast());
	}

	@Test
	public void phoneTopUp() {
		app.start(PhonePayActivity.class);
		app.tap(R.id.phone_submit);
		assertEquals("请填写正确的手机号", app.toast());
		app.type(R.id.phone_edit, "13912345678");
		assertEquals("北京移动", app.text(R.id.phone_address));
		app.tap(R.id.phone_submit);
		assertEquals("请填写充值金额", app.toast());
		app.tap(R.id.pay_num).choose(1);
		assertEquals("50", app.text(R.id.pay_num));
		app.tap(R.id.phone_submit);
		assertEquals("充值成功", app.toast());
		app.type(R.id.phone_edit, "10012345678");
		assertEquals("无法识别该号码的归属地", app.toast());
		app.start(PersonalActivity.class);
		assertEquals("751.00元可用", app.text(R.id.personal_main_balance));
	}

	@Test
	public void personalCentreAndFunds() {
		app.start(PersonalActivity.class);
		assertEquals("张三", app.text(R.id.personal_customer_name));
		assertEquals("金牌代理", app.text(R.id.personal_customer_level));
		assertEquals("800.00元可用", app.text(R.id.personal_main_balance));
		assertEquals("2", app.text(R.id.personal_main_message_num));
		app.tap(R.id.personal_main_zjlayout);
		assertTrue(app.top() instanceof PersonalZjActivity);
		assertEquals("800.00", app.text(R.id.personal_canuse_balance));
		assertEquals("1250.00", app.text(R.id.personal_ghsptc));
		int[] rows = { R.id.personal_main_ddlayout, R.id.personal_main_mxlayout };
		Class<?>[] screens = { PersonalOrderActivity.class, PersonalBalanceInfoActivity.class };
		for (int i = 0; i < rows.length; i++) {
			app.back().tap(rows[i]);
			assertTrue(screens[i].isInstance(app.top()));
		}
	}

	@Test
	public void moneyDetailsByTypeAndPage() {
		app.start(PersonalBalanceInfoActivity.class);
		assertEquals(10, app.rows(R.id.zj_detail_list));
		// A tab whose request fails shows an empty list.
		app.offline(true).tap(R.id.zj_zc);
		assertEquals(0, app.rows(R.id.zj_detail_list));
		app.offline(false).tap(R.id.zj_all);
		assertEquals(10, app.rows(R.id.zj_detail_list));
		app.scrollToEnd(R.id.zj_detail_list);
		assertEquals(20, app.rows(R.id.zj_detail_list));
		app.tap(R.id.zj_sr_text);
		assertEquals(6, app.rows(R.id.zj_detail_list));
		assertTrue(rowText(R.id.zj_detail_list, 0, R.id.zj_item_num).startsWith("+"));
		app.tap(R.id.zj_zc);
		assertTrue(rowText(R.id.zj_detail_list, 0, R.id.zj_item_num).startsWith("-"));
	}

	@Test
	public void ordersByDayStatusAndPage() {
		app.start(PersonalOrderActivity.class);
		assertEquals(10, app.rows(R.id.order_list));
		app.item(R.id.order_list, 10);
		assertTrue(app.top() instanceof PersonalOrderActivity);
		app.scrollToEnd(R.id.order_list);
		assertEquals(11, app.rows(R.id.order_list));
		app.tap(R.id.order_fail);
		assertEquals(2, app.rows(R.id.order_list));
		assertEquals("交易取消", rowText(R.id.order_list, 0, R.id.personal_order_item_type));
		app.tap(R.id.order_wating);
		assertEquals(1, app.rows(R.id.order_list));
		app.tap(R.id.right_btn).choose(1);
		assertEquals("暂无数据", app.toast());
		assertEquals(0, app.rows(R.id.order_list));
		app.scrollToEnd(R.id.order_list);
		app.tap(R.id.order_sucess);
		assertEquals(2, app.rows(R.id.order_list));
		app.item(R.id.order_list, 0);
		assertTrue(app.top() instanceof PersonalOrderDetailActivity);
		assertEquals("充值成功，已到账！", app.text(R.id.personal_order_statue));
	}

	@Test
	public void orderDetailRefreshShowsEachRowOnce() throws Exception {
		openBuy("P001");
		buy(null, "StrAccount=player1&BuyNum=2");
		app.tap(R.id.spbuy_result_order_detail);
		LinearLayout cards = (LinearLayout) app.view(R.id.personal_order_list_layout);
		LinearLayout fields = (LinearLayout) app.view(R.id.personal_orderinfo_list_layout);
		assertEquals(2, cards.getChildCount());
		assertEquals(1, fields.getChildCount());
		app.tap(R.id.right_btn);
		assertEquals(2, cards.getChildCount());
		assertEquals(1, fields.getChildCount());
	}
}
