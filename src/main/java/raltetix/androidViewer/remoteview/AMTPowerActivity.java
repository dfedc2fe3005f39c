/*
 * Lets the user send a power-on, power-off or reset command to an agent whose amtStatus is 1,
 * other than the device this screen was opened for. onResume reads the device guid and current
 * power status from the intent extras. A background thread then collects the eligible agents into
 * amtAgentList and posts to updateHandler, which rebuilds the gateway and power-option lists on
 * the UI thread. Tapping a row arrives in eventDelivery, which either changes the selected gateway
 * or calls submitPowerTask with a power code. That task validates the typed credentials, sends the
 * command off the UI thread, reports the outcome through alertHandler and, on success, finishes
 * with the result message as an extra.
 */
package raltetix.androidViewer.remoteview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import control.Converter;
import control.Util;

import decorder.model.AgentInfo;

import java.util.ArrayList;

import app.core.AgentHelper;
import app.core.AgentListManager;
import app.core.AppSession;
import app.core.ListAdapter;
import app.core.ListItem;
import app.core.CredentialStore;
import app.core.RsNetApi;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.widget.BasicCheckBox;

public class AMTPowerActivity extends RVCommonActivity {

	/** Key of the remembered AMT account in CredentialStore. */
	private static final String AMT_ACCOUNT = "amt";

	/**
	 * Agents with amtStatus 1, excluding guidOfDevice, filled by loadAgents; index i here matches
	 * gateway row id i + 1000 and the index passed to sendPowerCommand.
	 */
	private ArrayList<AgentInfo> amtAgentList = null;

	/**
	 * Guid from the launching intent's "guid" extra; it is sent as the first argument of
	 * sendAgentStatus and is excluded from amtAgentList.
	 */
	private String guidOfDevice = null;

	private String ip = null;

	private String groupId = null;

	/**
	 * Power state from the "status" extra; 1 offers power-off and reset, and any other value,
	 * including 0 when the extra is absent, offers power-on only.
	 */
	private short amtPowerStatus = 0;

	private EditText loginIdTextBox = null;

	private EditText loginPwTextBox = null;

	private BasicCheckBox saveCheck = null;

	private Button firstButton = null;

	private Button secondButton = null;

	private Button thirdButton = null;

	/**
	 * When true, refreshGatewayList shows the selected gateway plus one row per agent;
	 * eventDelivery sets it back to false after a choice, collapsing the list to the selected row.
	 */
	private boolean isSelectedOne = false;

	/**
	 * Index into amtAgentList of the gateway the command targets; it starts at 0, so the first
	 * eligible agent is chosen by default.
	 */
	private int i32SelectedIndex = 0;

	ListView amtList = null;

	ListAdapter amtAdapter = null;

	ArrayList<ListItem> amtItems = null;

	ListView amtPowerList = null;

	ArrayList<ListItem> amtPowerStatusItems = null;

	ListAdapter amtPowerStatusAdapter = null;
	
	/**
	 * Maps a power code to its completion string: 17 is power-on, 18 is power-off and 16 is
	 * restart; any other code gives 0.
	 */
	private int powerResultMessage(int power_code)
	{
		int msg = 0;
		switch (power_code)
		{
			case 17:
			{
				msg = R.string.vpro_complete_poweron;
			}
			break;
			case 18:
			{
				msg = R.string.vpro_complete_poweroff;
			}
			break;
			case 16:
			{
				msg = R.string.vpro_complete_restart;
			}
			break;
		}
		return msg;
	}
	
