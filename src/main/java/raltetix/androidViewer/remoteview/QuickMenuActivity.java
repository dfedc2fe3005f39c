/*
 * Shows a transparent grid of quick-launch entries for one remote agent, identified by the guid
 * extra, and sends the chosen entry's command to that agent. onResume fills the grid from per-guid
 * preferences, seeding five default keys when none are stored, and onPause writes the auto-show
 * checkbox back to the same preferences. Tapping a grid item starts a background thread that
 * builds a 5005 command and sends it through the network API. Success finishes the activity from
 * that thread, while failure posts a message to a main-looper handler that shows an error toast
 * and finishes. The settings button and the grid's edit request both open the edit screen with the
 * same guid.
 */
package raltetix.androidViewer.remoteview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.raltetix.data.response.BaseResponse;

import app.core.RsNetApi;
import app.core.AgentHelper;
import app.core.AnalyticsTracker;
import app.core.AppLogger;
import app.core.AppSession;
import app.core.AppState;
import app.core.CommandBuilder;
import app.core.QuickMenuApp;
import app.core.QuickMenuPreferences;
import app.core.ResponseException;
import app.core.RsException;
import app.core.StringUtils;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.remoteview.view.quickmenu.QuickMenuGridView;

public class QuickMenuActivity extends RVCommonActivity {
    /**
     * Key under which both this screen and the edit screen receive the agent guid.
     */
    public static final String EXTRA_GUID = "extra_guid";

    private QuickMenuGridView gridView;
    private CheckBox checkBox;
    /**
     * onCreate replaces this with the intent extra, which is null if the caller omitted it. The
     * preferences lookups and the register call both use whatever value ends up here.
     */
    private String guid = "";

    private static final int MSG_FINISH = 0x01;
    /**
     * Bound to the main looper so the toast and finish run on the UI thread even though the
     * message comes from ExecuteThread; any other message code is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_FINISH)
                return;

            Toast.makeText(QuickMenuActivity.this, R.string.cmderr_process_execute_fail, Toast.LENGTH_LONG).show();

            finish();
        }
    };

    @Override
    protected String getScreenName() {
        return "sc_quick_menu";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quickmenu_activity);
        QuickMenuApp.loadLabels(this);
        hideTitle();
        setBackgroundColorRes(R.color.transparent);

        Intent intent = getIntent();
        guid = intent.getStringExtra(EXTRA_GUID);

        gridView = (QuickMenuGridView) findViewById(R.id.quickmenu_pane);
        gridView.setListener(gridListener);

        findViewById(R.id.btn_quickmenu_set).setOnClickListener(clickListener);
        findViewById(R.id.btn_quickmenu_info).setOnClickListener(clickListener);
        findViewById(R.id.btn_quickmenu_close).setOnClickListener(clickListener);

        // The info button is hidden, and its click case does nothing anyway.
        findViewById(R.id.btn_quickmenu_info).setVisibility(View.GONE);

        checkBox = (CheckBox) findViewById(R.id.chk_quickmenu_open);
    }

    @Override
    protected void onPause() {
        QuickMenuPreferences prefs = QuickMenuPreferences.getInstance(this, guid);
        // Written on every pause, so the choice is kept when the edit screen opens on top or the
        // activity leaves the foreground.
        prefs.setAutoShow(checkBox.isChecked());

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posting queues the refill on the view's message queue, so it runs after onResume returns
        // rather than inside it.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                QuickMenuPreferences prefs = QuickMenuPreferences.getInstance(getContext(), guid);
                // The first visit for a guid stores these five keys, so later reads, including the
                // edit screen's, see a saved list.
                if (prefs.getKeys().isEmpty())
                    prefs.save(java.util.Arrays.asList("EXPL", "NPAD", "PANT", "CMMD", "TMGR"));

                checkBox.setChecked(prefs.isAutoShow());

                // The keys are read again after the possible save so the defaults appear. Clearing
                // first stops items from doubling on every resume, and unknown codes are logged
                // and skipped.
                java.util.List<String> codes = prefs.getKeys();
                gridView.clearItems();
                for (String code : codes) {
                    QuickMenuApp app = QuickMenuApp.find(code);
                    if (app != null) {
                        gridView.addItem(app);
                    } else {
                        AppLogger.log("No QuickMenu Info: key=" + code);
                    }
                }
                gridView.refresh();
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_quickmenu_set:
                    AnalyticsTracker.INSTANCE.logEvent("edit_quick_menu 01");
                    launchEditActivity();
                    break;
                case R.id.btn_quickmenu_info:
                    break;
                case R.id.btn_quickmenu_close:
                    finishWithResult();
                    break;
                default:
                    AppLogger.log("Unknown view id = " + v.getId());
                    break;
            }
        }
    };

    private QuickMenuGridView.GridListener gridListener = new QuickMenuGridView.GridListener() {
        @Override
        public void onEditRequest() {
            launchEditActivity();
        }

        @Override
        public void onItemClick(QuickMenuApp app) {
            // The network call runs off the UI thread. The toast only reports that the request was
            // sent, not that it succeeded.
            new ExecuteThread(app.getCommand()).start();

            Toast.makeText(QuickMenuActivity.this, R.string.msg_quickmenu_requestexec, Toast.LENGTH_SHORT).show();
        }
    };

    private void finishWithResult() {
        // Result code 20 is returned to whichever activity started this one.
        setResult(20);

        finish();
    }

    private void launchEditActivity() {
        Intent intent = new Intent(this, QuickMenuEditActivity.class);
        intent.putExtra(EXTRA_GUID, guid);

        startActivity(intent);
    }

    private class ExecuteThread extends Thread {
        /**
         * Holds the command text passed to the constructor, not a preference key.
         */
        private String itemKey;

