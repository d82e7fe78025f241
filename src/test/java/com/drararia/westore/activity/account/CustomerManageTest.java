/*
 * Tests the main screen's customer tab and the customer detail screen against the stub server's
 * default data. openCustomers builds the main screen, logs in if asked and switches to the
 * customer tab. It then waits for the first load and leaves the inner ListView in the shared list
 * field. openDetail goes on to tap a row and builds the AgentActivity that the tap starts. Static
 * helpers read texts, the detail's partner tab label and arrow, the fragment in its content area
 * and that fragment's row count. The paging tests rewrite the server data, and one holds the app's
 * background tasks to order a page answer against a tab tap.
 */
package com.drararia.westore.activity.account;

import static com.drararia.westore.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ShopServerRule;
import com.drararia.westore.activity.AgentActivity;
import com.drararia.westore.activity.MainTabFragmentActivity;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class CustomerManageTest {

	/**
	 * Each test gets a fresh server on the default data; restartWith in addCustomers swaps in a
	 * variant.
	 */
	@Rule
	public ShopServerRule server = new ShopServerRule();

	/**
	 * main and list are set by openCustomers and read by the tests and by tapTab afterwards.
	 */
	MainTabFragmentActivity main;
	ListView list;

	/** The main screen's customer tab, logged in or not, once its first answer is in. */
	int openCustomers(boolean login) throws Exception {
		main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup().get();
		if (login) {
			ShopServerRule.login(main);
		}
		main.findViewById(R.id.main_tab_customer).performClick();
		// Idling runs the tab click's fragment transaction, so member_listview exists before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.member_listview);
		list = pull.getRefreshableView();
		// The pull view's first child is hidden once the first answer is in; without a login that
		// answer is empty.
		await(() -> pull.getChildAt(0).getVisibility() == View.GONE);
		// The row count is returned so callers can assert it directly: 3 with a login on the
		// default data, 0 without one.
		return list.getAdapter().getCount();
	}

	/** Taps a customer row and opens the screen it starts. */
	AgentActivity openDetail(int row) throws Exception {
		openCustomers(true);
		// Position and id are both the row index.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return Robolectric.buildActivity(AgentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static String text(Object root, int id) {
		// The root may be a View or an Activity, which share no type offering findViewById.
		View view = root instanceof View ? ((View) root).findViewById(id) : ((Activity) root).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	static TextView tabLabel(AgentActivity detail) {
		// The partner tab's label is the first child of customer_item_1.
		return (TextView) ((ViewGroup) detail.findViewById(R.id.customer_item_1)).getChildAt(0);
	}

	static int arrow(AgentActivity detail) {
		// Index 2 of the compound drawables is the right-hand one; its resource id tells whether
		// the arrow points up or down.
		return shadowOf(tabLabel(detail).getCompoundDrawables()[2]).getCreatedFromResId();
	}

	static Fragment tab(AgentActivity detail) {
		return detail.getSupportFragmentManager().findFragmentById(R.id.customer_content);
	}

	static int tabRows(AgentActivity detail) {
		// In the detail tab's fragment, the root's first child holds the ListView as its second
		// child.
		ViewGroup view = (ViewGroup) ((ViewGroup) tab(detail).getView()).getChildAt(0);
		return ((ListView) view.getChildAt(1)).getCount();
	}

	static void press(Dialog dialog, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText also matches labels that merely contain the text, so the loop below
		// clicks only exact matches.
		dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (((TextView) view).getText().toString().equals(label)) {
				view.performClick();
			}
		}
	}

	@Test
	public void customerTabListsTheMembersCustomersAndPullDownReloads() throws Exception {
		assertEquals(3, openCustomers(true));
		assertEquals("客户管理", text(main, R.id.action_bar_titlebar_title));
		View row = list.getAdapter().getView(0, null, list);
		// One joined string checks the name, phone, order count and money of row 0.
		assertEquals("张三 13800000001 3 ¥433.00", text(row, R.id.nick_name) + " " + text(row, R.id.phone) + " "
				+ text(row, R.id.order_num) + " " + text(row, R.id.money));
		// The avatar is loaded in the background, so wait for its drawable.
		await(() -> ((ImageView) row.findViewById(R.id.avatar)).getDrawable() != null);
		// A DOWN at y 0 and an UP at y 200 make a 200-pixel pull-down. The list empties at once,
		// and the reload brings back the three rows.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 200, 0));
		assertEquals(0, list.getAdapter().getCount());
		await(() -> list.getAdapter().getCount() == 3);
	}

	/** Six customers for demo: 5 on page 1, 1 on page 2. */
	void addCustomers() throws Exception {
		// Three extra customers of member 1001 added to the two default ones make six: five on
		// page 1 and one on page 2.
		String extra = "";
		for (int id = 2005; id <= 2007; id++) {
			extra += "{\"member_id\": \"" + id + "\", \"name\": \"客户" + id + "\", \"avatar\": \"\", \"parent_id\": \"1001\"}, ";
		}
		// Inserting right after the array's opening bracket puts the new customers first, so page
		// 1 starts with customer 2005.
		server.restartWith("\"customers\": [", "\"customers\": [" + extra);
	}

	@Test
	public void theListsEndLoadsTheNextPage() throws Exception {
		addCustomers();
		openCustomers(true);
		// Laying the list out at 480 by 800 lets it reach its last row, which asks for the next
		// page.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Page 2 is appended, so row 5 is the default customer pushed off page 1.
		await(() -> list.getAdapter().getCount() == 6);
		assertEquals("王五", text(list.getAdapter().getView(5, null, list), R.id.nick_name));
	}

	@Test
	public void aTabTappedAfterTheNextPagesAnswerCameShowsPageOneOnly() throws Exception {
		addCustomers();
		main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup().get();
		ShopServerRule.login(main);
		// From here on, the app's background tasks wait in held until runHeldUntil runs them.
		List<Runnable> held = ShopServerRule.holdTasks();
		main.findViewById(R.id.main_tab_customer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment's page field is read directly to know when page 2 has been asked for.
		CustomerManageFragment customers = (CustomerManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_tab_content);
		list = ((PullToRefreshListView) main.findViewById(R.id.member_listview)).getRefreshableView();
		// Page 1 is answered and laid out; its end asks for page 2, whose answer waits for the main looper.
		ShopServerRule.runHeldUntil(held, () -> customers.page == 2);
		// The all tab is tapped while page 2's answer still waits on the main looper.
		main.findViewById(R.id.all).performClick();
		ShopServerRule.runHeldUntil(held, () -> list.getAdapter().getCount() > 0);
		// Five rows, starting with customer 2005, show that the late page-2 answer was not
		// appended to the reloaded list.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("客户2005", text(list.getAdapter().getView(0, null, list), R.id.nick_name));
	}

	void tapTab(int id) throws Exception {
		main.findViewById(id).performClick();
		// A tab tap clears the list at once, and its reload brings back the three customers.
		assertEquals(0, list.getAdapter().getCount());
		await(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void tabsShowInviteShareQrcodeAndAddMemberAndReload() throws Exception {
		openCustomers(true);
		View invite = main.findViewById(R.id.invite_layout);
		tapTab(R.id.new_member);
		assertTrue(main.findViewById(R.id.new_member).isSelected());
		assertEquals(View.VISIBLE, invite.getVisibility());
		tapTab(R.id.all);
		assertEquals(View.GONE, invite.getVisibility());
		tapTab(R.id.share_layout);
		ViewGroup share = (ViewGroup) main.findViewById(R.id.share_view);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.getChildAt(0).performClick();
		// ShareSDK.history records each share; the last one must carry the share URL with member
		// id 1001.
		assertTrue(ShareSDK.history.get(ShareSDK.history.size() - 1).contains("url=http://www.mall.example/index.php/wap?member_id=1001 "));
		tapTab(R.id.share_qrcode_layout);
		// The QR code and add-member tabs each start AgentActivity; their screen numbers are
		// compared as they stand.
		assertEquals(148, shadowOf(main).getNextStartedActivity().getIntExtra(AgentActivity.EXTRA_FRAGMENT, 0));
		tapTab(R.id.add_member_layout);
		assertEquals(151, shadowOf(main).getNextStartedActivity().getIntExtra(AgentActivity.EXTRA_FRAGMENT, 0));
	}

	@Test
	public void withoutLoginTheListStaysEmptyWithTheServersMessage() throws Exception {
		// Without a login, no rows come back and the toast carries the server's message.
		assertEquals(0, openCustomers(false));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowOpensPartnerDetailWithThatRow() throws Exception {
		openCustomers(true);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(149, next.getIntExtra(AgentActivity.EXTRA_FRAGMENT, 0));
		// The tapped row's JSON travels as a string extra; row 1 is member 2002.
		JSONObject row = new JSONObject(next.getStringExtra("com.drararia.westore.EXTRA_DATA"));
		assertEquals("2002 李四", row.getString("member_id") + " " + row.getString("name"));
	}

	@Test
	public void detailShowsTheRowAndAddressAndDialsOnlyAfterConfirm() throws Exception {
		AgentActivity detail = openDetail(0);
		// The address comes in its own answer; the missing-address text shows until then.
		await(() -> !text(detail, R.id.address).equals("未设置收货地址"));
		assertEquals("天河路385号 太古汇写字楼8层广东广州市天河区440106", text(detail, R.id.address));
		assertEquals("张三 级别：普通会员 13800000001 领导：一级客户", text(detail, R.id.txt_name) + " "
				+ text(detail, R.id.txt_gradle) + " " + text(detail, R.id.phone_number) + " " + text(detail, R.id.txt_leader));
		assertEquals("订单数：3 订单总额：433.00", text(detail, R.id.txt_order_detail));
		assertEquals("上线：一级客户 销售总额：43.30", text(detail, R.id.txt_order_top));
		await(() -> ((ImageView) detail.findViewById(R.id.img_head)).getDrawable() != null);

		detail.findViewById(R.id.dial_call).performClick();
		// Tapping dial first opens a confirmation dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ArrayList<View> message = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(message, "确定要拨打电话吗？", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, message.size());
		// Cancelling closes the dialog without starting anything; confirming starts ACTION_DIAL
		// for the customer's phone number.
		press(dialog, "取消");
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(detail).getNextStartedActivity());
		detail.findViewById(R.id.dial_call).performClick();
		press(ShadowDialog.getLatestDialog(), "确定");
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:13800000001", dial.getAction() + " " + dial.getDataString());
	}

	@Test
	public void detailTabsShowPartnerBalanceAndCustomerOrders() throws Exception {
		AgentActivity detail = openDetail(0);
		// The detail opens on the partner balance tab; wait until the first partner's label and
		// its two rows are in.
		await(() -> tabLabel(detail).getText().toString().equals("小明") && tabRows(detail) == 2);
		assertTrue(tab(detail) instanceof PartnerBalanceQryFragment);
		detail.findViewById(R.id.customer_item_1).performClick();
		// Idling lets the popup show before it is looked up on the application's shadow.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The arrow points up while the popup is open and down again after a choice.
		assertEquals(R.drawable.all_up_white, arrow(detail));
		ListView partners = (ListView) popup.getContentView();
		// Choosing row 1 closes the popup, switches the label to the second partner and reloads
		// the tab with one row.
		partners.performItemClick(partners.getAdapter().getView(1, null, partners), 1, 1);
		assertFalse(popup.isShowing());
		assertEquals(R.drawable.all_down_white, arrow(detail));
		assertEquals("小红", tabLabel(detail).getText().toString());
		await(() -> tabRows(detail) == 1);

		detail.findViewById(R.id.customer_item_2).performClick();
		// The second tab swaps in the customer order fragment with three rows.
		await(() -> tab(detail) instanceof CustomerOrderFragment && tabRows(detail) == 3);
	}

	@Test
	public void detailFallsBackToCsMemberIdAndShowsAMissingAddress() throws Exception {
		AgentActivity wang = openDetail(2);
		// There is no address change to wait for here, so the loading dialog being dismissed marks
		// the detail's answers as in.
		await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("未设置收货地址 小刚", text(wang, R.id.address) + " " + tabLabel(wang).getText());
		// openDetail builds a fresh main screen and logs in again for each detail it opens.
		AgentActivity li = openDetail(1);
		await(() -> !text(li, R.id.address).equals("未设置收货地址"));
		assertEquals("西湖区文三路90号浙江杭州市西湖区330106 下家", text(li, R.id.address) + " " + tabLabel(li).getText());
	}
}
