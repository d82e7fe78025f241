/*
 * Loads every link in the same WebView and returns true, so the navigation stays in the preview
 * page rather than leaving the app.
 */
package app.message;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShopPreviewWebClient  extends WebViewClient{
	final ShopPreviewFragment fragment;

	ShopPreviewWebClient(ShopPreviewFragment shopPreview) {
		this.fragment = shopPreview;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		 view.loadUrl(url);
		return true;
	}

}
