/*
 * Shows a product page in a WebView. onCreate sets the action bar title and reads the product key
 * from the activity's intent. initView configures the WebView and loads a page built from that key
 * and the session's member id, and WebViewRedirectClient keeps followed links inside the view.
 */
package app.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.AgentApplication;
import com.drararia.westore.BaseFragment;

public class ProductPreviewFragment extends BaseFragment {

    private WebView webView;
    /**
     * Stays the empty string only when the activity has no intent; an intent without the extra
     * yields null.
     */
    private String productData = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        actionBar.setShowTitleBar(true);
        actionBar.setTitle("商品预览");

        Intent intent = activity.getIntent();
        if (intent != null) {
            productData = intent.getStringExtra("com.drararia.westore.EXTRA_DATA");
        }
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_webview_main, null);
        webView = (WebView) findViewById(R.id.shopping_webview);
        webView.setWebViewClient(new WebViewRedirectClient(this));

        WebSettings wSet = webView.getSettings();
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setBuiltInZoomControls(true);
        wSet.setSupportZoom(true);
        wSet.setJavaScriptEnabled(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.supportMultipleWindows();
        // Serves cached copies even when they are stale, and uses the network only when nothing is
        // cached.
        wSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setLoadsImagesAutomatically(true);

        // For example, productData 123 loads the base followed by wap/product-123.html?member_id=
        // and the session's member id.
        webView.loadUrl(
                String.format("%swap/product-%s.html?member_id=%s", "http://www.shop.example/index.php/",
                        productData, AgentApplication.getUserSession(activity).getMemberId()));
    }
}
