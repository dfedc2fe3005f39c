/*
 * Shows a list of name and value rows about the connected remote machine, reloaded on each resume
 * and when the right header button is pressed. Each reload starts a loading trace, shows a
 * progress indicator and asks InputInjector for system info. The reply arrives through
 * onSystemInfo, which stores the data and posts eventDelivery to the main looper; there
 * populateList builds the rows and the progress indicator is hidden. When AgentHelper.isMobile()
 * is true the rows come from the shared ConnectionManager, otherwise from the stored AppStorage.
 */
package raltetix.androidViewer.remoteview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import app.core.AgentHelper;
import app.core.AnalyticsTracker;
import app.core.AppState;
import app.core.AppStorage;
import app.core.ConnectionManager;
import app.core.InputInjector;
import app.core.ListAdapter;
import app.core.ListItem;
import app.core.SystemInfoEvent;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class SystemActivity extends RVCommonActivity {

	/**
	 * Set in onResume and cleared in finish, so it points at this screen from its first resume
	 * until it finishes; pausing does not clear it.
	 */
	public static SystemActivity instance = null;

	/**
	 * The kind value passed to every row this screen builds.
	 */
	private static final int SYSTEM_INFO_KIND = 1;

	private ImageButton leftButton = null;
	private ImageButton rightButton = null;
	private ListAdapter adapter = null;

	private ListView listView = null;
	/**
	 * Replaced by a new list on each populate; on the desktop path it keeps its previous value
	 * while no system info has arrived.
	 */
	private ArrayList<ListItem> infoItems = null;

	/**
	 * Last AppStorage delivered to onSystemInfo; null until the first delivery.
	 */
	private AppStorage systemInfo = null;

	/**
	 * Reads the ConnectionManager fields at call time, so the rows show whatever values it holds
	 * when the list is built.
	 */
	private void addDeviceInfo() {
		ConnectionManager cmInstance = AppState.getInstance().getConnectionManager();

		infoItems = new ArrayList<ListItem>();
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Phone Number", cmInstance.phoneNumber));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Operator Name", cmInstance.operatorName));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Rooting Info", cmInstance.rootingInfo));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Model Name", cmInstance.modelName));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Firmware Version", cmInstance.firmwareVersion));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "OS Version", cmInstance.osVersion));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Battery Status", cmInstance.batteryStatus));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Internal Storage Size", cmInstance.internalStorageSize));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "External Storage Size", cmInstance.externalStorageSize));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Mobile Speed", cmInstance.mobileSpeed));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Wifi Speed", cmInstance.wifiSpeed));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Memory State", cmInstance.memoryState));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "SIM Serial Number", cmInstance.simSerialNumber));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Build Number", cmInstance.buildNumber));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Phone Number", cmInstance.phoneNumber));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Imei", cmInstance.imei));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Language Set State", cmInstance.languageSetState));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "APK Version", cmInstance.apkVersion));
	}

	private void addSystemInfo() {
		// Returns without touching infoItems when no reply has arrived, so populateList then uses
		// the previous list, or null on the first call.
		if (systemInfo == null)
			return;

		infoItems = new ArrayList<ListItem>();

		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Machine Name", systemInfo.machineName));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "System Model", systemInfo.systemModel));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "System Manufacturer", systemInfo.systemManufacturer));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "CPU", systemInfo.cpu));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "CPU Architecture", systemInfo.cpuArchitecture));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Memory", systemInfo.memory));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Product Name", systemInfo.productName));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Product Version", systemInfo.productVersion));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Product ID", systemInfo.productId));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "WinPlatform", systemInfo.winPlatform));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "IE Version", systemInfo.ieVersion));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Register UserName", systemInfo.registerUserName));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Register OrgName", systemInfo.registerOrgName));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "System-Up Time", systemInfo.systemUpTime));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "Boot_Up Time", systemInfo.bootUpTime));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "WinSock Version", systemInfo.winSockVersion));
		infoItems.add(new ListItem(SYSTEM_INFO_KIND, "WinSock Description", systemInfo.winSockDescription));
	}

	private void populateList() {
		if(AgentHelper.isMobile())
			addDeviceInfo();
		else
			addSystemInfo();

		// A new adapter is made on every refresh instead of updating the old one, so it always
		// wraps the list just built.
		adapter = new ListAdapter(this, infoItems);

		listView = (ListView)findViewById(R.id.systeminfo_list);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		// Called after setAdapter so it works on the new rows.
		ListAdapter.resizeListView(listView);
	}

	/**
	 * May be called off the main thread. The field is written here and the view work is posted to
	 * the main looper, because Android views may only be touched on that thread. The loading trace
	 * stops at once, before the list is drawn.
	 */
	public void onSystemInfo(SystemInfoEvent systemInfoEvent) {
		systemInfo = systemInfoEvent.getSystemInfo();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				eventDelivery(0);
			}
		});

		AnalyticsTracker.INSTANCE.stopTrace("sc_system_details_loading");
	}

	@Override
	public void eventDelivery(int kind) {
		// kind is not read; every delivery rebuilds the whole list and then hides the progress
		// indicator.
		populateList();
		hideProgressHandler();
	}

	@Override
	public void finish() {
		// Cleared before the base finish runs, so the static reference no longer points here once
		// finishing starts.
		instance = null;
		super.finish();
	}

	@Override
	protected String getScreenName() {
		return "sc_system details";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int titleLayout = R.layout.layout_common_bg_margin;

		setContentView(R.layout.systeminfo, titleLayout);
		setBackgroundColorRes(R.color.bg_screensetting);
		setTitle(R.string.systeminfo, true, true);
		setLeftButtonBackground(R.drawable.button_headerback);

		leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemActivity.this.finish();
			}
		});
		rightButton = (ImageButton) findViewById(R.id.right_button);
		// Repeats the request steps of onResume and also logs a refresh event.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsTracker.INSTANCE.logEvent("refresh_system_details");
				AnalyticsTracker.INSTANCE.startTrace("sc_system_details_loading");
				showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
				InputInjector.getInstance().requestSystemInfo();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish runs first, and the base class still receives the back key afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume asks again, so returning to the screen always reloads; instance is set last,
		// after the request has been sent.
		AnalyticsTracker.INSTANCE.startTrace("sc_system_details_loading");
		showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
		InputInjector.getInstance().requestSystemInfo();
		instance = this;
	}
}
