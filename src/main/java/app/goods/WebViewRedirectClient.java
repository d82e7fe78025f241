/*
 * Loads every URL the page navigates to into the same WebView and returns true, so the link is not
 * passed on to another app.
 */
package app.goods;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewRedirectClient extends WebViewClient {

    final ProductPreviewFragment owner;

    WebViewRedirectClient(ProductPreviewFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
