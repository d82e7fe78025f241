/*
 * A drawable that plays a GIF decoded with Movie and picks the frame from the uptime clock on
 * every draw. The constructor decodes the stream and sets the bounds to the movie size. It throws
 * IOException when decoding throws, returns null or yields zero width.
 */
package gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

/**
 * An animated face from a GIF. Throws when the GIF cannot be decoded.
 */
public class AnimatedFaceDrawable extends Drawable {

	public interface OnFrameListener {
		void onImageLoaded();
	}

	private final Movie movie;
	private final OnFrameListener listener;

	public AnimatedFaceDrawable(InputStream in, OnFrameListener listener) throws IOException {
		Movie decoded;
		try {
			decoded = Movie.decodeStream(in);
		} catch (Throwable e) {
			decoded = null;
		}
		if (decoded == null || decoded.width() <= 0) {
			throw new IOException("GIF could not be decoded");
		}
		movie = decoded;
		this.listener = listener;
		setBounds(0, 0, movie.width(), movie.height());
	}

	@Override
	public void draw(Canvas canvas) {
		// A duration of 0 is raised to 1, so the modulo never divides by zero and the time stays
		// 0. With uptime 12345 and duration 1000, time 345 is shown.
		int duration = Math.max(movie.duration(), 1);
		movie.setTime((int) (SystemClock.uptimeMillis() % duration));
		movie.draw(canvas, getBounds().left, getBounds().top);
		// The listener is called after each draw only when the movie has a duration, and it must
		// not be null then.
		if (movie.duration() > 0) {
			listener.onImageLoaded();
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
