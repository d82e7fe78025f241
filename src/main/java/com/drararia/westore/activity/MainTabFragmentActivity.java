/*
 * Main screen with two tabs that share the main_tab_content area, plus a search button. Each tab
 * tap replaces the content with a new fragment instance, and the message tab is shown at start.
 */
package com.drararia.westore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.BaseFragment;
import com.drararia.westore.DoActivity;
import com.drararia.westore.activity.account.CustomerManageFragment;

import app.message.MessageCenterFragment;

/**
 * The main screen: tabs for the message centre and customer management, and goods search.
 */
public class MainTabFragmentActivity extends DoActivity implements View.OnClickListener {

	public static Intent createIntent(Context context) {
		return new Intent(context, MainTabFragmentActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		findViewById(R.id.main_tab_message).setOnClickListener(this);
		findViewById(R.id.main_tab_customer).setOnClickListener(this);
		findViewById(R.id.main_tab_search).setOnClickListener(this);
		showTab(new MessageCenterFragment());
	}

	private void showTab(BaseFragment fragment) {
		// Replacing rather than adding keeps one tab fragment in the area; a new instance means no
		// tab state is kept between taps.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_tab_content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_tab_message) {
			showTab(new MessageCenterFragment());
		} else if (v.getId() == R.id.main_tab_customer) {
			showTab(new CustomerManageFragment());
		} else {
			startActivity(AgentActivity.createIntent(this, AgentActivity.FRAGMENT_594197));
		}
	}
}
