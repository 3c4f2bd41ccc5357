/*
 * Drives the tab bar, home banner and news, catalogue levels, category and product collections,
 * the often-bought list and search through AppDriver, with each test starting from the login that
 * LoggedInJobs runs before it. Every tap, type, drag, pull or scroll settles: it waits for the
 * server's replies and follows any screen opened or finished, so the next assertion reads views as
 * they stand after the reply. Row counts come from AppDriver.rows, which leaves the footer out, so
 * a first page reads 10 rows with one footer still attached while more pages remain.
 */
package com.ixrirel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.mobile.activity.ConvenienceActivity;
import com.ixrirel.mobile.activity.ConvenienceCollectActivity;
import com.ixrirel.mobile.activity.MainActivity;
import com.ixrirel.mobile.activity.MainTabActivity;
import com.ixrirel.mobile.activity.MianNewDetailActivity;
import com.ixrirel.mobile.activity.MuluActivity;
import com.ixrirel.mobile.activity.MuluCollectActivity;
import com.ixrirel.mobile.activity.MuluDetailActivity;
import com.ixrirel.mobile.activity.MuluSecondActivity;
import com.ixrirel.mobile.activity.PhonePayActivity;
import com.ixrirel.mobile.activity.SearchActivity;
import com.ixrirel.mobile.util.SharedprefUtil;
import com.ixrirel.mobile.view.DragableViewGroup;
import com.ixrirel.mobile.view.GroupLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 5 to 11: tab bar, home, catalogue, collections, product rows, often bought, search. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest extends LoggedInJobs {
	/**
	 * Compares drawables by the R.drawable id Robolectric records for the ImageView's drawable; a
	 * view that is not an ImageView fails the cast. SecurityJobsTest reuses it.
	 */
	static int imageRes(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Opens a category's product list directly, skipping the catalogue levels, by passing the
	 * category under MuluDetailActivity.BUNDLE_KEY; open settles, so the first page is loaded on
	 * return.
	 */
	private void openDetail(String category) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MuluDetailActivity.class);
		intent.putExtra(MuluDetailActivity.BUNDLE_KEY, category);
		app.open(intent);
	}

	@Test
	public void tabBarHighlightsOnlyTheChosenItem() {
		// The cast needs login to have left MainTabActivity on top.
		MainTabActivity tabs = (MainTabActivity) app.top();
		assertEquals(R.drawable.news_tab_main2, imageRes(app.view(R.id.main_tab_main)));
		// Tapping the my-tab layout moves the TabHost to tab index 3 and swaps every tab icon
		// between its 1 and 2 drawables.
		app.tap(R.id.main_tab_my_layout);
		assertEquals(3, tabs.getTabHost().getCurrentTab());
		assertEquals(R.drawable.news_tab_my2, imageRes(app.view(R.id.main_tab_my)));
		assertEquals(R.drawable.news_tab_main1, imageRes(app.view(R.id.main_tab_main)));
		// The chosen tab's label turns blue while the home label goes back to black.
		int blue = tabs.getResources().getColor(R.color.blue);
		assertEquals(blue, ((TextView) app.view(R.id.main_tab_my_tv)).getCurrentTextColor());
		assertEquals(tabs.getResources().getColor(R.color.black),
				((TextView) app.view(R.id.main_tab_main_tv)).getCurrentTextColor());
	}

	@Test
	public void homeShowsBannerAndNews() {
		app.start(MainActivity.class);
		DragableViewGroup banner = (DragableViewGroup) app.view(R.id.main_page_group);
		GroupLocation dots = (GroupLocation) app.view(R.id.main_page_location);
		// Three banner images give three location dots, the first drawn with main_point_on.
		assertEquals(3, banner.getChildCount());
		assertEquals(3, dots.getChildCount());
		assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
		assertEquals(R.drawable.main_point_on, imageRes(dots.getChildAt(0)));
		// Dragging left pages on, and the dots follow.
		int w = banner.getWidth();
		// Each drag runs from 90% to 10% of the width, one page on, so two drags go from page 0 to
		// page 2 and scrollX is the page index times the width, 2 * w.
		app.drag(banner, w * 0.9f, 50, w * 0.1f, 50).drag(banner, w * 0.9f, 50, w * 0.1f, 50);
		assertEquals(2, dots.getIndex());
		assertEquals(2 * w, banner.getScrollX());
		// The first dot goes back to main_point once another page is chosen.
		assertEquals(R.drawable.main_point, imageRes(dots.getChildAt(0)));
		// The timer advances every 5 seconds and wraps after the last image.
		long end = System.currentTimeMillis() + 7000;
		while (dots.getIndex() == 2 && System.currentTimeMillis() < end) app.settle();
		// The loop above settles until the index leaves 2 or 7 seconds pass, long enough for one
		// 5-second tick; past the last image the banner wraps to index 0 and scrollX 0.
		assertEquals(0, dots.getIndex());
		assertEquals(0, banner.getScrollX());
		// The first news row opens its detail screen with the notice's title.
		app.item(R.id.main_list, 0);
		assertTrue(app.top() instanceof MianNewDetailActivity);
		assertEquals("系统升级公告", app.text(R.id.gg_detail_title));
		// Back returns to the home screen, where the phone shortcut opens PhonePayActivity.
		app.back().tap(R.id.main_top_phone);
		assertTrue(app.top() instanceof PhonePayActivity);
		// Once the home screen is closed its banner stops.
		app.back().back();
		// Two backs finish PhonePayActivity and MainActivity; 6 seconds of settling cover a tick,
		// yet the old screen's dots must stay at 0.
		end = System.currentTimeMillis() + 6000;
		while (System.currentTimeMillis() < end) app.settle();
		assertEquals(0, dots.getIndex());
	}

	@Test
	public void bannerIsCachedForTheNextStart() {
		app.start(MainActivity.class);
		// The first start stores the banner list in shared preferences under topImage.
		assertTrue(SharedprefUtil.get(app.top(), "topImage", "").contains("ad2.png"));
		app.back();
		// With the server stopped, the second start gets no reply, yet builds three pages from the
		// stored list and shows the network-failure toast.
		app.server.stop();
		app.start(MainActivity.class);
		assertEquals(3, ((DragableViewGroup) app.view(R.id.main_page_group)).getChildCount());
		assertEquals("网络不稳定，请稍后重试", app.toast());
	}

	@Test
	public void catalogueToProductsWithPagingAndRefresh() {
		app.start(MuluActivity.class);
		// The catalogue shows 3 top-level categories; the first leads to a second level with 2.
		assertEquals(3, app.rows(R.id.mulu_list));
		app.item(R.id.mulu_list, 0);
		assertTrue(app.top() instanceof MuluSecondActivity);
		assertEquals(2, app.rows(R.id.mulu_list));
		app.item(R.id.mulu_list, 0);
		assertTrue(app.top() instanceof MuluDetailActivity);
		assertEquals("网络游戏点卡", ((TextView) app.view(R.id.middle_text)).getText().toString());
		// The product list's first page holds 10 rows plus a footer, since more pages remain.
		assertEquals(10, app.rows(R.id.mulu_detail_list));
		assertEquals(1, app.list(R.id.mulu_detail_list).getFooterViewsCount());
		// A page that failed to come is asked for again on the next scroll.
		app.offline(true).scrollToEnd(R.id.mulu_detail_list);
		assertEquals(10, app.rows(R.id.mulu_detail_list));
		// Back online, the retried page adds the last 2 rows, 12 in all, and the footer goes since
		// nothing more remains.
		app.offline(false).scrollToEnd(R.id.mulu_detail_list);
		assertEquals(12, app.rows(R.id.mulu_detail_list));
		assertEquals(0, app.list(R.id.mulu_detail_list).getFooterViewsCount());
		// The last page is loaded: scrolling to the end again asks for nothing more.
		app.scrollToEnd(R.id.mulu_detail_list);
		assertEquals(12, app.rows(R.id.mulu_detail_list));
		// Pulling to refresh starts over from the first page of 10.
		app.pull(R.id.mulu_detail_list);
		assertEquals(10, app.rows(R.id.mulu_detail_list));
	}

	@Test
	public void collectAndUncollectACategory() {
		app.start(MuluActivity.class);
		// The star on the first catalogue row collects that category.
		View star = app.list(R.id.mulu_list).getChildAt(0).findViewById(R.id.mulu_list_item_collect);
		app.tap(star);
		assertEquals("收藏成功", app.toast());
		// The row is looked up again after the tap's reply, so the check sees the collected
		// drawable.
		star = app.list(R.id.mulu_list).getChildAt(0).findViewById(R.id.mulu_list_item_collect);
		assertEquals(R.drawable.mulu_list_collect, imageRes(star));
		app.start(MuluCollectActivity.class);
		// The collection screen lists the one collected category, which opens its products.
		assertEquals(1, app.rows(R.id.mulu_list));
		app.item(R.id.mulu_list, 0);
		assertTrue(app.top() instanceof MuluDetailActivity);
		// Two backs return to MuluActivity, where tapping the star again removes the category.
		app.back().back();
		app.tap(app.list(R.id.mulu_list).getChildAt(0).findViewById(R.id.mulu_list_item_collect));
		assertEquals("取消收藏成功", app.toast());
		app.start(MuluCollectActivity.class);
		// An empty collection shows a toast instead of rows.
		assertEquals("暂无收藏的目录", app.toast());
	}

	@Test
	public void productRowExpandsAndKeepsFavourites() {
		openDetail("11");
		View row = app.list(R.id.mulu_detail_list).getChildAt(0);
		// Tapping a row's top part shows its bottom part, with the down arrow and the product
		// description; tapping again hides it.
		app.tap(row.findViewById(R.id.sp_list_item_toplayout));
		row = app.list(R.id.mulu_detail_list).getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.sp_list_item_bottomlayout).getVisibility());
		assertEquals(R.drawable.sp_item_down_arrow, imageRes(row.findViewById(R.id.sp_item_topimage)));
		assertTrue(((TextView) row.findViewById(R.id.sp_item_js)).getText().toString().contains("游戏点卡，面值10元"));
		app.tap(row.findViewById(R.id.sp_list_item_toplayout));
		row = app.list(R.id.mulu_detail_list).getChildAt(0);
		assertEquals(View.GONE, row.findViewById(R.id.sp_list_item_bottomlayout).getVisibility());
		// The star on the collapsed row collects the product.
		app.tap(row.findViewById(R.id.sp_item_collect));
		assertEquals(R.drawable.mulu_list_collect,
				imageRes(app.list(R.id.mulu_detail_list).getChildAt(0).findViewById(R.id.sp_item_collect)));
		app.start(ConvenienceCollectActivity.class);
		assertEquals(1, app.rows(R.id.sp_list));
		// Removing the only collected product, then pulling to refresh, leaves no rows and an
		// empty-collection toast.
		app.tap(app.list(R.id.sp_list).getChildAt(0).findViewById(R.id.sp_item_collect));
		app.pull(R.id.sp_list);
		assertEquals("暂无收藏的商品", app.toast());
		assertEquals(0, app.rows(R.id.sp_list));
	}

	@Test
	public void oftenBoughtListsThisCustomersProducts() {
		app.start(ConvenienceActivity.class);
		// The often-bought list shows 9 products for this customer.
		assertEquals(9, app.rows(R.id.sp_list));
		// Most bought first: three each of these two, two or one of the others.
		assertEquals("征途点卡10元",
				((TextView) app.list(R.id.sp_list).getChildAt(0).findViewById(R.id.sp_item_name)).getText().toString());
		assertEquals("梦幻点卡30元",
				((TextView) app.list(R.id.sp_list).getChildAt(1).findViewById(R.id.sp_item_name)).getText().toString());
		// Refreshing reloads the same 9, and the right button opens search.
		app.pull(R.id.sp_list);
		assertEquals(9, app.rows(R.id.sp_list));
		app.tap(R.id.right_btn);
		assertTrue(app.top() instanceof SearchActivity);
	}

	@Test
	public void searchCategoriesAndPagedProducts() {
		app.start(SearchActivity.class);
		// An empty search is refused with a toast.
		app.tap(R.id.search_btn);
		assertEquals("搜索内容不能为空", app.toast());
		app.type(R.id.bus_search_edit, "点卡").tap(R.id.search_btn);
		// Searching for the keyword finds 2 categories; the product tab then shows sp_list, hides
		// mulu_list and pages products 10 at a time.
		assertEquals(2, app.rows(R.id.mulu_list));
		app.tap(R.id.mulu_mycollect_text);
		assertEquals(View.VISIBLE, app.view(R.id.sp_list).getVisibility());
		assertEquals(View.GONE, app.view(R.id.mulu_list).getVisibility());
		assertEquals(10, app.rows(R.id.sp_list));
		// The same search again starts over with one "more" footer.
		app.tap(R.id.mulu_mycollect_text);
		assertEquals(10, app.rows(R.id.sp_list));
		assertEquals(1, app.list(R.id.sp_list).getFooterViewsCount());
		// Scrolling to the end loads the last 2 products.
		app.scrollToEnd(R.id.sp_list);
		assertEquals(12, app.rows(R.id.sp_list));
		// Back on the category tab, the second category opens its product list.
		app.tap(R.id.mulu_all_text);
		app.item(R.id.mulu_list, 1);
		assertTrue(app.top() instanceof MuluDetailActivity);
	}
}
