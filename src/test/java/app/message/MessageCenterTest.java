/*
 * Robolectric tests for the message tab and the screens it opens, logged in against the stub
 * server with the default time zone set to GMT+08:00 and restored after each test. messageTab
 * builds the main activity and finds the tab's list from a row title. open clicks a row, as an
 * item click on news lists or as the row's own click elsewhere, and builds the started activity.
 * Tests cover the four boxes and their badges, each box's list and what its rows open, pulling for
 * older pages, the conversation's sides, times, faces and threading, and the shop preview's page,
 * sharing and back steps.
 */
package app.message;

import static com.drararia.westore.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ShopServerRule;
import com.drararia.westore.activity.AgentActivity;
import com.drararia.westore.activity.MainTabFragmentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TimeZone;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();
	/**
	 * Captured before setUp changes it, so tearDown can restore the JVM's original zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		// Shown times such as 2023-11-21 15:00:00 are renderings in this zone, so the expected
		// strings depend on it.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		ShopServerRule.login(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static ListView messageTab() throws Exception {
		MainTabFragmentActivity main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup().get();
		await(() -> main.findViewById(R.id.item_member_news_title_tv) != null);
		// Three getParent steps climb from the title text view to the ListView that holds the
		// rows.
		return (ListView) main.findViewById(R.id.main_tab_content).findViewById(R.id.item_member_news_title_tv).getParent().getParent().getParent();
	}

	/** Clicks the row and builds the screen it starts. */
	static AgentActivity open(Activity from, ListView list, int position) {
		// The row is built from the adapter rather than taken from the laid-out list, so no layout
		// is needed.
		View row = list.getAdapter().getView(position, null, list);
		// News lists handle taps as item clicks, while tab rows carry their own click listeners,
		// so each is driven the way its screen listens.
		if (list.getId() == R.id.News_listView) {
			list.performItemClick(row, position, position);
		} else {
			row.performClick();
		}
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(AgentActivity.class, next).setup().get();
	}

	static ListView newsList(Activity screen) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.News_listView);
		// Adapter position 0 is the pull header, so a count above one means rows have arrived.
		await(() -> list.getAdapter().getCount() > 1);
		return list;
	}

	@Test
	public void messageTabShowsFourBoxesWithBadgesAndOpensTheirScreens() throws Exception {
		ListView list = messageTab();
		// Each entry is title|brief|time|badge, with hidden in place of the badge count; the last
		// brief keeps its face tag as plain text.
		String[] rows = { "活动消息|全场茶叶八折起|2023-11-22 04:53:20|3", "购买通知|张三购买了西湖龙井茶 250g|2023-11-21 15:00:00|1",
				"订单消息|您的客户已付款，请尽快发货|2023-11-21 23:20:00|2", "私信|好的，谢谢 #[face/png/f_static_001.png]#|2023-11-22 02:16:45|1" };
		// Screen ids follow row order, not numeric order.
		int[] screens = { 4402, 4403, 4405, 4404 };
		await(() -> list.getChildCount() == 4);
		for (int i = 0; i < 4; i++) {
			View row = list.getChildAt(i);
			// The badge count is the second child of the badge icon's parent.
			TextView badge = (TextView) ((ViewGroup) row.findViewById(R.id.item_member_news_badge_iv).getParent()).getChildAt(1);
			assertEquals(rows[i], text(row, R.id.item_member_news_title_tv) + "|" + text(row, R.id.item_member_news_brief_tv) + "|"
					+ text(row, R.id.item_member_news_time_tv) + "|" + (badge.getVisibility() == View.VISIBLE ? badge.getText() : "hidden"));
			// Each row's icon is awaited before the click, so its image load finishes within the
			// test.
			await(() -> ((ImageView) row.findViewById(R.id.item_member_news_iv)).getDrawable() != null);
			row.performClick();
			Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
			assertEquals(screens[i], next.getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));
		}
	}

	/** Each row's title and, where shown, its time. */
	static String rows(ListView list) {
		String rows = "";
		// Skips header and footer views, which sit at either end of the adapter's positions.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// News times render with colons in the date and two spaces before the clock; the
			// private box's rows show no time at all.
			rows += text(row, R.id.news_item_title) + (row.findViewById(R.id.news_item_time).getVisibility() == View.VISIBLE ? " " + text(row, R.id.news_item_time) : "") + ";";
		}
		return rows;
	}

	@Test
	public void eachBoxListsItsFirstPageNewestLastAndOpensTheRow() throws Exception {
		ListView tab = messageTab();
		String[] expected = { "活动通知:夏装清仓 2023:11:17  13:46:40;红枣节 2023:11:18  17:33:20;茶具专场 2023:11:19  21:20:00;新人礼包 2023:11:21  01:06:40;双十一预热 2023:11:22  04:53:20;",
				"收入消息:王五 购买了商品 2023:11:19  07:26:40;李四 购买了商品 2023:11:20  11:13:20;张三 购买了商品 2023:11:21  15:00:00;",
				"物流助手:订单已完成 2023:11:17  08:13:20;订单已取消 2023:11:18  12:00:00;订单已完成 2023:11:19  15:46:40;订单已发货 2023:11:20  19:33:20;订单已付款 2023:11:21  23:20:00;",
				"我的消息:张三;王小二;" };
		// Each entry is the started screen id, then the first of title, orderId or class id found,
		// then the data array's length or else the HTML extra.
		String[] opened = { "4406 夏装清仓 " + server.baseUrl + "/index.php/wap/activity-5.html", "4929 null null", "1532434 20231117000002 null", "4407 1001 2" };
		for (int i = 0; i < 4; i++) {
			AgentActivity screen = open((Activity) tab.getContext(), tab, i);
			ListView list = newsList(screen);
			assertEquals(expected[i], text(screen.getWindow().getDecorView(), R.id.action_bar_titlebar_title) + ":" + rows(list));
			// Position 1 is the first real row after the header, which is why the first box opens
			// 夏装清仓.
			list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
			Bundle extras = shadowOf(screen).getNextStartedActivity().getExtras();
			String items = extras.getString("com.drararia.westore.EXTRA_DATA");
			assertEquals(opened[i], extras.getInt(AgentActivity.EXTRA_FRAGMENT) + " " + extras.getString("title", extras.getString("orderId", extras.getString("com.drararia.westore.EXTRA_CLASS_ID")))
					+ " " + (items != null ? "" + new JSONArray(items).length() : extras.getString("com.drararia.westore.EXTRA_HTML")));
		}
	}

	@Test
	public void pullingDownAtTheTopLoadsTheNextPageUntilThePageCount() throws Exception {
		ListView tab = messageTab();
		AgentActivity screen = open((Activity) tab.getContext(), tab, 0);
		ListView list = newsList(screen);
		pull(list);
		// Six entries, the header plus five rows, become eight: two older rows are inserted above,
		// so 开业大吉 is now at position 1 and the header hides again.
		await(() -> list.getAdapter().getCount() == 8);
		assertEquals("开业大吉", text(list.getAdapter().getView(1, null, list), R.id.news_item_title));
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).getVisibility());
		// past the page count the pull ends at once, without a request
		pull(list);
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).getVisibility());
		// Running a second's worth of main-looper work lets any delayed request land; the count
		// staying at 8 shows none was made.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(8, list.getAdapter().getCount());
	}

	@Test
	public void aPullWithTheServerStoppedEnds() throws Exception {
		ListView tab = messageTab();
		ListView list = newsList(open((Activity) tab.getContext(), tab, 0));
		server.after();
		pull(list);
		// The header shows during the pull and hides once the failed request ends, leaving the six
		// entries unchanged.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).getVisibility());
		await(() -> list.getAdapter().getView(0, null, list).getVisibility() == View.GONE);
		assertEquals(6, list.getAdapter().getCount());
	}

	/** Drags the list down from its top edge: it scrolls to the first row and pulls on. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Moves in steps of 40 from y 5 up to 1965, far past the pull distance, before lifting at
		// 2000.
		for (int y = 5; y < 2000; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 5, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 5, 2000, 0));
	}

	/** Opens the box at the row of the message tab, then its list's row. */
	AgentActivity openRow(int box, int row) throws Exception {
		ListView tab = messageTab();
		AgentActivity screen = open((Activity) tab.getContext(), tab, box);
		return open(screen, newsList(screen), row);
	}

	/**
	 * Unchecked cast to whatever type the caller expects from the content container's fragment.
	 */
	static <T> T fragment(FragmentActivity activity) {
		return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	static String side(View row) {
		// A row is the member's own when the right-side container is visible; it then reads
		// chatto_content, otherwise chatfrom_content and the sender name.
		boolean own = row.findViewById(R.id.chart_to_container).getVisibility() == View.VISIBLE;
		TextView content = (TextView) row.findViewById(own ? R.id.chatto_content : R.id.chatfrom_content);
		Spanned spanned = (Spanned) content.getText();
		// The result is the optional time, then right or left with the sender, the text, and +face
		// when the text carries an ImageSpan.
		return (row.findViewById(R.id.chat_time).getVisibility() == View.VISIBLE ? text(row, R.id.chat_time) + " " : "")
				+ (own ? "right " : "left " + text(row, R.id.chatfrom_name)) + content.getText()
				+ (spanned.getSpans(0, spanned.length(), ImageSpan.class).length > 0 ? " +face" : "");
	}

	@Test
	public void conversationShowsOwnMessagesRightOthersLeftWithTimesAndFaces() throws Exception {
		// Box 3's adapter position 2 is its second conversation, the one with four messages.
		MessageFragment conversation = fragment(openRow(3, 2));
		await(() -> conversation.items.size() == 4);
		assertEquals("消息详情", text(conversation.getView(), R.id.action_bar_titlebar_title));
		String[] rows = { "2023:11:22  02:06:40 left 1002:请问龙井还有货吗？", "right 有的，今天就能发", "right 需要几盒？",
				"2023:11:22  02:16:45 left 1002:好的，谢谢 #[face/png/f_static_001.png]# +face" };
		for (int i = 0; i < 4; i++) {
			assertEquals(rows[i], side(conversation.adapter.getView(i, null, conversation.listView)));
		}
		ImageView avatar = (ImageView) conversation.adapter.getView(1, null, conversation.listView).findViewById(R.id.chatto_avatar);
		await(() -> avatar.getDrawable() != null);
		// With messages present no footer is added, unlike the empty conversation test.
		assertEquals(0, conversation.listView.getFooterViewsCount());
	}

	@Test
	public void conversationRowsReachTheListOnTheMainThreadOnly() throws Exception {
		// Only created, so items can be replaced before the later lifecycle steps load the rows.
		ActivityController<AgentActivity> controller = Robolectric.buildActivity(AgentActivity.class,
				AgentActivity.createIntent(RuntimeEnvironment.getApplication(), 4407).putExtra("com.drararia.westore.EXTRA_CLASS_ID", "1001")
						.putExtra("com.drararia.westore.EXTRA_DATA", "[{\"author\": \"1002\", \"comment\": \"在吗\", \"time\": 1700590000}]")).create();
		// Runs the pending fragment transaction so fragment() finds the fragment before start.
		controller.get().getSupportFragmentManager().executePendingTransactions();
		MessageFragment conversation = fragment(controller.get());
		final boolean[] offMain = { false };
		// The replacement list flags any insert made off the main looper's thread, through either
		// of the two index-taking insert methods.
		conversation.items = new ArrayList() {
			public void add(int index, Object row) {
				offMain[0] |= Looper.myLooper() != Looper.getMainLooper();
				super.add(index, row);
			}

			public boolean addAll(int index, Collection rows) {
				offMain[0] |= Looper.myLooper() != Looper.getMainLooper();
				return super.addAll(index, rows);
			}
		};
		controller.start().resume().visible();
		// One row is expected, from the single message in the data extra.
		await(() -> conversation.adapter.getCount() == 1);
		assertFalse(offMain[0]);
	}

	@Test
	public void conversationWithoutItemsShowsTheFooter() throws Exception {
		AgentActivity screen = Robolectric.buildActivity(AgentActivity.class, AgentActivity.createIntent(RuntimeEnvironment.getApplication(), 4407)
				.putExtra("com.drararia.westore.EXTRA_DATA", "[]").putExtra("com.drararia.westore.EXTRA_CLASS_ID", "1002")).setup().get();
		MessageFragment conversation = fragment(screen);
		// An empty data array gives one footer view and no items.
		await(() -> conversation.listView.getFooterViewsCount() == 1);
		assertEquals(0, conversation.items.size());
	}

	@Test
	public void shopPreviewLoadsTheNoticeSharesAndStepsBackThroughItsPages() throws Exception {
		// Position 5 of the activity box is its last of five rows, the newest notice, whose title
		// the preview shows.
		AgentActivity screen = openRow(0, 5);
		ShopPreviewFragment preview = fragment(screen);
		WebView web = (WebView) screen.findViewById(R.id.fragment_shop_preview_content01);
		String url = server.baseUrl + "/index.php/wap/activity-1.html";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(preview.titleView.isShown());
		assertEquals("双十一预热", preview.titleView.getText());

		// The action bar's right button reveals the share view; its first child shares the
		// previewed shop page.
		screen.findViewById(R.id.action_bar_titlebar_right_ib).performClick();
		ViewGroup shareView = (ViewGroup) screen.findViewById(R.id.share_view);
		assertEquals(View.VISIBLE, shareView.getVisibility());
		ShareSDK.history.clear();
		shareView.getChildAt(0).performClick();
		assertTrue(ShareSDK.history.get(0), ShareSDK.history.get(0).startsWith("Wechat title=demo的微店 text=好茶好物，欢迎光临我的微店 url=" + url));

		preview.settingsButton.performClick();
		assertEquals(4369, shadowOf(screen).getNextStartedActivity().getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));

		// Two history entries let the first back step inside the web view, and only the second
		// back finishes the activity.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(server.baseUrl + "/next.html");
		back(screen);
		assertEquals(url, web.getOriginalUrl());
		assertFalse(screen.isFinishing());
		back(screen);
		assertTrue(screen.isFinishing());
	}

	/**
	 * Sends a down and an up event, the full pair a back key press delivers.
	 */
	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void shopPreviewShowsInlineHtml() throws Exception {
		AgentActivity screen = Robolectric.buildActivity(AgentActivity.class, AgentActivity.createIntent(RuntimeEnvironment.getApplication(), 4406)
				.putExtra("com.drararia.westore.EXTRA_DATA", "<p>店铺</p>").putExtra("title", "预览")).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.fragment_shop_preview_content01);
		// Inline HTML from the data extra is loaded with loadDataWithBaseURL instead of a URL, and
		// the title extra fills the title view.
		assertEquals("<p>店铺</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("预览", ((ShopPreviewFragment) fragment(screen)).titleView.getText());
	}
}
