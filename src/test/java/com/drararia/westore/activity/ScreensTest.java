/*
 * Checks the main tab screen and AgentActivity's routing against the stub server. After a login,
 * the main screen shows the message center fragment; the customer tab swaps in the customer
 * fragment, and search starts AgentActivity with a screen number extra. AgentActivity.createIntent
 * takes a screen number. The activity places the matching fragment in android.R.id.content with
 * the intent's extras as its arguments, and it finishes at once for a number it has no fragment
 * for.
 */
package com.drararia.westore.activity;

import static com.drararia.westore.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ShopServerRule;
import com.drararia.westore.activity.account.CustomerManageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.message.MessageCenterFragment;

/** The main screen's tabs and AgentActivity's routing. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The stub server on the default data serves the login and the tabs' requests.
	 */
	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void mainScreenTabsShowMessagesAndCustomersAndSearchOpensGoodsSearch() throws Exception {
		// Logging in before the main screen is built gives its tabs a logged-in session.
		ShopServerRule.login(RuntimeEnvironment.getApplication());
		MainTabFragmentActivity main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup().get();
		// Fragment transactions run on the main looper, so wait for the first tab's fragment.
		await(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_tab_content) instanceof MessageCenterFragment);
		main.findViewById(R.id.main_tab_customer).performClick();
		await(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_tab_content) instanceof CustomerManageFragment);
		main.findViewById(R.id.main_tab_search).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(AgentActivity.class.getName(), search.getComponent().getClassName());
		// A default of -1 makes a missing extra fail instead of matching by chance.
		assertEquals(594197, search.getIntExtra(AgentActivity.EXTRA_FRAGMENT, -1));
	}

	@Test
	public void screenNumberOpensItsFragmentWithTheExtrasAndBackCloses() throws Exception {
		// The extra "k" is added on top of the routing extra and must reach the fragment's
		// arguments.
		Intent intent = AgentActivity.createIntent(RuntimeEnvironment.getApplication(), 4377).putExtra("k", "v");
		AgentActivity activity = Robolectric.buildActivity(AgentActivity.class, intent).setup().get();
		await(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(fragment instanceof MessageCenterFragment);
		assertEquals("v", fragment.getArguments().getString("k"));
		assertFalse(activity.isFinishing());
		// The title bar's left layout closes the host activity.
		fragment.getView().findViewById(R.id.action_bar_titlebar_left_layout).performClick();
		assertTrue(activity.isFinishing());

		// Screen number 1 routes nowhere, so the activity finishes during setup.
		Intent unknown = AgentActivity.createIntent(RuntimeEnvironment.getApplication(), 1);
		assertTrue(Robolectric.buildActivity(AgentActivity.class, unknown).setup().get().isFinishing());
	}
}
