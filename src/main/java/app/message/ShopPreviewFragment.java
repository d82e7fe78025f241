/*
 * Shows a web page in a WebView, with a custom title bar and a hidden share panel. onCreate reads
 * the title, optional inline HTML and page URL from the arguments. initView loads the inline HTML
 * if present, configures the WebView and loads the URL. The right action-bar button shows the
 * share panel, and the settings icon opens another screen. The back key walks the web history
 * first. The ShareView.ShareDataSource methods give the share panel its title, content, URL and
 * image path.
 */
package app.message;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.AgentApplication;
import com.drararia.westore.BaseFragment;
import com.drararia.westore.UserSession;
import com.drararia.westore.activity.AgentActivity;
import com.drararia.westore.ui.ShareView;

import util.ImageFileUtils;

public class ShopPreviewFragment extends BaseFragment implements
        ShareView.ShareDataSource {
    /**
     * These three fields are filled from the arguments in onCreate and stay null when there are
     * none.
     */
    private String htmlUrl;
    private String title;
    private String extraData;
    View titleBar;
    TextView titleView;
    ImageView settingsButton;
    /**
     * Session cached in onCreate for getShareContent; getShareTitle fetches the session again
     * instead.
     */
    private UserSession userInfo;
    private ShareView shareView;
    private WebView webView;
    ImageButton rightButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        userInfo = AgentApplication.getUserSession(activity);
        if (null != bundle) {
            title = bundle.getString("title");
            extraData = bundle.getString("com.drararia.westore.EXTRA_DATA");
            htmlUrl = bundle.getString("com.drararia.westore.EXTRA_HTML");
        }
        actionBar.setTitle(title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Must be assigned here, because onClick compares every click against this button's id.
        rightButton = actionBar.getRightImageButton();
        rootView = inflater.inflate(R.layout.fragment_shop_preview, null);
        webView = (WebView) rootView
                .findViewById(R.id.fragment_shop_preview_content01);

        if (!TextUtils.isEmpty(extraData)) {
            // A colour of 0 is fully transparent.
            webView.setBackgroundColor(0);
            // The inline HTML is loaded first; the loadUrl call at the end of this method then
            // starts another load in the same WebView.
            webView.loadDataWithBaseURL(null, extraData, "text/html", "utf8",
                    null);
        }
        titleBar = inflater.inflate(R.layout.action_bar_titleview_with_right_ib,null);
        settingsButton = (ImageView) titleBar.findViewById(R.id.action_bar_titlebar_image);
        titleView = (TextView) titleBar.findViewById(R.id.action_bar_titlebar_title);

        settingsButton.setImageResource(R.drawable.shop_preview_set);
        titleView.setText(title);
        // Clicks on the settings icon go to this fragment's onClick.
        settingsButton.setOnClickListener(this);
        actionBar.setCustomTitleView(titleBar);
        shareView = (ShareView) findViewById(R.id.share_view);
        // Hidden until the right action-bar button is clicked.
        shareView.setVisibility(View.GONE);
        shareView.setDataSource(this);
        // Links are routed through ShopPreviewWebClient so they open in this WebView.
        webView.setWebViewClient(new ShopPreviewWebClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        // Cached resources are used when present, even if expired, and the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webView.loadUrl(htmlUrl);
    }

	@Override
	public void onClick(View v) {
		// The base click handling runs first, then the view id picks the action.
		super.onClick(v);
		int id=v.getId();
		if(id==rightButton.getId()){
			  shareView.show();
		}
		else{
			    if (id == settingsButton.getId()) {
			    	startActivity(AgentActivity.createIntent(activity,
				                AgentActivity.FRAGMENT_4369));
		    	
				}
		
			
		}
	
	}
	


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // For the back key, the WebView steps back through its history first. The key reaches the
        // base fragment only when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    @Override
    public String getShareTitle() {
        return AgentApplication.getUserSession(activity).getShareTitle();
    }

    @Override
    public String getShareImagePath() {
        // The launcher icon is written out under the name "share_image" on every call. The
        // returned path is built from the same name.
        ImageFileUtils.saveBitmap(
                "share_image",
                BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.myself_ic_launcher_new));
        return ImageFileUtils.getImageDir() + "/share_image";
    }

    @Override
    public String getShareContent() {
        return userInfo.getShareContent();
    }

    @Override
    public String getShareUrl() {
        // This is the URL from the arguments, not whatever page the WebView shows after
        // navigation.
        return htmlUrl;
    }

    @Override
    public String getShareDescription() {
        // Description, thumbnail and image URL are all left null for sharing.
        return null;
    }

    @Override
    public String getShareThumb() {
        return null;
    }

    @Override
    public String getShareImageUrl() {
        return null;
    }
}
