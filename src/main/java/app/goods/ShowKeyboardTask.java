package app.goods;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final GoodsSearchFragment owner;

    ShowKeyboardTask(GoodsSearchFragment fragment) {
        owner = fragment;
    }

    /**
     * Posted by onResume to run on the UI thread. toggleSoftInput flips the keyboard state after
     * showSoftInput asks for it.
     */
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) owner.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(owner.searchEdit, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
