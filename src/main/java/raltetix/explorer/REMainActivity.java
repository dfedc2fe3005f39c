/*
 * Shows a two-pane file explorer, one list for this device's files and one for the remote machine,
 * with one pane visible at a time. onCreate picks a layout by screen size and wires the buttons to
 * onClick, then initLists starts the EventTracker singleton with mainHandler and binds a
 * FileListAdapter to each of its two sessions. User actions become postEvent calls on the tracker,
 * and its replies come back as Messages that handleMessage routes by what; transfer progress
 * arrives separately through onEventReceived and eventHandler. The fields listView, bodyView and
 * pathView point at whichever side is shown and are re-pointed only by updateTabs, so most actions
 * work on the visible side.
 */
package raltetix.explorer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.core.AgentHelper;
import app.core.AnalyticsTracker;
import app.core.AppSession;
import app.core.CredentialStore;
import app.core.DialogUtil;
import app.core.EventSink;
import app.core.EventTracker;
import app.core.ExplorerSession;
import app.core.FileItem;
import app.core.FileListAdapter;
import app.core.IndexedCombiner;
import app.core.LocalSession;
import app.core.Logger;
import app.core.NotificationRegistry;
import app.core.NotifyEvent;
import app.core.PopupListAdapter;
import app.core.RemoteFileSession;
import app.core.SizeFormatter;
import app.core.TaskInfo;
import app.core.ToolTipManager;
import app.core.WinLoginDialog;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer5x.agentList.AgentListActivity;
import raltetix.explorer.ui.RETransferHistoryActivity;
import raltetix.explorer.ui.button.REToggleImageButton;
import raltetix.explorer.ui.popup.REPopupWindow;
import raltetix.explorer.ui.tab.RETabItem;

