/*
 * Shows one goods item from the intent's JSON extra and lets the member act on it. onCreate turns
 * the extra into a detail object, building one from a flat list row when needed, and initView, the
 * share getters and the spec dialog all read that object. The shelf button sends a ShelfCallback
 * through ApiTask; on a succ answer the callback flips onShelf and signals undercarriageHandler.
 * The spec dialog is built once and reused, and its list is rebuilt from detail each time it
 * opens.
 */
package app.goods;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.AgentApplication;
import com.drararia.westore.ApiUtils;
import com.drararia.westore.BaseFragment;
import com.drararia.westore.UserSession;
import com.drararia.westore.activity.AgentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import api.ApiRequest;
import api.ApiTask;
import util.ImageFileUtils;

/**
 * Goods detail (the goods JSON in EXTRA_DATA): the goods, its share list, the spec dialog, the
 * shelf button and the product preview.
 */
public class GoodsDetailFragment extends BaseFragment {

    /**
     * Labels of the seven share rows; a row's index in this array also sets the type that
     * ShareAdapter tags it with.
     */
    private static final String[] SHARE_NAMES = { "微信", "朋友圈", "新浪微博", "QQ空间", "QQ", "复制链接", "短信" };

    /**
     * The parsed extra; after onCreate it carries a detail object, either its own or one built
     * from its flat fields.
     */
    JSONObject goodsDetail;
    /**
     * Name, prices, brief, images and spec array, read by the screen, the shares and the spec
     * dialog.
     */
    private JSONObject detail;
    private ImageView goodsImage;

    /**
     * Holds the same JSON objects as detail's spec array, so changing an item's isSelect flag also
     * changes detail.
     */
    List specList = new ArrayList();
    BaseAdapter specAdapter = new SpecAdapter();
    /**
     * Row of the selected spec, -1 when none; it is reset on each opening and set again only while
     * SpecAdapter draws a row flagged isSelect.
     */
    int selectedSpecIndex = -1;
    private Dialog specDialog;

