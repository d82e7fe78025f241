/*
 * A white row of five equal buttons, four share targets and a cancel, that starts hidden. Each
 * button's tag is its index in LABELS. show makes the row visible, and any tap hides it again. For
 * the first four indexes, a tap builds webpage share params from the data source and shares them
 * on the ShareSDK platform named at the same index in NAMES. setDataSource must be called before
 * any share button is tapped.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * A hidden panel of share targets; a target shares the data source's fields through ShareSDK.
 */
public class ShareView extends LinearLayout implements View.OnClickListener {

	public interface ShareDataSource {
		String getShareTitle();

		String getShareThumb();

		String getShareImageUrl();

		String getShareImagePath();

		String getShareUrl();

		String getShareContent();

		String getShareDescription();
	}

	/**
	 * NAMES and LABELS line up by index. LABELS has one extra entry, the cancel, which has no
	 * platform.
	 */
	private static final String[] NAMES = { Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME };
	private static final String[] LABELS = { "微信", "朋友圈", "QQ", "QQ空间", "取消" };

	private ShareDataSource dataSource;

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
		setVisibility(GONE);
		for (int i = 0; i < LABELS.length; i++) {
			Button button = new Button(context);
			button.setText(LABELS[i]);
			button.setTag(i);
			button.setOnClickListener(this);
			// Width 0 and weight 1 give each button an equal share of the row.
			addView(button, new LayoutParams(0, -2, 1));
		}
	}

	public void setDataSource(ShareDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		setVisibility(GONE);
		// Index 4, the cancel button, is at least NAMES.length, so tapping it only hides the
		// panel.
		int index = (Integer) v.getTag();
		if (index >= NAMES.length) {
			return;
		}
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(dataSource.getShareTitle());
		params.setText(dataSource.getShareContent());
		params.setTitleUrl(dataSource.getShareUrl());
		// The share url is used as both the title link and the page link.
		params.setUrl(dataSource.getShareUrl());
		params.setImageUrl(dataSource.getShareImageUrl());
		params.setImagePath(dataSource.getShareImagePath());
		params.setShareType(Platform.SHARE_WEBPAGE);
		ShareSDK.getPlatform(getContext(), NAMES[index]).share(params);
	}
}
