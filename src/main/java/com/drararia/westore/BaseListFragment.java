/*
 * Loads one list from the server and shows it in a ListView. initView builds the list and calls
 * load, which sends buildRequest's request through ApiTask. A succ answer replaces items with
 * buildItems' result and refreshes the adapter, which draws each row through getItemView.
 * Subclasses supply the method name and the title, and may override buildRequest to add parameters
 * or buildItems to pick other rows.
 */
package com.drararia.westore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiCallback;
import api.ApiRequest;
import api.ApiTask;

/**
 * A screen with one list loaded from getApiMethod(): buildItems makes the rows from the answer,
 * getItemView their views.
 */
public abstract class BaseListFragment extends BaseFragment {

	private JSONArray items = new JSONArray();
	private final BaseAdapter adapter = new ItemAdapter();

	protected abstract String getApiMethod();

	/** The rows of the answer: its data array by default. */
	protected JSONArray buildItems(JSONObject result) {
		JSONArray items = result.optJSONArray("data");
		// A missing data array gives an empty list instead of an error.
		return items == null ? new JSONArray() : items;
	}

	protected abstract View getItemView(JSONObject item, View convertView, ViewGroup parent);

	protected abstract void initTitle();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle();
	}

	@Override
	public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(activity);
		listView.setAdapter(adapter);
		rootView = listView;
		// Each new view reloads the list.
		load();
	}

	protected void load() {
		ApiUtils.execute(new ApiTask(), new ListCallback());
	}

	protected ApiRequest buildRequest() {
		return new ApiRequest(getApiMethod());
	}

	private class ListCallback implements ApiCallback {

		@Override
		public ApiRequest buildRequest() {
			// Defers to the fragment's buildRequest, so any override adds its parameters here; an
			// empty method name makes ApiTask send nothing and never call back.
			return BaseListFragment.this.buildRequest();
		}

		@Override
		public void onResponse(String response) {
			try {
				// A failed call answers with an empty string, which does not parse; the exception
				// is caught and the old rows stay.
				JSONObject result = new JSONObject(response);
				if (ApiUtils.checkResponse(activity, result)) {
					// The whole list is replaced, not appended to.
					items = buildItems(result);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.length();
		}

		@Override
		public Object getItem(int position) {
			return items.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItemView(items.optJSONObject(position), convertView, parent);
		}
	}
}
