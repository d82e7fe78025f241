package app.message;

import static app.message.MessageCenterTest.messageTab;
import static app.message.MessageCenterTest.newsList;
import static app.message.MessageCenterTest.open;
import static app.message.MessageCenterTest.text;
import static com.drararia.westore.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ShopServerRule;
import com.drararia.westore.activity.AgentActivity;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		ShopServerRule.login(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Opens the box at the row of the message tab, then its list's row. */
	AgentActivity openRow(int box, int row) throws Exception {
		ListView tab = messageTab();
		AgentActivity screen = open((Activity) tab.getContext(), tab, box);
		return open(screen, newsList(screen), row);
	}

	static <T> T fragment(FragmentActivity activity) {
		return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	static String side(View row) {
		boolean own = row.findViewById(R.id.chart_to_container).getVisibility() == View.VISIBLE;
		TextView content = (TextView) row.findViewById(own ? R.id.chatto_content : R.id.chatfrom_content);
		Spanned spanned = (Spanned) content.getText();
		return (row.findViewById(R.id.chat_time).getVisibility() == View.VISIBLE ? text(row, R.id.chat_time) + " " : "")
				+ (own ? "right " : "left " + text(row, R.id.chatfrom_name)) + content.getText()
				+ (spanned.getSpans(0, spanned.length(), ImageSpan.class).length > 0 ? " +face" : "");
	}

	@Test
	public void conversationShowsOwnMessagesRightOthersLeftWithTimesAndFaces() throws Exception {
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
		assertEquals(0, conversation.listView.getFooterViewsCount());
	}

	@Test
	public void conversationWithoutItemsShowsTheFooter() throws Exception {
		AgentActivity screen = Robolectric.buildActivity(AgentActivity.class, AgentActivity.createIntent(RuntimeEnvironment.getApplication(), 4407)
				.putExtra("com.drararia.westore.EXTRA_DATA", "[]").putExtra("com.drararia.westore.EXTRA_CLASS_ID", "1002")).setup().get();
		MessageFragment conversation = fragment(screen);
		await(() -> conversation.listView.getFooterViewsCount() == 1);
		assertEquals(0, conversation.items.size());
	}

	@Test
	public void shopPreviewLoadsTheNoticeSharesAndStepsBackThroughItsPages() throws Exception {
		AgentActivity screen = openRow(0, 5);
		ShopPreviewFragment preview = fragment(screen);
		WebView web = (WebView) screen.findViewById(R.id.fragment_shop_preview_content01);
		String url = server.baseUrl + "/index.php/wap/activity-1.html";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(preview.titleView.isShown());
		assertEquals("双十一预热", preview.titleView.getText());

		screen.findViewById(R.id.action_bar_titlebar_right_ib).performClick();
		ViewGroup shareView = (ViewGroup) screen.findViewById(R.id.share_view);
		assertEquals(View.VISIBLE, shareView.getVisibility());
		ShareSDK.history.clear();
		shareView.getChildAt(0).performClick();
		assertTrue(ShareSDK.history.get(0), ShareSDK.history.get(0).startsWith("Wechat title=demo的微店 text=好茶好物，欢迎光临我的微店 url=" + url));

		preview.settingsButton.performClick();
		assertEquals(4369, shadowOf(screen).getNextStartedActivity().getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));

		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(server.baseUrl + "/next.html");
		back(screen);
		assertEquals(url, web.getOriginalUrl());
		assertFalse(screen.isFinishing());
		back(screen);
		assertTrue(screen.isFinishing());
	}

	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void shopPreviewShowsInlineHtml() throws Exception {
		AgentActivity screen = Robolectric.buildActivity(AgentActivity.class, AgentActivity.createIntent(RuntimeEnvironment.getApplication(), 4406)
				.putExtra("com.drararia.westore.EXTRA_DATA", "<p>店铺</p>").putExtra("title", "预览")).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.fragment_shop_preview_content01);
		assertEquals("<p>店铺</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("预览", ((ShopPreviewFragment) fragment(screen)).titleView.getText());
	}
}
