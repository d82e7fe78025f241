/*
 * Searches goods by keyword and shows the results in a pull-to-refresh list, one page per request.
 * Typing switches the action bar's right button between search and cancel. A search, a pull-down
 * or a scroll near the end calls loadPage, which stores a new ApiTask in loader and runs it with a
 * GoodsSearchCallback. The callback builds the request from keyword, pageIndex and useGoodsList,
 * appends the returned rows to items, and sets expectedRows so that paging stops after a page that
 * brings no rows. GoodsListAdapter draws items, and the click listeners open detail screens from
 * each row's JSON.
 */
package app.goods;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ApiUtils;
import com.drararia.westore.BaseFragment;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiCallback;
import api.ApiRequest;
import api.ApiTask;

/**
 * Implements TextWatcher only to follow the search box; afterTextChanged is the one callback with
 * a body.
 */
public class GoodsSearchFragment extends BaseFragment implements TextWatcher {
    /**
     * Serves as the list's empty view and the no-results message; it is package-visible so that
     * HideErrorHandler can hide it.
     */
    RelativeLayout errorLayout;

    /**
     * Page number sent as n_page; it is 1 after a new search, and LoadMoreScrollListener passes it
     * back to loadPage to ask for the next page.
     */
    int pageIndex = 0;
    private LayoutInflater inflater;
    /**
     * Holds the last non-empty search text; clearing the box leaves the previous value here.
     */
    private String keyword;
    /**
     * Read once from the arguments; it picks the endpoint, the response shape and the row fields.
     */
    private boolean useGoodsList;

