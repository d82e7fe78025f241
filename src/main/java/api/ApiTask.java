package api;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Posts each callback's request to the shop API in the background and hands the answers back on
 * the UI thread. A request that was sent and failed is answered with an empty string; a request
 * with an empty method sends nothing and calls nothing back.
 */
public class ApiTask extends AsyncTask<ApiCallback, Void, String[]> {

	/** The API address; the system property westore.api points it at another server. */
	public static String apiUrl = System.getProperty("westore.api", "http://www.shop.example/index.php/api");

	/** The server's session cookie, kept for every later call. */
	private static String sessionCookie;

	public volatile boolean running;

	private ApiCallback[] callbacks;

	@Override
	protected void onPreExecute() {
		running = true;
	}

	@Override
	protected String[] doInBackground(ApiCallback... callbacks) {
		this.callbacks = callbacks;
		String[] responses = new String[callbacks.length];
		for (int i = 0; i < callbacks.length; i++) {
			try {
				ApiRequest request = buildOnUiThread(callbacks[i]);
				if (request != null && !TextUtils.isEmpty(request.getMethod())) {
					responses[i] = "";
					responses[i] = post(request);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return responses;
	}

	@Override
	protected void onPostExecute(String[] responses) {
		running = false;
		for (int i = 0; i < responses.length; i++) {
			if (responses[i] != null) {
				callbacks[i].onResponse(responses[i]);
			}
		}
	}

	private static ApiRequest buildOnUiThread(final ApiCallback callback) throws Exception {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return callback.buildRequest();
		}
		FutureTask<ApiRequest> build = new FutureTask<ApiRequest>(new Callable<ApiRequest>() {
			public ApiRequest call() {
				return callback.buildRequest();
			}
		});
		new Handler(Looper.getMainLooper()).post(build);
		return build.get();
	}

	private static String post(ApiRequest request) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			if (sessionCookie != null) {
				connection.setRequestProperty("Cookie", sessionCookie);
			}
			OutputStream out = connection.getOutputStream();
			out.write(request.toForm().getBytes("UTF-8"));
			out.close();
			String cookie = connection.getHeaderField("Set-Cookie");
			if (cookie != null) {
				sessionCookie = cookie.split(";")[0];
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
