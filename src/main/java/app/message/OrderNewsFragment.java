/*
 * Lists order notifications page by page in a pull-to-load DropdownListView. initView wires the
 * adapter and sends the request for page 1. onLoadMore advances pageIndex and requests again only
 * while it stays within pageCount. NewsListCallback builds each request from the current
 * pageIndex. Its onResponse updates pageCount, inserts the page into newsList, toggles the empty
 * footer and refreshes the adapter. Each row view carries its order JSON so
 * OrderNewsItemClickListener can open the order's detail screen.
 */
package app.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.AgentApplication;
import com.drararia.westore.ApiUtils;
import com.drararia.westore.BaseFragment;
import com.drararia.westore.ui.DropdownListView;

import api.ApiCallback;
import api.ApiRequest;
import api.ApiTask;
import image.ImageLoader;

import util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderNewsFragment extends BaseFragment implements DropdownListView.OnRefreshListenerHead{
     /**
      * Shared by the adapter and the callback and holds JSONObject rows; rows from the most
      * recently loaded page sit at the top.
      */
     private List newsList = new ArrayList();
    private DropdownListView listView;
    private OrderNewsAdapter adapter;
     private View emptyView;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the first getView call, which uses it to load goods images.
        imageLoader = ((AgentApplication)activity.getApplication()).getImageLoader();
        actionBar.setTitle("物流助手");
    }
 
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_news_main, null);
        listView = (DropdownListView) findViewById(R.id.News_listView);
      // Inflated once and attached as a footer only while newsList is empty.
      emptyView = inflater.inflate(R.layout.fragemtn_no_news, null);
        listView.setOnRefreshListenerHead(this);
        adapter = new OrderNewsAdapter();
        listView.setAdapter(adapter);
         listView.setOnItemClickListener(new OrderNewsItemClickListener(this));
        // This first request uses pageIndex 1.
        ApiUtils.execute(new ApiTask(), new NewsListCallback());
     }
  
    /**
     * Page number the next request sends. It only ever grows.
     */
    private int pageIndex = 1;
    /**
     * Total pages reported by the server in "page"; 0 until the first response arrives.
     */
    private int pageCount = 0;
    @Override
    public void onLoadMore() {
        // Pre-increment before the check. With pageCount 3, the pulls request pages 2 and 3; the
        // next makes pageIndex 4, which fails the check. Before any response pageCount is 0, so
        // nothing is requested.
        if((++pageIndex)<=pageCount){
            ApiUtils.execute(new ApiTask(), new NewsListCallback());
        }else{
            // No request is sent on this path, so the refresh indicator has to be closed here.
            listView.onRefreshComplete();
        }
    }

    private class OrderNewsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return getOrder(position);
        }

        public JSONObject getOrder(int position) {
            return (JSONObject) newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.fragment_news_item, null);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.news_item_time);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.news_item_title);
                holder.logisticsView = (TextView) convertView
                        .findViewById(R.id.news_item_logistics);
                holder.goodsLayout = (LinearLayout)convertView
                        .findViewById(R.id.news_item_linear_goods);
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.news_item_av_img);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.news_item_content);
                holder.goodsIconView = (ImageView) convertView
                        .findViewById(R.id.news_item_goods_icon);
                holder.goodsNameView = (TextView) convertView
                        .findViewById(R.id.news_item_goods_name);
                holder.hintView = (TextView) convertView
                        .findViewById(R.id.news_item_hint);
                // The goods area is made visible once, when the view is first inflated.
                holder.goodsLayout.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the last row gets a 15dp bottom padding.
            if(position == newsList.size() - 1){
                convertView.setPadding(0, 0, 0, ApiUtils.dp2px(activity, 15.0F));
            }
            
            JSONObject order = getOrder(position);
            // OrderNewsItemClickListener reads the order under this same key, so the two must stay
            // in step.
            convertView.setTag(R.id.xlistview_header_content, order);
            // "time" is in seconds. For example, 60 becomes 60000 ms before formatting. A missing
            // time reads as 0.
            holder.timeView.setText(DateUtils.format(order.optLong("time")*1000L,"yyyy:MM:dd  HH:mm:ss"));
            holder.titleView.setText(order.optString("title"));
            imageLoader.displayImage(holder.goodsIconView, order.optString("goods_img"));
            holder.goodsNameView.setText(order.optString("goods_name"));
            holder.hintView.setText("查看详情");
            return convertView;
        }
        private class ViewHolder {
            private TextView timeView;
            private TextView logisticsView;
            private TextView titleView;
            private ImageView avatarView;
            private TextView contentView;
            private LinearLayout goodsLayout;
            private ImageView goodsIconView;
            private TextView goodsNameView;
            private TextView hintView;
        }
    }
     private class NewsListCallback implements ApiCallback{

        @Override
        public void onResponse(String response) {
            // Declared outside the try so the finally block can decide whether to move the
            // selection.
            JSONArray array = null;
            try {
                JSONObject root = new JSONObject(response);

                // Rows are only added when ApiUtils.checkResponse accepts the root object.
                if (ApiUtils.checkResponse(activity, root)) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        array = data.optJSONArray("data");
                        // Refreshed on every accepted response, so onLoadMore always checks
                        // against the latest total.
                        pageCount = data.optInt("page");
                        if (array != null && array.length() > 0) {
                            // each loaded page is put above the items already shown
                            for (int i = 0; i < array.length(); i++) {
                                // Inserting one row at a time at index 0 also reverses the page. A
                                // page [a, b, c] ends up as c, b, a above the earlier rows.
                                newsList.add(0, array.optJSONObject(i));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including malformed JSON, is only printed. The finally block still
                // closes the refresh and updates the footer.
                e.printStackTrace();
            } finally{
                // The empty footer is added only when the list is empty and no footer is present,
                // which avoids adding it twice. It is removed once rows exist.
                if(newsList.size()<=0){
                  if (listView.getFooterViewsCount()<=0) {
                     listView.addFooterView(emptyView, null, false);
                    }
                }else if(listView.getFooterViewsCount()>0){
                    listView.removeFooterView(emptyView);
                }
                   listView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                // After a non-empty page the list jumps to array.length()+1. For example, 5 new
                // rows select position 6.
                if(array!=null&&array.length()>0)
                listView.setSelection(array.length()+1);
            }
            
        }

        @Override
        public ApiRequest buildRequest() {
            // Asks for "order" comments: page pageIndex, 5 per page.
            ApiRequest request = new ApiRequest("mobileapi.comment.getComment");
            request.addParam("type", "order");
            request.addParam("n_page", String.valueOf(pageIndex));
            request.addParam("page_nums", "5");
            return request;
        }

    }
}
