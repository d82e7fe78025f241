package app.message;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShopPreviewWebClient  extends WebViewClient{
	final ShopPreviewFragment fragment;

	ShopPreviewWebClient(ShopPreviewFragment shopPreview) {
		this.fragment = shopPreview;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView arg0, String url) {
		 // Every link opens in this same WebView. Returning true marks the load as handled here.
		 arg0.loadUrl(url);
		return true;
	}

}