public class REMainActivity extends AppCompatActivity implements Handler.Callback, OnClickListener,
		PopupListAdapter.OnItemClickListener, EventSink, OnItemClickListener, OnItemLongClickListener, OnLongClickListener,
		OnTouchListener {
	public static AppCompatActivity currentActivity;
	private static final String KEY_WINLOGIN_DIALOG = "winlogin_dialog";
	private static final String KEY_WINLOGIN_ID = "winlogin_id";
	private static final String KEY_WINLOGIN_PASS = "winlogin_pass";
	private static final String KEY_IS_REMOTE_TAB = "is_remote_tab";
	// UI layout objects
	protected final String logTag = "REMainActivity";
	/**
	 * Dialog ids passed to showDialog and removeDialog.
	 */
	protected final int taskDialogId = 0;
	protected final int loadingDialogId = 1;
	/**
	 * Set when showDialog is called for either dialog id and cleared by both dismiss methods, so a
	 * second request is skipped while one is flagged as shown.
	 */
	protected boolean dialogShown = false;
	protected LinearLayout bodyView = null;
	protected LinearLayout localBody = null;
	protected LinearLayout remoteBody = null;
	/**
	 * Path label of the visible side; updateTabs points it at remotePathText or localPathText.
	 */
	protected TextView pathView = null;
	protected TextView remotePathText = null;
	protected TextView localPathText = null;
	/**
	 * List of the visible side, null until updateTabs first runs; most actions return early while
	 * it is null.
	 */
	protected ListView listView = null;
	protected LinearLayout transferBar = null;
	protected LinearLayout selectBar = null;
	protected TextView transferFileInfo = null;
	protected TextView transferFileSize = null;
	protected ProgressBar transferProgress = null;
	protected ImageButton cancelAllButton = null;
	protected ImageButton historyButton = null;
	protected RETabItem localTab = null;
	protected RETabItem remoteTab = null;
	protected ListView remoteList = null;
	protected ListView localList = null;
	protected FileListAdapter localAdapter = null;
	protected FileListAdapter remoteAdapter = null;
	protected REToggleImageButton explorerToggle = null;
	protected REToggleImageButton selectAllToggle = null;
	protected ImageButton homeButton = null;
	protected ImageButton sortButton = null;
	protected ImageButton toolButton = null;
	protected REPopupWindow sortPopup = null;
	protected REPopupWindow toolPopup = null;
	protected REPopupWindow listPopup = null;
	protected ImageButton copyButton = null;
	protected ImageButton pasteButton = null;
	protected ImageButton renameButton = null;
	protected ImageButton deleteButton = null;
	/**
	 * Receives the EventTracker in initLists.
	 */
	protected IndexedCombiner eventListener = null;
	/**
	 * Loaded from resources in onCreate and used as the transfer bar title while a transfer is
	 * still running.
	 */
	protected String workingText = "";
	/**
	 * Non-null while the Windows login dialog is open; message 220 uses this to tell a first
	 * prompt from a repeated one.
	 */
	protected WinLoginDialog winLoginDialog = null;
	/**
	 * Has this activity as its Callback, so its messages reach handleMessage; initLists passes it
	 * to EventTracker.start.
	 */
	protected Handler mainHandler;
	Handler uiRefreshHandler;
	Handler eventHandler;
	/**
	 * Last touch position relative to the touched list or body, written by onTouch and used by
	 * showListPopup to place the long-press popup.
	 */
	protected int touchX = 0;
	protected int touchY = 0;
	private String groupName;
	/**
	 * Row of the last long-press, -1 when none; cleared after any item of popup 5002 or 5003 is
	 * chosen.
	 */
	private int longClickPosition = -1;

	public REMainActivity() {
		// The no-argument Handler constructors bind to the looper of the thread creating the
		// activity, which Android makes the main thread, so all three handlers run on the UI
		// thread.
		this.mainHandler = (new Handler(this));
		// Looks up each pane body lazily, because it can run before updateTabs has stored them,
		// and invalidates both to force a redraw; pulseRedraw drives it.
		this.uiRefreshHandler = (new Handler() {
			public void handleMessage(Message msg) {
				if (REMainActivity.this.localBody == null) {
					REMainActivity.this.localBody = (LinearLayout) REMainActivity.this
							.findViewById(R.id.re_layout_main_body_local);
				}
				REMainActivity.this.localBody.invalidate();
				if (REMainActivity.this.remoteBody == null) {
					REMainActivity.this.remoteBody = (LinearLayout) REMainActivity.this
							.findViewById(R.id.re_layout_main_body_remote);
				}
				REMainActivity.this.remoteBody.invalidate();
			}
		});
		// NotifyEvent objects reach the UI thread through this handler. Type 0 opens the transfer
		// history; every event is shown on the transfer bar.
		this.eventHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				final NotifyEvent ne = (NotifyEvent) msg.obj;
				if (ne == null) {
					return;
				}

				if (ne.type == 0) {
					openTransferHistory();
				}
				showTransfer(ne);
			}
		};
	}

	/**
	 * The transfer bar: files done of all, size and progress of the transfer, with the cancel
	 * button while it runs and the history button once it ended (4 complete, 7 failed, 8
	 * cancelled). The select bar, while shown, keeps it hidden.
	 */
	private void showTransfer(NotifyEvent ne) {
		// Only types 4, 7 and 8 count as ended; title is read only when ended, so any other ended
		// type falls to the cancel text.
		boolean ended = ne.type == 4 || ne.type == 7 || ne.type == 8;
		int title = ne.type == 4 ? R.string.re_transfer_titleinfo_complete : ne.type == 7
				? R.string.re_transfer_titleinfo_fail : R.string.re_transfer_titleinfo_cancel;
		// A running transfer with 2 of 5 files done shows workingText followed by (2/5).
		this.transferFileInfo.setText(String.format("%s(%d/%d)", ended ? getString(title) : this.workingText,
				ne.completedCount, ne.totalCount));
		this.transferFileSize.setText(SizeFormatter.format(ne.transferredSize) + " / " + SizeFormatter.format(ne.totalSize));
		// A completed transfer shows 100 whatever percent the event itself reports.
		this.transferProgress.setProgress(ne.type == 4 ? 100 : ne.getProgressPercent());
		setTransferButtonsVisible(!ended);
		if (this.selectBar.getVisibility() != View.VISIBLE) {
			this.transferBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Id 5000 opens the sort list under sortButton and 5001 the tool list under toolButton; any
	 * other id opens nothing, and true is returned in every case.
	 */
	private boolean showPopupMenu(final int nPopupWindowID) {

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		// Closes and clears any open sort or tool popup first, so at most one of them is open and
		// its field is replaced cleanly.
		dismissPopups(false);

		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 180 dp becomes 360 px on a screen of density
		// 2.0.
		int nPopupWidth = (int) TypedValue.applyDimension(1, 180,
				this.getResources().getDisplayMetrics());

		if (nPopupWindowID == 5000) {

			LinearLayout layoutPopUp = (LinearLayout) inflater.inflate(
					R.layout.re_layout_popup, null);
			ListView listPopup = (ListView) layoutPopUp
					.findViewById(R.id.re_popup_list);
			PopupListAdapter local_adapter = new PopupListAdapter(
					this,
					this.getResources().getStringArray(
							R.array.re_popup_sort),
					nPopupWindowID, this);
			listPopup.setAdapter(local_adapter);
			local_adapter.notifyDataSetChanged();

			listPopup.setOnItemClickListener(local_adapter);

			sortPopup = new REPopupWindow(layoutPopUp, nPopupWidth,
					LayoutParams.WRAP_CONTENT, true);
			sortPopup.setOutsideTouchable(true);
			// A background drawable lets the focusable, outside-touchable popup close on a touch
			// outside it.
			sortPopup.setBackgroundDrawable(new BitmapDrawable());
			sortPopup.showAsDropDown(sortButton, 0, 0);

		} else if (nPopupWindowID == 5001) {
			View layoutPopUp = inflater.inflate(
					R.layout.re_layout_popup, null);
			ListView listPopup = (ListView) layoutPopUp
					.findViewById(R.id.re_popup_list);
			PopupListAdapter local_adapter = new PopupListAdapter(
					this,
					this.getResources().getStringArray(
							R.array.re_popup_tool),
					nPopupWindowID, this);
			listPopup.setAdapter(local_adapter);
			local_adapter.notifyDataSetChanged();

			listPopup.setOnItemClickListener(local_adapter);

			toolPopup = new REPopupWindow(layoutPopUp, nPopupWidth,
					LayoutParams.WRAP_CONTENT, true);
			toolPopup.setOutsideTouchable(true);
			toolPopup.setBackgroundDrawable(new BitmapDrawable());
			toolPopup.showAsDropDown(toolButton,
					0, 0);
		} else {
			return true;
		}

		return true;
	}

	/**
	 * The dialog opens prefilled with the given id and password; confirming stores or drops the
	 * saved credential of the selected agent and asks the remote session to log in with the
	 * entered values.
	 */
	private void showWinLoginDialog(String id, String password) {
		AnalyticsTracker.INSTANCE.trackScreen(this, "pop_explorer_windows_login");
		winLoginDialog = new WinLoginDialog.Builder(this)
				.setTitle(R.string.winlogin_title)
				.setMessage(R.string.winlogin_desc)
				.setCredentials(id, password)
				.setCallback(new WinLoginDialog.Callback() {
					@Override
					public void onConfirm(String id, String password, boolean saved) {
						EventTracker tracker = EventTracker.getInstance();
						Context ctx = REMainActivity.this;

						// When the policy blocks saving, any stored credential is removed even if
						// the user ticked save.
						if (!AppSession.getInstance().appProperty.isPasswordSaveBlocked()) {
							if (saved) {
								CredentialStore.save(ctx, AppSession.getInstance().getSelectedAgent().key, true, id, password);
							} else {
								CredentialStore.remove(ctx, AppSession.getInstance().getSelectedAgent().key);
							}
						} else {
							CredentialStore.remove(ctx, AppSession.getInstance().getSelectedAgent().key);
						}

						tracker.getRemoteSession().loginWindows(id, password);
					}

					@Override
					public void onCancel() {
						// Clearing the field makes the next 220 message show a fresh dialog
						// instead of the failure toast.
						winLoginDialog.dismiss();
						winLoginDialog = null;
						// Leaving with user set to false also opens the agent list.
						exitExplorer(false);
					}
				})
				.build();

		winLoginDialog.show();
	}

	/**
	 * Pastes what was copied on the opposite side into the visible one: on the remote side it
	 * takes the local adapter's items if they were copied, and vice versa. Returns -1 with no
	 * visible list, -2 when the opposite side has no copy, otherwise the result of postEvent.
	 */
	private int pasteFiles() {
		if (this.listView == null) {
			return -1;
		}

		EventTracker et = EventTracker.getInstance();
		FileListAdapter fla = null;

		if (et.isRemoteSide() == true) {
			if (et.isLocalCopied()) {
				fla = this.localAdapter;
			}
		} else if (et.isRemoteCopied()) {
			fla = this.remoteAdapter;
		}

		if (fla == null) {
			return -2;
		}

		// If the copied items are still checked, select mode is ended on both sessions and the
		// shared select-all toggle is reset to unselected.
		if (et.hasCheckedItems(fla.getItems(), et.isRemoteCopied()) == true) {
			et.getRemoteSession().setSelectMode(false);
			et.getLocalSession().setSelectMode(false);
			this.selectAllToggle
					.setImageDrawable(this
							.getResources()
							.getDrawable(
									R.drawable.re_explorer_tool_unselect));
			this.selectAllToggle.setChecked(false);
		}

		// Dismisses the paste tooltip of the current side before the paste is posted.
		updatePasteMode(6500);

		// The whole item list of the copy source is passed, checked and unchecked rows alike.
		return et.postEvent(1013, 0, fla.getItems());
	}

	/**
	 * Logs the name of each item in the list; a null list logs nothing.
	 */
	private void logItemNames(ArrayList<FileItem> check) {
		if (check == null) {
			return;
		}

		for (int i = 0; i < check.size(); i++) {
			Logger.e(logTag, "REItem name:" + check.get(i).name);
		}
	}

	private void renameSelected() {
		if (this.listView == null) {
			return;
		}

		// Passes every item of the visible list; which ones are renamed is decided by the tracker
		// from their check marks.
		EventTracker.getInstance().postEvent(1008, 0, ((FileListAdapter) listView.getAdapter()).getItems());
	}

	/**
	 * Sets the tracker's remote-side flag to the argument as given, so onCreate's call with true
	 * opens the remote side, then redraws tabs and panes.
	 */
	private void applyLocalSide(boolean isMobile) {
		EventTracker.getInstance().setRemoteSide(isMobile);

		updateTabs();
	}

	private void extendScreenTimeout() {
		try {
			// Writes 5 * 60 * 1000 = 300000 ms, five minutes, to the system screen-off timeout;
			// any failure, such as a missing permission, is only logged.
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, 5 * 60 * 1000);
		} catch (Exception e) {
			Logger.e(logTag, Log.getStackTraceString(e));
		}

		// The loading dialog is requested only when no agent is running and no dialog is flagged
		// as shown.
		if (AgentHelper.isRunning == false) {
			if (dialogShown == false)
				showDialog(loadingDialogId);

			dialogShown = true;
		}
	}

	/**
	 * Shows the task dialog (id 0) unless a dialog is already flagged as shown; message 201
	 * removes it again.
	 */
	private void showTaskProgress() {
		if (dialogShown == false) {
			showDialog(taskDialogId);
			dialogShown = true;
		}
	}

	/**
	 * Chooses one of two agent list screens by the isViewer5x setting; BACKPAGE is sent as the
	 * string "true" and REFRESH as a boolean.
	 */
	private void openAgentList(Context context, boolean isRefresh) {
		Intent graph_list_intent = null;
		if (AppSession.getInstance().settings.isViewer5x()) {
			graph_list_intent = AgentListActivity
					.popHistoryIntent(this);
		} else {
			graph_list_intent = raltetix.androidViewer.agentList.AgentListActivity
					.createReturnIntent(this);
		}
		graph_list_intent.putExtra("BACKPAGE", "true");
		graph_list_intent.putExtra("REFRESH", isRefresh);
		context.startActivity(graph_list_intent);
	}

	private void openTransferHistory() {
		startActivity(new Intent(this, RETransferHistoryActivity.class));
	}

	/**
	 * Checks or unchecks one row of the visible list and leaves the others as they are; an
	 * out-of-range position is only logged.
	 */
	private void setItemSelected(boolean isSelected, int position) {
		if (this.listView == null) {
			return;
		}

		if (position < 0) {
			return;
		}

		EventTracker et = EventTracker.getInstance();

		FileListAdapter fla = (FileListAdapter) this.listView.getAdapter();

		ArrayList<FileItem> items = fla.getItems();
		if (items == null) {
			return;
		}

		if (position >= 0 && position < items.size()) {
			FileItem item = items.get(position);
			if (item == null) {
				return;
			}
			item.checked = isSelected;
			fla.refresh();
		} else {
			Logger.e("REMainActivity", "invalid position");
		}
	}

	/**
	 * With true, checks the given row and unchecks every other; with false, unchecks all rows.
	 * Null rows are skipped but still counted, so position 2 of four rows gives false, false,
	 * true, false.
	 */
	private void setOnlyItemSelected(boolean isOnlySelected, int position) {
		if (this.listView == null) {
			return;
		}

		if (position < 0) {
			return;
		}

		EventTracker et = EventTracker.getInstance();

		FileListAdapter fla = (FileListAdapter) this.listView.getAdapter();

		ArrayList<FileItem> items = fla.getItems();
		if (items == null) {
			return;
		}

		if (position >= 0 && position < items.size()) {
			int i = 0;
			for (FileItem f : items) {
				if (f != null) {
					if (position == i && isOnlySelected == true) {
						f.checked = true;
					} else {
						f.checked = false;
					}
				}

				i++;
			}

			fla.refresh();
		} else {
			Logger.e("REMainActivity", "invalid position");
		}
	}

	/**
	 * Marks the checked rows of the visible side as the copy source, then switches to the opposite
	 * side so the user can paste there.
	 */
	private void copySelected() {
		if (this.listView == null) {
			return;
		}

		boolean cantRead = true;

		EventTracker et = EventTracker.getInstance();

		FileListAdapter fla = (FileListAdapter) this.listView
				.getAdapter();

		if (et.hasCheckedItems(fla.getItems(), et.isRemoteSide()) == false) {
			return;
		}

		// If the tracker reports that the checked items cannot be read, a permission dialog is
		// shown and nothing is copied.
		cantRead = !et.canReadCheckedItems(fla.getItems(), et.isRemoteSide());
		if (cantRead) {
			DialogUtil.showDialog(DialogUtil.createDialog(0,
					R.string.re_app_name, R.string.re_denied_read_permission,
					10), 6014, null, null);
			return;
		}

		et.postEvent(1012, 0, fla.getItems());

		// The tooltip is chosen before switchSide, while isRemoteSide still names the source; a
		// remote source gets tooltip 6502 with the local paste text, matching the side switched to
		// next.
		this.showPasteTip(6500);

		if (et.isRemoteSide() == true) {
			this.switchSide(false);
		} else {
			this.switchSide(true);
		}

		// The select bar stays visible on the target side so paste remains reachable.
		this.setSelectBarVisible(true);
	}

	/**
	 * The tap handler expects the tip's root view, parent of the text, to carry a
	 * ToolTipManager.Tooltip tag, and dismisses the tooltip with that id.
	 */
	private View createTipView(Context context, int strId) {
		View toolTipView = View.inflate(context, R.layout.re_layout_tip, null);
		toolTipView.setBackgroundResource(R.drawable.re_bg_pop_guide);

		TextView toolTipText = (TextView) toolTipView
				.findViewById(R.id.id_tool_tip_text);

		toolTipText.setText(context.getResources().getString(strId));
		toolTipText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToolTipManager.Tooltip type = (ToolTipManager.Tooltip) ((View) v.getParent()).getTag();
				EventTracker.getInstance().dismissToolTip(type.id);
			}
		});

		return toolTipView;
	}

	private void deleteSelected() {
		if (this.listView == null) {
			return;
		}

		// Passes every item of the visible list; the tracker picks the checked rows.
		EventTracker.getInstance().postEvent(1014, 0, ((FileListAdapter) listView.getAdapter()).getItems());
	}

	/**
	 * Looks the view up if it has not been stored yet, so it works before updateTabs has run.
	 */
	private void hideLocalBody() {
		if (this.localBody == null) {
			this.localBody = (LinearLayout) this
					.findViewById(R.id.re_layout_main_body_local);
		}
		this.localBody.setVisibility(View.GONE);
	}

	private void hideRemoteBody() {
		if (this.remoteBody == null) {
			this.remoteBody = (LinearLayout) this
					.findViewById(R.id.re_layout_main_body_remote);
		}

		this.remoteBody.setVisibility(View.GONE);
	}

	/**
	 * Removes dialog 1, the loading dialog, and clears the shown flag; handleMessage calls it on
	 * what 13 with arg1 201.
	 */
	private void dismissTaskDialog() {
		this.removeDialog(loadingDialogId);
		dialogShown = false;
	}

	/**
	 * Removes dialog 0, the task dialog, and clears the shown flag.
	 */
	private void dismissProgressDialog() {
		this.removeDialog(0);
		dialogShown = false;
	}

	/**
	 * A background thread sends three redraw messages 300 ms apart, so the pane bodies redraw at
	 * about 0, 300 and 600 ms after a list refresh.
	 */
	private void pulseRedraw() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 3; i++) {
					uiRefreshHandler.sendEmptyMessage(0);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * arg2 of 1 is ignored; otherwise arg1 3500 leaves the explorer with user set to false, which
	 * opens the agent list.
	 */
	protected void handleTaskDone(Message msg) {
		if (msg.arg2 == 1) {

		} else {
			if (msg.arg1 == 3500) {
				exitExplorer(false);
			}
		}
	}

	/**
	 * Despite the parameter name, isLocal true (message what 10) updates the remote side's views,
	 * adapter and session, and false (what 11) updates the local side.
	 */
	protected void handleUiMessage(Message msg, final boolean isLocal) {
		EventTracker et = EventTracker.getInstance();

		switch (msg.arg1) {
			case 90: {
				TaskInfo task = (TaskInfo) msg.obj;
			}
			break;

			case 110: {
				Logger.i(logTag, "UIID_DIRECTORY_CHANGED");

				FileListAdapter temp = null;

				// The path label of the changed side is refreshed, and the opposite adapter is
				// kept as temp when its items are the current copy.
				if (isLocal) {
					ExplorerSession session = et.getRemoteSession();

					if (this.remotePathText != null) {
						this.remotePathText.setText(session.getCurrentPath());
						remotePathText.invalidate();
					}

					if (et.isLocalCopied() == true) {
						temp = this.localAdapter;
					}

				} else {
					ExplorerSession session = et.getLocalSession();

					if (this.localPathText != null) {
						this.localPathText.setText(session.getCurrentPath());
						this.localPathText.invalidate();
					}

					if (et.isRemoteCopied() == true) {
						temp = this.remoteAdapter;
					}
				}

				// Select mode of the visible side is ended on each directory change; the bar is
				// brought back if copied items are still checked, so paste stays reachable.
				this.setAllSelected(false);
				if (temp != null && et.hasCheckedItems(temp.getItems(), et.isRemoteCopied()) == true) {
					this.setSelectBarVisible(true);
				}
			}
			break;

			case 112: {
				// arg2 of 1 or more means checked; that flag decides the bar only when no list is
				// visible, otherwise the check state of every visible row does.
				boolean checked = msg.arg2 >= 1;
				FileItem item = (FileItem) msg.obj;

				this.setSelectBarVisible(this.listView != null
						? et.isAnyItemChecked((FileListAdapter) this.listView.getAdapter())
						: checked);

				if (this.listView != null) {
					this.listView.invalidateViews();
				}
			}
			break;

			// Puts the remote session back on its previous path and shows it, only while the
			// remote path label exists.
			case 212: {
				Logger.d(logTag, "UIID_DIRECTORY_CHANGED_CANCEL");

				ExplorerSession session = et.getRemoteSession();

				if (this.remotePathText != null) {
					session.setCurrentPath(session.getPreviousPath());
					this.remotePathText.setText(session.getCurrentPath());
					remotePathText.invalidate();

					Logger.v(logTag, "remote current dir:" + session.getCurrentPath());
				}

			}
			break;

			// Refreshes that side's adapter; the break skips the refresh while the adapter is
			// still null.
			case 211: {
				FileListAdapter fla = null;

				if (isLocal) {
					if (remoteAdapter == null) {
						break;
					} else {
						fla = remoteAdapter;
					}
				} else {
					if (localAdapter == null) {
						break;
					} else {
						fla = localAdapter;
					}
				}

				fla.refresh();
			}
			break;

			// Any of the four list changes rebuilds that side's adapter from its session's file
			// list, then tells the session that its list changed.
			case 100:
			case 101:
			case 102:
			case 103:
				Logger.i(logTag,
						"UIID_DATALIST_ADDED||MODIFIED||SORTED");
				FileListAdapter fla2 = null;

				if (isLocal) {
					fla2 = this.remoteAdapter;
					this.refreshListView(fla2);
					ExplorerSession es = et.getRemoteSession();
					es.onListChanged();
				} else {
					fla2 = this.localAdapter;
					this.refreshListView(fla2);
					ExplorerSession es = et.getLocalSession();
					es.onListChanged();
				}

				break;

			case 200:
				Logger.i(logTag, "UIID_TASK_START");
				showTaskProgress();
				break;
			case 201:
				Logger.i(logTag, "UIID_TASK_END");
				dismissProgressDialog();
				break;

			// The first 220 opens the login dialog, prefilled from the stored credential unless
			// saving is blocked; a 220 while the dialog is still open shows the failed-login toast
			// instead of a second dialog.
			case 220: {
				if (this.winLoginDialog == null) {
					String id = "";
					String password = "";
					if (!AppSession.getInstance().appProperty.isPasswordSaveBlocked()) {
						CredentialStore.Credential credential = CredentialStore.load(this, AppSession.getInstance().getSelectedAgent().key);
						id = credential.id;
						password = credential.password;
					}
					showWinLoginDialog(id, password);
				} else {
					Toast.makeText(
							this,
							R.string.winlogin_failed,
							Toast.LENGTH_LONG).show();
				}
				break;
			}

			// Closes the login dialog if open, so the next 220 will prompt again.
			case 221: {
				if (this.winLoginDialog != null) {
					this.winLoginDialog.dismiss();
					this.winLoginDialog = null;
				}
				break;
			}

			// Closes the login dialog and leaves the explorer, which returns to the agent list.
			case 222: {
				if (this.winLoginDialog != null) {
					this.winLoginDialog.dismiss();
					this.winLoginDialog = null;
				}

				exitExplorer(false);
				break;
			}
		}

	}

	/**
	 * Id 5002 is the popup for a long-pressed row, titled with the item's name; 5003 is the popup
	 * for a long-press outside the rows.
	 */
	public boolean showListPopup(int nPopupWindowID, FileItem item) {

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		// Any earlier list popup is closed and its field cleared before a new one replaces it.
		dismissListPopup(false);

		int popupResId = 0;
		if (nPopupWindowID == 5002) {
			// in listview longtouch
			popupResId = R.array.re_popup_longtouch_in_listview;
		} else if (nPopupWindowID == 5003) {
			// out listview longtouch
			popupResId = R.array.re_popup_longtouch_out_listview;
		}

		View layoutPopUp = inflater.inflate(
				R.layout.re_layout_listview_popup, null);
		ListView listPopup = (ListView) layoutPopUp
				.findViewById(R.id.re_popup_list);
		PopupListAdapter local_adapter = new PopupListAdapter(this,
				getResources().getStringArray(popupResId),
				nPopupWindowID, this);
		listPopup.setAdapter(local_adapter);
		local_adapter.notifyDataSetChanged();

		listPopup.setOnItemClickListener(local_adapter);

		int popWidth = (int) TypedValue.applyDimension(1, 180, getResources()
				.getDisplayMetrics());
		this.listPopup = new REPopupWindow(layoutPopUp, popWidth,
				LayoutParams.WRAP_CONTENT, true);
		this.listPopup.setOutsideTouchable(true);
		this.listPopup.setBackgroundDrawable(new BitmapDrawable());

		if (nPopupWindowID == 5002) {
			if (item != null) {
				TextView title = (TextView) layoutPopUp
						.findViewById(R.id.re_popup_list_title);
				if (title != null) {
					title.setText(item.name);
				}
			}
		}

		// The popup is placed at the body's screen position plus the last touch offset: a body at
		// left 0, top 200 and a touch at (120, 340) place it at (120, 540).
		Rect globalRect = new Rect();
		bodyView.getGlobalVisibleRect(globalRect);
		this.listPopup.showAtLocation(bodyView, Gravity.NO_GRAVITY, globalRect.left + touchX, globalRect.top + touchY);

		return true;
	}

	/**
	 * Must run after setContentView and the bar lookups, because it finds both list views and both
	 * pane bodies by id; it returns the result of EventTracker.start.
	 */
	public boolean initLists() {
		EventTracker et = EventTracker.getInstance();

		boolean loginSuccess = et.start(this, this.mainHandler);

		this.setEventListener(et);

		LocalSession localSession = et.getLocalSession();
		RemoteFileSession remoteSession = et.getRemoteSession();

		// Both adapters use the same checked and unchecked checkbox drawables; they differ only in
		// their session.
		this.localAdapter = new FileListAdapter(this,
				localSession,
				R.drawable.re_btn_checkbox_active,
				R.drawable.re_btn_checkbox);

		this.remoteAdapter = new FileListAdapter(this,
				remoteSession,
				R.drawable.re_btn_checkbox_active,
				R.drawable.re_btn_checkbox);

		this.remoteList = this.findViewById(R.id.re_rexp_listview);
		this.localList = this.findViewById(R.id.re_lexp_listview);

		this.remoteList.setAdapter(this.remoteAdapter);
		this.localList.setAdapter(this.localAdapter);

		this.remoteList.setOnItemClickListener(this);
		this.localList.setOnItemClickListener(this);
		this.remoteList.setOnItemLongClickListener(this);
		this.localList.setOnItemLongClickListener(this);
		this.remoteList.setOnTouchListener(this);
		this.localList.setOnTouchListener(this);

		View lExp = this
				.findViewById(R.id.re_layout_main_body_local);
		View rExp = this
				.findViewById(R.id.re_layout_main_body_remote);

		lExp.setOnLongClickListener(this);
		rExp.setOnLongClickListener(this);

		lExp.setOnTouchListener(this);
		rExp.setOnTouchListener(this);

		// Registers for notifications; onDestroy unregisters, and events then reach
		// onEventReceived.
		NotificationRegistry.getInstance().register(this);

		return loginSuccess;
	}

	public void setEventListener(IndexedCombiner el) {
		this.eventListener = el;
	}

	public void hideLoadingIndicator() {
		((ProgressBar) findViewById(R.id.progresslarge))
				.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sets select mode to the given value on the current session, the toggle, the visible adapter
	 * and the select bar; returns false while the toggle or the list is missing.
	 */
	protected boolean setAllSelected(boolean select) {
		if (selectAllToggle == null || listView == null) {
			return false;
		}
		EventTracker et = EventTracker.getInstance();
		et.getCurrentSession().setSelectMode(select);

		selectAllToggle.setImageDrawable(this.getResources().getDrawable(select?R.drawable.re_explorer_tool_select:R.drawable.re_explorer_tool_unselect));
		selectAllToggle.setChecked(select);

		FileListAdapter fla = (FileListAdapter) listView.getAdapter();
		if (fla != null) {
			fla.setSelectionMode(select);
		}

		this.setSelectBarVisible(select);

		listView.invalidateViews();

		return true;
	}

	/**
	 * Empties the adapter and refills it from the session that matches the adapter's mode, not
	 * from the visible side, then redraws the visible list and starts pulseRedraw.
	 */
	public void refreshListView(final FileListAdapter fla) {
		if (fla == null) {
			Logger.e(logTag, "adapter is null");
			return;
		}

		EventTracker et = EventTracker.getInstance();

		Logger.d("", "updateListView  1 " + fla.getCount());
		fla.clearItems();
		Logger.d("", "updateListView  2 " + fla.getCount());
		boolean isRemote = !fla.isLocalMode();
		ExplorerSession session = isRemote == true ?
				et.getRemoteSession() :
				et.getLocalSession();
		fla.addItems(session.getFileList());
		Logger.d("", "updateListView  3 " + fla.getCount());
		fla.notifyDataSetChanged();
		listView.invalidateViews();

		this.pulseRedraw();

	}

	/**
	 * Only mode 6500 is handled: the paste tooltip of the side not shown, id 6501 or 6502, is
	 * anchored at pasteButton, and the other id is dismissed first.
	 */
	public void showPasteTip(int mode) {
		EventTracker et = EventTracker.getInstance();

		View toolTipView = null;
		int strId = 0;
		int toolTipId = 0;

		switch (mode) {
			case 6500:
				if (et.isRemoteSide() == true) {
					toolTipId = 6502;
					et.dismissToolTip(6501);
					strId = R.string.re_local_paste_tooltip;
				} else {
					toolTipId = 6501;
					et.dismissToolTip(6502);
					strId = R.string.re_remote_paste_tooltip;
				}
				break;
		}

		View targetView = pasteButton;
		toolTipView = this.createTipView(this, strId);

		et.showToolTip(toolTipId, toolTipView, targetView, Gravity.CENTER);
	}

	/**
	 * Hides the current body, marks the tabs (normal layout) or shows a toast and swaps the toggle
	 * icon (small layout), then re-points bodyView, pathView and listView to the side named by the
	 * tracker and shows that body. Callers set the side flag first, since the path comes from
	 * getCurrentSession.
	 */
	public synchronized void updateTabs() {
		EventTracker et = EventTracker.getInstance();

		boolean rSide = et.isRemoteSide();

		if (this.bodyView != null) {
			this.bodyView.setVisibility(View.GONE);
		}
		if (et.isSmallScreen() == false) {
			if (rSide == true) {
				this.remoteTab.setTabSelected(true);
				this.localTab.setTabSelected(false);

				AnalyticsTracker.INSTANCE.trackScreen(this, "sc_explorer_remote");
			} else {
				this.remoteTab.setTabSelected(false);
				this.localTab.setTabSelected(true);

				AnalyticsTracker.INSTANCE.trackScreen(this, "sc_explorer_mobile");
			}
		} else {
			if (rSide == true) {
				Toast remoteToast = Toast
						.makeText(
								this,
								this.getResources()
										.getString(
												R.string.re_remote_name),
								Toast.LENGTH_SHORT);
				remoteToast
						.setGravity(
								Gravity.CENTER,
								0,
								0);
				remoteToast.show();
				this.explorerToggle.setImageDrawable(this
						.getResources().getDrawable(
								R.drawable.re_explorer_tool_pc));
			} else {
				Toast mobileToast = Toast
						.makeText(
								this,
								this.getResources()
										.getString(
												R.string.re_local_name),
								Toast.LENGTH_SHORT);
				mobileToast
						.setGravity(
								Gravity.CENTER,
								0,
								0);
				mobileToast.show();
				this.explorerToggle.setImageDrawable(this
						.getResources().getDrawable(
								R.drawable.re_explorer_tool_mobile));
			}
		}

		if (rSide == true) {
			this.bodyView = this.remoteBody = (LinearLayout) this
					.findViewById(R.id.re_layout_main_body_remote);
			this.pathView = this.remotePathText = (TextView) this
					.findViewById(R.id.re_r_dirPath);
			this.listView = remoteList;
			remotePathText.setText(et.getCurrentSession().getCurrentPath());
			this.hideLocalBody();
		} else {
			this.bodyView = this.localBody = (LinearLayout) this
					.findViewById(R.id.re_layout_main_body_local);
			this.pathView = this.localPathText = (TextView) this
					.findViewById(R.id.re_l_dirPath);
			this.listView = localList;

			localPathText.setText(et.getCurrentSession().getCurrentPath());
			this.hideRemoteBody();
		}

		if (this.bodyView != null) {
			this.bodyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * While the current session is in select mode or a copy is pending, the select bar replaces
	 * the transfer bar; otherwise only the select bar is hidden and the transfer bar is left as it
	 * was.
	 */
	protected void updateSelectBar(boolean immediateVisible) {
		EventTracker et = EventTracker.getInstance();

		if (et.getCurrentSession().isSelectMode() == true
				|| et.hasPendingCopy() == true) {
			if (this.transferBar != null) {
				this.transferBar.setVisibility(View.GONE);
			}
			if (this.selectBar != null) {
				this.selectBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (this.selectBar != null) {
				this.selectBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hiding the select bar does not bring the transfer bar back; the next showTransfer call does
	 * that.
	 */
	protected void setSelectBarVisible(boolean visible) {
		if (visible == true) {
			if (this.transferBar != null) {
				this.transferBar.setVisibility(View.GONE);
			}
			if (this.selectBar == null) {
				return;
			}
			this.selectBar.setVisibility(View.VISIBLE);
		} else {
			if (this.selectBar == null) {
				return;
			}
			this.selectBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Flips select mode of the current session and mirrors the new value on the toggle icon and
	 * state, the visible adapter and the select bar; returns false while the toggle or the list is
	 * missing.
	 */
	protected boolean toggleSelectMode() {
		if (this.selectAllToggle == null || this.listView == null) {
			return false;
		}
		EventTracker et = EventTracker.getInstance();

		boolean invertMode = !et.getCurrentSession().isSelectMode();
		this.selectAllToggle
				.setImageDrawable((invertMode) ?
						this.getResources()
								.getDrawable(
										R.drawable.re_explorer_tool_select) :
						this.getResources()
								.getDrawable(
										R.drawable.re_explorer_tool_unselect));
		this.selectAllToggle.setChecked(invertMode);

		et.getCurrentSession().setSelectMode(invertMode);

		FileListAdapter fla = (FileListAdapter) listView.getAdapter();
		if (fla != null) {
			fla.setSelectionMode(invertMode);
		}

		this.setSelectBarVisible(invertMode);

		listView.invalidateViews();

		Logger.e(
				logTag,
				"Current ExplorerMode:"
						+ (invertMode ? "SelectMode"
						: "ExplorerMode"));

		return true;
	}

	/**
	 * true shows the cancel button and hides the history button; false does the reverse. Each
	 * button is skipped while null.
	 */
	public void setTransferButtonsVisible(boolean cancel) {
		if (cancel) {
			if (this.cancelAllButton != null) {
				this.cancelAllButton.setVisibility(View.VISIBLE);
			}
			if (this.historyButton != null) {
				this.historyButton.setVisibility(View.GONE);
			}
		} else {
			if (this.cancelAllButton != null) {
				this.cancelAllButton.setVisibility(View.GONE);
			}
			if (this.historyButton != null) {
				this.historyButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The side flag is set first, so updatePasteButton, updateTabs and getCurrentSession all see
	 * the new side.
	 */
	public void switchSide(boolean toRemote) {
		EventTracker et = EventTracker.getInstance();

		et.setRemoteSide(toRemote);

		updatePasteButton(toRemote);
		updateTabs();

		if (listView != null) {
			// The shared toggle takes the new side's select mode, then the bar follows whether any
			// row there is checked, replacing the bar state setAllSelected just set.
			this.setAllSelected(et.getCurrentSession().isSelectMode());
			setSelectBarVisible(et
					.isAnyItemChecked((FileListAdapter) listView
							.getAdapter()));
		}
	}

	@Override
	public void onPopupItemClick(View parent, int nPopupId, int itemPos) {
		EventTracker et = EventTracker.getInstance();

		if (nPopupId == 5000) {
			if (this.sortPopup != null) {
				this.sortPopup.dismiss();
			}

			// Sort rows 0, 1 and 2 post event 1010 with 3100, 3101 and 3102; other rows do
			// nothing.
			switch (itemPos) {
				case 0:
					et.postEvent(1010, 3100, null);
					break;
				case 1:
					et.postEvent(1010, 3101, null);
					break;
				case 2:
					et.postEvent(1010, 3102, null);
					break;
			}
		} else if (nPopupId == 5001) {
			if (this.toolPopup != null) {
				this.toolPopup.dismiss();
			}

			switch (itemPos) {
				case 0:
					// Refresh stops the visible adapter's thumbnail loading before the reload is
					// posted.
					if (this.listView != null) {
						((FileListAdapter) listView.getAdapter()).stopThumbnailLoader();
						Logger.e(logTag, "call to Refresh");
					}

					et.postEvent(1006, 0, null);
					break;
				case 1:
					et.postEvent(1004, 0, null);
					break;
				case 2:
					this.openTransferHistory();
					break;
			}
		} else if (nPopupId == 5002) {
			if (this.listPopup != null) {
				this.listPopup.dismiss();
			}

			// Copy and rename first leave only the long-pressed row checked; delete adds that row
			// to the rows already checked.
			switch (itemPos) {
				case 0:
					this.setOnlyItemSelected(true, this.longClickPosition);
					this.copySelected();
					break;
				case 1:
					this.setOnlyItemSelected(true, this.longClickPosition);
					this.renameSelected();
					break;
				case 2:
					this.setItemSelected(true, this.longClickPosition);
					this.deleteSelected();
					break;
			}

			// Cleared so a later popup does not act on a stale row.
			this.longClickPosition = -1;
		} else if (nPopupId == 5003) {
			if (this.listPopup != null) {
				this.listPopup.dismiss();
			}

			switch (itemPos) {
				case 0:
					et.postEvent(1004, 0, null);
					break;
				case 1:
					// When the popup came from a long-press on the body, the position can be -1
					// and no row is checked before the paste.
					this.setItemSelected(true, this.longClickPosition);
					this.pasteFiles();
					et.dismissAllToolTips();
					break;
			}

			this.longClickPosition = -1;
		}
	}

	/**
	 * With immediate set, dismiss is called only on a showing popup; either way the field is
	 * cleared.
	 */
	public void dismissListPopup(boolean immediate) {
		if(this.listPopup != null){
			if(immediate)
			{
				if(this.listPopup.isShowing())
					this.listPopup.dismiss();
			}
			else
				this.listPopup.dismiss();
		}
		this.listPopup = null;
	}

	/**
	 * user true only tells the tracker to finish; false also opens the agent list.
	 */
	public void exitExplorer(boolean user) {
		EventTracker et = EventTracker.getInstance();

		et.finishExplorer(user);

		if (user == false) {
			this.openAgentList(this, false);
		}
	}

	/**
	 * Returns true when a sort or tool popup existed, even one no longer showing; onBackPressed
	 * uses this to let the back key only close popups.
	 */
	public boolean dismissPopups(boolean immediate) {
		boolean r = false;
		if(this.sortPopup != null){
			if(immediate)
			{
				if(this.sortPopup.isShowing())
					this.sortPopup.dismiss();
			}
			else
				this.sortPopup.dismiss();

			r = true;
		}
		this.sortPopup = null;
		if(this.toolPopup != null){
			if(immediate)
			{
				if(this.toolPopup.isShowing())
					this.toolPopup.dismiss();
			}
			else
				this.toolPopup.dismiss();

			r = true;
		}
		this.toolPopup = null;
		return r;
	}

	/**
	 * Releases both adapters and closes the sort and tool popups; close calls it before returning
	 * to the agent list.
	 */
	public void clearAdapters(){
		if(this.localAdapter != null){
			this.localAdapter.release();
		}
		if(this.remoteAdapter != null){
			this.remoteAdapter.release();
		}

		this.dismissPopups(false);
	}

	/**
	 * Wraps the event in a Message for eventHandler, so the transfer bar is updated on the thread
	 * that created the activity.
	 */
	@Override
	public void onEventReceived(NotifyEvent ne) {
		Message m = Message.obtain();
		m.obj = ne;

		this.eventHandler.sendMessage(m);
	}

	/**
	 * Enables paste when the opposite side's copy list has items: switching to remote checks the
	 * local copy list. Any exception, such as a null list, leaves the button's state unchanged.
	 */
	public void updatePasteButton(boolean isRemote) {
		if (pasteButton == null) {
			return;
		}

		EventTracker et = EventTracker.getInstance();

		ArrayList<FileItem> items = null;

		boolean enable = false;

		try {
			if (isRemote) {
				items = et.getLocalSession().getCopyList();
			} else {
				items = et.getRemoteSession().getCopyList();
			}

			enable = items.size() > 0;

			pasteButton.setEnabled(enable);
		} catch (Exception e) {

		}
	}

	/**
	 * Only 6500 is handled; it dismisses the paste tooltip of the current side, 6502 on the remote
	 * side and 6501 on the local side.
	 */
	public void updatePasteMode(final int nId) {
		EventTracker et = EventTracker.getInstance();

		switch (nId) {
			case 6500:
				et.dismissToolTip(et.isRemoteSide() ? 6502 : 6501);
				break;
		}
	}

	public void close() {
		clearAdapters();

		openAgentList(this, false);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg == null) {
			Logger.e(logTag, "message is null");
			return false;
		}

		// what 10 and 11 are list updates for one side each, 12 task results, 13 with arg1 201
		// removes the loading dialog, and 14 closes the explorer.
		switch (msg.what) {
			case 10:
				handleUiMessage(msg, true);
				break;

			case 11:
				handleUiMessage(msg, false);
				break;

			case 12:
				handleTaskDone(msg);
				break;

			case 14:
				this.close();
				break;

			case 13:
				if (msg.arg1 == 201) {
					this.dismissTaskDialog();
				}
				break;
		}
		// Returning false lets the Handler's own handleMessage run as well; mainHandler does not
		// override it, so nothing more happens.
		return false;
	}

	@Override
	public void onBackPressed() {
		EventTracker et = EventTracker.getInstance();

		// A back press that closes a sort or tool popup does nothing else; the list popup is
		// closed too but does not stop the press.
		boolean handledPopupCancel = this.dismissPopups(true);
		this.dismissListPopup(true);

		if(handledPopupCancel == true)
			return;

		if(this.listView != null){
			((FileListAdapter)listView.getAdapter()).stopThumbnailLoader();
		}

		// Here the flag is false, so it takes the tracker's answer on whether it could go up a
		// level; if not, the explorer exits as a user action, without opening the agent list.
		handledPopupCancel |= et.navigateBack();
		if (handledPopupCancel == false) {
			exitExplorer(true);
		}
	}

	@Override
	public void onClick(View v) {
		EventTracker et = EventTracker.getInstance();

		int id = v.getId();

		if (id != R.id.re_button_paste || id != R.id.re_button_copy) {
			et.dismissAllToolTips();
		}
		if (id == R.id.re_btnlocal) {
			switchSide(false);
		} else if (id == R.id.re_btnremote) {
			switchSide(true);
		} else if (id == R.id.re_button_explorer) {
			switchSide(!et.isRemoteSide());
		} else if (id == R.id.re_button_allselect) {
			// The session takes the toggle's checked state, then toggleSelectMode inverts it, so
			// the final mode is the opposite: a toggle read as checked ends with select mode off.
			boolean isSelected = selectAllToggle.isChecked();

			et.getCurrentSession().setSelectMode(isSelected);

			if (listView == null) {
				return;
			}

			if (toggleSelectMode() == true) {

				FileListAdapter fla = (FileListAdapter) listView.getAdapter();

				final boolean checkSelect = et.getCurrentSession().isSelectMode();
				// The final mode is applied to the visible adapter; when leaving select mode the
				// bar is kept if the other side still holds checked copied items.
				et.applySelectMode(fla, checkSelect);

				if (checkSelect == false) {
					FileListAdapter other = (FileListAdapter) (et.isRemoteSide() == true ? localList
							.getAdapter() : remoteList.getAdapter());
					if (other != null) {
						if (et.hasCheckedItems(other.getItems(),
								et.isRemoteCopied()) == true) {
							setSelectBarVisible(true);
						}
					}
				}
			}
		} else if (id == R.id.re_button_home) {
			if (this.listView != null) {
				((FileListAdapter) listView.getAdapter()).stopThumbnailLoader();
				Logger.e(logTag, "call to Refresh");
			}
			et.postEvent(1015, 0, null);

		} else if (id == R.id.re_button_sort) {
			showPopupMenu(5000);
		} else if (id == R.id.re_button_tool) {
			showPopupMenu(5001);
		} else if (id == R.id.re_button_copy) {
			if (this.listView == null) {
				return;
			}

			copySelected();
		} else if (id == R.id.re_button_paste) {
			pasteFiles();
		} else if (id == R.id.re_button_rename) {
			renameSelected();
		} else if (id == R.id.re_button_delete) {
			// After the delete is posted, select mode on the visible side ends.
			deleteSelected();
			setAllSelected(false);
		} else if (id == R.id.re_transfer_cancelall) {
			et.postEvent(1025, 0, null);
		} else if (id == R.id.re_transfer_history) {
			openTransferHistory();
		}
	}

	/**
	 * Picks the layout by screen size: tabs exist only in the normal layout and the explorer
	 * toggle only in the small one, matching the branches in updateTabs. All views are looked up
	 * before initLists, and applyLocalSide runs last so updateTabs finds both lists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventTracker et = EventTracker.getInstance();

		boolean isSmallResolution = et.detectSmallScreen(this);

		Intent intent = this.getIntent();

		if (intent != null) {
			// An optional groupname extra is kept in groupName.
			Bundle bundle = (Bundle) intent.getExtras();
			if (bundle != null) {
				groupName = (String) bundle.get("groupname");
			}
		}

		String s = null;

		if (!isSmallResolution) {
			setContentView(R.layout.re_layout_main_b);

			this.localTab = (RETabItem) this
					.findViewById(R.id.re_btnlocal);
			this.localTab.setSelectTextColor(this
					.getResources().getColor(R.color.re_white));
			this.localTab.setUnselectTextColor(this
					.getResources().getColor(R.color.re_darkgray));
			this.localTab.setTabSelected(true);

			this.remoteTab = (RETabItem) this
					.findViewById(R.id.re_btnremote);
			this.remoteTab.setSelectTextColor(this
					.getResources().getColor(R.color.re_white));
			this.remoteTab.setUnselectTextColor(this
					.getResources().getColor(R.color.re_darkgray));
			this.remoteTab.setTabSelected(false);

			s = "Screen resolution is normal";
		} else {
			setContentView(R.layout.re_layout_main_s);

			this.explorerToggle = (REToggleImageButton) this
					.findViewById(R.id.re_button_explorer);

			s = "Screen resolution is small";
		}

		Logger.i(logTag, s);

		this.transferBar = (LinearLayout) this
				.findViewById(R.id.re_main_bottom_transfer);
		this.selectBar = (LinearLayout) this
				.findViewById(R.id.re_main_bottom_selectview);

		// These lookups search inside the transfer bar, so the bar must be in both layouts.
		this.transferFileInfo = (TextView) this.transferBar
				.findViewById(R.id.re_transfer_fileinfo);
		this.transferFileSize = (TextView) this.transferBar
				.findViewById(R.id.re_transfer_filesize);
		this.transferProgress = (ProgressBar) this.transferBar
				.findViewById(R.id.re_transfer_progressinfo);

		this.cancelAllButton = (ImageButton) this.transferBar
				.findViewById(R.id.re_transfer_cancelall);
		this.historyButton = (ImageButton) this.transferBar
				.findViewById(R.id.re_transfer_history);

		this.cancelAllButton.setOnClickListener(this);
		this.historyButton.setOnClickListener(this);

		this.workingText = this
				.getResources()
				.getString(
						R.string.re_transfer_titleinfo_working);

		this.selectAllToggle = (REToggleImageButton) this
				.findViewById(R.id.re_button_allselect);
		this.homeButton = (ImageButton) this
				.findViewById(R.id.re_button_home);
		this.sortButton = (ImageButton) this
				.findViewById(R.id.re_button_sort);
		this.toolButton = (ImageButton) this
				.findViewById(R.id.re_button_tool);

		if (!isSmallResolution) {
			this.localTab.setOnClickListener(this);
			this.remoteTab.setOnClickListener(this);
		} else {
			this.explorerToggle.setOnClickListener(this);
		}

		this.selectAllToggle.setOnClickListener(this);
		this.homeButton.setOnClickListener(this);
		this.sortButton.setOnClickListener(this);
		this.toolButton.setOnClickListener(this);

		this.copyButton = (ImageButton) this
				.findViewById(R.id.re_button_copy);
		this.copyButton.setOnClickListener(this);
		this.pasteButton = (ImageButton) this
				.findViewById(R.id.re_button_paste);
		this.pasteButton.setOnClickListener(this);
		this.renameButton = (ImageButton) this
				.findViewById(R.id.re_button_rename);
		this.renameButton.setOnClickListener(this);
		this.deleteButton = (ImageButton) this
				.findViewById(R.id.re_button_delete);
		this.deleteButton.setOnClickListener(this);

		this.initLists();

		this.hideLoadingIndicator();

		// The loading dialog (1) until the PC's first answer (13/201).
		this.extendScreenTimeout();

		this.applyLocalSide(true);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;

		switch (id) {
			// The loading dialog is not built while an agent is running, and null is returned;
			// otherwise both ids build the same indeterminate, cancelable progress dialog.
			case loadingDialogId:
				if (AgentHelper.isRunning) {
					break;
				}

				// SizeFormatter is initialised with this context before its getString is used for
				// the message.
				SizeFormatter.init(this);
				dialog = new ProgressDialog(this);
				dialog.setMessage(SizeFormatter
						.getString(raltetix.androidViewer.cn.R.string.re_loading_msg));
				dialog.setIndeterminate(true);
				dialog.setCancelable(true);
				break;
			case taskDialogId:
				SizeFormatter.init(this);
				dialog = new ProgressDialog(this);
				dialog.setMessage(SizeFormatter
						.getString(raltetix.androidViewer.cn.R.string.re_loading_msg));
				dialog.setIndeterminate(true);
				dialog.setCancelable(true);
				break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = this.getMenuInflater();

		mi.inflate(R.menu.re_menus, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initLists.
		NotificationRegistry.getInstance().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		EventTracker et = EventTracker.getInstance();

		// Row taps go to the tracker's item click listener when one is set; otherwise nothing
		// happens.
		if (et.getItemClickListener() != null) {
			et.getItemClickListener().onItemClick(parent, view, position, id);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		EventTracker et = EventTracker.getInstance();

		Logger.e(logTag, "LongClick position:" + position + ", id:"
				+ id);

		// Stored before the checks, so the position stays set even when no popup opens.
		this.longClickPosition = position;

		// No row popup opens at the remote root. Row 0 gets one only at a root directory, so row 0
		// in a local subfolder gets none.
		if (et.isRemoteSide() == true) {
			if(et.getCurrentSession().isRootDirectory() == true)
				return false;
		}

		if (this.longClickPosition < 0) {
			return false;
		} else if (this.longClickPosition == 0) {
			if (et.getCurrentSession().isRootDirectory() == false)
				return false;
		}

		FileListAdapter fla = (FileListAdapter) listView.getAdapter();
		// Assumes the position is within the visible adapter's items.
		FileItem file = fla.getItems().get(this.longClickPosition);
		this.showListPopup(5002, file);

		return true;
	}

	/**
	 * A long-press on the pane body opens the outside-row popup at the last touch point, except at
	 * the remote root.
	 */
	@Override
	public boolean onLongClick(View v) {
		EventTracker et = EventTracker.getInstance();

		if(et.isRemoteSide() == true)
		{
			if(et.getCurrentSession().isRootDirectory() == true)
				return false;
		}
		showListPopup(5003, null);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.re_menu_filehistory) {
			Logger.e(logTag, "clicked transfer file history");
			this.openTransferHistory();
		} else if (id == R.id.re_menu_exit) {
			Logger.e(logTag, "terminate program..");
			exitExplorer(true);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads the local file list on a background thread when the visible adapter is in local
		// mode; the remote side is not reloaded on resume.
		if (this.listView != null) {
			final EventTracker et = EventTracker.getInstance();
			final FileListAdapter fla = ((FileListAdapter) listView
					.getAdapter());

			new Thread(new Runnable() {
				@Override
				public void run() {
					if (fla.isLocalMode()) {
						et.getLocalSession().reloadFiles();
					}
				}
			}).start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Clearing after super drops everything saved, view state included, so a recreated
		// activity gets an empty bundle.
		outState.clear();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchX = (int)event.getX();
		touchY = (int)event.getY();

		// Returning false only records the position and lets the list or body handle clicks and
		// long-presses as usual.
		return false;
	}
}
