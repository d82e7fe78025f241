/*
 * Makes the tapped spec the selected one. An unselected spec gets isSelect true, and the spec at
 * the fragment's selectedSpecIndex gets false when that index is above -1. Tapping a spec that is
 * already selected changes nothing. The spec adapter is refreshed in every case, even after a
 * JSONException, and this listener does not change selectedSpecIndex.
 */
package app.goods;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class SpecClickListener implements View.OnClickListener {
    final GoodsDetailFragment.SpecItemHolder holder;
    private final JSONObject item;

    SpecClickListener(GoodsDetailFragment.SpecItemHolder specHolder, JSONObject spec) {
        holder = specHolder;
        item = spec;
    }

    public void onClick(View view) {
        try {
            if (!item.optBoolean("isSelect")) {
                if (holder.fragment.selectedSpecIndex > -1) {
                    JSONObject previous = (JSONObject) holder.fragment.specList.get(
                            holder.fragment.selectedSpecIndex);
                    previous.remove("isSelect");
                    previous.put("isSelect", false);
                }
                item.remove("isSelect");
                item.put("isSelect", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            holder.fragment.specAdapter.notifyDataSetChanged();
        }
    }
}
