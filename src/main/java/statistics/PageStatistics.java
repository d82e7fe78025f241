/*
 * Writes one info log line with the page context's simple class name on resume and on pause;
 * nothing is stored or sent.
 */
package statistics;

import android.content.Context;
import android.util.Log;

/**
 * Logs when a page is shown and hidden.
 */
public class PageStatistics {

	private static final String TAG = "PageStatistics";

	public static void onPageResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPagePause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}
}
