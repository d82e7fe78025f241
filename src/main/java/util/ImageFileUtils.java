/*
 * Writes bitmaps as full-quality PNG files into an images folder under ApiUtils.CACHE_DIR,
 * creating the folder on each call. A null bitmap writes nothing, and write errors are only
 * printed.
 */
package util;

import android.graphics.Bitmap;

import com.drararia.westore.ApiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps as files in the app's image folder.
 */
public class ImageFileUtils {

	public static String getImageDir() {
		File dir = new File(ApiUtils.CACHE_DIR, "images");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static void saveBitmap(String name, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(getImageDir(), name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
