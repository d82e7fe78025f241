/*
 * An inline text span that always hands back the same animated face drawable, so text layout sizes
 * and draws it at that drawable's own bounds.
 */
package gif;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Shows an animated face in text.
 */
public class AnimatedFaceSpan extends DynamicDrawableSpan {

	private final AnimatedFaceDrawable drawable;

	public AnimatedFaceSpan(AnimatedFaceDrawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public Drawable getDrawable() {
		return drawable;
	}
}
