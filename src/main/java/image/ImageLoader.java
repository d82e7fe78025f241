/*
 * Loads an image for a view from memory or, on a miss, from its URL on a background pool thread,
 * and sets it on the main thread. displayImage records the view's latest URL in bindings before
 * anything else, and onPostExecute compares against it. A late download for an earlier URL is
 * therefore cached but not shown.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Downloads images in the background, keeps them in memory and sets them on their views. A view
 * bound to another URL in the meantime keeps the newer image.
 */
public class ImageLoader {

	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Map<ImageView, String> bindings = new WeakHashMap<ImageView, String>();

	public void displayImage(ImageView imageView, String url) {
		// This is recorded even for an empty URL, so a download still running for the view's
		// previous URL will no longer set its image.
		bindings.put(imageView, url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			new DownloadTask(imageView, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private class DownloadTask extends AsyncTask<Void, Void, Bitmap> {

		private final ImageView imageView;
		private final String url;

		DownloadTask(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				InputStream in = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			cache.put(url, bitmap);
			if (url.equals(bindings.get(imageView))) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