	/**
	 * Sets the network user info and loads the agents on a new thread. If no eligible agent has a
	 * non-blank name, the alert is raised with event 1, whose case in eventDelivery dismisses and
	 * finishes the activity; otherwise the lists are redrawn through updateHandler.
	 */
	private void checkAmtAccess()
	{
		new Thread()
		{
			public void run()
			{
			
				super.run();
				RsNetApi.INSTANCE.setUserInfo(AppSession.getInstance().userInfo.userId, guidOfDevice);
				ArrayList<String> list = loadAgents();
				if(isAllBlank(list) == true)
				{
					showAlertDialog(null, getString(R.string.cmderr_amt_not_access), 0, R.string.common_ok, 1);
					return;
				}
				// Views may only be touched on the thread that owns them, so the refresh is posted
				// to updateHandler rather than run here.
				updateHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Created as a field initialiser, so it binds to the looper of the thread constructing the
	 * activity, the main thread; the message contents are ignored.
	 */
	Handler updateHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			refreshGatewayList();
			refreshPowerList();
		}
	};

	/**
	 * Row id 2 is the selected-gateway header, which opens the picker in eventDelivery. The
	 * expanded rows use ids i + 1000 so eventDelivery's default case can recover the index, e.g.
	 * id 1003 selects amtAgentList index 3. amtAgentList must hold an entry at i32SelectedIndex.
	 */
	private void refreshGatewayList()
	{
		amtItems = new ArrayList<ListItem>();
		if (isSelectedOne == true)
		{
			amtItems.add(new ListItem(2, amtAgentList.get(i32SelectedIndex).agentName, amtAgentList.get(i32SelectedIndex).agentName, 1));
			for (int i = 0; i < amtAgentList.size(); i++)
			{
				amtItems.add(new ListItem(i + 1000, null, amtAgentList.get(i).agentName, 0));
			}
		}
		else
		{
			amtItems.add(new ListItem(2, amtAgentList.get(i32SelectedIndex).agentName, amtAgentList.get(i32SelectedIndex).agentName, 1));
		}
		amtAdapter = new ListAdapter(this, amtItems);
		amtList.setAdapter(amtAdapter);
		ListAdapter.resizeListView(amtList);
	}

	private void refreshPowerList()
	{
		amtPowerStatusItems = new ArrayList<ListItem>();
		// Status 1 is treated as powered on and offers off (70) and reset (80); otherwise only on
		// (60) is offered. These ids are handled in eventDelivery.
		if (amtPowerStatus == 1)
		{
			amtPowerStatusItems.add(new ListItem(70, null, getString(R.string.power_off), 0));
			amtPowerStatusItems.add(new ListItem(80, null, getString(R.string.power_reset), 0));
		}
		else
		{
			amtPowerStatusItems.add(new ListItem(60, null, getString(R.string.power_on), 0));
		}
		amtPowerStatusAdapter = new ListAdapter(this, amtPowerStatusItems);
		amtPowerList.setAdapter(amtPowerStatusAdapter);
		ListAdapter.resizeListView(amtPowerList);
	}

	/**
	 * Returns false without sending when there are no eligible agents. Otherwise it sends the
	 * command for amtAgentList[index] from guidOfDevice, with the credentials, the session user id
	 * and the address from AgentHelper.getClientAddress (not the ip field), and returns the send
	 * result.
	 */
	private boolean sendPowerCommand(String strId, String strPw, int index, int command, int[] result)
	{
		if (amtAgentList == null || amtAgentList.size() == 0)
			return false;

		String user_id = AppSession.getInstance().userInfo.userId;
		String ip = AgentHelper.getClientAddress(this);
		boolean sent = RsNetApi.INSTANCE.sendAgentStatus(guidOfDevice, amtAgentList.get(index).guid, strId, strPw, user_id, ip, command);
		if (!sent)
			return false;

		return true;
	}

	private void onBackPageRequested()
	{

	}
		
	/**
	 * Validation runs on the UI thread and checks the id, then the password, then the selection,
	 * reporting only the first problem; e.g. a blank id with a blank password shows only the id
	 * message. Whitespace-only input counts as blank.
	 */
	private void submitPowerTask(final int index, final int powerCode)
	{
		final String loginId = loginIdTextBox.getText().toString();
		final String loginPw = loginPwTextBox.getText().toString();
		
		String errMessage = null;
		
		if (loginId.trim().equals(""))
			errMessage = getString(R.string.msg_inputloginid);
		else if (loginPw.trim().equals(""))
			errMessage = getString(R.string.msg_inputloginpwd);
		else if (index == -1 || amtAgentList.size() < 1)
			errMessage = getString(R.string.vpro_select_gateway);
		
		if (errMessage != null)
		{
			showAlertDialog(null, errMessage, 0, R.string.common_ok, 0);
			return;
		}

		// The progress indicator is shown before the worker thread starts and is hidden by that
		// thread once the send returns, whatever the outcome.
		showProgressHandler();

		new Thread()
		{
			public void run()
			{
				int result[] = new int[1];
				boolean suc = sendPowerCommand(loginId, loginPw, index, powerCode, result);
				hideProgressHandler();

				if (suc)
				{
					// Credentials are stored only after a successful send, with the checkbox state
					// passed along.
					CredentialStore.save(AMTPowerActivity.this, AMT_ACCOUNT, saveCheck.isChecked(), loginId, loginPw);

					// This code runs on the worker thread, so the dialog is posted to
					// alertHandler.
					Message msg = Message.obtain();
					msg.obj = getString(powerResultMessage(powerCode));
					alertHandler.sendMessage(msg);

					// The caller receives the same completion text in the "message" extra with
					// RESULT_OK.
					Intent intent = new Intent();
					intent.putExtra("message", getString(powerResultMessage(powerCode)));
					setResult(Activity.RESULT_OK, intent);

					finish();
				}
				else
				{
					Message msg = Message.obtain();
					msg.obj = AgentHelper.getErrorMessage(AMTPowerActivity.this);
					alertHandler.sendMessage(msg);
					return;
				}
			}
		}.start();
		
	}
	

	/**
	 * Shows the String carried in msg.obj as an alert; like updateHandler it is bound to the main
	 * thread, so worker threads post here.
	 */
	private Handler alertHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			String message = (String) msg.obj;
			showAlertDialog(null, message, 0, R.string.common_ok, 0);
		}
	};
		
	/**
	 * True for null, for an empty list, or for a list whose entries are all null or whitespace.
	 * loadAgents adds a single empty name when nothing matches, so that case also reads as blank.
	 */
	private boolean isAllBlank(ArrayList<String> agentNames)
	{
		if (agentNames == null)
			return true;

		for (int i = 0; i < agentNames.size(); i++)
		{
			String name = agentNames.get(i);

			if (name != null && !name.trim().isEmpty())
				return false;
		}
		return true;
	}

	/**
	 * Lays out a little-endian record: the 4-byte cmdType, then seven strings, each as a 4-byte
	 * length followed by its bytes in the platform default charset, then the 4-byte nStateIdx. The
	 * whole buffer is Base64-encoded. The size is 36 bytes plus the string bytes, e.g. seven
	 * 2-byte strings give 36 + 14 = 50 bytes.
	 */
	private String buildPacket(int cmdType, String strID, String strPW, String macIdx, String userId, String osType, String uuidDevice, String strLocalIP, int nStateIdx)
	{
		byte data[] = null;
		int length = 4; // cmdType
		length += 4 + strID.getBytes().length;
		length += 4 + strPW.getBytes().length;
		length += 4 + macIdx.getBytes().length;
		length += 4 + userId.getBytes().length;
		length += 4 + osType.getBytes().length;
		length += 4 + uuidDevice.getBytes().length;
		length += 4 + strLocalIP.getBytes().length;
		length += 4; // nStateIdx
		data = new byte[length];
		int index = 0;

		byte[] bCmdType = Converter.getBytesFromIntLE(cmdType);
		System.arraycopy(bCmdType, 0, data, index, 4);
		index += 4;

		byte[] bIdLength = Converter.getBytesFromIntLE(strID.getBytes().length);
		System.arraycopy(bIdLength, 0, data, index, 4);
		index += 4;
		System.arraycopy(strID.getBytes(), 0, data, index, strID.getBytes().length);
		index += strID.getBytes().length;

		byte[] bPwLength = Converter.getBytesFromIntLE(strPW.getBytes().length);
		System.arraycopy(bPwLength, 0, data, index, 4);
		index += 4;
		System.arraycopy(strPW.getBytes(), 0, data, index, strPW.getBytes().length);
		index += strPW.getBytes().length;

		byte[] bMacLength = Converter.getBytesFromIntLE(macIdx.getBytes().length);
		System.arraycopy(bMacLength, 0, data, index, 4);
		index += 4;
		System.arraycopy(macIdx.getBytes(), 0, data, index, macIdx.getBytes().length);
		index += macIdx.getBytes().length;

		byte[] bUserIdLength = Converter.getBytesFromIntLE(userId.getBytes().length);
		System.arraycopy(bUserIdLength, 0, data, index, 4);
		index += 4;
		System.arraycopy(userId.getBytes(), 0, data, index, userId.getBytes().length);
		index += userId.getBytes().length;

		byte[] bOsTypeLength = Converter.getBytesFromIntLE(osType.getBytes().length);
		System.arraycopy(bOsTypeLength, 0, data, index, 4);
		index += 4;
		System.arraycopy(osType.getBytes(), 0, data, index, osType.getBytes().length);
		index += osType.getBytes().length;

		byte[] bUuidLength = Converter.getBytesFromIntLE(uuidDevice.getBytes().length);
		System.arraycopy(bUuidLength, 0, data, index, 4);
		index += 4;
		System.arraycopy(uuidDevice.getBytes(), 0, data, index, uuidDevice.getBytes().length);
		index += uuidDevice.getBytes().length;

		byte[] bLocLength = Converter.getBytesFromIntLE(strLocalIP.getBytes().length);
		System.arraycopy(bLocLength, 0, data, index, 4);
		index += 4;
		System.arraycopy(strLocalIP.getBytes(), 0, data, index, strLocalIP.getBytes().length);
		index += strLocalIP.getBytes().length;

		byte[] bStateIdx = Converter.getBytesFromIntLE(nStateIdx);
		System.arraycopy(bStateIdx, 0, data, index, 4);
		index += 4;

		// The bytes are copied into a char array, the input type of Util.ap_base64encode_binary,
		// and ap_base64encode_len sizes the output buffer from the byte count.
		char[] packet = new char[data.length];
		for (int i = 0; i < data.length; i++)
			packet[i] = (char) data[i];
		int e64Length = Util.ap_base64encode_len(data.length);
		char[] encode64 = new char[e64Length];
		Util.ap_base64encode_binary(encode64, packet, data.length);

		String strTemp = "";
		for (int i = 0; i < encode64.length; i++)
			strTemp += encode64[i];

		return strTemp;
	}

	/**
	 * Clears and refills amtAgentList with agents whose amtStatus is 1, skipping guidOfDevice
	 * itself. It returns their names in the same order, so name i matches agent i. With no match,
	 * the returned list holds a single empty string rather than being empty.
	 */
	private ArrayList<String> loadAgents()
	{
		amtAgentList.clear();

		ArrayList<String> agentNames = new ArrayList<String>();
		for (int i = 0; i < AgentListManager.getAllAgents().size(); i++)
		{
			AgentInfo agentInfo = AgentListManager.getAllAgents().elementAt(i);
			if (agentInfo.amtStatus == 1)
			{
				if (agentInfo.guid.equals(guidOfDevice))
					continue;

				agentNames.add(AgentListManager.getAllAgents().elementAt(i).agentName);
				amtAgentList.add(agentNames.size() - 1,AgentListManager.getAllAgents().elementAt(i));
			}
		}

		if (agentNames.size() < 1)
			agentNames.add("");
		return agentNames;
	}

	/**
	 * Dispatches row and dialog events. 0 dismisses the dialog, 1 dismisses it and finishes, 2
	 * opens the gateway picker, and 60, 70 and 80 submit power codes 17, 18 and 16. Any other id
	 * is taken as 1000 plus a gateway index.
	 */
	@Override
	public void eventDelivery(int t)
	{
		switch (t)
		{
			case 0:
			{
				if (dialog != null)
					dialog.dismiss();
			}
			break;
			case 1:
			{
				if (dialog != null)
				{
					dialog.dismiss();
					finish();
				}
			}
			break;
			case 2:
			{
				showListDialog(getString(R.string.vpropower_execution_pc), amtAgentList, R.string.computer_active_ok, 0);
			}
			break;
			case 60:
			{
				submitPowerTask(getSelectedIndex(), 17);
			}
			break;
			case 70:
			{
				submitPowerTask(getSelectedIndex(), 18);
			}
			break;
			case 80:
			{
				submitPowerTask(getSelectedIndex(), 16);
			}
			break;
			default:
			{
				// For example, t = 1002 selects index 2 and collapses the gateway list to that
				// row.
				i32SelectedIndex = t - 1000;
				isSelectedOne = false;
				refreshGatewayList();
			}
			break;
		}
	}

	public int getSelectedIndex()
	{
		return i32SelectedIndex;
	}

	/**
	 * Callback from the list dialog; groupId is used directly as the amtAgentList index.
	 */
	@Override
	public void eventDelivery(int id, int groupId)
	{
		i32SelectedIndex = groupId;
		isSelectedOne = false;

		refreshGatewayList();
	}

	@Override
	protected String getScreenName()
	{
		return getLocalClassName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.amtpower, R.layout.layout_common_bg_margin);
		setTitle(R.string.agentlist_menu_vpropower, true, false);
		setLeftButtonBackground(R.drawable.button_headerback);
		findViewById(R.id.main_layout).setBackgroundResource(R.color.color07);
		ImageButton button = (ImageButton) findViewById(R.id.left_button);
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		
		saveCheck = (BasicCheckBox) findViewById(R.id.saveCheckbox);
		loginIdTextBox = (EditText) findViewById(R.id.atmpower_id);
		loginPwTextBox = (EditText) findViewById(R.id.atmpower_pw);
		amtList = (ListView) findViewById(R.id.vpro_gateway);
		// Created here so that loadAgents, reached from onResume after onCreate, has a list to
		// clear.
		amtAgentList = new ArrayList<AgentInfo>();
		amtPowerList = (ListView) findViewById(R.id.vpro_power_list);
	}

	/**
	 * Runs on every resume, so the extras are re-read and the agent list is reloaded each time the
	 * screen returns; saved credentials are then restored into the fields.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle data = intent.getExtras();
			if (data != null)
			{
				guidOfDevice = data.getString("guid");
				ip = data.getString("localip");
				groupId = data.getString("groupid");
				// getInt gives 0 when "status" is missing, which refreshPowerList treats as not
				// powered on.
				amtPowerStatus = (short) data.getInt("status");
				boolean gotoback = data.getBoolean("BACKPAGE");
				if (gotoback)
				{
					onBackPageRequested();
				}
			}
		}

		checkAmtAccess();

		// Restores the remembered AMT account; the checkbox mirrors whether one was saved.
		CredentialStore.SavedCredential login = CredentialStore.load(this, null, null, AMT_ACCOUNT);
		if (login.saved)
		{
			loginIdTextBox.setText(login.userId);
			loginPwTextBox.setText(login.password);
			saveCheck.setChecked(true);
		}
		else
		{
			saveCheck.setChecked(false);
		}
	}

	/**
	 * Focus moves to the id field on every focus change, whether gained or lost.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		EditText editText = (EditText) findViewById(R.id.atmpower_id);
		editText.requestFocus();
	}
}