        public ExecuteThread(String command) {
            itemKey = command;
        }

        public void run() {
            // Credentials default to the statistics values, and are taken from the session's user
            // info and log key when the session is not logged in.
            String loginId = AppState.getInstance().getStatistics().userId;
            String verifyCode = AppState.getInstance().getStatistics().logKey;
            if (!AppSession.getInstance().isLoggedIn()) {
                loginId = AppSession.getInstance().userInfo.userId;
                verifyCode = AppSession.getInstance().getSession().getLogkey();
            }
            // The command text carries the same log key that is sent as the verify code.
            String sendCmd = CommandBuilder.INSTANCE.build(5005, itemKey, verifyCode);
            try {
                // The two one-element arrays are output slots whose contents are not read
                // afterwards.
                boolean isSuccess = RsNetApi.INSTANCE.sendAgentRegister(guid
                        , loginId
                        , "PROCESSEXECUTE"
                        , sendCmd
                        , AppSession.getInstance().getSelectedAgent().version
                        , verifyCode
                        , AppState.getInstance().getStatistics().sessionKey
                        , "0"
                        , null
                        , new String[1]
                        , new String[1]);
                if (isSuccess) {
                    // On success the activity closes straight from this thread with no toast, and
                    // the failure path below is skipped.
                    finish();
                    return;
                }
            } catch (RsException e) {
                // The default message is set first. It is replaced by the first ten characters of
                // the server result only when the exception carries a response, which is also the
                // only case that updates the error code.
                AgentHelper.errorMessage = "cannot connect to agent";
                if (e instanceof ResponseException) {
                    BaseResponse res = ((ResponseException)e).getResponse();
                    AgentHelper.errorCode = res.getErrorCode();
                    AgentHelper.errorMessage = StringUtils.substring(res.result, 0, 10);
                }
            }

            // Reached when the call returns false or throws RsException. The handler then shows
            // the failure toast and closes the screen.
            AppLogger.log("Failed to execute quickmenu : " + itemKey);

            Message.obtain(handler, MSG_FINISH).sendToTarget();
        }
    }
}
