/*
 * Lists message threads fetched from the comment API with type msg, five per page. initView sends
 * the first request, and each pull-down calls onLoadMore, which requests the next page only while
 * it stays within the page count the last response reported. CommentPageCallback inserts each
 * page's rows at the front of items, toggles an empty-state footer and scrolls past the new rows.
 * Tapping a row hands its JSON, stored on the row view's tag, to NewsItemClickListener.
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
import image.ImageLoader;

// 加载最近消息
public class NewsFragment extends BaseFragment implements DropdownListView.OnRefreshListenerHead{
	private View noNewsView;
	private LayoutInflater inflater;
	private DropdownListView listView;
	private CommentAdapter adapter;
	private ImageLoader imageLoader;
	/**
	 * page is 1-based; totalPages comes from data.page of the latest response and is 0 until a
	 * response arrives.
	 */
	private int page, totalPages = 0;
	/**
	 * Raw JSONObject rows from the responses, which CommentAdapter reads by position.
	 */
	private List items;
	private boolean hasMore;
	public NewsFragment(){
		items = new ArrayList();
		page = 1;
		hasMore = true;
	}
	// 显示数据
	private class CommentAdapter extends BaseAdapter {
		@Override
		public Object getItem(int i) {
			return getItemObject(i);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Casts each raw element back to the JSONObject that CommentPageCallback inserted.
		 */
		public JSONObject getItemObject(int i) {
			return (JSONObject) items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		private class CommentViewHolder {
			private TextView timeView;
			private TextView titleView;
			private TextView logisticsView;
			private LinearLayout goodsLayout;
			private ImageView avatarView;
			private TextView contentView;
			private ImageView goodsIcon;
			private TextView goodsName;
			private TextView hintView;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			CommentViewHolder holder;
			if (view == null) {
				holder = new CommentViewHolder();
				view = inflater.inflate(R.layout.fragment_news_item, null);
				// 时间
				holder.timeView = (TextView) view
						.findViewById(R.id.news_item_time);
				// 标题
				holder.titleView = (TextView) view
						.findViewById(R.id.news_item_title);

				// 物流
				holder.logisticsView = (TextView) view
						.findViewById(R.id.news_item_logistics);

				holder.goodsLayout = (LinearLayout) view
						.findViewById(R.id.news_item_linear_goods);

				// icon
				holder.avatarView = (ImageView) view
						.findViewById(R.id.news_item_av_img);
				// 内容
				holder.contentView = (TextView) view
						.findViewById(R.id.news_item_content);

				// 商品图片
				holder.goodsIcon = (ImageView) view
						.findViewById(R.id.news_item_goods_icon);
				holder.goodsName = (TextView) view
						.findViewById(R.id.news_item_goods_name);
				holder.hintView = (TextView) view
						.findViewById(R.id.news_item_hint);

				// These settings are applied only when a row is inflated. The per-row code below
				// changes the padding but not these visibilities.
				holder.contentView.setVisibility(View.VISIBLE);
				holder.timeView.setVisibility(View.GONE);
				view.setPadding(0,
						ApiUtils.dp2px(activity, 10F), 0, 0);
				view.setTag(holder);
			} else {
				holder = (CommentViewHolder) view
						.getTag();
			}
			// Only the last row gets the extra 15dp bottom padding, leaving space under the final
			// item; a recycled row takes the inflated padding back.
			if (i == items.size() - 1) {
				view.setPadding(0,
						ApiUtils.dp2px(activity, 10F), 0,
						ApiUtils.dp2px(activity, 15F));
			} else {
				view.setPadding(0, ApiUtils.dp2px(activity, 10F), 0, 0);
			}
				JSONObject jsonobject = getItemObject(i);
				// The row's JSON goes on the view tag under this key so NewsItemClickListener can
				// read it when the row is tapped.
				view.setTag(R.id.xlistview_header_content,
						jsonobject);
				view.setTag(R.id.about_tel, jsonobject);
				holder.titleView.setText(jsonobject.optString("title"));
				holder.contentView.setText(jsonobject.optString("comment"));
				holder.hintView.setText("查看详情");

			return view;
		}
	}

	/**
	 * Reads data.data into items and data.page into totalPages. The finally block runs whether or
	 * not parsing succeeded, so the refresh indicator always stops.
	 */
	private class CommentPageCallback implements ApiCallback {
		@Override
		public void onResponse(String responseString) {
			JSONArray jsonarray = null;
			try {
				JSONObject responseJson = new JSONObject(responseString);
				if (ApiUtils.checkResponse(activity, responseJson)) {

					JSONObject jsonData = responseJson
							.optJSONObject("data");
					if (jsonData != null) {
						jsonarray = jsonData
								.optJSONArray("data");
						totalPages = jsonData.optInt("page");
						if (jsonarray != null && jsonarray.length() > 0) {
							int cursor = 0;
							while (cursor < jsonarray
									.length()) {
								// Each element goes to index 0, so a page [a, b, c] ends up as c,
								// b, a ahead of the rows already shown.
								items.add(
										0,
										jsonarray
												.optJSONObject(cursor));
								cursor++;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The no-news footer is added only for an empty list and removed once rows exist;
				// the count checks keep it from being added twice.
				if (items.size() <= 0) {
					if (listView.getFooterViewsCount() <= 0)
						listView.addFooterView(noNewsView, null, false);
				} else {
					if (listView.getFooterViewsCount() > 0)
						listView.removeFooterView(noNewsView);
				}
				listView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				// The selection skips past the inserted rows plus one extra position; for example,
				// five new rows select position 6.
				if (jsonarray != null && jsonarray.length() > 0)
					listView.setSelection(1 + jsonarray.length());
			}
		}

		@Override
		public ApiRequest buildRequest() {
			ApiRequest apirequest = new ApiRequest("mobileapi.comment.getComment");
			// The type msg separates this list from MessageFragment's order request to the same
			// API method, and n_page carries the current page.
			apirequest.addParam("type", "msg");
			apirequest.addParam("n_page", String.valueOf(page));
			apirequest.addParam("page_nums", "5");
			return apirequest;
		}
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		imageLoader = ((AgentApplication) activity.getApplication()).getImageLoader();
		actionBar.setTitle("我的消息");
	}

	@Override
	public void initView(LayoutInflater layoutInflater,
			ViewGroup viewgroup, Bundle bundle) {
		// Kept for getView, which inflates rows with it.
		inflater = layoutInflater;
		rootView = layoutInflater.inflate(
				R.layout.fragment_news_main, null);
		listView = (DropdownListView) findViewById(R.id.News_listView);
		noNewsView = layoutInflater.inflate(
				R.layout.fragemtn_no_news, null);

		listView.setOnRefreshListenerHead(this);
		adapter = new CommentAdapter();

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NewsItemClickListener(this));

		ApiUtils.execute(new ApiTask(),
				new CommentPageCallback());// 加载数据
	}

	@Override
	public void onLoadMore() {
		page = page + 1;
		// Stays within the reported page count. With totalPages 3 and page 3, a pull makes page 4,
		// so no request is sent, the refresh ends and page goes back to 3.
		if (page <= totalPages) {
			ApiUtils.execute(new ApiTask(),
					new CommentPageCallback());
		} else {
			listView.onRefreshComplete();
			page = totalPages;
		}
	}
}
