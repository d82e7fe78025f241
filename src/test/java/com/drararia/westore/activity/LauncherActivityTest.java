package com.drararia.westore.activity;

import static com.drararia.westore.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.AgentApplication;
import com.drararia.westore.ApiUtils;
import com.drararia.westore.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	@Test
	public void firstRunShowsGuideThenLaterRunLogsInAndOpensMainScreen() throws Exception {
		LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		View start = first.findViewById(R.id.guide_start);
		assertNotNull(start);
		start.performClick();
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.isFinishing());

		ApiUtils.putPreference(RuntimeEnvironment.getApplication(), "logined_username", "demo");
		ApiUtils.putPreference(RuntimeEnvironment.getApplication(), "logined_user_password", "123456");
		final LauncherActivity later = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
		assertEquals(null, later.findViewById(R.id.guide_start));
		await(() -> later.isFinishing());
		Intent main = shadowOf(later).getNextStartedActivity();
		assertEquals(MainTabFragmentActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1001", AgentApplication.getUserSession(later).getMemberId());
		assertEquals("1001", ApiUtils.getPreference(later, "logined_user_memberId", ""));
	}
}
