/*
 * Keeps one UserSession for the app's whole life and, at startup, gives ApiUtils the cache folder
 * and creates the image loader.
 */
package com.drararia.westore;

import android.app.Application;
import android.content.Context;

import image.ImageLoader;

/**
 * Holds the logged-in session and the image loader for the whole app.
 */
public class AgentApplication extends Application {

	private final UserSession userSession = new UserSession();
	private ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		ApiUtils.CACHE_DIR = getCacheDir();
		imageLoader = new ImageLoader();
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public static UserSession getUserSession(Context context) {
		// Any context of the app works, because the lookup goes through the application context.
		return ((AgentApplication) context.getApplicationContext()).userSession;
	}
}
