/*
 * Shows one level of the agent tree, a group's subgroups and agents, with search, paging and
 * pull-to-refresh, and starts remote work on a chosen agent. Lists load on AsyncTasks through an
 * AgentListManager that the view then draws. onCreate wires the views before reading intent
 * extras, and onResume starts the load. A static stack of ListStateHolder entries is pushed before
 * leaving for a subgroup, an agent screen or a session, and createReturnIntent pops it to rebuild
 * the previous list. Worker threads report back through Handlers, and dialog buttons return codes
 * that eventDelivery turns into connection checks.
 */
package raltetix.androidViewer.agentList;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltetix.data.agentlist.ListStateHolder;
import com.raltetix.remoteview.AbsRemoteLauncher;
import com.raltetix.remoteview.RemoteWork;
import com.raltetix.remoteview.view.AgentListView;

import decorder.model.AgentInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.core.ActionCallback;
import app.core.AgentHelper;
import app.core.AgentListManager;
import app.core.AgentListResult;
import app.core.AnalyticsTracker;
import app.core.AppEnvironment;
import app.core.AppLogger;
import app.core.AppSession;
import app.core.AuthType;
import app.core.ConnectionHelper;
import app.core.IntentFactory;
import app.core.LaunchCallback;
import androidx.annotation.NonNull;
import app.core.RemoteConnector;
import app.core.RsException;
import app.core.RsNetApi;
import app.core.StringUtils;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.about.AboutActivity;
import raltetix.androidViewer.agent.AgentInfoActivity;
import raltetix.androidViewer.agent.RemoteRequestFormActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseActivity;

public class AgentListActivity extends RVCommonActivity {
    /**
     * Extra keys for a list's state. createReturnIntent writes them from a history entry, and
     * readIntentExtras reads them back with "" or 0 when a key is absent.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_GROUP_NAME = "extra_group_name";
    public static final String EXTRA_SEARCH_TEXT = "extra_search_text";
    public static final String EXTRA_LOADED_AGENT_COUNT = "extra_loaded_agentcount";
    public static final String EXTRA_SCROLL_POS = "extra_scroll_pos";

    /**
     * Keys for onSaveInstanceState. onCreate restores from them only when the group id key is
     * present.
     */
    public static final String BUNDLE_GROUP_ID = "groupId";
    public static final String BUNDLE_GROUP_NAME = "groupName";
    public static final String BUNDLE_LIST_HISTORY = "listHistory";

    /**
     * Mode value for setupLeftButton. Any other value gives the menu button, and updateTitle
     * passes 2 for that.
     */
    public static final int BACK_BUTTON_MODE = 1;
    /**
     * Static, so it outlives each screen and is shared by every instance: one entry per level left
     * behind, newest last. onCreate replaces it with the list from saved state.
     */
    private static List<ListStateHolder> listHistory = new ArrayList<>();
    /**
     * Read from the PARENT_POSITION extra, and 0 when that extra is missing.
     */
    public int parentPosition;
    private AgentListManager listManager = null;
    private String groupId = "";
    private String groupName = "";
    private AgentListView listView;
    private EditText searchEdit;
    private TextView rightFormButton;
    private ImageButton leftButton;
    private ImageButton rightButton;
    /**
     * Rows shown before a reload. A value above 0 makes ListLoadTask call setLoadCount, so the
     * reload returns as many rows as were on screen.
     */
    private int loadedCount = 0;
    /**
     * Row that ListLoadTask scrolls to 300 ms after a successful load.
     */
    private int scrollPosition = 0;
    /**
     * Last tapped row. setParentPosition sets it, and it is sent on as PARENT_POSITION and stored
     * in history entries.
     */
    private int selectedPosition = 0;
    private final int backButtonMode = 1;
    private final int menuButtonMode = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so work posted here runs on the UI thread.
     */
    public Handler mainHandler = new Handler();
    /**
     * Set in onCreate. openGroupScreen and openLicensePurchaseNow use it as their Context, so they
     * need onCreate to have run.
     */
    private AgentListActivity self = null;
    /**
     * Non-null while a page load runs. onPostExecute sets it back to null, and until then
     * startPageLoad starts no second task.
     */
    private ListPageLoadTask pageLoadTask = null;
    private AbsRemoteLauncher remoteLauncher = null;
    /**
     * Filled from the REFRESH and RELOAD extras by readIntentExtras and read by onResume.
     */
    private boolean refreshRequested;
    private boolean reloadRequested;

