/*
 * Lists predefined programs the user can start on the remote machine, choosing macOS or Windows
 * entries in onResume from AgentHelper.isMacAgent, and offers a dialog for typing a command
 * directly. Row taps and dialog buttons reach eventDelivery as ids: 1–4 and 7 for Windows entries,
 * 10–13 for macOS entries, and 8 and 9 for the direct-input dialog. Each program id maps to a
 * fixed command name handed to the screen canvas activity's runProcessExecution. exitTask holds an
 * optional scheduled expiry of the input dialog, cancelled when the dialog is used or closed and
 * when the activity stops.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.core.AgentHelper;
import app.core.AnalyticsTracker;
import app.core.AppSession;
import app.core.AppState;
import app.core.IntentFactory;
import app.core.ListAdapter;
import app.core.ListItem;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class ProgramExecActivity extends RVCommonActivity {
    /**
     * Command names sent for each list entry; the ids in eventDelivery pick which one runs.
     */
    private static final String NOTEPAD_APP = "notepad";
    private static final String EXPLORER_APP = "explorer";
    private static final String MSPAINT_APP = "mspaint";
    private static final String IEXPLORE_APP = "iexplore";
    private static final String EXCEL_APP = "excel";
    private static final String TASKMGR_APP = "taskmgr";
    private static final String TEXTEDIT_APP = "textedit";
    private static final String SAFARI_APP = "safari";
    private static final String CALCULATOR_APP = "calculator";
    private static final String FINDER_APP = "finder";
    /**
     * Set in onCreate and used by closeActivity.
     */
    private static ProgramExecActivity instance = null;
    private ListAdapter adapter = null;
    private ListView listView = null;
    private ArrayList<ListItem> items = null;
    /**
     * Pending expiry from scheduleInputExpiry, or null when none is pending.
     */
    private ScheduledFuture<?> exitTask = null;

    /**
     * Requires onCreate to have run at least once; before that instance is null and this call
     * throws.
     */
    public static void closeActivity() {
        instance.finish();
    }

    private void cancelExitTask() {
        // Only an unfinished task is cancelled, with interruption allowed, and only then is the
        // field cleared.
        if (exitTask != null && !exitTask.isDone()) {
            exitTask.cancel(true);
            exitTask = null;
        }
    }

    /**
     * populates the list of programs that can be executed on target macOS
     */
    private void populateMacAppList() {
        // Ids 10–13 match the macOS cases in eventDelivery; these labels are fixed names, not
        // string resources.
        items = new ArrayList<>();
        items.add(new ListItem(10, null, "TextEdit", 0));
        items.add(new ListItem(13, null, "Finder", 0));
        items.add(new ListItem(12, null, "Calculator", 0));
        items.add(new ListItem(11, null, "Safari", 0));

        adapter = new ListAdapter(this, items);
        listView = (ListView) findViewById(R.id.programexec_list);
        listView.setAdapter(adapter);
        ListAdapter.resizeListView(listView);
    }

    /**
     * populates the list of programs that can be executed on target Windows OS
     */
    private void populateWindowsAppList() {
        items = new ArrayList<>();

        items.add(new ListItem(1, null, getString(R.string.tools_program_execution_notepad), 0));
        items.add(new ListItem(2, null, getString(R.string.tools_program_execution_explorer), 0));
        items.add(new ListItem(3, null, getString(R.string.tools_program_execution_mspaint), 0));
        // In restricted mode the web browser entry is left out, so id 4 cannot be chosen from the
        // list.
        if (!IntentFactory.isRestrictedMode(this)) {
            items.add(new ListItem(4, null, getString(R.string.tools_program_execution_web), 0));
        }
        items.add(new ListItem(7, null, getString(R.string.tools_program_execution_task), 0));
        adapter = new ListAdapter(this, items);
        listView = (ListView) findViewById(R.id.programexec_list);
        listView.setAdapter(adapter);
        ListAdapter.resizeListView(listView);
    }

    @Deprecated
    private void scheduleInputExpiry() {
        // Cancels any earlier expiry first so only one stays pending.
        cancelExitTask();
        // The timeout is read once and captured, so the message names the same number of minutes
        // the task waited.
        final int timeout = AppSession.getInstance().settings.getInputTimeoutMinutes();
        exitTask = AppSession.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                // When it fires, the keyboard is hidden and the dialog dismissed before the expiry
                // message is shown.
                hideKeyboard();
                if (dialog != null) {
                    dialog.dismiss();
                }

                showAlertDialog(null, getString(R.string.msg_direct_exec_input_expired, timeout), 0, R.string.re_common_ok, 0);
            }
        }, timeout, TimeUnit.MINUTES);
    }

    public void hideKeyboard() {
        // Needs a dialog with an input view, since the window token for hiding the keyboard comes
        // from that view.
        if (dialog != null && dialog.getInputView() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    dialog.getInputView().getWindowToken(), 0);
        }
    }

    public void Click_ButtomTitle(View view) {
        AnalyticsTracker.INSTANCE.trackScreen(this, "pop_application_command");
        // The execution and No buttons are paired with ids 8 and 9, which eventDelivery handles.
        showAlertDialog(
                null,
                getString(R.string.tools_program_execution_guide),
                1,
                R.string.re_popup_execution,
                8,
                R.string.re_common_no,
                9);
    }

    public void eventDelivery(int index) {
        switch (index) {
            case 1:
                AnalyticsTracker.INSTANCE.logEvent("application_start");
                // Each program case logs the start event and then runs its fixed command name
                // through AppState's screen canvas activity.
                AppState.getInstance().getScreenCanvasActivity().runProcessExecution(NOTEPAD_APP);
                return;
            case 2:
                AnalyticsTracker.INSTANCE.logEvent("application_start");
                AppState.getInstance().getScreenCanvasActivity().runProcessExecution(EXPLORER_APP);
                return;
            case 3:
                AnalyticsTracker.INSTANCE.logEvent("application_start");
                AppState.getInstance().getScreenCanvasActivity().runProcessExecution(MSPAINT_APP);
                return;
            case 4:
                AnalyticsTracker.INSTANCE.logEvent("application_start");
                AppState.getInstance().getScreenCanvasActivity().runProcessExecution(IEXPLORE_APP);
                return;
            case 7:
                AnalyticsTracker.INSTANCE.logEvent("application_start");
                AppState.getInstance().getScreenCanvasActivity().runProcessExecution(TASKMGR_APP);
                return;
            case 8:
                AnalyticsTracker.INSTANCE.logEvent("application_command");
                if (this.dialog != null) {
                    cancelExitTask();
                    // The text is read and the keyboard hidden while the dialog is still shown,
                    // because hideKeyboard takes its token from the dialog's input view; the typed
                    // text is passed on unchanged.
                    String message = this.dialog.getInputText();
                    hideKeyboard();
                    this.dialog.dismiss();
                    AppState.getInstance().getScreenCanvasActivity().runProcessExecution(message);
                }
                return;
            case 9:
                // No cancels the expiry even when there is no dialog to dismiss.
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                cancelExitTask();
                return;
            case 10:
                AnalyticsTracker.INSTANCE.logEvent("application_start");
                AppState.getInstance().getScreenCanvasActivity().runProcessExecution(TEXTEDIT_APP);
                return;
            case 11:
                AnalyticsTracker.INSTANCE.logEvent("application_start");
                AppState.getInstance().getScreenCanvasActivity().runProcessExecution(SAFARI_APP);
                return;
            case 12:
                AnalyticsTracker.INSTANCE.logEvent("application_start");
                AppState.getInstance().getScreenCanvasActivity().runProcessExecution(CALCULATOR_APP);
                return;
            case 13:
                AnalyticsTracker.INSTANCE.logEvent("application_start");
                AppState.getInstance().getScreenCanvasActivity().runProcessExecution(FINDER_APP);
                return;
            // Unknown ids are ignored.
            default:
                return;
        }
    }

    protected String getScreenName() {
        return "sc_application_run";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        instance = this;
        setContentView(R.layout.programexecution, R.layout.layout_common_bg_margin);
        setTitle(R.string.menu_tools_program_execution, true, false);
        setLeftButtonBackground(R.drawable.button_headerback);

        ((ImageButton) findViewById(R.id.left_button))
            .setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
        });

        setBottomTitle(R.string.tools_program_execution_direct_input, null);
    }

    protected void onResume() {
        super.onResume();

        // The list is rebuilt on every resume, so it follows the current agent type.
        if (AgentHelper.isMacAgent) {
            populateMacAppList();
        } else {
            populateWindowsAppList();
        }
    }

    protected void onStop() {
        // The pending expiry is cancelled so it cannot fire after the activity stops.
        cancelExitTask();
        super.onStop();
    }
}
