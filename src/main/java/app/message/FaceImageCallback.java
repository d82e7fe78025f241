/*
 * Redraws a message TextView whenever its animated face drawable reports a loaded frame, using
 * postInvalidate, which may be called off the UI thread.
 */
package app.message;

import android.widget.TextView;

import gif.AnimatedFaceDrawable;

class FaceImageCallback implements AnimatedFaceDrawable.OnFrameListener {
	final MessageFragment.MessageAdapter owner;
	private final TextView textView;

	FaceImageCallback(MessageFragment.MessageAdapter messageAdapter, TextView textView) {
		owner=messageAdapter;
		this.textView = textView;
	}
	
	@Override
	public void onImageLoaded() {
		textView.postInvalidate();
	}
}
