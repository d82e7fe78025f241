// Stand-in for ShareSDK (not on Maven Central): only the members this app calls. A share is
// recorded in history (and the log) instead of being sent to a social network.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {

	/** One line per share: the platform and what was shared. */
	public static final List<String> history = new ArrayList<String>();

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