    EditText searchEdit;
    private PullToRefreshListView listView;
    /**
     * Raw list of result JSONObjects, which holds null for any array element that is not an
     * object. The adapter and SearchItemClickListener both read it.
     */
    ArrayList items = new ArrayList();
    private GoodsListAdapter adapter;
    /**
     * Hides errorLayout whenever buildRequest sends it a message.
     */
    private Handler hideHandler = new HideErrorHandler(this);
    private LinearLayout headerLayout;
    /**
     * Requests go out only while this exceeds items.size(); a new search resets it to 1, and each
     * answer sets it one past the rows after a page that brought rows, else to the row count.
     */
    private int expectedRows = 1;
    /**
     * The newest ApiTask. Its running flag gates loading on scroll, and its identity lets a
     * callback tell that it has been replaced.
     */
    ApiTask loader;


    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that getView can inflate row layouts later.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_good_class_search, null);
        setSearchMode(false);

        actionBar.getTitleBar().findViewById(R.id.action_bar_titlebar_left_layout).setVisibility(View.GONE);

        headerLayout = (LinearLayout) findViewById(R.id.goods_class_head_ll);
        // A view can have only one parent, so the header is detached from the inflated layout
        // before it becomes the action bar's custom title.
        ApiUtils.removeFromParent(headerLayout);
        headerLayout.setLayoutParams(
                new AbsListView.LayoutParams(headerLayout.getLayoutParams()));
        actionBar.setCustomTitleView(headerLayout);

        searchEdit = (EditText) headerLayout.findViewById(R.id.goods_class_search);
        searchEdit.addTextChangedListener(this);

        errorLayout = (RelativeLayout) findViewById(R.id.search_error_rl);
        errorLayout.setVisibility(View.GONE);

        listView = (PullToRefreshListView) findViewById(R.id.listView1);
        // With errorLayout as the empty view, the list hides and the message shows while items is
        // empty.
        listView.getRefreshableView().setEmptyView(errorLayout);
        listView.getRefreshableView().setVisibility(View.GONE);
        // The adapter field must be set here because loadPage and the callback call
        // notifyDataSetChanged on it.
        listView.getRefreshableView().setAdapter(adapter = new GoodsListAdapter());
        listView.getRefreshableView().setOnScrollListener(
                new LoadMoreScrollListener(this));
        listView.getRefreshableView().setOnItemClickListener(
                new SearchItemClickListener(this));
        listView.setOnRefreshListener(new PullRefreshListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle; the flag defaults to false.
        useGoodsList = getArguments().getBoolean("com.drararia.westore.EXTRA_VALUE", false);
    }

    /**
     * Sets pageIndex to page + 1, and page 0 starts over. For example, loadPage(0) empties items
     * and requests page 1, and a later loadPage(1) from scrolling requests page 2 if the last
     * answer brought rows.
     */
    void loadPage(int page) {
        pageIndex = page + 1;
        if (pageIndex == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
            listView.setRefreshing();
            // Resetting to 1 while the list is empty makes sure the first request goes out.
            expectedRows = 1;
        }

        if (expectedRows > items.size()) {
            // loader must be set before the callback is built, because GoodsSearchCallback
            // captures the current loader in its field initializer to recognise stale answers.
            loader = new ApiTask();
            ApiUtils.execute(loader, new GoodsSearchCallback());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a message left from an earlier visit until the next answer decides again.
        errorLayout.setVisibility(View.GONE);
        searchEdit.requestFocus();
        // The keyboard is opened 300 ms later on the UI thread.
        searchEdit.postDelayed(new ShowKeyboardTask(this), 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_titlebar_right:
                // The right button searches when text was entered, otherwise it closes the screen
                if (((Boolean) v.getTag()).booleanValue()) {
                    if (!TextUtils.isEmpty(keyword)) {
                        loadPage(0);
                        return;
                    }
                    return;
                }
                activity.finish();
                return;
            default:
                super.onClick(v);
                return;
        }
    }

    /**
     * Only non-empty text updates keyword; emptying the box turns the button back to cancel but
     * keeps the old keyword.
     */
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            setSearchMode(true);
            keyword = searchEdit.getText().toString();
            return;
        }
        setSearchMode(false);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private class GoodsItemHolder {
        private ImageView icon;
        private TextView nameView;
        private TextView priceView;
        private TextView commissionView;
        private TextView surplusView;
        private TextView marketView;
        private TextView collectView;
    }

    /**
     * Shows items in order. getItemId returns the position, which SearchItemClickListener uses as
     * the index into items.
     */
    class GoodsListAdapter extends BaseAdapter {
        // Outer fragment, used by the item click listeners
        final GoodsSearchFragment fragment = GoodsSearchFragment.this;

        @Override
        public Object getItem(int position) {
            return getGoods(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public JSONObject getGoods(int position) {
            return (JSONObject) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView with its GoodsItemHolder tag, so findViewById runs only when a row is
         * first inflated. The row's JSON is also stored under tag_object.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsItemHolder holder;

            if (convertView == null) {
                holder = new GoodsItemHolder();
                convertView = inflater.inflate(R.layout.goods_list_item, null);

                holder.icon = (ImageView) convertView.findViewById(R.id.goods_list_item_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.goods_item_name);
                holder.priceView = (TextView) convertView.findViewById(R.id.goods_item_price);
                holder.commissionView = (TextView) convertView.findViewById(
                        R.id.goods_item_commission);
                holder.surplusView = (TextView) convertView.findViewById(R.id.goods_item_surplus);
                holder.marketView = (TextView) convertView.findViewById(R.id.goods_item_market);
                holder.collectView = (TextView) convertView.findViewById(R.id.goods_item_collect);


                convertView.setTag(holder);
            } else {
                holder = (GoodsItemHolder) convertView.getTag();
            }

            final JSONObject goods = (JSONObject) items.get(position);
            convertView.setTag(R.id.tag_object, goods);

            // Goods-list rows keep their fields at the top level and open the icon through
            // ListItemClickListener. Other rows nest their fields under detail, with the image at
            // detail.images.big_url.
            if (useGoodsList) {
                if (goods != null) {
                    holder.icon.setOnClickListener(new ListItemClickListener(this, goods));
                    displayImage(holder.icon, goods.optString("default_img_url"));
                    holder.nameView.setText(goods.optString("title"));
                    holder.commissionView.setText("￥" + goods.optString("fx_1_price"));
                    // Remaining stock is store minus buy_count, read as ints with missing values
                    // taken as 0; for example, store 50 and buy_count 12 give 剩余38件.
                    holder.surplusView.setText(
                            "剩余" + (goods.optInt("store") - goods.optInt("buy_count")) + "件");
                    holder.marketView.setText("销量：" + goods.optString("buy_count"));
                    holder.priceView.setText("￥" + (goods.optString("price")));
                }
            } else if (goods != null) {
                JSONObject detail = goods.optJSONObject("detail");
                holder.icon.setOnClickListener(new DetailItemClickListener(this, goods));
                if (detail != null) {
                    JSONObject imgItem = detail.optJSONObject("images");
                    if (imgItem != null) {
                        displayImage(holder.icon, imgItem.optString("big_url"));
                    }
                    holder.collectView.setText("收藏：" + detail.optString("fav_num"));
                    holder.nameView.setText(detail.optString("name"));
                    holder.commissionView.setText("￥" + detail.optString("fx_1_price"));
                    holder.surplusView.setText(
                            "剩余" + (detail.optInt("store") - detail.optInt("buy_count")) + "件");
                    holder.marketView.setText("销量：" + detail.optString("buy_count"));
                    holder.priceView.setText("￥" + (detail.optString("price")));
                }
            }
            return convertView;
        }
    }

    /**
     * Builds each page request and adds its answer to items; each instance is bound to the loader
     * that was current when it was created.
     */
    class GoodsSearchCallback implements ApiCallback {
        // The answer of a loader that a new search or pull-down replaced is dropped.
        final ApiTask task = loader;

        @Override
        public void onResponse(String responseString) {
            if (task != loader) {
                return;
            }
            // Row count before this answer. For example, with 20 rows shown, an answer adding 10
            // sets expectedRows to 31, so the next scroll sends a request. An answer adding 0 sets
            // it to 20, which stops paging until a new search.
            int shown = items.size();
            try {
                JSONObject json = new JSONObject(responseString);
                // Rows are added only when checkResponse accepts the JSON; otherwise items stays
                // unchanged and paging stops in the finally block.
                if (ApiUtils.checkResponse(activity, json)) {
                    if (useGoodsList) {
                        // If the data or items object is missing, this chain throws, and the catch
                        // leaves the list unchanged.
                        JSONArray goodsArray = json.optJSONObject("data").optJSONObject("items")
                                .optJSONArray("item");
                        if (goodsArray != null && goodsArray.length() > 0) {
                            for (int i = 0; i < goodsArray.length(); i++) {
                                // optJSONObject adds null for an element that is not an object;
                                // getView leaves such rows unfilled.
                                items.add(goodsArray.optJSONObject(i));
                            }
                        }
                    } else {
                        JSONArray goodsArray = json.optJSONArray("data");
                        if (goodsArray != null && goodsArray.length() > 0) {
                            for (int i = 0; i < goodsArray.length(); i++) {
                                items.add(goodsArray.optJSONObject(i));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // an unreadable response leaves the list as it is
            } finally {
                // Runs on every outcome, so dialog and spinner always close and the error layout
                // tracks whether items is empty.
                // The next page is asked for only after an answer that brought rows.
                expectedRows = items.size() > shown ? items.size() + 1 : items.size();
                // Closes the dialog that buildRequest opened.
                hideLoadingDialog();
                listView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                if (items.size() > 0) {
                    errorLayout.setVisibility(View.GONE);
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public ApiRequest buildRequest() {
            // Runs when the task builds its request. It shows the loading dialog, hides the error
            // message through hideHandler, and reads keyword and pageIndex as they are at that
            // moment.
            ApiRequest request;
            showLoadingDialog();
            hideHandler.sendEmptyMessage(0);
            if (useGoodsList) {
                // The goods-list search sends the keyword as search_keyword together with
                // son_object=json; the other endpoint takes the keyword as value. Both add n_page.
                request = new ApiRequest("mobileapi.goods.get_all_list");
                request.addParam("search_keyword", keyword);
                request.addParam("son_object", "json");
            } else {
                request = new ApiRequest("microshop.special.get_all");
                request.addParam("value", keyword);
            }
            request.addParam("n_page", String.valueOf(pageIndex));
            return request;
        }
    }

    /**
     * Labels the right button 搜索 (search) when flag is true and 取消 (cancel) otherwise, and stores
     * flag as the button's tag for onClick. The same padding is applied in both branches.
     */
    private void setSearchMode(boolean flag) {
        if (flag) {
            actionBar.setRightTitleButton("搜索", this);
            actionBar.getRightButton().setTag(Boolean.valueOf(true));
            actionBar.getRightButton().setPadding(0, 0, 20, 0);
            return;
        }
        actionBar.setRightTitleButton("取消", this);
        actionBar.getRightButton().setTag(Boolean.valueOf(false));
        actionBar.getRightButton().setPadding(0, 0, 20, 0);
    }
}
