/*
 * Shows a read-only list of details about the current remote session. onCreate reads the
 * connection type passed in the launching intent and sets up the layout and back button; onResume
 * rebuilds the list each time from shared preferences and session config, so changes made while
 * the screen was hidden show up on return.
 */
package com.raltetix.rx.remote;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import app.core.AppSession;
import app.core.AppState;
import app.core.ConnectionInfo;
import app.core.EditItemAdapter;
import app.core.ListAdapter;
import app.core.ListItem;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class ConnectionActivity extends RVCommonActivity {

	/**
	 * Every row in the list uses this same item type.
	 */
	private static final int DEFAULT_TYPE = 0;
	public static final String EXTRA_CONNECTION_TYPE = "extra_connection_type";
	private String connectionType;

	@Override
	protected String getScreenName() {
		return "sc_connection_details";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if(intent != null)
		{
			// connectionType stays null when the intent lacks the extra, and that null is passed
			// into the method row.
			connectionType = intent.getStringExtra(EXTRA_CONNECTION_TYPE);
		}

  		setContentView(R.layout.connectinfo, R.layout.layout_common_bg_margin);
		setTitle(getString(R.string.connectinfo), true, false);
		setLeftButtonBackground(R.drawable.button_headerback);
		ImageButton backButton = (ImageButton) findViewById(R.id.left_button);
		backButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		populateConnectionInfo();
	}

	EditItemAdapter adapter = null;
	ListView connectInfoList = null;
	ArrayList<ListItem> infoItems = null;

	private void populateConnectionInfo() {
		// A fresh list on each resume, so rows are never added twice.
		infoItems = new ArrayList<ListItem>();

		// Connection information
		String targetStatus = getString(R.string.in_remote_control);
		String driver = getString(R.string.mode_rx_viewer);

		// get connection information.
		ConnectionInfo conInfo = AppState.getInstance().getPreferences();

		infoItems.add(new ListItem(DEFAULT_TYPE,getString(R.string.cinfo_status),  targetStatus));
		infoItems.add(new ListItem(DEFAULT_TYPE,getString(R.string.cinfo_driver),  driver));
		infoItems.add(new ListItem(DEFAULT_TYPE,getString(R.string.cinfo_method),  connectionType));
		infoItems.add(new ListItem(DEFAULT_TYPE,getString(R.string.cinfo_time),   conInfo.getConnectedTime()));
		infoItems.add(new ListItem(DEFAULT_TYPE,getString(R.string.cinfo_pcname), conInfo.pcName));
		
		// The address row appears only when the session config allows it.
		if(AppSession.getInstance().config.isAddressVisible()) {
			infoItems.add(new ListItem(DEFAULT_TYPE,getString(R.string.cinfo_address), conInfo.address));
		}

		// no OS row for target types 70 and 71
		if(conInfo.osType != 70 && conInfo.osType != 71){			
			infoItems.add(new ListItem(DEFAULT_TYPE,getString(R.string.cinfo_pcos), conInfo.osName));
		}
		// A new adapter and a fresh list view lookup on each resume replace those from the
		// previous one.
		adapter = new EditItemAdapter(this, infoItems);
		connectInfoList = (ListView) findViewById(R.id.connectinfo_list);
		connectInfoList.setAdapter(adapter);
		ListAdapter.resizeListView(connectInfoList);
	}
}
