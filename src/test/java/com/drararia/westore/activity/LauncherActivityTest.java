/*
 * Drives the launcher against the stub shop server. A first run shows a guide whose start button
 * relaunches the launcher. A later run, with the version code and credentials saved, checks the
 * version and then logs in and opens the main tab screen. Tests rewrite the server data with
 * restartWith to force an optional or forced update, a version answer without data, or a stopped
 * server. They read the outcome from dialogs, toasts, started intents and saved preferences.
 * laterStart must come after any restartWith, because the restart moves the API URL to a new port.
 */
package com.drararia.westore.activity;

import static com.drararia.westore.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	@Rule
	public ShopServerRule server = new ShopServerRule();

	/**
	 * Preferences and the saved version code live in this application, so they persist between the
	 * launches within one test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A later start with these credentials saved. */
	private LauncherActivity laterStart(String user, String password) {
		// Saving the current version code, as the first run ends up doing, makes the launcher take
		// the later-start path without the guide.
		ApiUtils.saveVersionCode(app, ApiUtils.getVersionCode(app));
		ApiUtils.putPreference(app, "logined_username", user);
		ApiUtils.putPreference(app, "logined_user_password", password);
		return Robolectric.buildActivity(LauncherActivity.class).setup().get();
	}

	/** The launcher's own dialog, past the loading dialog. */
	private static AlertDialog awaitDialog() throws Exception {
		// A ProgressDialog is also an AlertDialog, so the latest dialog may be the loading one;
		// wait until it is of another kind.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertMainScreenOpens(LauncherActivity launcher) throws Exception {
		// The launcher finishes once it has started the main screen, so waiting for that also
		// waits for the version and login answers.
		await(() -> launcher.isFinishing());
		Intent main = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainTabFragmentActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void firstRunShowsGuideThenLaterRunLogsInAndOpensMainScreen() throws Exception {
		ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
		LauncherActivity first = controller.get();
		// The first two entries under this tag are the resume from setup and then the pause.
		assertEquals("resume LauncherActivity", ShadowLog.getLogsForTag("PageStatistics").get(0).msg);
		controller.pause();
		assertEquals("pause LauncherActivity", ShadowLog.getLogsForTag("PageStatistics").get(1).msg);
		View start = first.findViewById(R.id.guide_start);
		start.performClick();
		// The start button relaunches LauncherActivity and finishes this one; that intent is
		// reused for the later run.
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.isFinishing());

		ApiUtils.putPreference(app, "logined_username", "demo");
		ApiUtils.putPreference(app, "logined_user_password", "123456");
		LauncherActivity later = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
		assertNull(later.findViewById(R.id.guide_start));
		assertMainScreenOpens(later);
		assertTrue(AgentApplication.getUserSession(later).isLoggedIn());
		assertEquals("1001", AgentApplication.getUserSession(later).getMemberId());
		assertEquals("http://127.0.0.1:" + server.baseUrl.split(":")[2] + "/images/avatar.png",
				AgentApplication.getUserSession(later).getAvatarUrl());
		assertEquals("1001", ApiUtils.getPreference(later, "logined_user_memberId", ""));
		assertEquals(ApiUtils.getVersionCode(app), ApiUtils.getSavedVersionCode(app));
	}

	@Test
	public void newVersionShowsUpdateDialogAndLaterGoesOnToLogin() throws Exception {
		// The version field now reads V2.0, so an update dialog shows the notes; its negative
		// button goes on to the login.
		server.restartWith("\"ver\": \"v1.0\"", "\"ver\": \"V2.0\"");
		LauncherActivity launcher = laterStart("demo", "123456");
		AlertDialog dialog = awaitDialog();
		assertEquals("1. 修复已知问题\n2. 优化消息中心", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertMainScreenOpens(launcher);
	}

	@Test
	public void forcedUpdateOpensDownloadAndLeavesNoWayPast() throws Exception {
		// Setting ismust to 1 makes the update forced: the dialog cannot be cancelled and its
		// negative button is gone.
		server.restartWith("\"ismust\": 0}", "\"ismust\": 1, \"ver\": \"v1.1\"}");
		LauncherActivity launcher = laterStart("demo", "123456");
		AlertDialog dialog = awaitDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download intent is started after the click is handled, so wait until one is queued.
		await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		Intent download = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.baseUrl + "/download/app.apk", download.getDataString());
		// A condition that is already true idles the main looper once, so a pending finish would
		// show before the check.
		await(() -> true);
		assertFalse(launcher.isFinishing());
	}

	@Test
	public void versionAnswerWithoutDataOrUnreadableGoesOnToLogin() throws Exception {
		// Renaming the version key leaves the answer without version data; stopping the server
		// then makes the request fail. Both cases must still open the main screen.
		server.restartWith("\"version\"", "\"unpublished\"");
		assertMainScreenOpens(laterStart("demo", "123456"));
		server.after();
		assertMainScreenOpens(laterStart("demo", "123456"));
	}

	@Test
	public void loginFailuresShowTheirMessages() throws Exception {
		// A wrong password and an unknown user each show their own toast.
		laterStart("demo", "wrong");
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		LauncherActivity noMember = laterStart("nobody", "123456");
		await(() -> "登陆失败请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(noMember.isFinishing());
		// A failed login saves no member id.
		assertEquals("", ApiUtils.getPreference(app, "logined_user_memberId", ""));
	}

	@Test
	public void withNothingSavedTheLoginStepSavesCredentialsAndLogsIn() throws Exception {
		// With empty saved credentials, the launcher asks for them in a dialog.
		LauncherActivity launcher = laterStart("", "");
		AlertDialog dialog = awaitDialog();
		ViewGroup form = (ViewGroup) dialog.findViewById(android.R.id.custom);
		// The two fields sit at some depth under android.R.id.custom. Descend through the first
		// children until the first child is an EditText; then children 0 and 1 are the name and
		// password.
		while (!(form.getChildAt(0) instanceof EditText)) {
			form = (ViewGroup) form.getChildAt(0);
		}
		((EditText) form.getChildAt(0)).setText("demo");
		((EditText) form.getChildAt(1)).setText("123456");
		// Confirming saves the typed credentials to the same preferences that laterStart writes.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertMainScreenOpens(launcher);
		assertEquals("demo", ApiUtils.getPreference(app, "logined_username", ""));
		assertEquals("123456", ApiUtils.getPreference(app, "logined_user_password", ""));
	}
}
