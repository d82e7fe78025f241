/*
 * Robolectric tests for the goods search screen opened in AgentActivity, in normal or goods-list
 * mode chosen by a boolean extra. open and search are reused by GoodsDetailFragmentTest to reach
 * the detail screen. search types a keyword, taps the right action bar button, waits until the
 * loader is idle and the error layout matches an empty result, then lays the list out so rows
 * exist. Tests check row texts, the error layout, which screens a row and its icon start, paging
 * at the list's end, pull-down reload, and that a newer search drops an older page answer.
 */
package app.goods;

import static com.drararia.westore.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ShopServerRule;
import com.drararia.westore.activity.AgentActivity;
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

@RunWith(RobolectricTestRunner.class)
public class GoodsSearchFragmentTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	/** Opens the search screen as the main screen does. */
	static GoodsSearchFragment open(boolean goodsList) {
		Intent intent = AgentActivity.createIntent(RuntimeEnvironment.getApplication(), AgentActivity.FRAGMENT_594197);
		AgentActivity activity = Robolectric.buildActivity(AgentActivity.class,
				intent.putExtra("com.drararia.westore.EXTRA_VALUE", goodsList)).setup().get();
		return (GoodsSearchFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Types the keyword, taps 搜索 and waits for the answer; returns the laid-out list. */
	static ListView search(final GoodsSearchFragment f, String keyword) throws Exception {
		f.searchEdit.setText(keyword);
		f.actionBar.getRightButton().performClick();
		// The condition ties the error layout to an empty result, so it also holds for an empty
		// answer or a failed request.
		await(() -> !f.loader.running && f.errorLayout.getVisibility() == (f.items.isEmpty() ? View.VISIBLE : View.GONE));
		ListView list = ((PullToRefreshListView) f.findViewById(R.id.listView1)).getRefreshableView();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	/**
	 * Appends a bar after each of six text fields, so an empty field shows as two bars in a row,
	 * as in the goods-list row.
	 */
	static String texts(View row) {
		String s = "";
		for (int id : new int[] { R.id.goods_item_name, R.id.goods_item_price, R.id.goods_item_commission,
				R.id.goods_item_surplus, R.id.goods_item_market, R.id.goods_item_collect }) {
			s += ((TextView) row.findViewById(id)).getText() + "|";
		}
		return s;
	}

	@Test
	public void searchShowsGoodsOrErrorLayoutAndCancelCloses() throws Exception {
		// Records every soft-keyboard visibility change, so the test can check that the keyboard
		// was shown at some point.
		final List<Boolean> keyboard = new ArrayList<Boolean>();
		InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService("input_method");
		shadowOf(imm).setSoftInputVisibilityHandler(keyboard::add);
		GoodsSearchFragment f = open(false);
		TextView right = f.actionBar.getRightButton();
		// The right button reads 取消 while the field is empty and 搜索 once text is typed, and
		// switches back when the text is cleared.
		assertEquals("取消", right.getText().toString());
		ListView list = search(f, "茶");
		assertEquals("搜索", right.getText().toString());
		assertEquals(3, list.getChildCount());
		assertEquals("西湖龙井茶 250g|￥168.00|￥16.80|剩余85件|销量：35|收藏：12|", texts(list.getChildAt(0)));
		search(f, "咖啡");
		assertEquals(View.VISIBLE, f.errorLayout.getVisibility());
		f.searchEdit.setText("");
		assertEquals("取消", right.getText().toString());
		// With the field empty the same button finishes the activity instead of searching.
		right.performClick();
		assertTrue(f.activity.isFinishing());
		await(() -> keyboard.contains(true));
	}

	@Test
	public void searchWithTheServerStoppedShowsTheErrorLayoutWithoutLoadingDialog() throws Exception {
		GoodsSearchFragment f = open(false);
		// Stops the stub server so the request fails; the loading dialog must still be closed
		// afterwards.
		server.after();
		search(f, "茶");
		assertEquals(View.VISIBLE, f.errorLayout.getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rowOpensDetailWithItsGoodsAndImageOpensGoodsId() throws Exception {
		GoodsSearchFragment f = open(false);
		ListView list = search(f, "茶");
		View row = list.getChildAt(1);
		list.performItemClick(row, 1, 1);
		Intent detail = shadowOf(f.activity).getNextStartedActivity();
		// The row starts screen 4372 with that item's JSON as data, while the icon inside the row
		// starts screen 259 with the class id.
		assertEquals(4372, detail.getIntExtra(AgentActivity.EXTRA_FRAGMENT, 0));
		assertEquals(f.items.get(1).toString(), detail.getStringExtra("com.drararia.westore.EXTRA_DATA"));
		row.findViewById(R.id.goods_list_item_icon).performClick();
		Intent image = shadowOf(f.activity).getNextStartedActivity();
		assertEquals(259, image.getIntExtra(AgentActivity.EXTRA_FRAGMENT, 0));
		assertEquals("2", image.getStringExtra("com.drararia.westore.EXTRA_CLASS_ID"));
	}

	@Test
	public void goodsListModeReadsFlatGoods() throws Exception {
		// Goods-list items are flat goods objects, whereas normal-mode items wrap the goods in
		// "detail", as the paging test's last assert reads.
		GoodsSearchFragment f = open(true);
		View row = search(f, "普洱").getChildAt(0);
		assertEquals("云南普洱茶饼 357g|￥99.00|￥9.90|剩余22件|销量：58||", texts(row));
		row.findViewById(R.id.goods_list_item_icon).performClick();
		assertEquals("2", shadowOf(f.activity).getNextStartedActivity().getStringExtra("com.drararia.westore.EXTRA_CLASS_ID"));
	}

	@Test
	public void theListsEndLoadsTheNextPagesUntilAnEmptyOneAndPullDownReloadsTheFirst() throws Exception {
		final GoodsSearchFragment f = open(false);
		LoadMoreScrollListener scroll = new LoadMoreScrollListener(f);
		// Rows 12 + 4 = 16 seen out of 20 are short of the end, so nothing is requested and
		// pageIndex stays 0.
		scroll.onScroll(null, 12, 4, 20);
		assertEquals(0, f.pageIndex);

		// All six goods match; the stub answers 5 to a page, and laying out those 5 rows asks for the sixth.
		server.restartWith("\"name\": \"", "\"name\": \"茶");
		// The restart puts 茶 in front of every name in the stub's answers, which is why the
		// reloaded first item reads 茶西湖龙井茶 250g.
		ListView list = search(f, "茶");
		await(() -> f.items.size() == 6 && !f.loader.running);
		// Rows 0 + 6 = 6 seen out of 6 is the end, so the next page is asked for; it comes back
		// empty and leaves six items.
		scroll.onScroll(list, 0, 6, 6);
		await(() -> !f.loader.running);
		// After the empty page, another end-of-list scroll starts no new loader, so the saved
		// reference still matches.
		api.ApiTask loader = f.loader;
		scroll.onScroll(list, 0, 6, 6);
		assertTrue(loader == f.loader);
		assertEquals(6, f.items.size());

		// A drag down from y 10 to 200 at the top is a pull-down: it clears items at once and
		// reloads from the first page.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 10, 0));
		for (int y = 30; y <= 200; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 2, MotionEvent.ACTION_MOVE, 400, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 200, 0));
		assertEquals(0, f.items.size());
		// At least the first page of five must come back before the first item is read.
		await(() -> f.items.size() >= 5);
		assertEquals("茶西湖龙井茶 250g", ((JSONObject) f.items.get(0)).optJSONObject("detail").optString("name"));
	}

	@Test
	public void aNewSearchAfterTheNextPagesAnswerCameShowsOnlyItsOwnGoods() throws Exception {
		server.restartWith("\"name\": \"", "\"name\": \"茶");
		// Background results are held and released by runHeldUntil, which lets the second search
		// start between page 2's request and its answer.
		List<Runnable> held = ShopServerRule.holdTasks();
		GoodsSearchFragment f = open(false);
		f.searchEdit.setText("茶");
		f.actionBar.getRightButton().performClick();
		// Page 1 is answered and laid out; its end asks for page 2, whose answer waits for the main looper.
		ShopServerRule.runHeldUntil(held, () -> f.pageIndex == 2);
		f.searchEdit.setText("龙井");
		f.actionBar.getRightButton().performClick();
		ShopServerRule.runHeldUntil(held, () -> !f.loader.running);
		// Only the one 龙井 match remains; page 2's answer for the old search is not appended.
		assertEquals(1, f.items.size());
		assertEquals("茶西湖龙井茶 250g", ((JSONObject) f.items.get(0)).optJSONObject("detail").optString("name"));
	}
}