    /**
     * Starts as an unexecuted task so that isRunning works before the first load. An AsyncTask
     * executes only once, so startListLoad replaces it for every new load.
     */
    private ListLoadTask listLoadTask = new ListLoadTask();
    /**
     * A message with what 1 carries the target row in arg1. Binding to the main looper puts the
     * scroll on the UI thread.
     */
    private Handler scrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                listView.setListScroll(msg.arg1);
            }
        }
    };
    /**
     * The worker in connectAgentAsync sets it true, and it turns false when that worker ends or
     * when progressHandler runs. While it is true, connectAgentAsync returns without starting a
     * thread.
     */
    private boolean loading;

    public AgentListActivity() {

    }

    public static boolean hasListHistory() {
        return listHistory.size() > 0;
    }

    /**
     * Drops the newest entry. The stack must not be empty, since remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public static void removeLastHistory() {
        int size = listHistory.size();
        listHistory.remove(size - 1);
    }

    /**
     * Builds the intent for going up one level. With history, it pops the newest entry and copies
     * its group, search text, loaded count and scroll row into extras, plus RELOAD. Without
     * history, it points at the root group when AgentListManager has one; otherwise it carries no
     * group id, which readIntentExtras reads as "".
     */
    public static Intent createReturnIntent(Context context) {
        Intent intent = new Intent(context, AgentListActivity.class);
        if(listHistory.size() > 0) {
            int last = listHistory.size() - 1;
            ListStateHolder holder = listHistory.get(last);
            listHistory.remove(last);

            intent.putExtra(EXTRA_GROUP_ID, holder.groupId);
            intent.putExtra(EXTRA_GROUP_NAME, holder.groupName);
            intent.putExtra(EXTRA_SEARCH_TEXT, holder.searchText);
            intent.putExtra(EXTRA_LOADED_AGENT_COUNT, holder.loadedCount);
            intent.putExtra(EXTRA_SCROLL_POS, holder.scrollPosition);

            // RELOAD makes onResume load from the network, skipping the cache, with an empty
            // search.
            intent.putExtra("RELOAD", true);
        } else {
            AgentListResult data = AgentListManager.getRootGroup();
            if(data != null) {
                intent.putExtra(EXTRA_GROUP_ID, data.groupId);
            }
        }

        // CLEAR_TOP removes activities above an existing instance in the task, and NO_ANIMATION
        // suppresses the system transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    public static void clearListHistory() {
        if(listHistory != null) {
            listHistory.clear();
        }
    }

    /**
     * Chooses the header state. With no history and no search shown, it uses the menu button and
     * the generic title; otherwise the back button and groupName. Example: a root list after a
     * search for "pc" shows the back button, and going back clears the search and brings the menu
     * button back.
     */
    private void updateTitle() {
        if(listHistory.size() == 0 && !hasLoadedGroup()) {
            setupLeftButton(BACK_BUTTON_MODE + 1);// 2
            getTitleTextView().setText(R.string.agentlist_title);
        } else {
            setupLeftButton(BACK_BUTTON_MODE);
            getTitleTextView().setText(groupName);
        }
    }

    private void updateTitleAndButtons() {
        // An empty id or the root group shows the generic title and hides the request-form button;
        // any other group shows its name and the button. rightFormButton is null unless
        // addRightButtonForm inserted it.
        if(StringUtils.isEmpty(groupId) || AgentListManager.isRootGroup(groupId)) {
            getTitleTextView().setText(R.string.agentlist_title);
            if(rightFormButton != null) {
                rightFormButton.setVisibility(View.GONE);
            }
        } else {
            getTitleTextView().setText(groupName);
            if(rightFormButton != null) {
                rightFormButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only when the current manager carries a non-empty search text, meaning search results
     * are on screen. handleBackPressed then clears the search instead of leaving.
     */
    private  boolean hasLoadedGroup() {
        if(listManager != null) {
            return !StringUtils.isEmpty(listManager.getSearchText());
        }

        return false;
    }

    /**
     * A request made while a load is running is dropped, not queued. A pending or finished task is
     * replaced by a fresh one.
     */
    private void startListLoad(boolean mergeCache, String searchText) {
        if(!listLoadTask.isRunning()) {
            listLoadTask = new ListLoadTask();
            listLoadTask.startLoad(mergeCache, searchText);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes AsyncTask skip onPostExecute, so the finished load does not touch views
        // of a destroyed activity.
        if(listLoadTask != null) {
            listLoadTask.cancel(true);
        }
    }


    /**
     * onStart has already read the extras when this runs, so the REFRESH and RELOAD flags are
     * current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.debug("AgentList-onResume --------- " + RsNetApi.INSTANCE.isUrlReady());
        // When RsNetApi reports its URL as ready, the app is restarted before anything else here.
        if(RsNetApi.INSTANCE.isUrlReady()) {
            restartApplication();
        }
        updateTitle();

        // Unless the screen was opened with REFRESH, the agent last picked in the session replaces
        // its stale row and the list is redrawn.
        if(!refreshRequested) {
            AgentInfo agent = AppSession.getInstance().getSelectedAgent();
            updateAgentInList(agent);
            listView.refresh();
        }

        // RELOAD loads fresh data with no search. Otherwise the cache is used and the search box
        // text is kept.
        if (reloadRequested) {
            startListLoad(false, "");
        } else {
            startListLoad(true, searchEdit.getText().toString());
        }
    }

    public LinearLayout getBottomTitle(){
        return (LinearLayout) BottomTitle;
    }

    public void Click_ButtomTitle(View view){

    }

    /**
     * Replaces the entry with the same guid as ai (none when no agent was selected). On a match it
     * returns before setListManager, so the caller's refresh draws the change. Only when nothing
     * matches is the manager handed to the view again.
     */
    private void updateAgentInList(AgentInfo ai) {
        if(listManager != null && ai != null) {
            int pos = 0;
            for(AgentInfo info : listManager.getAgents()) {
                if(info.guid.equals(ai.guid)) {
                    listManager.getAgents().set(pos, ai);
                    return;
                }

                pos++;
            }

            listView.setListManager(listManager);
        }
    }

    /**
     * Receives the code of the pressed dialog button. The open dialog is dismissed first. After
     * the matching case, the error flag and the ISERROR extra are reset whatever the code, except
     * where a case returns early.
     */
    @Override
    public void eventDelivery(int type) {
        if(dialog != null)
            dialog.dismiss();
        switch(type) {
            case 200:
                // Success queues the launch on remoteHandler and closes this screen. Failure shows
                // the license or error alert through connectFailHandler.
                RemoteConnector.startCheck(pendingAgent);
                // Polls every 100 ms on a worker thread until RemoteConnector.checkInProgress turns
                // false. checkSucceeded is read only after that, back on the UI thread.
                new Thread(() -> {
                    while(RemoteConnector.checkInProgress) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    runOnUiThread(() -> {
                        if (!RemoteConnector.checkSucceeded) {
                            connectFailHandler.sendEmptyMessage(0);
                            return;
                        }
                        remoteHandler.sendMessage(RemoteConnector.obtainMessage(pendingAgent));
                        finish();
                    });
                }).start();
                break;
            case 201:
                // Opens the page named by more_settings_remotewol_url in a browser.
                // errorRunnable's alerts send 201 from their second button.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(RsNetApi.INSTANCE.buildUrl(getString(R.string.more_settings_remotewol_url))));
                startActivity(intent);
                break;
            // The plain OK alerts of this screen are built with code 0, so this case only hides
            // the alert.
            case 0:
                hideAlertDialog();
                break;
            // Sent by the Activate button of onAgentInactive's alert. remoteLauncher is whichever
            // launcher AgentListListener or RemoteLaunchThread stored last.
            case 5:

                remoteLauncher.connect();
                break;
            // Sent by the request button of the 522 dialog in AgentListListener. The form gets
            // one-element arrays holding the selected agent's guid and name.
            case 8: // Form Request!!
                hideAlertDialog();
                String[] names = new String[1];
                String[] agents = new String[1];
                final AgentInfo info = AppSession.getInstance().getSelectedAgent();

                Intent i = new Intent(this, RemoteRequestFormActivity.class);
                agents[0] = info.guid;
                i.putExtra("extra_target_agent_ids", agents);
                names[0] = info.agentName;
                i.putExtra("extra_target_agent_names", names);
                startActivity(i);
                break;

            case 3:
                // Error code 846 only hides the progress dialog, and the return also skips the
                // flag reset at the end.
                if (AgentHelper.errorCode == 846) {
                    hideProgressHandler();
                    return;
                }
                RemoteConnector.startCheck(pendingAgent);

                // Same wait as in case 200, but success shows progress and starts
                // requestRemoteControl instead of launching directly.
                new Thread(() -> {
                    while (RemoteConnector.checkInProgress) {
                        // 응답받을때까지 기다림
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    runOnUiThread(() -> {
                        if (!RemoteConnector.checkSucceeded) {
                            connectFailHandler.sendEmptyMessage(0);
                            return;
                        }
                        showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
                        requestRemoteControl(pendingAgent);
                    });
                }).start();
                break;
            case 103:
                // Unlike cases 200 and 3, checkSucceeded is not read here: connectAgentAsync runs
                // once the check finishes, whatever its result.
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
                RemoteConnector.startCheck(pendingAgent);
                new Thread(() -> {
                    while (RemoteConnector.checkInProgress) {
                        try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
                    }
                    runOnUiThread(() -> connectAgentAsync(pendingAgent, null));
                }).start();
                break;
            // Sent by the cancel and OK buttons of the dialogs built in
            // AgentListListener.showRemoteError.
            case 9001:
                hideProgressHandler();
                break;
        }

        // Resets the error state that readIntentExtras and onStart read.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.putBoolean("ISERROR", false);
            }
        }

        hasError = false;
    }

    /**
     * Latched: readIntentExtras copies ISERROR only while this is false, and only onStart and
     * eventDelivery clear it.
     */
    boolean hasError = false;

    private AgentInfo pendingAgent = null;

    /**
     * Called after a load without a search. Example: a total of exactly 10 keeps the row hidden,
     * and 11 shows it.
     */
    public void setSearchVisibility(int totalCount) {
        Group groupSearch = findViewById(R.id.group_agentList_search);
        // More than 10 agents shows the search row.
        groupSearch.setVisibility(totalCount > 10 ? View.VISIBLE : View.GONE);
    }

    /**
     * The install guide and its tutorial link show only when the top level holds no group and no
     * agent without a search.
     */
    private void setNoAgentVisibility() {
        boolean noAgent = listManager.isRootGroup() && StringUtils.isEmpty(listManager.getSearchText())
                && listManager.getTotalCount() == 0 && listManager.getGroups().isEmpty();
        // INVISIBLE rather than GONE keeps the space of both views in the layout.
        int visibility = noAgent ? View.VISIBLE : View.INVISIBLE;
        findViewById(R.id.no_agent_install_guide).setVisibility(visibility);
        findViewById(R.id.web_link_tutorial).setVisibility(visibility);
    }

    /**
     * Reads the extras again on every start, so an intent swapped in by onActivityResult's
     * setIntent takes effect here. A set error flag shows the msg_cannot_be_used_in_pc alert once
     * and is then cleared.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.debug("AgentList-onStart --------- ");

        readIntentExtras();

        if (hasError) {
            AppLogger.debug("isError");
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    intent.putExtra("ISERROR", false);
                }
            }

            hasError = false;
            showAlertDialog(null, getString(R.string.msg_cannot_be_used_in_pc), 0, R.string.common_ok, 0);
        }

    }

    @Override
    protected String getScreenName() {
        return "enter_agent_list";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Replaces the activity's intent with the result data, so the next onStart reads the
        // returned extras. With null data, readIntentExtras finds no extras and leaves the fields
        // alone.
        setIntent(data);

        // 9999 is the request code of launchCallback.startAuthActivity, so that result goes back
        // to the launcher that asked for it.
        if (requestCode == 9999) {
            remoteLauncher.onActivityResult(resultCode, data);
        }

        // Request 3 is used by both agent info screens and by launchCallback.startNextActivity.
        // Result 0 or 13 shows the disconnect toast, 21 shows the HDMI alert, and other results
        // show nothing.
        if(requestCode == 3) {
            if(resultCode == 0 || resultCode == 13) {
                showToast(getString(R.string.msg_disconnect));
            } else if (resultCode == 21) {
                showAlertDialog(null, getString(R.string.error_not_connected_hdmi_cable), 0, R.string.common_ok, 0);
            }
        }

    }

    /**
     * Copies the current intent's extras into the fields, with 0, false or "" for absent keys. It
     * writes into searchEdit, so setupViews must have run first; onCreate calls it after
     * setupViews, and onStart calls it again.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                parentPosition = bundle.getInt("PARENT_POSITION");
                refreshRequested = bundle.getBoolean("REFRESH");
                reloadRequested = bundle.getBoolean("RELOAD");
                if(!hasError) {
                    hasError = bundle.getBoolean("ISERROR");
                }

                // When extras exist, these overwrite the group that onCreate restored from saved
                // state.
                groupId = bundle.getString(EXTRA_GROUP_ID, "");
                groupName = bundle.getString(EXTRA_GROUP_NAME, "");
                loadedCount = bundle.getInt(EXTRA_LOADED_AGENT_COUNT, 0);
                scrollPosition = bundle.getInt(EXTRA_SCROLL_POS, 0);

                String text = bundle.getString(EXTRA_SEARCH_TEXT, "");
                searchEdit.setText(text);
            }
        }

        AppLogger.info("AgentList(v6) Group=" + groupId + ", Name=" + groupName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int length = grantResults.length;
    }

    /**
     * Posts to mainHandler so it can be called from any thread. The message comes from
     * AgentHelper's current error, and the close button also clears the dialog field.
     */
    private void showLicenseAlertNow() {
        // Code 413 offers a license purchase
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                String msg = AgentHelper.getErrorMessage(AgentListActivity.this);

                if (AgentHelper.errorCode == 413) {
                    showAlertDialog(getString(R.string.license_unavilable), msg,
                            R.string.continue_purchase, R.string.quickmenu_close,
                            new ActionCallback() {
                                @Override
                                public Object invoke() {
                                    openLicensePurchaseNow();
                                    return null;
                                }
                            }, new ActionCallback() {
                                @Override
                                public Object invoke() {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                    return null;
                                }
                            });
                } else {
                    showAlertDialog(null, msg, 0, R.string.common_ok, 0);
                }

            }
        });
    }

    /**
     * Wires the search controls, the tutorial link, the install guide text and pull-to-refresh. It
     * must run before readIntentExtras, which writes into searchEdit.
     */
    private void setupViews() {
        AppCompatImageView searchButton = findViewById(R.id.iv_agentList_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches bypass the cache, so the typed text is looked up in fresh data.
                startListLoad(false, searchEdit.getText().toString());
            }
        });
        searchEdit = findViewById(R.id.ed_agentList_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next, Done or an Enter key event all start a search. Returning false for other
                // actions leaves them to the system.
                if (actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    startListLoad(false, searchEdit.getText().toString());
                    updateTitle();
                    return true;
                }

                return false;
            }
        });

        TextView web_link_tutorial = findViewById(R.id.web_link_tutorial);
        // Stays hidden until setNoAgentVisibility decides after a load.
        web_link_tutorial.setVisibility(View.INVISIBLE);

        web_link_tutorial.setText(Html.fromHtml(getString(R.string.no_agent_show_tutorial)));
        web_link_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrlNow(RsNetApi.INSTANCE.buildUrl(getString(R.string.no_agent_weblink_url)));
            }
        });

        TextView no_agent_install_guide = findViewById(R.id.no_agent_install_guide);
        AuthType.ProductType2 product = AppEnvironment.getInstance().productType;
        // STANDARD and SERVER each have their own guide text, and every other product type gets
        // the third.
        no_agent_install_guide.setText(
                product == AuthType.ProductType2.STANDARD ? R.string.no_agent_install_people_guide :
                        (product == AuthType.ProductType2.SERVER ? R.string.no_agent_install_server_guide :
                                R.string.no_agent_install_comp_guide));

        SwipeRefreshLayout refreshLayout = findViewById(R.id.srl_agentList_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AnalyticsTracker.INSTANCE.logEvent("scroll_agent_refresh");
                // The spinner stops at once, and ListLoadTask shows its own progress dialog while
                // it reloads.
                refreshLayout.setRefreshing(false);
                reloadAgentList();
            }
        });
    }

    /**
     * Adds a request label to the header just before right_button in the same parent. It stays
     * hidden until updateTitleAndButtons shows it for a non-root group, and tapping it opens the
     * request form for the current group.
     */
    private void addRightButtonForm() {
        View rightButton = findViewById(R.id.right_button);
        ViewGroup parent = (ViewGroup) rightButton.getParent();

        TextView form = new TextView(this);
        form.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_form, 0, 0);
        form.setText(R.string.label_request);
        form.setTextColor(getResources().getColor(R.color.title_text));
        form.setTextSize(10);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        // 18 dp converted to pixels; at density 2.0 this gives 36.
        params.rightMargin = (int) (getResources().getDisplayMetrics().density * 18);
        form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AgentListActivity.this, RemoteRequestFormActivity.class);
                // Read when tapped, so it uses the group on screen at that moment, including an id
                // that ListLoadTask adopted from the root group.
                intent.putExtra("extra_target_group_ids", new String[] {
                        groupId
                });
                intent.putExtra("extra_target_group_names", new String[] {
                        groupName
                });
                startActivity(intent);
            }
        });

        int count = parent.getChildCount();
        int pos = -1;
        // Finds the index of right_button. Inserting at that index puts the label before the
        // button and shifts the button to pos + 1.
        for(int i = 0; i < count; i++) {
            if(parent.getChildAt(i) == rightButton) {
                pos = i;
                break;
            }
        }

        if(pos != -1) {
            form.setVisibility(View.GONE);
            parent.addView(form, pos);
            rightFormButton = form;
        } else {
            AppLogger.warn("Cannot find rightbutton...");
        }
    }

    private void openLicensePurchaseNow() {
        startActivity(new Intent(self, LicensePurchaseActivity.class));
    }

    private void openUrlNow(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Shows the expiry notice with the expiry date when the license asks for it, then records on
     * the license that it was shown. It runs once per onCreate.
     */
    private void checkLicenseExpired()
    {
        AppSession appSession = AppSession.getInstance();
        if (appSession.license.shouldNotifyExpired()) {
            showAlertDialog(null,
                    String.format(getString(R.string.license_expired_notify),
                            appSession.license.getExpireDate()),0, R.string.common_ok, 0);
            appSession.license.setExpiredNotified();
        }
    }

    /**
     * Mode 1 shows the back icon, which goes up one level. Any other mode shows the menu icon,
     * which opens About.
     */
    private void setupLeftButton(int mode) {
        if(mode == BACK_BUTTON_MODE) {
            setLeftButtonBackground(R.drawable.button_headerback);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(handleBackPressed()) {
                        finish();
                    }
                }
            });
        } else {
            setLeftButtonBackground(R.drawable.button_headermenu);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAboutScreenFor(AgentListActivity.this);
                }
            });
        }
    }

    /**
     * Returns true only when this screen is being left, and the caller then finishes it. With a
     * search shown, it clears the search and reloads from cache, staying here. Otherwise it starts
     * the previous list, popping one history entry through createReturnIntent, or the main screen
     * when the stack is empty.
     */
    private boolean handleBackPressed() {
        if(hasLoadedGroup()) {
            searchEdit.setText("");
            startListLoad(true, "");
            updateTitle();
        } else {
            Intent intent;
            if(hasListHistory()) {
                intent = createReturnIntent(this);
            } else {
                intent = IntentFactory.createMainIntent(this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            startActivity(intent);
            startLeftSlideAnimation();
            return true;
        }

        return false;
    }

    /**
     * The cast requires an AppCompatActivity, and the only caller passes this screen.
     */
    private void openAboutScreenFor(Context context) {
        Intent i = new Intent(context, AboutActivity.class);
        i.putExtra("BACKPAGE", "false");
        i.putExtra("PARENT_POSITION", selectedPosition);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ((AppCompatActivity)context).startActivity(i);
        startRightSlideAnimation();
    }

    /**
     * Built during field initialisation with this activity as its owner; onCreate hands it to the
     * list view.
     */
    private AgentListView.Listener listListener = new AgentListListener(this);


    /**
     * Appends the next page to listManager. Failures are returned, not thrown, so onPostExecute
     * can handle them on the UI thread.
     */
    private class ListPageLoadTask extends AsyncTask<Void, Void, RsException> {
        @Override
        protected RsException doInBackground(Void... params) {
            // Returning null here counts as success, so onPostExecute only redraws.
            if(listManager == null) {
                AppLogger.warn("ListManager not initialized");
                return null;
            }

            try {
                listManager.loadNext();
                listManager.updateItems();
                return null;
            } catch (RsException e) {
                AppLogger.error(e);
                return e;
            }
        }

        @Override
        protected void onPreExecute() {
            showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
        }

        @Override
        protected void onPostExecute(RsException e) {
            if(e == null) {
                listView.refresh();
            } else {
                // Messages containing the END_TAG parse text or the no-address host text restart
                // the app; others go to the error dialog. requireNonNull demands that every
                // failure carry a message.
                String message = e.getMessage();
                Objects.requireNonNull(message);
                if (message.contains("position:END_TAG") || message.contains("No address associated with hostname")) {
                    restartApplication();
                } else {
                    showErrorDialog(e);
                }
            }

            hideProgressHandler();
            // Clears the guard so startPageLoad can start the next page.
            pageLoadTask = null;
        }
    }

    /**
     * Loads the first part of a group's list, from cache or fresh, and applies it to the views.
     * doInBackground assigns listManager and, when groupId is empty, the root group's id and name;
     * onPostExecute reads them afterwards.
     */
    private class ListLoadTask extends AsyncTask<Void, Void, RsException> {
        private String searchText;
        private boolean useCache = true;

        @Override
        protected RsException doInBackground(Void... params) {
            AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
            // Stopped in finally, so the trace ends on success and on failure alike.
            tracker.startTrace("sc_refresh_loading");
            try {
                AppLogger.info("Load list: " + groupId + "(" + groupName + "), count=" + loadedCount);
                // Without cache, listManager is set to null so the create call below always runs.
                // With cache, create runs only when fromCache returns null.
                if (useCache) {
                    listManager = AgentListManager.fromCache(groupId, searchText);
                    AppLogger.info("Loading list from cache = " + listManager);
                } else {
                    listManager = null;
                }
                if (listManager == null) {
                    listManager = AgentListManager.create(groupId, searchText);
                }
                // Keeps a reload as long as the list was. Example: reloadAgentList after 60 rows
                // sets loadedCount to 60, so setLoadCount(60) runs before load().
                if (loadedCount > 0) {
                    listManager.setLoadCount(loadedCount);
                }
                listManager.load();
                listManager.updateItems();
                // An empty group id means the top level. It is replaced by the root group's id and
                // name, so later titles, history entries and saved state name a real group.
                if (StringUtils.isEmpty(groupId)) {
                    AgentListResult root = AgentListManager.getRootGroup();
                    if (root != null) {
                        groupId = root.groupId;
                        groupName = root.groupName;
                    }
                }
            } catch (RsException e) {
                AppLogger.error(e);
                return e;
            } finally {
                tracker.stopTrace("sc_refresh_loading");
            }
            return null;
        }

        /**
         * Sets the parameters before execute. A second call on the same instance throws
         * IllegalStateException, which is why startListLoad builds a new task each time.
         */
        public void startLoad(boolean useCache, String searchText) {
            this.useCache = useCache;
            this.searchText = searchText;
            execute();
        }

        /**
         * PENDING and FINISHED both count as not running.
         */
        public boolean isRunning() {
            AppLogger.debug("isRunning : " + getStatus());
            return getStatus() == AsyncTask.Status.RUNNING;
        }

        @Override
        protected void onPostExecute(RsException e) {
            if (e == null) {
                updateTitleAndButtons();
                listView.setListManager(listManager);
                listView.refresh();
                // During a search the row stays as it is, so a short result list does not hide the
                // search box.
                if (StringUtils.isEmpty(listManager.getSearchText())) {
                    setSearchVisibility(listManager.getTotalCount());
                }
                setNoAgentVisibility();
                updateTitle();
                // The 300 ms delay lets the list lay out its rows before it scrolls to
                // scrollPosition.
                scrollHandler.sendMessageDelayed(Message.obtain(scrollHandler, 1, scrollPosition, 0), 300L);
            } else {
                String message = e.getMessage();
                Objects.requireNonNull(message);
                if (message.contains("position:END_TAG") || message.contains("No address associated with hostname")) {
                    restartApplication();
                } else {
                    showErrorDialog(e);
                }
            }
            hideProgressHandler();
        }

        @Override
        protected void onPreExecute() {
            showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
        }
    }

    /**
     * True only for the numbers 48 and 49; text that is not an integer gives false. Example: "49"
     * is true and "4 9" is false.
     */
    private boolean isSpecialCode(String code) {
        try {
            int checkCode = Integer.parseInt(code);
            return (checkCode == 48 || checkCode == 49);
        } catch(NumberFormatException e) {
            return false;
        }
    }

    /**
     * Request code 3 routes this screen's result to the disconnect and HDMI handling in
     * onActivityResult.
     */
    private void openAgentInfoScreen(String agentId) {
        Intent intent = new Intent(this, AgentInfoActivity.class);
        intent.putExtra("agentguid", agentId);
        intent.putExtra("groupname", groupName);
        intent.putExtra("PARENT_POSITION", selectedPosition);
        startActivityForResult(intent, 3);
        startRightSlideAnimation();
    }

    /**
     * Same intent and request code as openAgentInfoScreen; ConnectCheckThread reaches it through
     * openAgentInfoSelected.
     */
    private void openAgentInfoForResult(String agentId) {
        Intent intent = new Intent(this, AgentInfoActivity.class);
        intent.putExtra("agentguid", agentId);
        intent.putExtra("groupname", groupName);
        intent.putExtra("PARENT_POSITION", selectedPosition);
        startActivityForResult(intent, 3);
        startRightSlideAnimation();
    }

    /**
     * Starts a page load only when there is a manager, more rows to fetch and no page load already
     * running. Every other case only logs.
     */
    private void startPageLoad() {
        final String logTag = "ListPageLoader";

        if(listManager != null) {
            if(listManager.hasMore()) {
                if(pageLoadTask == null) {
                    pageLoadTask = new ListPageLoadTask();
                    pageLoadTask.execute();
                } else {
                    AppLogger.debug(logTag + " is already executing...");
                }
            } else {
                AppLogger.info("Agent all loaded");
            }
        } else {
            AppLogger.info("AgentListManager is null");
        }
    }

    /**
     * Runs the connect step on a new thread unless one is already marked as loading. Type code
     * "52" is checked with connectAgent, and other types are registered with connectRemote.
     * Failure goes to progressHandler, which hides progress and clears loading; success hands the
     * agent to remoteResultHandler.
     */
    public void connectAgentAsync(final AgentInfo agent, final ImageView image) {
        if(loading) return;

        Thread thread = new Thread() {
            @Override
            public void run() {
                AgentListActivity.setLoading(AgentListActivity.this, true);
                if(agent.typeCode.equals("52")) {
                    if(!connectAgent(agent)) {
                        progressHandler.sendEmptyMessage(0);
                    } else {
                        remoteResultHandler.sendMessage(RemoteConnector.obtainMessage(agent));
                    }
                } else {
                    if(!connectRemote(agent)) {
                        progressHandler.sendEmptyMessage(0);
                    } else {
                        remoteResultHandler.sendMessage(RemoteConnector.obtainMessage(agent));
                    }
                }

                // Clears the flag on the success path too, since remoteResultHandler does not
                // touch it.
                AgentListActivity.setLoading(AgentListActivity.this, false);
            }
        };

        thread.start();
    }

    /**
     * Posted to the main thread because connectAgent runs on worker threads.
     */
    private void showConnectError() {
        mainHandler.post(errorRunnable);
    }

    /**
     * Asks RsNetApi whether the agent matches its guid and the license key. A mismatch posts
     * errorRunnable, which picks its message from AgentHelper.errorCode.
     */
    private boolean connectAgent(AgentInfo agentInfo) {
        boolean isMatch = RsNetApi.INSTANCE.isAgentMatch(agentInfo, agentInfo.guid, AppSession.getInstance().license.getLicenseKey());
        if(!isMatch) {
            showConnectError();
        }

        return isMatch;
    }

    /**
     * Reloads without cache. With a manager, the count and search text are kept and scrollPosition
     * stays. Without one, count and scroll go back to 0 and the search is empty.
     */
    private void reloadAgentList() {
        String searchText = "";
        if(listManager != null) {
            loadedCount = listManager.getLoadedCount();
            searchText = listManager.getSearchText();
        } else {
            loadedCount = 0;
            scrollPosition = 0;
        }

        startListLoad(false, searchText);
    }

    /**
     * Pushes the current level before leaving it. Nothing is pushed while no list has loaded, so
     * going back then skips this level.
     */
    private void pushListHistory() {
        if(listManager != null) {
            listHistory.add(new ListStateHolder(groupId,
                    groupName, listManager.getSearchText(),
                    listManager.getLoadedCount(), selectedPosition));
        }
    }

    private void playBackAnimation(Context context) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.back_right_in);
        findViewById(R.id.cl_agentList).setAnimation(anim);
    }

    /**
     * Hiding progress before super.onStop keeps a progress dialog from staying up over another
     * screen.
     */
    @Override
    protected void onStop() {
        hideProgressHandler();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_GROUP_ID, groupId);
        outState.putString(BUNDLE_GROUP_NAME, groupName);
        // The cast holds because the list is created as an ArrayList and restored through
        // getParcelableArrayList.
        outState.putParcelableArrayList(BUNDLE_LIST_HISTORY, (ArrayList<ListStateHolder>)listHistory);
    }

    /**
     * Restores saved state, builds the views and reads the extras. The list itself loads in
     * onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);

        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(BUNDLE_GROUP_ID)) {
                groupId = savedInstanceState.getString(BUNDLE_GROUP_ID);
                groupName = savedInstanceState.getString(BUNDLE_GROUP_NAME);
                // Replaces the static stack for every instance with the saved copy.
                listHistory = savedInstanceState.getParcelableArrayList(BUNDLE_LIST_HISTORY);
            }
        }

        setContentView(R.layout.agentlist);

        setTitle(getString(R.string.agentlist_title), true, true);

        AppSession session = AppSession.getInstance();
        // The request label is added only when the license enables request forms and the user's
        // form is not disabled; otherwise rightFormButton stays null.
        if (session.license.isRequestFormEnabled() && !session.userInfo.requestFormDisabled) {
            addRightButtonForm();
        }

        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.INSTANCE.logEvent("select_agent_refresh");
                reloadAgentList();
            }
        });

        listView = findViewById(R.id.alv_agentList_list);
        listView.setListener(listListener);

        RemoteConnector.launchPending = false;

        self = this;

        // Runs before readIntentExtras, which writes into searchEdit.
        setupViews();

        checkLicenseExpired();

        readIntentExtras();

    }

    /**
     * Synchronous counterpart of connectAgentAsync for check taps. It runs on the caller's thread,
     * uses connectRemoteQuiet for types other than "52", and reports only failure, through
     * progressHandler.
     */
    public void connectOrNotify(@NonNull final AgentInfo agent) {
        if(agent.typeCode.equals("52")) {
            if(!connectAgent(agent)) {
                progressHandler.sendEmptyMessage(0);
            }
        } else {
            if(!connectRemoteQuiet(agent)) {
                progressHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Returns the answer from registerAgentInfo. An RsException is reported and shown as a dialog,
     * and the method returns false.
     */
    public boolean connectRemote(AgentInfo agentInfo) {
        try {
            final boolean existAgent = RsNetApi.INSTANCE.registerAgentInfo(agentInfo,
                    AppSession.getInstance().userInfo.userId, agentInfo.guid,
                    AppSession.getInstance().license.getLicenseKey());
            return existAgent;
        } catch (RsException e) {
            AppLogger.report(e);
            showErrorDialog(e);
        }

        return false;
    }

    /**
     * Like connectRemote but calls updateAgentInfo. An RsException just gives false, with no
     * dialog or report.
     */
    public boolean connectRemoteQuiet(AgentInfo agentInfo) {
        try {
            final boolean existAgent = RsNetApi.INSTANCE.updateAgentInfo(agentInfo,
                    AppSession.getInstance().userInfo.userId, agentInfo.guid,
                    AppSession.getInstance().license.getLicenseKey());
            return existAgent;
        } catch (RsException e) {

        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is consumed. The screen finishes only when handleBackPressed
        // reports leaving, and the system's own back handling never runs.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                if(handleBackPressed()) {
                    finish();
                }
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens a new instance for the subgroup. REFRESH makes its onResume skip re-inserting the
     * selected agent. The caller pushes history and finishes this screen.
     */
    private void openGroupScreen(String groupName, String groupId) {
        Intent intent = new Intent(self, AgentListActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        intent.putExtra("PARENTNAME", groupName);
        intent.putExtra("PARENTID", groupId);
        intent.putExtra("PARENT_POSITION", selectedPosition);
        intent.putExtra("REFRESH", true);
        intent.putExtra("BACKPAGE", "false");
        startActivity(intent);
        startRightSlideAnimation();
    }

    /**
     * The package-level bridges from here down give AgentListListener and the worker threads
     * access to this activity's private members.
     */
    static AgentListView getListView(AgentListActivity activity) {
        return activity.listView;
    }

    static String getGroupName(AgentListActivity activity) {
        return activity.groupName;
    }

    static void setParentPosition(AgentListActivity activity, int pos) {
        activity.selectedPosition = pos;
    }

    static void setRemoteLauncher(AgentListActivity activity, AbsRemoteLauncher launcher) {
        activity.remoteLauncher = launcher;
    }

    static void saveListState(AgentListActivity activity) {
        activity.pushListHistory();
    }

    static void openAgentInfoFromGroup(AgentListActivity activity, String agentId) {
        activity.openAgentInfoScreen(agentId);
    }

    static void openAgentInfoSelected(AgentListActivity activity, String agentId) {
        activity.openAgentInfoForResult(agentId);
    }

    static void openGroupFromAgent(AgentListActivity activity, String groupName, String groupId) {
        activity.openGroupScreen(groupName, groupId);
    }

    static boolean isErrorCode(AgentListActivity activity, String code) {
        return activity.isSpecialCode(code);
    }

    static void loadMoreAgents(AgentListActivity activity) {
        activity.startPageLoad();
    }

    static AgentListActivity getSelfActivity(AgentListActivity activity) {
        return activity.self;
    }

    static Handler getAlertHandler(AgentListActivity activity) {
        return activity.alertHandler;
    }

    static void setLoading(AgentListActivity activity, boolean loading) {
        activity.loading = loading;
    }

    /**
     * Marks a connection as starting and saves the list state. A worker then registers the agent's
     * name and remote IP with ConnectionHelper and passes the agent to agentHandler.
     */
    public void requestRemoteControl(final AgentInfo agentInfo) {
        RemoteConnector.isConnecting = true;
        this.pushListHistory();
        Thread thread = new Thread() {
            @Override
            public void run() {
                ConnectionHelper.getInstance(AgentListActivity.getSelfActivity(AgentListActivity.this)).register(agentInfo.agentName, agentInfo.remoteIp);
                agentHandler.sendMessage(RemoteConnector.obtainMessage(agentInfo));
            }
        };
        thread.start();
    }

    /**
     * Bound to the main looper through the constructing thread. Launches the remote session with
     * the current screen mode, keeping isConnecting true only for the length of the launch call.
     */
    public Handler remoteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RemoteConnector.isConnecting = true;
            int mode = RemoteConnector.screenMode;
            RemoteConnector.launchRemote(getSelfActivity(AgentListActivity.this), mode, (AgentInfo) msg.obj, mode, getGroupName(AgentListActivity.this));
            RemoteConnector.isConnecting = false;
        }
    };

    /**
     * Hides progress, shows the error alert through showLicenseAlertNow and ends the connecting
     * state.
     */
    public Handler connectFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressHandler();
            showLicenseAlertNow();
            RemoteConnector.isConnecting = false;
        }
    };

    /**
     * Receives the agent from requestRemoteControl's worker. An agent that needs a login goes to a
     * RemoteConnector.ConnectThread with empty strings for the two text arguments. Any other agent
     * is launched with mode -1, after which progress is hidden and this screen closes.
     */
    public Handler agentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RemoteConnector.isConnecting = false;


            final AgentInfo agentInfo = (AgentInfo)msg.obj;

            if (agentInfo.isLoginRequired) {
                (AppSession.getInstance().isLegacy()
                        ? new RemoteConnector.ConnectThread(AgentListActivity.this, 0, agentInfo, "", "", true)
                        : new RemoteConnector.ConnectThread(AgentListActivity.this, 0, agentInfo, "", "", true)).start();
            } else {
                RemoteConnector.launchRemote(AgentListActivity.this, -1, agentInfo, RemoteConnector.screenMode, AgentListActivity.getGroupName(AgentListActivity.this));
                hideProgressHandler();
                finish();
            }
        }
    };

    /**
     * Builds the connect error alert from AgentHelper.errorCode. Codes 147 and 146 get a titled
     * alert whose second button sends 201 to eventDelivery, opening the settings page. Every other
     * code gets a plain OK alert with AgentHelper's message.
     */
    private Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            int status = AgentHelper.errorCode;
            String title;
            String message;
            int cancelText;
            if (status == 147) {
                title = getResources().getString(R.string.agentlist_menu_connectcheck1);
                message = getResources().getString(R.string.weberr_arp_not_found_woldevice);
                cancelText = R.string.more_settings;
            } else if (status == 146) {
                title = getResources().getString(R.string.agentlist_menu_wol);
                message = getResources().getString(R.string.weberr_wol_not_found_woldevice);
                cancelText = R.string.computer_active_cancel;
            } else {
                String msg = AgentHelper.getErrorMessage(AgentListActivity.this);
                showAlertDialog(null, msg, 0, R.string.common_ok, 0);
                return;
            }
            showAlertDialog(title, message, 0, R.string.computer_active_ok, 0, cancelText, 201);
        }
    };

    /**
     * Shows msg.obj as an OK alert; remoteResultHandler sends its text here.
     */
    private Handler alertHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showAlertDialog(null, (String) msg.obj, 0, R.string.common_ok, 0);
        }
    };

    /**
     * Failure path of the connect calls: hides progress and clears loading so another connect can
     * start.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressHandler();
            AgentListActivity.setLoading(AgentListActivity.this, false);
        }
    };

    /**
     * Ignores messages without an agent. For type "52" it fills msg_connectcheck with ON when
     * powerFlag is "1" and OFF for any other value, then shows it through alertHandler. Type "51"
     * and all other types show nothing.
     */
    public Handler remoteResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.obj == null) return;

            AgentInfo agentInfo = (AgentInfo)msg.obj;
            if(agentInfo.typeCode.equals("52")) {
                String connectMessage = getResources().getString(R.string.msg_connectcheck);
                String powerState = "";
                if(agentInfo.powerFlag.equals("1")) {
                    powerState = "ON";
                } else {
                    powerState = "OFF";
                }
                AgentListActivity.getAlertHandler(AgentListActivity.this).sendMessage(RemoteConnector.obtainMessage(String.format(connectMessage, powerState)));
            } else if(agentInfo.typeCode.equals("51")) {

            }
        }
    };

    static LaunchCallback getLaunchCallback(AgentListActivity activity) {
        return activity.launchCallback;
    }

    /**
     * Callbacks given to every launcher that AgentListListener and RemoteLaunchThread create. They
     * tie the launcher to this screen's progress display, dialogs and activity results.
     */
    private LaunchCallback launchCallback = new LaunchCallback() {
        @Override
        public void showProgress() {
            showProgressHandler();
        }

        @Override
        public void hideProgress() {
            hideProgressHandler();
        }

        @Override
        public void startNextActivity(@NonNull Intent intent) {
            // The list state is pushed before leaving, so returning can rebuild this level.
            saveListState(AgentListActivity.this);
            AppLogger.debug("START ACTIVITY: " + intent);
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target and clears
            // everything above it. Request 3 brings the result to onActivityResult.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startRightSlideAnimation();
            startActivityForResult(intent, 3);
        }

        @Override
        public void startAuthActivity(@NonNull Intent intent) {
            // Its result comes back through onActivityResult with code 9999 and is forwarded to
            // remoteLauncher.
            startActivityForResult(intent, 9999);
        }

        @Override
        public void onWaitAgreement(@NonNull RemoteWork work) {
            switch (work) {
                case RemoteControl:
                    showToast(getString(R.string.msg_remote_agree_request));
                    break;

                case RemoteExplorer:
                    showToast(getString(R.string.msg_explorer_agree_request));
                    break;

                default:
                    AppLogger.warn("Unknown work: " + work);
                    break;
            }
        }

        @Override
        public void onWorkComplete(@NonNull RemoteWork work) {
        }

        @Override
        public void onAuthenticated() {
        }

        @Override
        public void onError(@NonNull RemoteWork work, @NonNull RsException error) {
            // Code 61017 gets its message replaced by the agreement-failure text for the work type
            // before the dialog is shown.
            if (error.getErrorCode() == 61017) {
                if (work == RemoteWork.RemoteControl) {
                    error.setErrorMessage(
                            getString(R.string.weberr_remote_agree_fail));
                } else {
                    error.setErrorMessage(
                            getString(R.string.weberr_explorer_agree_fail));
                }
            }
            showErrorDialog(error);
        }

        @Override
        public void onAgentInactive(@NonNull AgentInfo agentInfo) {
            String title = getString(R.string.license_activation);
            String msg = getString(R.string.activate_license_on_this_devices);

            // Activate sends 5 to eventDelivery, which connects remoteLauncher. Close sends 6,
            // which has no case there, so only the error-flag reset runs. Built on the UI thread,
            // as the launcher reports from its worker.
            runOnUiThread(() -> showAlertDialog(title, msg, 0, R.string.activate, 5, R.string.quickmenu_close, 6));
        }

        @NonNull
        @Override
        public AppCompatActivity getCurrentActivity() {
            return AgentListActivity.this;
        }
    };
}
