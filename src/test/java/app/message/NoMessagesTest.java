/*
 * Checks, against a stub server whose data has no messages, that each of the first four
 * message-tab rows shows the hint text with an empty time and a hidden badge. It also checks that
 * opening each row's box gives a list ending in a single footer, and that a real tap on that
 * footer starts no activity.
 */
package app.message;

import static app.message.MessageCenterTest.messageTab;
import static app.message.MessageCenterTest.text;
import static com.drararia.westore.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ShopServerRule;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoMessagesTest {

	/**
	 * The rule starts the stub server on the no-messages data before each test and points the
	 * app's API at it.
	 */
	@Rule
	public ShopServerRule server = new ShopServerRule("src/test/resources/app/message/no_messages.json");

	@Test
	public void emptyBoxesShowTheHintWithoutBadgeAndTheirListsTheNoNewsFooterThatOpensNothing() throws Exception {
		ListView tab = messageTab();
		// Rows 0 to 3 are the four boxes checked; each pass opens its own box screen.
		for (int i = 0; i < 4; i++) {
			View row = tab.getAdapter().getView(i, null, tab);
			// The badge has no id of its own here, so it is reached as the second child of the
			// badge image's parent.
			View badge = ((ViewGroup) row.findViewById(R.id.item_member_news_badge_iv).getParent()).getChildAt(1);
			// Joining with "|" lets one assert cover all three values; the empty time gives "||",
			// and 8 is View.GONE.
			assertEquals("暂时还没有哦~，请稍后再查看||8", text(row, R.id.item_member_news_brief_tv) + "|"
					+ text(row, R.id.item_member_news_time_tv) + "|" + badge.getVisibility());
			Activity screen = MessageCenterTest.open((Activity) tab.getContext(), tab, i);
			ListView list = (ListView) screen.findViewById(R.id.News_listView);
			// The footer is added only after the box's answer arrives on the main looper, so wait
			// for it.
			await(() -> list.getFooterViewsCount() == 1);
			// Position 1 of the list's adapter is the footer.
			TextView footer = (TextView) list.getAdapter().getView(1, null, list);
			assertEquals("暂无消息", footer.getText());
			// A tap on the footer opens nothing.
			long t = SystemClock.uptimeMillis();
			// A DOWN and then an UP 50 ms later at the same point inside the footer make a tap
			// through the list's own touch handling, rather than a direct item click.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, footer.getTop() + 5, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, footer.getTop() + 5, 0));
			// Advancing the looper clock one second lets any delayed click or activity start run
			// before the check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}
}
