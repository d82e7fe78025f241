/*
 * Robolectric tests for the goods detail screen, reached as a user does: a search through
 * GoodsSearchFragmentTest, a row tap, then building AgentActivity from the intent that tap
 * started. Each test runs against the stub shop server from ShopServerRule and polls with await
 * until asynchronous work lands. They cover what each share row records in ShareSDK.history or
 * starts, the spec dialog's single selection, the shelf toggle with and without a login, and the
 * preview web page.
 */
package app.goods;

import static com.drararia.westore.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.AgentApplication;
import com.drararia.westore.ApiUtils;
import com.drararia.westore.BaseFragment;
import com.drararia.westore.ShopServerRule;
import com.drararia.westore.UserSession;
import com.drararia.westore.activity.AgentActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailFragmentTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	/**
	 * The fixed product page URL that shared links and the preview use; unlike image URLs, it is
	 * not built from the stub server's base URL.
	 */
	static final String URL = "http://www.shop.example/index.php/wap/product-2.html";

	/**
	 * Builds and fully starts the activity for an intent and returns the fragment placed in the
	 * content container; callers cast it to the screen they expect.
	 */
	static BaseFragment start(Intent intent) {
		AgentActivity activity = Robolectric.buildActivity(AgentActivity.class, intent).setup().get();
		return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/**
	 * Each call takes the next queued intent from the shadow, so consecutive calls read started
	 * screens in the order they were started.
	 */
	static Intent started(BaseFragment f) {
		return shadowOf(f.activity).getNextStartedActivity();
	}

	/** Searches 普洱 (in goods-list mode or not) and taps the row, as a user reaches the detail. */
	static GoodsDetailFragment openDetail(boolean goodsList) throws Exception {
		GoodsSearchFragment search = GoodsSearchFragmentTest.open(goodsList);
		ListView list = GoodsSearchFragmentTest.search(search, "普洱");
		list.performItemClick(list.getChildAt(0), 0, 0);
		return (GoodsDetailFragment) start(started(search));
	}

	/**
	 * Measures and lays out the list at 480 by 2000, so getChildAt returns real rows that can be
	 * clicked; without a layout the list has no children.
	 */
	static ListView laidOut(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list;
	}

	@Test
	public void shareListSharesToEachTarget() throws Exception {
		final GoodsDetailFragment f = openDetail(false);
		// Waits until the main image is a bitmap, since the share records below expect its copy at
		// share_image.jpg to have content.
		await(() -> ((ImageView) f.findViewById(R.id.goods_detail_image)).getDrawable() instanceof BitmapDrawable);
		ListView list = laidOut((ListView) f.findViewById(R.id.goods_detail_share_list));
		// Cleared so that history entries 0 to 3 are only this test's shares.
		ShareSDK.history.clear();
		String image = server.baseUrl + "/images/goods2.png";
		File copy = new File(ApiUtils.CACHE_DIR, "share_image.jpg");
		// Taps all seven rows; below are four share records, two started intents read in order,
		// and the clipboard.
		for (int i = 0; i < 7; i++) {
			list.performItemClick(list.getChildAt(i), i, i);
		}
		String shared = "title=云南普洱茶饼 357g text=古树原料，越陈越香 url=" + URL + " titleUrl=" + URL + " imageUrl=" + image;
		assertEquals("Wechat " + shared + " imagePath=" + copy + " site=null siteUrl=null type=4", ShareSDK.history.get(0));
		assertEquals("WechatMoments " + shared + " imagePath=" + copy + " site=null siteUrl=null type=4", ShareSDK.history.get(1));
		// Only this record's prefix is checked; its url is null while titleUrl carries the link.
		assertTrue(ShareSDK.history.get(2).startsWith("QZone title=云南普洱茶饼 357g text=古树原料，越陈越香 url=null titleUrl=" + URL));
		assertEquals("QQ " + shared + " imagePath=" + copy + " site=null siteUrl=" + URL + " type=0", ShareSDK.history.get(3));
		assertTrue(copy.length() > 0);

		// The SMS compose intent was started before the weibo share screen, so it is taken first.
		Intent sms = started(f);
		assertEquals("smsto:", sms.getDataString());
		assertEquals("云南普洱茶饼 357g:" + URL, sms.getStringExtra("sms_body"));
		assertEquals(URL, ((ClipboardManager) f.activity.getSystemService("clipboard")).getText().toString());
		await(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent weibo = started(f);
		assertEquals(2369, weibo.getIntExtra(AgentActivity.EXTRA_FRAGMENT, 0));
		assertEquals("云南普洱茶饼 357g " + URL, weibo.getStringExtra("com.drararia.westore.EXTRA_DATA"));
		assertEquals("云南普洱茶饼 357g", weibo.getStringExtra("com.drararia.westore.EXTRA_TITLE"));
	}

	@Test
	public void weiboPageSharesTextAndToastsResult() throws Exception {
		GoodsDetailFragment f = openDetail(false);
		ListView list = laidOut((ListView) f.findViewById(R.id.goods_detail_share_list));
		// Row 2 starts the share host screen instead of sharing at once; building it from the
		// started intent yields the ShareHost fragment.
		list.performItemClick(list.getChildAt(2), 2, 2);
		ShareHost host = (ShareHost) start(started(f));
		assertEquals("云南普洱茶饼 357g", ((TextView) host.activity.findViewById(R.id.action_bar_titlebar_title)).getText().toString());
		host.shareButton.performClick();
		await(() -> "微博成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShareSDK.history.get(ShareSDK.history.size() - 1).startsWith("SinaWeibo title=null text=云南普洱茶饼 357g " + URL + " url=null"));
		// With the text emptied, the next tap must toast the empty-content failure and not share.
		host.textEdit.setText("");
		host.shareButton.performClick();
		await(() -> "分享失败：分享内容为空".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void specDialogSelectsOnlyTheTappedSpecAndCancelClears() throws Exception {
		GoodsDetailFragment f = openDetail(false);
		f.findViewById(R.id.goods_detail_spec).performClick();
		await(() -> true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ArrayList<View> rows = new ArrayList<View>();
		// Collects the two rows by their visible text, 生茶 first and 熟茶 second, so rows.get(0) and
		// rows.get(1) are those specs.
		for (String name : new String[] { "生茶", "熟茶" }) {
			dialog.getWindow().getDecorView().findViewsWithText(rows, name, View.FIND_VIEWS_WITH_TEXT);
		}
		rows.get(0).performClick();
		await(() -> true);
		assertEquals("[{\"spec_name\":\"生茶\",\"isSelect\":true}, {\"spec_name\":\"熟茶\"}]", f.specList.toString());
		rows.get(1).performClick();
		await(() -> true);
		// Tapping the second spec sets the first one's flag to false rather than removing it, so
		// exactly one entry is true.
		assertEquals("[{\"spec_name\":\"生茶\",\"isSelect\":false}, {\"spec_name\":\"熟茶\",\"isSelect\":true}]", f.specList.toString());
		dialog.cancel();
		// Cancelling empties specList; reopening rebuilds it from the goods without any isSelect
		// flags, as the last assert shows.
		await(() -> f.specList.isEmpty());
		f.findViewById(R.id.goods_detail_spec).performClick();
		await(() -> true);
		assertEquals("[{\"spec_name\":\"生茶\"}, {\"spec_name\":\"熟茶\"}]", f.specList.toString());
	}

	@Test
	public void goodsListRowOpensItsGoodsForScreenAndShares() throws Exception {
		final GoodsDetailFragment f = openDetail(true);
		assertEquals("云南普洱茶饼 357g", ((TextView) f.findViewById(R.id.goods_detail_name)).getText().toString());
		// In goods-list mode the price line joins price and commission: 99.00 and 9.90.
		assertEquals("￥99.00  佣金￥9.90", ((TextView) f.findViewById(R.id.goods_detail_price)).getText().toString());
		await(() -> ((ImageView) f.findViewById(R.id.goods_detail_image)).getDrawable() instanceof BitmapDrawable);
		ListView list = laidOut((ListView) f.findViewById(R.id.goods_detail_share_list));
		ShareSDK.history.clear();
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The text field is empty in this mode, unlike the record from the normal mode test above.
		assertTrue(ShareSDK.history.get(0).startsWith("Wechat title=云南普洱茶饼 357g text= url=" + URL));
		assertTrue(ShareSDK.history.get(0).contains("imageUrl=" + server.baseUrl + "/images/goods2.png"));
		// Row 2 starts the weibo screen, whose title extra is the goods name.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("云南普洱茶饼 357g", started(f).getStringExtra("com.drararia.westore.EXTRA_TITLE"));
	}

	@Test
	public void shelfOpensWithTheMembersStateAndTapsMoveTheCount() throws Exception {
		// Logs in so the shelf call succeeds; the session's goods count is read before the toggles
		// and compared after each one.
		UserSession session = ShopServerRule.login(RuntimeEnvironment.getApplication());
		int count = session.getGoodsCount();
		final GoodsDetailFragment f = openDetail(false);
		assertEquals("上架", f.shelfLabel.getText().toString());
		f.findViewById(R.id.goods_detail_shelf).performClick();
		await(() -> "下架".equals(f.shelfLabel.getText().toString()));
		assertEquals(count + 1, session.getGoodsCount());
		assertEquals(R.drawable.goods_manget_undercarriage_down, shadowOf(f.shelfIcon.getDrawable()).getCreatedFromResId());

		// Opened again after the first toggle, the same goods starts as shelved: label, icon and a
		// reverse tap bring the count back to its start.
		final GoodsDetailFragment shelved = openDetail(true);
		assertEquals("下架", shelved.shelfLabel.getText().toString());
		assertEquals(R.drawable.goods_manget_undercarriage_down, shadowOf(shelved.shelfIcon.getDrawable()).getCreatedFromResId());
		shelved.findViewById(R.id.goods_detail_shelf).performClick();
		await(() -> "上架".equals(shelved.shelfLabel.getText().toString()));
		assertEquals(count, session.getGoodsCount());
		assertEquals(R.drawable.goods_manget_undercarriage_up, shadowOf(shelved.shelfIcon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shelfWithoutSessionToastsServerReasonAndKeepsState() throws Exception {
		GoodsDetailFragment f = openDetail(false);
		f.findViewById(R.id.goods_detail_shelf).performClick();
		await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("上架", f.shelfLabel.getText().toString());
		// Without a session the count stays 0 and the label stays at its initial text.
		assertEquals(0, AgentApplication.getUserSession(f.activity).getGoodsCount());
	}

	@Test
	public void previewLoadsMemberProductPageAndKeepsLinks() throws Exception {
		ShopServerRule.login(RuntimeEnvironment.getApplication());
		GoodsDetailFragment f = openDetail(false);
		f.findViewById(R.id.goods_detail_preview).performClick();
		WebView web = (WebView) start(started(f)).findViewById(R.id.shopping_webview);
		// The preview loads the product URL with the logged-in member's id appended as a query
		// parameter.
		assertEquals(URL + "?member_id=1001", shadowOf(web).getLastLoadedUrl());
		WebSettings settings = web.getSettings();
		assertTrue(settings.getJavaScriptEnabled() && settings.getUseWideViewPort() && settings.supportZoom());
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
		// shouldOverrideUrlLoading returns true and loads the link in the same view, so tapped
		// links stay inside the preview screen.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl + "/x.html"));
		assertEquals(server.baseUrl + "/x.html", shadowOf(web).getLastLoadedUrl());
	}
}
