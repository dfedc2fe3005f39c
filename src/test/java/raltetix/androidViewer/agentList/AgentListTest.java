/*
 * Exercises the agent list and the agent details screen from the app's launch, under Robolectric,
 * against a local web-service server started per test. Static helpers log in and open the list,
 * wait for rows, open started activities, tap rows and info icons, read titles and dialog text,
 * and confirm dialogs; RequestFormTest reuses them through static imports. otherDevice changes the
 * server's state behind the app's back by logging in over plain HTTP as a second device and
 * posting one call. Tests then check how the screens react: stale rows, session and power state,
 * deletion, paging, search, the install guide and the licence notice.
 */
package raltetix.androidViewer.agentList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.AgentListManager;
import app.core.AppEnvironment;
import app.core.AuthType;
import app.core.PrivacyPrefs;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.agent.AgentInfoActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.login.LoginScreenTest;
import raltetix.androidViewer.login.StartTest;
import webservice.WebServiceStub;

/** The agent list's and the details screen's jobs from the program's start, against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AgentListTest {
    /**
     * Agent ids posted by otherDevice: LAB_PC for the LAB-PC row and LAB_WOL for the LAB-WOL row.
     */
    private static final String LAB_PC = "f1ee7000-0001";
    private static final String LAB_WOL = "f1ee7000-0002";

    private WebServiceStub server;
    private Application app;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = LoginScreenTest.startTheStandIn();
        app = RuntimeEnvironment.getApplication();
        // Static list history, agent data and recorded dialogs are cleared so each test starts
        // from the launcher with nothing left from the one before.
        AgentListActivity.clearListHistory();
        AgentListManager.clear();
        ShadowDialog.reset();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    /** Launcher, login as user (of the company), and the agent list once its rows are loaded. */
    public static Activity listOf(String user, String password) throws Exception {
        // Delegates with an empty company string for accounts logged in by user and password only.
        return listOf("", user, password);
    }

    public static Activity listOf(String company, String user, String password) throws Exception {
        return loaded(openedList(company, user, password));
    }

    /** Launcher, login as user (of the company), and the agent list as it opens. */
    private static Activity openedList(String company, String user, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent from the package manager opens the routing activity, and the login
        // screen is whatever that activity started next.
        Activity routing = StartTest.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity login = StartTest.open(shadowOf(routing).getNextStartedActivity());
        LoginScreenTest.logIn(login, company, user, password);
        // awaitNext waits for the login screen to start the list activity after the credentials
        // are sent.
        return StartTest.open(LoginScreenTest.awaitNext(login));
    }

    public static Activity loaded(Activity list) throws InterruptedException {
        // The rows come from the server asynchronously, so the list is returned only once at least
        // one row is drawn.
        LoginScreenTest.idleUntil(() -> !rows(list).isEmpty());
        return list;
    }

    public static Activity next(Activity from) throws InterruptedException {
        return StartTest.open(LoginScreenTest.awaitNext(from));
    }

    private static ListView listView(Activity list) {
        return list.findViewById(R.id.alv_agentList_list);
    }

    /**
     * The view is built through the adapter with a null convertView, so every position can be
     * read, including rows that are scrolled off screen.
     */
    private static View row(Activity list, int position) {
        return listView(list).getAdapter().getView(position, null, listView(list));
    }

    /** The title of each row, as the list draws it. */
    public static List<String> rows(Activity list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView(list).getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) row(list, i);
            for (int c = 0; c < row.getChildCount(); c++) {
                View child = row.getChildAt(c);
                if (child instanceof TextView && !(child instanceof android.widget.CheckBox)) {
                    titles.add(((TextView) child).getText().toString());
                    break;
                }
            }
        }
        return titles;
    }

    /** The row titled title as the list shows it, scrolled to. */
    public static ViewGroup shownRow(Activity list, String title) {
        int position = rows(list).indexOf(title);
        assertTrue(title + " not in " + rows(list), position >= 0);
        ListView view = listView(list);
        view.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return OnScreen.shown((ViewGroup) view.getChildAt(position - view.getFirstVisiblePosition()));
    }

    public static void tapRow(Activity list, String title) {
        View row = shownRow(list, title);
        int position = rows(list).indexOf(title);
        // performItemClick is given the row's position as both position and id, the same as a user
        // tap delivers to the list's item click listener.
        listView(list).performItemClick(row, position, position);
    }

    private static void tapInfo(Activity list, String title) {
        ViewGroup row = shownRow(list, title);
        // The info icon is taken to be the row's last child.
        OnScreen.tap(row.getChildAt(row.getChildCount() - 1));
    }

    public static Activity detailsOf(Activity list, String title) throws Exception {
        tapInfo(list, title);
        Activity details = next(list);
        assertEquals(AgentInfoActivity.class, details.getClass());
        // Gives the details screen two seconds of looper time to load the agent from the server
        // before callers read its views.
        idle(2000);
        return details;
    }

    /**
     * Runs the main looper every 20 ms until the wall-clock time has passed, so work on background
     * threads gets real time while posted callbacks still run.
     */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String latestDialogText() {
        // Returns "" when no dialog has been shown or the latest one has no tvcontent view, so
        // callers can poll it with isEmpty or equals.
        TextView content = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tvcontent);
        return content == null ? "" : content.getText().toString();
    }

    public static void confirmDialog() {
        // Needs a dialog to have been shown; it taps that dialog's confirm view.
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
    }

    /** What another device of the account does: logs in at the stand-in and posts one call. */
    private void otherDevice(String path, String agentId, String... more) throws Exception {
        JSONObject login = new JSONObject(post("/remoteview/command/app/appinfo.aspx",
                "userId=fleet&password=fleet1234&deviceId=other"));
        String answer = post(path, "userKey=" + login.getString("userKey") + "&agentId=" + agentId + String.join("", more));
        // The server's whole answer is the failure message, so a resultCode other than "0" shows
        // what the server said.
        assertEquals(answer, "0", new JSONObject(answer).getString("resultCode"));
    }

    private String post(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole response body as UTF-8; for an HTTP error status getInputStream throws,
        // which fails the test.
        return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void groupsAndAgentsShowAndAGroupOpensAndBackReturns() throws Exception {
        Activity root = listOf("fleet", "fleet1234");
        // Groups come first with their counts in parentheses, then the account's agents.
        assertEquals("Lab (1/3)", rows(root).get(0));
        assertEquals("NODE-01", rows(root).get(1));
        // Both the install guide and the tutorial link stay hidden while the account has agents.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.no_agent_install_guide).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.web_link_tutorial).getVisibility());

        tapRow(root, "Lab (1/3)");
        Activity lab = loaded(next(root));
        assertEquals(List.of("LAB-PC", "LAB-WOL", "LAB-AMT"), rows(lab));
        assertEquals("Lab", text(lab, R.id.title_text));

        // left_button leaves the group and reopens the parent list, which must again start with
        // the group row.
        OnScreen.tap(lab.findViewById(R.id.left_button));
        Activity back = loaded(next(lab));
        assertEquals("Lab (1/3)", rows(back).get(0));
    }

    @Test
    public void pagingLoadsTheNextAgents() throws Exception {
        Activity root = listOf("fleet", "fleet1234");
        // The first load draws 31 rows, with NODE-nn at index nn; selecting the last row, index
        // 30, loads the next page, which brings the total to 36 with NODE-35 at index 35.
        assertEquals(31, rows(root).size());
        listView(root).setSelection(30);
        LoginScreenTest.idleUntil(() -> rows(root).size() == 36);
        assertEquals("NODE-35", rows(root).get(35));
        shownRow(root, "NODE-35");
    }

    @Test
    public void searchByNameNarrowsTheList() throws Exception {
        Activity root = listOf("fleet", "fleet1234");
        EditText search = root.findViewById(R.id.ed_agentList_search);
        // The search runs on the editor's done action, not on typing, and the lower-case keyword
        // matches the upper-case names NODE-30 to NODE-35.
        OnScreen.type(search, "node-3");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        LoginScreenTest.idleUntil(() -> rows(root).size() == 6);
        assertEquals(List.of("NODE-30", "NODE-31", "NODE-32", "NODE-33", "NODE-34", "NODE-35"), rows(root));

        OnScreen.type(search, "no-such-pc");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        LoginScreenTest.idleUntil(() -> rows(root).isEmpty());
        // A search with no matches leaves the install guide hidden; the guide is for accounts
        // without computers.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.no_agent_install_guide).getVisibility());
    }

    @Test
    public void anAccountWithoutComputersSeesTheInstallGuideAndItsLinkOpensTheTutorial() throws Exception {
        // openedList is used rather than listOf because this account never gets a row, and waiting
        // for rows would not end.
        Activity list = openedList("", "empty", "empty1234");
        TextView guide = list.findViewById(R.id.no_agent_install_guide);
        LoginScreenTest.idleUntil(() -> guide.getVisibility() == View.VISIBLE);
        // The stand-in is the app's own server address: the SERVER product type's guide.
        assertEquals(list.getString(R.string.no_agent_install_server_guide), OnScreen.shown(guide).getText().toString());
        OnScreen.tap(list.findViewById(R.id.web_link_tutorial));
        Intent tutorial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tutorial.getAction());
        // The tutorial is opened as a VIEW intent at the server's own address with the path
        // /agent/install.
        assertEquals("http://localhost:" + server.getPort() + "/agent/install", tutorial.getDataString());
    }

    @Test
    public void aDeletedAgentsStaleRowGivesTheCodesMessageAndRefreshDropsIt() throws Exception {
        Activity root = listOf("fleet", "fleet1234");
        tapRow(root, "Lab (1/3)");
        Activity lab = loaded(next(root));
        // Another device uninstalls LAB-PC on the server, while this list still shows the row it
        // loaded earlier.
        otherDevice("/services/api/agent/check", LAB_PC, "&work=AGENTUNINSTALL");

        tapInfo(lab, "LAB-PC");
        // Opening the stale row's details gets an error code from the server, and the message for
        // that code is shown instead of the details.
        assertEquals(lab.getString(R.string.weberr_already_delete_agentid), LoginScreenTest.dialogText());

        confirmDialog();
        // right_button reloads the group, and the deleted agent is no longer among its rows.
        OnScreen.tap(lab.findViewById(R.id.right_button));
        LoginScreenTest.idleUntil(() -> rows(lab).size() == 2);
        assertEquals(List.of("LAB-WOL", "LAB-AMT"), rows(lab));
    }

    @Test
    public void theInfoIconOpensTheAgentsDetails() throws Exception {
        Activity root = listOf("fleet", "fleet1234");
        tapRow(root, "Lab (1/3)");
        Activity details = detailsOf(loaded(next(root)), "LAB-PC");
        assertEquals("LAB-PC", text(details, R.id.tvcomputername));
        assertEquals("Windows 11", text(details, R.id.tvcomputerosname));
        assertEquals("127.0.2.1", text(details, R.id.text_localip));
        assertEquals("198.51.100.7", text(details, R.id.text_globalip));
        assertEquals("00:11:22:33:46:01", text(details, R.id.text_macaddress));
        assertEquals("2026-03-02 09:00", text(details, R.id.text_regtime));
        assertEquals("2026-12-14 08:30", text(details, R.id.text_lastaccesstime));
    }

    @Test
    public void connectionCheckShowsTheAgentsStateNow() throws Exception {
        Activity root = listOf("fleet", "fleet1234");
        tapRow(root, "Lab (1/3)");
        Activity details = detailsOf(loaded(next(root)), "LAB-PC");
        // The session-close button is shown while the agent reports an open session.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnSessionClose).getVisibility());

        // The session is stopped from the other device, so the button disappears only after the
        // connection check asks the server again.
        otherDevice("/services/api/agent/remote_stop", LAB_PC);
        OnScreen.tap(details.findViewById(R.id.btnConnectionCheck));
        LoginScreenTest.idleUntil(() -> details.findViewById(R.id.btnSessionClose).getVisibility() == View.GONE);
        assertEquals(View.GONE, details.findViewById(R.id.btnSessionClose).getVisibility());
    }

    @Test
    public void sessionCloseClosesTheAgentsSession() throws Exception {
        Activity root = listOf("fleet", "fleet1234");
        tapRow(root, "Lab (1/3)");
        Activity details = detailsOf(loaded(next(root)), "LAB-PC");
        OnScreen.tap(details.findViewById(R.id.btnSessionClose));
        // Closing a session asks for confirmation first; the button is hidden once the server has
        // closed the session.
        assertEquals(details.getString(R.string.msg_remotesessionclose), LoginScreenTest.dialogText());
        confirmDialog();
        LoginScreenTest.idleUntil(() -> details.findViewById(R.id.btnSessionClose).getVisibility() == View.GONE);
        assertEquals(View.GONE, details.findViewById(R.id.btnSessionClose).getVisibility());
    }

    @Test
    public void powerCheckShowsTheWakeOnLanDevicesPower() throws Exception {
        Activity root = listOf("fleet", "fleet1234");
        tapRow(root, "Lab (1/3)");
        Activity details = detailsOf(loaded(next(root)), "LAB-WOL");
        String format = details.getString(R.string.msg_connectcheck);
        // Opening a Wake-on-LAN device's details shows its power state at once, here OFF.
        assertEquals(String.format(format, "OFF"), LoginScreenTest.dialogText());

        confirmDialog();
        // The device is powered on from another device, and the power check shows ON only after it
        // asks the server again.
        otherDevice("/services/api/wol/power_on", LAB_WOL);
        OnScreen.tap(details.findViewById(R.id.btnPowerCheck));
        LoginScreenTest.idleUntil(() -> latestDialogText().equals(String.format(format, "ON")));
        assertEquals(String.format(format, "ON"), latestDialogText());
    }

    @Test
    public void wakeOnLanThroughTheRemoteWolAgentTurnsItsGroupsDeviceOn() throws Exception {
        Activity root = listOf("fleet", "fleet1234");
        tapRow(root, "Lab (1/3)");
        Activity details = detailsOf(loaded(next(root)), "LAB-AMT");
        // The details of LAB-AMT offer waking every device of its group from the bottom bar, and
        // tapping it first shows a guide dialog.
        assertEquals(details.getString(R.string.agentlist_menu_all_wol), text(details, R.id.bottom_title_text));
        OnScreen.tap(details.findViewById(R.id.bottom_title_layout));
        assertEquals(details.getString(R.string.msg_all_wol_guide), LoginScreenTest.dialogText());

        confirmDialog();
        OnScreen.tap(details.findViewById(R.id.left_button));
        // Back in the group, opening LAB-WOL shows ON once its power state is read, because
        // confirming the guide powered on the group's devices.
        Activity wol = detailsOf(loaded(next(details)), "LAB-WOL");
        String on = String.format(wol.getString(R.string.msg_connectcheck), "ON");
        LoginScreenTest.idleUntil(() -> latestDialogText().equals(on));
        assertEquals(on, latestDialogText());
    }

    @Test
    public void deleteRemovesTheAgentFromTheList() throws Exception {
        Activity root = listOf("fleet", "fleet1234");
        tapRow(root, "Lab (1/3)");
        Activity details = detailsOf(loaded(next(root)), "LAB-PC");
        OnScreen.tap(details.findViewById(R.id.btnAgentDelete));
        assertEquals(details.getString(R.string.computer_uninstall_msg), LoginScreenTest.dialogText());
        // Confirming the uninstall leaves the details screen for the group list, which then shows
        // only the two remaining agents.
        confirmDialog();
        Activity lab = next(details);
        LoginScreenTest.idleUntil(() -> rows(lab).equals(List.of("LAB-WOL", "LAB-AMT")));
        assertEquals(List.of("LAB-WOL", "LAB-AMT"), rows(lab));
    }

    @Test
    public void anExpiredLicenceShowsTheExpiryNotice() throws Exception {
        Activity list = listOf("expired", "expired1234");
        String notice = String.format(list.getString(R.string.license_expired_notify), "2026-11-30");
        // Every shown dialog is searched, not only the latest, and the notice must still be
        // showing; the list's rows still load beneath the notice.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.tvcontent) != null
                && notice.equals(((TextView) d.findViewById(R.id.tvcontent)).getText().toString())));
        assertFalse(rows(list).isEmpty());
    }
}
