/*
 * Wraps a Dialog whose content is built in code: a padded message above a row of two equally wide
 * buttons, negative on the left and positive on the right. The setters fill in text and click
 * listeners and return this for chaining. show and dismiss pass straight to the dialog. The
 * buttons are plain buttons that do not close the dialog, so a listener that should close it has
 * to call dismiss.
 */
package com.drararia.westore.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a message and two buttons; its setters return the dialog.
 */
public class ConfirmDialog {

	private final Dialog dialog;
	private final TextView messageView;
	private final Button negativeButton;
	private final Button positiveButton;

	public ConfirmDialog(Context context) {
		dialog = new Dialog(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		messageView = new TextView(context);
		messageView.setPadding(40, 40, 40, 40);
		content.addView(messageView);
		LinearLayout buttons = new LinearLayout(context);
		negativeButton = new Button(context);
		positiveButton = new Button(context);
		// Width 0 with weight 1 on each button splits the row evenly; -2 is WRAP_CONTENT for the
		// height.
		buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, -2, 1));
		buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, -2, 1));
		content.addView(buttons);
		dialog.setContentView(content);
	}

	public ConfirmDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
		return this;
	}

	public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * With false, neither back presses nor outside touches close the dialog, which leaves the
	 * button listeners to end it.
	 */
	public ConfirmDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
