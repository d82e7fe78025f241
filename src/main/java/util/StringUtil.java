package util;

public class StringUtil {

	/** The thumbnail of an image URL: the same image asked for in its small size. */
	public static String getThumbUrl(String url) {
		return url + (url.contains("?") ? "&" : "?") + "thumb=1";
	}
}
