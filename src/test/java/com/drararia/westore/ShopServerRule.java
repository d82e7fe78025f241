package com.drararia.westore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import org.json.JSONObject;

import api.ApiCallback;
import api.ApiRequest;
import api.ApiTask;

/**
 * Starts the stub shop server on a free loopback port and points the app's API at it.
 */
public class ShopServerRule extends ExternalResource {

	private String dataFile = "stubs/shop_data.json";
	private Process server;
	public String baseUrl;

	public ShopServerRule() {
	}

	public ShopServerRule(String dataFile) {
		this.dataFile = dataFile;
	}

	@Override
	protected void before() throws Exception {
		// A task of an earlier test may still wait for its main looper: each test gets its own thread.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
		server = new ProcessBuilder("python3", "stubs/shop_server.py", "--port", "0", "--data", dataFile)
				.redirectError(new File("target/shop_server.log")).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		baseUrl = "http://127.0.0.1:" + line.substring("PORT ".length());
		ApiTask.apiUrl = baseUrl + "/index.php/api";
	}

	/** Stops the server (a test may stop it early). */
	@Override
	public void after() {
		server.destroy();
	}

	/** Restarts the server on a copy of the data file with from replaced by to. */
	public void restartWith(String from, String to) throws Exception {
		after();
		File variant = new File("target/shop_data_variant.json");
		Files.write(variant.toPath(), new String(Files.readAllBytes(new File(dataFile).toPath()), "UTF-8")
				.replace(from, to).getBytes("UTF-8"));
		dataFile = variant.getPath();
		before();
	}

	/** Logs the demo member in through the app's ApiTask and fills the app's session. */
	public static UserSession login(final Context context) throws Exception {
		final UserSession session = AgentApplication.getUserSession(context);
		session.setLoggedIn(false);
		new ApiTask().execute(new ApiCallback() {
			public ApiRequest buildRequest() {
				return new ApiRequest("mobileapi.passport.post_login").addParam("uname", "demo").addParam("password", "123456");
			}

			public void onResponse(String response) {
				try {
					session.setUserInfo(new JSONObject(response).getJSONObject("data"));
					session.setLoggedIn(true);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		});
		await(() -> session.isLoggedIn());
		return session;
	}

	/** The app's background tasks (requests, images) wait in the returned list until runHeldUntil runs them. */
	public static List<Runnable> holdTasks() {
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Runs the main looper, and the held tasks after it, until the condition holds; a task the looper starts then has run, but its answer waits. */
	public static void runHeldUntil(final List<Runnable> held, final Callable<Boolean> condition) throws Exception {
		await(() -> {
			while (!held.isEmpty()) {
				held.remove(0).run();
			}
			return condition.call();
		});
	}

	/** Runs the main looper until the condition holds (the app's calls answer on it). */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}
}
