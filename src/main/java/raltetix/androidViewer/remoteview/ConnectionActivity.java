/*
 * Shows a read-only list of details about the current remote-control session. onCreate takes the
 * connection method text from the EXTRA_CONNECTION_TYPE extra and wires the header back button to
 * finish. onResume then rebuilds the rows from AppState's ConnectionInfo each time, so values such
 * as the connected time are current whenever the screen is shown.
 */
package raltetix.androidViewer.remoteview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import app.core.AgentHelper;
import app.core.AppSession;
import app.core.AppState;
import app.core.ConnectionInfo;
import app.core.EditItemAdapter;
import app.core.ListAdapter;
import app.core.ListItem;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class ConnectionActivity extends RVCommonActivity {
	
private static final int REQUEST_CODE= 0;
	
	/**
	 * Intent extra key whose string is shown as the connection method row; if the extra is
	 * missing, connectionType stays null.
	 */
	public static final String EXTRA_CONNECTION_TYPE= "extra_connection_type";
	
	private String connectionType;
	EditItemAdapter infoAdapter = null;
	
	ListView infoList = null;
	ArrayList<ListItem> infoItems = null;
	
	@Override
	protected String getScreenName()
	{
		return "sc_connection_details";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent intent= getIntent();
		if (intent != null) 
		{
			connectionType= intent.getStringExtra(EXTRA_CONNECTION_TYPE);
		}
			
		setContentView(R.layout.connectinfo, R.layout.layout_common_bg_margin);
		setTitle(getString(R.string.connectinfo), true, false);
		setLeftButtonBackground(R.drawable.button_headerback);

		ImageButton button= (ImageButton)findViewById(R.id.left_button);
		button.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	/**
	 * Builds label/value rows in a fixed order: status, driver, method, time and PC name, then the
	 * address only when the account allows it, then the OS. The adapter is replaced on each call,
	 * and the list is resized to fit its rows.
	 */
	private void populateInfoList()
	{
		infoItems= new ArrayList<ListItem>();
				
		String statusStr= getString(R.string.in_remote_control);
		String driverStr= getString(AgentHelper.getDriverNameRes());

		ConnectionInfo info= AppState.getInstance().getPreferences();
		infoItems.add(new ListItem(0, getString(R.string.cinfo_status), statusStr));	
		infoItems.add(new ListItem(0, getString(R.string.cinfo_driver), driverStr));		
		infoItems.add(new ListItem(0, getString(R.string.cinfo_method), connectionType));
		infoItems.add(new ListItem(0, getString(R.string.cinfo_time), info.getConnectedTime()));
		infoItems.add(new ListItem(0, getString(R.string.cinfo_pcname), info.pcName));
		if(AppSession.getInstance().account.isAddressVisible())
			infoItems.add(new ListItem(0, getString(R.string.cinfo_address), info.address));
		// OS row is hidden for OS type 70
		if (info.osType != 70)
			infoItems.add(new ListItem(0, getString(R.string.cinfo_pcos), info.osName));
		
		infoAdapter= new EditItemAdapter(this, infoItems);
		infoList = (ListView) findViewById(R.id.connectinfo_list);
		infoList.setAdapter(infoAdapter);
		ListAdapter.resizeListView(infoList);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		populateInfoList();
	}
}
