package com.drararia.westore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import api.ApiTask;

/**
 * Starts the stub shop server on a free loopback port and points the app's API at it.
 */
public class ShopServerRule extends ExternalResource {

	private final String dataFile;
	private Process server;
	public String baseUrl;

	public ShopServerRule() {
		this("stubs/shop_data.json");
	}

	public ShopServerRule(String dataFile) {
		this.dataFile = dataFile;
	}

	@Override
	protected void before() throws Exception {
		server = new ProcessBuilder("python3", "stubs/shop_server.py", "--port", "0", "--data", dataFile)
				.redirectError(new File("target/shop_server.log")).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		baseUrl = "http://127.0.0.1:" + line.substring("PORT ".length());
		ApiTask.apiUrl = baseUrl + "/index.php/api";
	}

	@Override
	protected void after() {
		server.destroy();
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
