// Stand-in for ShareSDK's Platform: share() records the share in ShareSDK.history and reports
// to the listener; a share with neither text, title nor image fails.
package cn.sharesdk.framework;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		if (TextUtils.isEmpty(params.text) && TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.imagePath)) {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, new IllegalArgumentException("分享内容为空"));
			}
			return;
		}
		String record = name + " title=" + params.title + " text=" + params.text + " url=" + params.url
				+ " titleUrl=" + params.titleUrl + " imageUrl=" + params.imageUrl + " imagePath=" + params.imagePath
				+ " site=" + params.site + " siteUrl=" + params.siteUrl + " type=" + params.shareType;
		ShareSDK.history.add(record);
		Log.i("ShareSDK", record);
		// The listener is called synchronously, before share returns, on the caller's thread;
		// ShareSDK itself shares in the background and reports to the listener afterwards.
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		String title, text, url, titleUrl, imageUrl, imagePath, site, siteUrl;
		int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
