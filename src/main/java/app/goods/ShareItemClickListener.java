/*
 * Shares the current goods from a share menu. The tapped item's JSON, stored as the view's
 * good_class_bar tag, carries a type that picks the target. The listener reads the title, text,
 * URL, image URL and image path from the GoodsDetailFragment and copies a local image to a fixed
 * cache file. It then fills ShareSDK parameters for WeChat, Moments, QZone or QQ, opens another
 * screen, copies the URL to the clipboard, or opens an SMS composer.
 */
package app.goods;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ApiUtils;
import com.drararia.westore.activity.AgentActivity;

import java.io.File;

import org.json.JSONObject;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsDetailFragment owner;

    ShareItemClickListener(GoodsDetailFragment fragment) {
        owner = fragment;
    }

    public void onItemClick(AdapterView<?> adapter, View parent, int pos, long id) {
        File fileimg = null;
        // The tag is read from the clicked row view, not from the AdapterView.
        JSONObject item = (JSONObject) parent.getTag(R.id.good_class_bar);

        String head_image_url = owner.getShareImageUrl();
        String imagePath = owner.getShareImagePath();
        String shareTitle = owner.getShareTitle();
        String shareUrl_str = owner.getShareUrl();
        String shareText = owner.getShareText();

        // Returns before any copying when there is neither a title nor a local image; a title
        // alone or an image alone is enough.
        if (TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(imagePath)) {
            return;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            fileimg = new File(owner.getShareImagePath());
            // Every share overwrites the same share_image.jpg in CACHE_DIR, so the path handed to
            // a platform points at the latest copy.
            File stdimgFile = new File(ApiUtils.CACHE_DIR, "share_image.jpg");
            try {
                org.apache.commons.io.FileUtils.copyFile(fileimg, stdimgFile);
                fileimg = stdimgFile;
            } catch (Exception e) {
                // keep sharing the original image
            }
        }

        // Types outside 256 to 262 match no case, so nothing more happens after the image copy.
        switch (item.optInt("type")) {
            case 256:
                //share to wechat.
                Platform wechat = ShareSDK.getPlatform(owner.activity, Wechat.NAME);
                Wechat.ShareParams wechatparas = new Wechat.ShareParams();
                // Without a URL, no share type is set here; with a URL, the share is sent as a
                // webpage.
                if (fileimg != null) {
                    wechatparas.setImagePath(fileimg.getAbsolutePath());
                }
                if (!TextUtils.isEmpty(shareUrl_str)) {
                    wechatparas.setShareType(Platform.SHARE_WEBPAGE);
                }
                wechatparas.setText(shareText);
                wechatparas.setTitle(shareTitle);
                wechatparas.setTitleUrl(shareUrl_str);
                wechatparas.setImageUrl(head_image_url);
                wechatparas.setUrl(shareUrl_str);
                wechat.share(wechatparas);
                break;
            case 257:
                //share to wechatmoments
                Platform wechatMPlatform = ShareSDK.getPlatform(owner.activity, WechatMoments.NAME);
                WechatMoments.ShareParams paras_wechatMoments = new WechatMoments.ShareParams();

                if (fileimg != null) {
                    paras_wechatMoments.setImagePath(fileimg.getAbsolutePath());
                    // A URL overrides the image share type set above, so an image-only share
                    // happens only when shareUrl_str is empty.
                    paras_wechatMoments.setShareType(Platform.SHARE_IMAGE);
                }
                if (!TextUtils.isEmpty(shareUrl_str)) {
                    paras_wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
                }
                paras_wechatMoments.setTitle(shareTitle);
                paras_wechatMoments.setTitleUrl(shareUrl_str);
                paras_wechatMoments.setImageUrl(head_image_url);
                paras_wechatMoments.setUrl(shareUrl_str);
                paras_wechatMoments.setText(shareText);

                wechatMPlatform.share(paras_wechatMoments);
                break;
            case 258:
                // Opens screen 2369 with the share data; the fragment gives goodsDetail a detail
                // object when the row has none.
                Intent shareweibo_intent = new Intent(AgentActivity.createIntent(owner.activity, AgentActivity.FRAGMENT_2369));
                shareweibo_intent.putExtra("com.drararia.westore.EXTRA_DATA", owner.getShareData())
                        .putExtra("com.drararia.westore.EXTRA_TITLE",
                                owner.goodsDetail.optJSONObject("detail").optString("name"));
                owner.activity.startActivity(shareweibo_intent);

                break;
            case 259:
                //qzone
                Platform qzonePlatform = ShareSDK.getPlatform(owner.activity, QZone.NAME);
                QZone.ShareParams qzoneParams = new QZone.ShareParams();

                if (!TextUtils.isEmpty(head_image_url)) {
                    qzoneParams.setImageUrl(head_image_url);
                }
                qzoneParams.setTitle(shareTitle);
                qzoneParams.setText(shareText);
                // QZone calls getShareUrl() again for both the title link and the site link, and
                // uses shareText as the site name.
                qzoneParams.setTitleUrl(owner.getShareUrl());
                qzoneParams.setImageUrl(head_image_url);
                qzoneParams.setSite(shareText);
                qzoneParams.setSiteUrl(owner.getShareUrl());

                qzonePlatform.share(qzoneParams);
                break;
            case 260:
                //qq
                Platform qqPlatform = ShareSDK.getPlatform(owner.activity, QQ.NAME);
                QQ.ShareParams qqParams = new QQ.ShareParams();

                // QQ gets the local image path when there is one, and gets the image URL and share
                // URL in every case.
                if (fileimg != null) {
                    qqParams.setImagePath(fileimg.getAbsolutePath());
                }
                qqParams.setTitle(shareTitle);
                qqParams.setText(shareText);
                qqParams.setTitleUrl(shareUrl_str);
                qqParams.setSiteUrl(shareUrl_str);
                qqParams.setImageUrl(head_image_url);
                qqParams.setUrl(shareUrl_str);

                qqPlatform.share(qqParams);

                break;
            case 261:
                // Copies only the URL, not the title, then reports completion to the fragment with
                // the 复制 (copy) label.
                ClipboardManager clipboard = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(shareUrl_str);
                owner.onShareComplete("复制");
                break;
            case 262:
                // smsto: with no number opens the composer without a recipient. The body is the
                // title, a colon and the URL, as in Tea:<url>, and a null title becomes the text
                // null.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", new StringBuilder(String.valueOf(shareTitle)).append(":")
                        .append(shareUrl_str).toString());
                owner.activity.startActivity(intent);
                break;
        }
    }
}
