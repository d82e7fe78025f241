/*
 * Shows the partners list as a full-width, focusable popup whose rows display each JSONObject's
 * "name" field. Tapping a row passes that same object to the listener's setPartnerData and
 * dismisses the popup. The adapter and onItemClick both read the caller's list, so the caller
 * changes that list and then calls refresh to redraw.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

/**
 * Drop-down list of partners; choosing one hands it to the listener and closes the popup.
 */
public class PartnerPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	public interface PartnerSelectListener {
		JSONObject getPartnerData();

		void setPartnerData(JSONObject data);
	}

	private final PartnerSelectListener listener;
	private final List partners;
	private final ArrayAdapter adapter;

	public PartnerPopupWindow(Context context, PartnerSelectListener listener, List partners) {
		super(context);
		this.listener = listener;
		this.partners = partners;
		adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, partners) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// optString yields an empty string when an item has no name, so such a row shows
				// blank instead of failing.
				view.setText(((JSONObject) getItem(position)).optString("name"));
				return view;
			}
		};
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the partners list directly, which matches the adapter because the list
		// view gets no header rows.
		listener.setPartnerData((JSONObject) partners.get(position));
		dismiss();
	}
}
