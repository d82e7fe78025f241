/*
 * Shows one customer's details, read from a JSON string in the EXTRA_DATA intent extra, above two
 * tabs holding a balance query and the customer's orders. onCreate parses the extra into string
 * fields and a member id; initView fills the header texts, builds both child fragments, shows the
 * balance one, and starts two requests, one for the member list behind the first tab and one for
 * receiver addresses. Tapping the first tab while it is selected opens PartnerPopupWindow; a
 * choice returns through setPartnerData, which hands it to the balance fragment and relabels the
 * tab. Dialing asks for confirmation through ConfirmDialog first.
 */
package com.drararia.westore.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.AgentApplication;
import com.drararia.westore.ApiUtils;
import com.drararia.westore.BaseFragment;
import com.drararia.westore.ui.ConfirmDialog;
import com.drararia.westore.ui.RoundImageView;
import popup.PartnerPopupWindow;
import api.ApiCallback;
import api.ApiRequest;
import api.ApiTask;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看下家信息
 */
public class PartnerDetailFragment extends BaseFragment implements
		PopupWindow.OnDismissListener, RadioGroup.OnCheckedChangeListener,
		PartnerPopupWindow.PartnerSelectListener {

	private LinearLayout dialCallLayout;
	private RelativeLayout item1Layout, item2Layout, selectedItem;
	private PartnerPopupWindow partnerPopup;

	private TextView nameText, leaderText, phoneText, addressText;

	// 顶部订单信息
	private TextView orderDetailText, orderTotalText;

	private RoundImageView avatarImage;
	private ImageLoader imageLoader;
	private ApiTask apiTask;

	/** 客户或者下家的信息 */
	private JSONObject customerData, partnerData;
	private Intent intent;

	private View contentView;

	private String customerName, avatarUrl, leaderName, level,
			orderNum, memberId, saleName, saleTotal, orderTotalCount;
	String mobile;

	/**
	 * Receiver address rows appended by AreaCallback.
	 */
	private List addresses = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBar.setTitle(R.string.custom_deatil);
		actionBar.setShowHomeView(true);

		imageLoader = ((AgentApplication) activity.getApplication()).getImageLoader();
		intent = activity.getIntent();
		try {
			// An extra that is not valid JSON falls back to an empty object, so every field read
			// below becomes an empty string.
			customerData = new JSONObject(
					intent.getStringExtra("com.drararia.westore.EXTRA_DATA"));
		} catch (JSONException e) {
			e.printStackTrace();
			customerData = new JSONObject();
		}
		customerName = customerData.optString("name");
		avatarUrl = customerData.optString("avatar");
		mobile = customerData.optString("mobile");
		orderNum = customerData.optString("order_num");
		orderTotalCount = customerData.optString("sale_total");
		saleName = customerData.optString("sxname");
		saleTotal = customerData.optString("total");

		level = customerData.optString("lv");
		// The leader label reads the same sxname field as saleName.
		leaderName = customerData.optString("sxname");

		// Prefers fx_mem_id and falls back to cs_mem_id when it is empty, e.g.
		// {"fx_mem_id":"","cs_mem_id":"7"} gives "7"; both requests and both child fragments use
		// this id.
		memberId = TextUtils.isEmpty(customerData.optString("fx_mem_id")) ? customerData
				.optString("cs_mem_id") : customerData.optString("fx_mem_id");

		// This task runs only the address request; the member list request gets its own ApiTask.
		apiTask = new ApiTask();
	}

	@Override
	public void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.initView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_customer_detail, null);

		nameText = (TextView) findViewById(R.id.txt_name);
		leaderText = (TextView) findViewById(R.id.txt_leader);
		phoneText = (TextView) findViewById(R.id.phone_number);
		addressText = (TextView) findViewById(R.id.address);
		avatarImage = (RoundImageView) findViewById(R.id.img_head);

		orderDetailText = (TextView) findViewById(R.id.txt_order_detail);
		orderTotalText = (TextView) findViewById(R.id.txt_order_top);
		contentView = findViewById(R.id.customer_content);

		dialCallLayout = (LinearLayout) findViewById(R.id.dial_call);
		dialCallLayout.setOnClickListener(this);

		// Placeholder text stays until AreaCallback writes an address.
		addressText.setText("未设置收货地址");
		nameText.setText(customerName);
		((TextView) findViewById(R.id.txt_gradle)).setText("级别：" + level);
		phoneText.setText(mobile);
		leaderText.setText("领导：" + leaderName);
		imageLoader.displayImage(avatarImage, avatarUrl);
		CustomerOrderFragment customerOrder = new CustomerOrderFragment();
		customerOrder.setData(customerData, memberId);
		PartnerBalanceQryFragment balanceFragment = new PartnerBalanceQryFragment();
		balanceFragment.setMemberId(memberId);
		// Order matters: index 0 is the balance fragment and index 1 the order fragment, and
		// onClick and setPartnerData rely on those indices.
		fragments.add(balanceFragment);
		fragments.add(customerOrder);

		// An empty order count or total is shown as "0".
		orderDetailText
				.setText(Html
						.fromHtml(activity
								.getString(
										R.string.partner_order_detail,
										TextUtils.isEmpty(orderNum) ? "0"
												: orderNum,
										TextUtils.isEmpty(orderTotalCount) ? "0"
												: orderTotalCount)));

		// An empty name shows the "none" text; either way two spaces separate it from the total,
		// which shows "0" when empty.
		orderTotalText.setText(Html
				.fromHtml(activity.getString(
						R.string.partner_order_toe,
						TextUtils.isEmpty(saleName) ? "无  " : saleName + "  ",
						TextUtils.isEmpty(saleTotal) ? "0" : saleTotal)));

		showFragment((BaseFragment) fragments.get(0));

		item1Layout = (RelativeLayout) findViewById(R.id.customer_item_1);
		item1Layout.setOnClickListener(this);
		item2Layout = (RelativeLayout) findViewById(R.id.customer_item_2);
		item2Layout.setOnClickListener(this);

		// The first tab starts selected, so the first tap on it opens the selector popup instead
		// of switching tabs.
		selectedItem = item1Layout;
		selectedItem.setSelected(true);

		((TextView) item1Layout.getChildAt(0))
				.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.all_down_white, 0);
		// PartnerListCallback's constructor clears partners before this request starts.
		ApiUtils.execute(new ApiTask(),
				new PartnerListCallback());
		apiTask.execute(new AreaCallback());
	}

	private class AreaCallback implements ApiCallback {

		@Override
		public ApiRequest buildRequest() {
			// The loading dialog opens when the request is built and closes in onResponse's
			// finally block.
			showLoadingDialog();
			ApiRequest request = new ApiRequest("mobileapi.member.receiver");
			request.addParam("member_id", memberId);
			return request;
		}

		@Override
		public void onResponse(String content) {
			try {
				JSONObject jObject = new JSONObject(content);
				hideLoadingDialog();
				if (ApiUtils.checkResponse(activity, jObject)) {

					JSONArray jsonArray = jObject.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						// Every entry overwrites the address text, so the last entry is what stays
						// on screen.
						for (int i = 0; i < jsonArray.length(); i++) {
							addresses.add(jsonArray.optJSONObject(i));
							JSONObject address = (JSONObject) addresses.get(i);
							String name = address.optString("txt_area");

							String area = address.optString("area");

							if (name == null && area == null) {
								addressText.setText("未设置收货地址");
							} else {
								// Shows txt_area followed by area with its first nine characters
								// dropped and every '/' and ':' removed.
								addressText.setText(name
										+ area.substring(9).replaceAll("/","")
												.replaceAll(":", ""));
							}
						}
					}
				}
			} catch (Exception e) {
				hideLoadingDialog();
			} finally {
				hideLoadingDialog();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup v, int checkedId) {

	}

	private void showFragment(BaseFragment fragment) {
		// Support r7's replace would drop a fragment that replaces itself: the shown tab stays.
		if (fragment.isAdded()) {
			return;
		}
		FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.customer_content, fragment);
		trans.commit();
	}

	@SuppressLint("NewApi")
	private void showPartnerPopup(View view) {
		// The popup is built on the first tap over the partners list and reused for later taps.
		if (partnerPopup == null) {
			partnerPopup = new PartnerPopupWindow(activity, this, partners);
			partnerPopup.setOnDismissListener(this);
		}

		// Each tap toggles the popup, and refresh runs whether it was just shown or dismissed.
		if (partnerPopup.isShowing()) {
			partnerPopup.dismiss();
		} else {
			partnerPopup.setAnimationStyle(android.R.style.Animation_Dialog);
			partnerPopup.showAsDropDown(view, 0, 1);
		}
		partnerPopup.refresh();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Cancel only closes the dialog; the OK button is handled by DialCallListener.
		if (v == dialCallLayout) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
			confirmDialog.setMessage("确定要拨打电话吗？");
			confirmDialog.setNegativeButton(getString(R.string.cancel),
					new DialogCancelListener(this, confirmDialog))
					.setPositiveButton(getString(R.string.ok), new DialCallListener(this))
					.setCancelable(true).show();
		} else if (v == item1Layout) {
			// Tapping the already selected first tab turns its arrow up and opens the selector;
			// tapping it from the second tab only restores the down arrow and moves the selection
			// back.
			if (selectedItem == item1Layout) {
				((TextView) item1Layout.getChildAt(0))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.all_up_white, 0);
				showPartnerPopup(v);
			} else {
				((TextView) item1Layout.getChildAt(0))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.all_down_white, 0);
				selectedItem.setSelected(false);
			}

			selectedItem = item1Layout;
			selectedItem.setSelected(true);

			contentView.getParent().requestDisallowInterceptTouchEvent(false);
			showFragment((BaseFragment) fragments.get(0));
		} else if (v == item2Layout) {
			// Only the first tab needs deselecting; tapping the second tab again leaves it
			// selected and shows the same fragment.
			if (selectedItem == item1Layout) {
				selectedItem.setSelected(false);
			}
			selectedItem = item2Layout;
			selectedItem.setSelected(true);

			contentView.getParent().requestDisallowInterceptTouchEvent(false);
			// showFragment returns early when the fragment is already added, so repeated taps do
			// not re-commit.
			showFragment((BaseFragment) fragments.get(1));
			((TextView) item1Layout.getChildAt(0))
					.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.all_down, 0);
		}

	}

	/**
	 * Child fragments in tab order, filled in initView: balance query at index 0, orders at index
	 * 1.
	 */
	private List fragments = new ArrayList();

	/**
	 * Member rows from PartnerListCallback; the popup is created over this list.
	 */
	private List partners = new ArrayList();

	@Override
	public JSONObject getPartnerData() {
		return partnerData;
	}

	@Override
	public void setPartnerData(JSONObject data) {
		this.partnerData = data;
		// A choice updates the balance fragment and the tab label only while the first tab is
		// selected; otherwise it is only stored in partnerData.
		if (selectedItem == item1Layout) {
			BaseFragment baseFragment = (BaseFragment) fragments.get(0);
			if (baseFragment instanceof PartnerBalanceQryFragment) {
				((PartnerBalanceQryFragment) baseFragment).setPartner(data);
			}
			((TextView) item1Layout.getChildAt(0)).setText(data
					.optString("name"));
		}
	}

	private class PartnerListCallback implements ApiCallback {

		/**
		 * Clearing here ensures each new request fills partners from empty.
		 */
		private PartnerListCallback() {
			partners.clear();
		}

		@Override
		public ApiRequest buildRequest() {
			ApiRequest partnerListRequest = new ApiRequest(
					"mobileapi.member.my_members_lv");
			partnerListRequest.addParam("member_id", memberId);
			return partnerListRequest;
		}

		@Override
		public void onResponse(String content) {
			try {
				JSONObject responseObject = new JSONObject(content);
				if (ApiUtils.checkResponse(activity, responseObject)) {
					JSONArray dataArray = responseObject.optJSONArray("data");
					if (dataArray != null && dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							partners.add(dataArray.optJSONObject(i));
						}
					}
				}
			} catch (Exception e) {

			} finally {
				// Runs even when parsing fails: if any partner was loaded, the first one is
				// preselected and becomes the first tab's label.
				if (partners.size() > 0) {
					JSONObject jsonObject = (JSONObject) partners.get(0);
					((TextView) item1Layout.getChildAt(0))
							.setText(jsonObject.optString("name"));
					setPartnerData(jsonObject);
				}
			}
		}
	}

	/**
	 * Closing the popup by any route turns the first tab's arrow back down.
	 */
	@Override
	public void onDismiss() {
		((TextView) item1Layout.getChildAt(0))
				.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.all_down_white, 0);
	}
}
