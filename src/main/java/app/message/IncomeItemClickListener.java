/*
 * Handles taps on income message rows by opening AgentActivity on FRAGMENT_4929 from the owning
 * fragment; the tapped row's position and data are not used.
 */
package app.message;

import android.view.View;
import android.widget.AdapterView;

import com.drararia.westore.activity.AgentActivity;

class IncomeItemClickListener implements AdapterView.OnItemClickListener{

    final IncomeMessageFragment owner;
    IncomeItemClickListener(IncomeMessageFragment fragment){
        this.owner = fragment;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        owner.startActivity(AgentActivity.createIntent(owner.activity, AgentActivity.FRAGMENT_4929));
	}

    
}
