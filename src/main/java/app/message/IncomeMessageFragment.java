/*
 * Shows a paged list of income messages from the mobileapi.comment.getComment API with type buy,
 * each row showing a time, title and comment text, with a fixed hint. initView sets up the list
 * and sends the first request. IncomeLoadCallback builds each request from pageNumber and, on a
 * response, puts the rows at the front of the shared items list, records totalPages, shows or
 * hides the empty footer and refreshes the adapter. onLoadMore, called through the
 * DropdownListView refresh listener, fetches further pages until totalPages is passed. Taps go to
 * IncomeItemClickListener, which opens the same screen for every row.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiCallback;
import api.ApiRequest;
import api.ApiTask;
import util.DateUtils;
import image.ImageLoader;

public class IncomeMessageFragment extends BaseFragment implements DropdownListView.OnRefreshListenerHead {
    private DropdownListView listView;
    private IncomeAdapter adapter;
    private LayoutInflater inflater;
    private View emptyView;
    private ImageLoader imageLoader;
    /**
     * Raw list of JSONObject rows read by the adapter and filled by IncomeLoadCallback; new rows
     * are always added at the front.
     */
    private List items = new ArrayList<>();
    /**
     * Set from each accepted response; while it is 0, onLoadMore sends no request.
     */
    private int totalPages = 0;
    /**
     * Page number sent as n_page, starting at 1 for the first request and capped back to
     * totalPages after the last page.
     */
    private int pageNumber = 1;

     @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageLoader = ((AgentApplication) activity.getApplication()).getImageLoader();
        actionBar.setTitle("收入消息");
    }
	 @Override
	 public void initView(LayoutInflater inflater, ViewGroup container,
	  Bundle savedInstanceState) {
		 this.inflater = inflater;
         rootView = inflater.inflate(R.layout.fragment_news_main, null);
         listView = (DropdownListView) findViewById(R.id.News_listView);
         // Kept apart from the list and added as a footer only when a response leaves no rows.
         emptyView = inflater.inflate(R.layout.fragemtn_no_news, null);
         listView.setOnRefreshListenerHead(this);
         adapter = new IncomeAdapter();
         listView.setAdapter(adapter);
         listView.setOnItemClickListener(new IncomeItemClickListener(this));
         // Initial request for page 1; buildRequest reads pageNumber when the task runs.
         ApiUtils.execute(new ApiTask(), new IncomeLoadCallback());

	}

    /**
     * Adapter over items, where each position is the list index and also the item id.
     */
    private class IncomeAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getIncomeItem(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        private class IncomeViewHolder {
            private TextView time, title, logistics, content, hint;
            private ImageView goodsIcon, avatarImage;
            private TextView goodsName;
            private LinearLayout goodsLayout;
        }

        public JSONObject getIncomeItem(int position) {
            return (JSONObject) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	IncomeViewHolder holder;
            // A new row inflates the item layout, finds its subviews once and keeps them in the
            // holder tag; a recycled row reuses that holder.
            if (convertView == null) {
                holder = new IncomeViewHolder();
                convertView = inflater.inflate(R.layout.fragment_news_item, null);
                holder.time = (TextView) convertView.findViewById(R.id.news_item_time);
                holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
                holder.logistics = (TextView) convertView.findViewById(R.id.news_item_logistics);
                holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.news_item_linear_goods);
                holder.avatarImage = (ImageView) convertView.findViewById(R.id.news_item_av_img);
                holder.content = (TextView) convertView.findViewById(R.id.news_item_content);
                holder.goodsIcon = (ImageView) convertView.findViewById(R.id.news_item_goods_icon);
                holder.goodsName = (TextView) convertView.findViewById(R.id.news_item_goods_name);
                holder.hint = (TextView) convertView.findViewById(R.id.news_item_hint);
                holder.content.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (IncomeViewHolder) convertView.getTag();
            }
            // Only the last row gets a 15dp bottom padding.
            if (position == items.size() - 1) {
                convertView.setPadding(0, 0, 0, ApiUtils.dp2px(activity, 15.0F));
            }
            JSONObject joItem = getIncomeItem(position);
            // Stores the row's JSON under a separate key, so it does not replace the holder tag.
            convertView.setTag(R.id.xlistview_header_content, joItem);
            // The server time is in seconds; multiplying by 1000 turns, for example, 60 into 60000
            // milliseconds.
            holder.time.setText(DateUtils.format(joItem.optLong("time") * 1000L, "yyyy:MM:dd  HH:mm:ss"));
            holder.title.setText(joItem.optString("title"));
            holder.content.setText(joItem.optString("comment"));
            holder.hint.setText( "立即邀请");
            return convertView;
        }

    }


    @Override
    public void onLoadMore() {
        // Increment before executing, because buildRequest reads pageNumber when the request is
        // built.
        pageNumber++;
        // Example: with totalPages 2, a call at pageNumber 2 moves it to 3, which is past the
        // limit, so no request is made and pageNumber goes back to 2.
        if (pageNumber <= totalPages) {
            ApiUtils.execute(new ApiTask(), new IncomeLoadCallback());
        } else {
            listView.onRefreshComplete();
            pageNumber = totalPages;
        }
    }

    private class IncomeLoadCallback implements ApiCallback {
        @Override
        public void onResponse(String content) {
            // Declared before the try block so the finally block can tell how many rows arrived.
            JSONArray jaOrders = null;
            try {
                JSONObject jo = new JSONObject(content);
                // Only a response that checkResponse accepts updates items and totalPages; parse
                // errors are printed and the finally block still runs.
                if (ApiUtils.checkResponse(activity, jo)) {
                    JSONObject joData = jo.optJSONObject("data");
                    if (joData != null) {
                        jaOrders = joData.optJSONArray("data");
                        totalPages = joData.optInt("page");
                        if (jaOrders != null && jaOrders.length() > 0) {
                            for (int i = 0; i < jaOrders.length(); i++) {
                                // Inserting at index 0 reverses the batch: [a, b, c] becomes c, b,
                                // a, placed before all earlier rows.
                                items.add(0, jaOrders.optJSONObject(i));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(items.size() <= 0) {
                    if(listView.getFooterViewsCount() <= 0) {
                        // Passing false makes the empty footer not selectable, so taps on it do
                        // not reach the item click listener.
                        listView.addFooterView(emptyView, null, false);
                    }
                } else {
                    if(listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(emptyView);
                    }
                }
                // Stops the refresh indicator for every response, including failed or empty ones.
                listView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                // 跳过已添加的数据
                if (jaOrders != null && jaOrders.length() > 0) {
                    // For example, 5 new rows select list position 6.
                    listView.setSelection(jaOrders.length() + 1);
                }
            }
        }

        @Override
        public ApiRequest buildRequest() {
            ApiRequest request = new ApiRequest("mobileapi.comment.getComment");
            // Asks for buy comments, page pageNumber, five per page.
            request.addParam("type", "buy");
            request.addParam("n_page", String.valueOf(pageNumber));
            request.addParam("page_nums", String.valueOf(5));
            return request;
        }

    }

}
