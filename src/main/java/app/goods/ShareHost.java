/*
 * Lets the member edit the text passed in the intent and share it to Sina Weibo through ShareSDK,
 * under the title from EXTRA_TITLE. The button reads the edit field at the moment of the click, so
 * the member's edits are what gets shared. This fragment is the platform's action listener and
 * turns its completion and error callbacks into runnables posted to the UI thread.
 */
package app.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.drararia.westore.BaseFragment;

import java.util.HashMap;

/**
 * Weibo share page: the text handed over in EXTRA_DATA, shared on the button.
 */
public class ShareHost extends BaseFragment implements PlatformActionListener {

    EditText textEdit;
    Button shareButton;

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        actionBar.setTitle(activity.getIntent().getStringExtra("com.drararia.westore.EXTRA_TITLE"));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        textEdit = new EditText(activity);
        // The passed text is only a starting point; the member may change it before sharing.
        textEdit.setText(activity.getIntent().getStringExtra("com.drararia.westore.EXTRA_DATA"));
        shareButton = new Button(activity);
        shareButton.setText("分享到微博");
        shareButton.setOnClickListener(this);
        layout.addView(textEdit);
        layout.addView(shareButton);
        rootView = layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the share button is handled here; other clicks are left to the base class.
        if (v == shareButton) {
            Platform weibo = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
            SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
            params.setText(textEdit.getText().toString());
            weibo.setPlatformActionListener(this);
            weibo.share(params);
        }
    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // Posted to the UI thread, since this result callback need not arrive on it.
        activity.runOnUiThread(new ShareSuccessMessageRunnable(this, "微博"));
    }

    public void onError(Platform platform, int action, Throwable throwable) {
        activity.runOnUiThread(new ShareFailedRunnable(this, throwable.getMessage()));
    }

    /**
     * A cancelled share shows nothing.
     */
    public void onCancel(Platform platform, int action) {
    }
}