    ImageView shelfIcon;
    TextView shelfLabel;
    /**
     * A missing status reads as 0, which counts as off the shelf; the flag changes only after a
     * succ shelf answer.
     */
    boolean onShelf;
    UserSession shopInfo;
    private final Handler undercarriageHandler = new UndercarriageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("商品详情");
        shopInfo = AgentApplication.getUserSession(activity);
        try {
            // A missing or unparsable extra falls back to an empty object, so the screen still
            // opens, with blank fields.
            goodsDetail = new JSONObject(activity.getIntent().getStringExtra("com.drararia.westore.EXTRA_DATA"));
        } catch (Exception e) {
            goodsDetail = new JSONObject();
        }
        detail = goodsDetail.optJSONObject("detail");
        if (detail == null) {
            // A goods-list row is flat: its fields make the detail that the screen and shares read.
            detail = new JSONObject();
            try {
                detail.put("name", goodsDetail.optString("title")).put("price", goodsDetail.optString("price"))
                        .put("fx_1_price", goodsDetail.optString("fx_1_price"))
                        .put("images", new JSONObject().put("big_url", goodsDetail.optString("default_img_url")));
                // Stored back so that goodsDetail carries the built detail as well.
                goodsDetail.put("detail", detail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        onShelf = goodsDetail.optInt("status") == 1;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_detail, null);
        goodsImage = (ImageView) findViewById(R.id.goods_detail_image);
        JSONObject images = detail.optJSONObject("images");
        // Without an images object no image is requested and the view keeps its layout content.
        if (images != null) {
            displayImage(goodsImage, images.optString("big_url"));
        }
        ((TextView) findViewById(R.id.goods_detail_name)).setText(detail.optString("name"));
        ((TextView) findViewById(R.id.goods_detail_price)).setText("￥" + detail.optString("price") + "  佣金￥" + detail.optString("fx_1_price"));
        ((TextView) findViewById(R.id.goods_detail_brief)).setText(detail.optString("brief"));
        shelfIcon = (ImageView) findViewById(R.id.goods_detail_shelf_icon);
        shelfLabel = (TextView) findViewById(R.id.goods_detail_shelf_label);
        // Must come after the two lookups above, because showShelfState writes to both views.
        showShelfState();
        findViewById(R.id.goods_detail_shelf).setOnClickListener(this);
        findViewById(R.id.goods_detail_spec).setOnClickListener(this);
        findViewById(R.id.goods_detail_preview).setOnClickListener(this);

        ListView shareList = (ListView) findViewById(R.id.goods_detail_share_list);
        shareList.setAdapter(new ShareAdapter());
        shareList.setOnItemClickListener(new ShareItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the action bar's back area.
        super.onClick(v);
        if (v.getId() == R.id.goods_detail_shelf) {
            // No values are read here; ShelfCallback reads goods_id and onShelf when ApiTask asks
            // it for the request.
            ApiUtils.execute(new ApiTask(), new ShelfCallback());
        } else if (v.getId() == R.id.goods_detail_spec) {
            showSpecDialog();
        } else if (v.getId() == R.id.goods_detail_preview) {
            // The preview screen receives only the goods_id string as its extra, not the whole
            // goods JSON.
            startActivity(AgentActivity.createIntent(activity, AgentActivity.FRAGMENT_4370)
                    .putExtra("com.drararia.westore.EXTRA_DATA", goodsDetail.optString("goods_id")));
        }
    }

    /** On the shelf offers 下架, off it 上架. */
    void showShelfState() {
        shelfIcon.setImageResource(onShelf ? R.drawable.goods_manget_undercarriage_down : R.drawable.goods_manget_undercarriage_up);
        shelfLabel.setText(onShelf ? "下架" : "上架");
    }

    /** Lists the goods' specs, none selected; cancelling the dialog clears the list. */
    void showSpecDialog() {
        // Each opening starts with nothing selected: the list is refilled and every spec loses its
        // isSelect flag in the shared detail objects, so an earlier choice is no longer
        // highlighted.
        specList.clear();
        selectedSpecIndex = -1;
        JSONArray specs = detail.optJSONArray("spec");
        // A missing spec array leaves the dialog with an empty list.
        for (int i = 0; specs != null && i < specs.length(); i++) {
            specs.optJSONObject(i).remove("isSelect");
            specList.add(specs.optJSONObject(i));
        }
        specAdapter.notifyDataSetChanged();
        // The dialog and its ListView are made once; later openings reuse them and only the
        // adapter's data changes.
        if (specDialog == null) {
            ListView listView = new ListView(activity);
            listView.setAdapter(specAdapter);
            specDialog = new Dialog(activity);
            specDialog.setTitle("选择规格");
            specDialog.setContentView(listView);
            specDialog.setOnCancelListener(new ClearOnCancelListener(this));
        }
        specDialog.show();
    }

    String getShareTitle() {
        return detail.optString("name");
    }

    String getShareText() {
        return detail.optString("brief");
    }

    String getShareUrl() {
        // For goods_id 42 this gives .../wap/product-42.html.
        return "http://www.shop.example/index.php/wap/product-" + goodsDetail.optString("goods_id") + ".html";
    }

    String getShareImageUrl() {
        JSONObject images = detail.optJSONObject("images");
        // Null when detail has no images object.
        return images == null ? null : images.optString("big_url");
    }

    /** The shown goods image saved as a file, or null while it has not loaded. */
    String getShareImagePath() {
        // Only a BitmapDrawable can be saved; any other drawable, or none, gives null.
        if (!(goodsImage.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) goodsImage.getDrawable()).getBitmap();
        // For goods_id 42 the file is goods_42.png.
        String name = "goods_" + goodsDetail.optString("goods_id") + ".png";
        ImageFileUtils.saveBitmap(name, bitmap);
        // Builds the path from the same folder and name that were passed to saveBitmap.
        return new File(ImageFileUtils.getImageDir(), name).getAbsolutePath();
    }

    /** The text for the Weibo share page. */
    String getShareData() {
        return getShareTitle() + " " + getShareUrl();
    }

    void onShareComplete(String msg) {
        // The result is posted to the UI thread, so callers on any thread can report a finished
        // share.
        activity.runOnUiThread(new ShareSuccessRunnable(this, msg));
    }

    /** Puts the goods on the member's shop, or takes it off. */
    private class ShelfCallback implements ApiCallback {

        @Override
        public ApiRequest buildRequest() {
            // ApiTask calls this on the UI thread, so the loading dialog can be shown here; it
            // stays up until onResponse.
            showLoadingDialog();
            // status is the state being asked for: an item on the shelf sends 0 to take it off,
            // and one off the shelf sends 1.
            return new ApiRequest("mobileapi.goods.shelf").addParam("goods_id", goodsDetail.optString("goods_id"))
                    .addParam("status", onShelf ? "0" : "1");
        }

        @Override
        public void onResponse(String response) {
            // Hidden before parsing, so the dialog also closes when a failed call answers with an
            // empty string and parsing throws.
            hideLoadingDialog();
            try {
                if (ApiUtils.checkResponse(activity, new JSONObject(response))) {
                    // onShelf is flipped before the message is sent, so whatever handles the
                    // message sees the new state.
                    onShelf = !onShelf;
                    undercarriageHandler.sendEmptyMessage(4096);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return SHARE_NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return SHARE_NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only TextViews made here are ever recycled into this list, so the cast holds.
            TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
            view.setPadding(20, 20, 20, 20);
            view.setText(SHARE_NAMES[position]);
            JSONObject item = new JSONObject();
            try {
                // type is 256 plus the row index: row 0 gets 256, and the last of the seven rows
                // gets 262.
                item.put("type", 256 + position).put("name", SHARE_NAMES[position]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The item is stored under the good_class_bar key, apart from the view's default tag.
            view.setTag(R.id.good_class_bar, item);
            return view;
        }
    }

    /**
     * Kept as the row view's tag; it also holds the fragment that owns the adapter.
     */
    class SpecItemHolder {
        final GoodsDetailFragment fragment = GoodsDetailFragment.this;
        TextView nameView;
    }

    private class SpecAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return specList.size();
        }

        @Override
        public Object getItem(int position) {
            return specList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpecItemHolder holder;
            // A new row gets a holder whose TextView is the row itself; a recycled row gives its
            // holder back from the tag.
            if (convertView == null) {
                holder = new SpecItemHolder();
                holder.nameView = new TextView(activity);
                holder.nameView.setPadding(20, 20, 20, 20);
                convertView = holder.nameView;
                convertView.setTag(holder);
            } else {
                holder = (SpecItemHolder) convertView.getTag();
            }
            JSONObject spec = (JSONObject) specList.get(position);
            // selectedSpecIndex is recorded only when a selected row is drawn; a row that is never
            // drawn cannot set it.
            if (spec.optBoolean("isSelect")) {
                selectedSpecIndex = position;
            }
            holder.nameView.setText(spec.optString("spec_name"));
            holder.nameView.setBackgroundColor(spec.optBoolean("isSelect") ? Color.parseColor("#FF6600") : Color.WHITE);
            // A new listener is made on each bind, because a recycled row may now show a different
            // spec.
            convertView.setOnClickListener(new SpecClickListener(holder, spec));
            return convertView;
        }
    }
}
