/*
 * Shows the signed-in member's customers in a paged pull-to-refresh list, with tab rows and share
 * actions above it. onCreate reads the session, and initView wires the views, adapter and
 * listeners and then loads page 1. loadPage starts an ApiTask whose MemberListCallback appends the
 * returned JSON rows to members, and MemberAdapter renders them. TabClickListener,
 * MemberScrollListener and MemberRefreshListener call back into loadPage and read the
 * package-visible fields selectedTab, page and memberListTask. The fragment also serves as
 * ShareView's data source, building its share data from the session's avatar and member id.
 */
package com.drararia.westore.activity.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.drararia.westore.UserSession;
import com.drararia.westore.ui.RoundImageView;
import com.drararia.westore.ui.ShareView;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import api.ApiCallback;
import api.ApiRequest;
import api.ApiTask;
import util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerManageFragment extends BaseFragment implements
		ShareView.ShareDataSource {

	/**
	 * Tab rows compared by identity in TabClickListener; the second child of the selected row is
	 * shown as its marker and hidden when another row takes over.
	 */
	LinearLayout allLayout, newMemberLayout, shareLayout, inviteLayout,
			shareQrcodeLayout, addMemberLayout;

	ShareView shareView;
	/**
	 * The newest member request; MemberListCallback compares against it to drop replaced answers,
	 * and loadPage and MemberScrollListener read its running flag to avoid stacking requests.
	 */
	ApiTask memberListTask;

	private BaseAdapter adapter;
	private LayoutInflater inflater;
	private PullToRefreshListView listView;
	private String memberId;

	private UserSession userSession;

	/**
	 * Holds JSONObject rows from every loaded page in arrival order; only a page-1 load clears it.
	 */
	private ArrayList members = new ArrayList();

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBar.setTitle(R.string.customer_manage);

		userSession = AgentApplication.getUserSession(activity);

		memberId = userSession.getMemberId();
	}

	@Override
	public void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;

		rootView = inflater.inflate(R.layout.fragment_customer_manage, null);

		newMemberLayout = (LinearLayout) findViewById(R.id.new_member);
		allLayout = (LinearLayout) findViewById(R.id.all);
		inviteLayout = (LinearLayout) findViewById(R.id.invite_layout);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		shareQrcodeLayout = (LinearLayout) findViewById(R.id.share_qrcode_layout);
		addMemberLayout = (LinearLayout) findViewById(R.id.add_member_layout);
		listView = (PullToRefreshListView) findViewById(R.id.member_listview);

		shareView = (ShareView) findViewById(R.id.share_view);
		shareView.setDataSource(this);

		// The All tab starts selected, so TabClickListener always finds a non-null selectedTab to
		// deselect.
		selectedTab = allLayout;
		selectedTab.setSelected(true);
		selectedTab.getChildAt(1).setVisibility(View.VISIBLE);
		// 全部客户
		allLayout.setOnClickListener(tabClickListener);
		// 新注册客户
		newMemberLayout.setOnClickListener(tabClickListener);
		// 分享给朋友
		shareLayout.setOnClickListener(tabClickListener);
		// 分享二维码
		shareQrcodeLayout.setOnClickListener(tabClickListener);
		// 添加会员
		addMemberLayout.setOnClickListener(tabClickListener);

		adapter = new MemberAdapter();

		listView.getRefreshableView().setAdapter(adapter);

		listView.getRefreshableView()
				.setOnItemClickListener(new MemberItemClickListener(this));

		listView.setOnScrollListener(new MemberScrollListener(this));
		listView.setOnRefreshListener(new MemberRefreshListener(this));

		// page is 0 here, so this requests page 1, clearing the list and showing the refresh
		// indicator.
		loadPage(page);
	}

	LinearLayout selectedTab;
	private View.OnClickListener tabClickListener = new TabClickListener(
			this);

	/**
	 * 1-based number of the last page requested, 0 before the first load; passing it to loadPage
	 * asks for the page after it.
	 */
	int page = 0;

	/**
	 * Requests page index + 1. For example, loadPage(0) gives page 1 and loadPage(2) gives page 3.
	 * page is advanced even when no task is started because one is still running; page 1 is
	 * cleared and always starts one, which replaces the running one.
	 */
	void loadPage(int index) {
		page = index + 1;
		if (page == 1) {
			members.clear();
			adapter.notifyDataSetChanged();
			listView.setRefreshing();
		}
		if (page == 1 || memberListTask == null || !memberListTask.running) {
			memberListTask = new ApiTask();
			ApiUtils.execute(memberListTask,
					new MemberListCallback());
		}
	}

	/**
	 * Appends every row of "data". A missing or empty array leaves the list and adapter unchanged.
	 * The answer of a task that a page-1 reload replaced is dropped.
	 */
	class MemberListCallback implements ApiCallback {

		/**
		 * Initialized when loadPage constructs the callback, right after it assigns the new task,
		 * so this holds the task this callback belongs to.
		 */
		final ApiTask task = memberListTask;

		@Override
		public void onResponse(String content) {
			if (task != memberListTask) {
				return;
			}

			try {
				// Dialog and refresh indicator are cleared before parsing, so they also go away
				// when the body is not valid JSON.
				hideLoadingDialog();
				listView.onRefreshComplete();
				JSONObject responseObject = new JSONObject(content);
				if (ApiUtils.checkResponse(activity, responseObject)) {
					JSONArray dataJArray = responseObject.optJSONArray("data");
					if (dataJArray != null && dataJArray.length() > 0) {
						for (int i = 0; i < dataJArray.length(); i++) {
							members.add(dataJArray.optJSONObject(i));
						}
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public ApiRequest buildRequest() {
			ApiRequest memberRequest = new ApiRequest(
					"mobileapi.member.get_member_custom");
			// page is read when the request is built, e.g. after loadPage(1) this sends "2".
			memberRequest.addParam("n_page", String.valueOf(page));
			return memberRequest;
		}
	}

	private class MemberAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getMember(position);
		}

		@Override
		public int getCount() {
			return members.size();
		}

		public JSONObject getMember(int position) {
			return (JSONObject) members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MemberViewHolder holder;
			// Views are inflated and looked up once per row view; recycled views reuse the holder
			// stored as the plain tag.
			if (convertView == null) {
				holder = new MemberViewHolder();
				convertView = inflater.inflate(
						R.layout.fragment_customer_item, null);

				holder.avatar = (RoundImageView) convertView
						.findViewById(R.id.avatar);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.nick_name);
				holder.phoneText = (TextView) convertView
						.findViewById(R.id.phone);
				holder.orderNumText = (TextView) convertView
						.findViewById(R.id.order_num);
				holder.moneyText = (TextView) convertView
						.findViewById(R.id.money);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}

			JSONObject jsonObject = getMember(position);
			// The row's JSON is kept under tag_object, where MemberItemClickListener reads it to
			// open the detail screen.
			convertView.setTag(R.id.tag_object, jsonObject);

			holder.nameText.setText(jsonObject.optString("name"));
			holder.phoneText.setText(jsonObject.optString("mobile"));
			// Order count is formatted into partner_order_num and rendered as HTML.
			holder.orderNumText.setText(Html.fromHtml(activity.getString(
					R.string.partner_order_num, jsonObject.optString("order_num"))));
			holder.moneyText.setText(Html.fromHtml(activity.getString(
					R.string.partner_order_num,
					"¥" + jsonObject.optString("sale_total"))));
			displayImage(holder.avatar, jsonObject.optString("avatar"));

			return convertView;
		}
	}

	private class MemberViewHolder {

		private ImageView avatar;
		// 昵称
		private TextView nameText;
		// 手机号码
		private TextView phoneText;
		// 订单数量
		private TextView orderNumText;
		// 总额
		private TextView moneyText;
	}

	@Override
	public String getShareTitle() {
		return getString(R.string.app_name);
	}

	@Override
	public String getShareThumb() {
		// Thumbnail is derived from the session avatar URL, or null when the user has none.
		return !TextUtils.isEmpty(getShareImageUrl()) ? StringUtil
				.getThumbUrl(getShareImageUrl()) : null;
	}

	@Override
	public String getShareImageUrl() {
		return userSession.getAvatarUrl();
	}

	@Override
	public String getShareUrl() {
		// Appends "/index.php/wap?member_id=" and the session member id to the fixed site base, so
		// member 42 yields a link ending in member_id=42.
		return String.format("%s/index.php/wap?member_id=%s", "http://www.mall.example",
				userSession.getMemberId());
	}

	@Override
	public String getShareContent() {
		// Share content is empty, and image path and description are null.
		return "";
	}

	@Override
	public String getShareImagePath() {
		return null;
	}

	@Override
	public String getShareDescription() {
		return null;
	}
}
