/*
 * Drives the app from its launch intent through login and the agent list against WebServiceStub.
 * It checks which agent login screen and launcher each path opens, and what each details-screen
 * work does to the agent's state on the server. Helpers chain activities by opening the next
 * started intent (next, group, branch), wait with LoginScreenTest.idleUntil for answers that
 * arrive later, and find list rows by their title text. activatedDetails always activates the
 * licence first, because the work buttons show only afterwards. Each test starts with a new
 * server, cleared list history and list manager, and a reset dialog record. Media gives the
 * capture test a content provider that keeps images as files.
 */
package com.raltetix.remoteview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.ServerSocket;

import com.raltetix.rx.RXRemoteLauncher;
import com.raltetix.rx.agentlogin.RXAgentLoginActivity;

import app.core.AgentHelper;
import app.core.AgentListManager;
import app.core.AppEnvironment;
import app.core.AuthType;
import app.core.PrivacyPrefs;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.agent.AgentInfoActivity;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.agentLogin.AgentLoginActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.login.LoginScreenTest;
import raltetix.androidViewer.login.StartTest;
import raltetix.androidViewer.remoteview.AMTPowerActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import relay.RelayStandIn;
import webservice.WebServiceStub;

/** The classic launcher's jobs from the program's start: the list's legacy agents and the details screen's works. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLauncherTest {
    /**
     * Started anew for each test; the command tests read its agent status and fields to see what a
     * work changed.
     */
    private WebServiceStub server;
    private Application app;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // A new server per test, so one test's logoff or delete does not change another test's
        // agents.
        server = LoginScreenTest.startTheStandIn();
        app = RuntimeEnvironment.getApplication();
        // This static state survives between tests in the same process, so the list history, the
        // cached agents and the latest-dialog record are cleared before each test.
        AgentListActivity.clearListHistory();
        AgentListManager.clear();
        ShadowDialog.reset();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    /**
     * Waits for the intent that from starts next and opens it as a running activity.
     */
    private static Activity next(Activity from) throws InterruptedException {
        return StartTest.open(LoginScreenTest.awaitNext(from));
    }

    /** Launcher, login as the classic account, and its Branch group's agents. */
    private Activity branch() throws Exception {
        return group("Branch (2/3)");
    }

    /** Launcher, login as the classic account, and the agents of its group with this row title. */
    private Activity group(String title) throws Exception {
        // Starts at the launcher activity, which routes to the login screen that it starts next.
        Activity routing = StartTest.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity login = StartTest.open(shadowOf(routing).getNextStartedActivity());
        LoginScreenTest.logIn(login, "", "classic", "classic1234");
        // The root list shows groups; tapping the group row opens that group's agents in a second
        // list.
        Activity root = loaded(next(login));
        tap(root, title, false);
        return loaded(next(root));
    }

    private static Activity loaded(Activity list) throws InterruptedException {
        // Waits until the adapter exists and holds at least one row, since the rows come after the
        // service answers.
        LoginScreenTest.idleUntil(() -> listView(list).getAdapter() != null && listView(list).getAdapter().getCount() > 0);
        return list;
    }

    private static ListView listView(Activity list) {
        return list.findViewById(R.id.alv_agentList_list);
    }

    /** Taps the shown row whose title is the given one, or its info icon. */
    private static void tap(Activity list, String title, boolean info) {
        // Only the rows the ListView has created as children are searched, so the wanted row must
        // be on screen.
        ListView view = listView(list);
        for (int i = 0; i < view.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) view.getChildAt(i);
            for (int c = 0; c < row.getChildCount(); c++) {
                View child = row.getChildAt(c);
                // A row matches when any of its direct TextView children shows exactly the title.
                if (child instanceof TextView && title.equals(((TextView) child).getText().toString())) {
                    if (info) {
                        // The row's last child is tapped as its info icon.
                        OnScreen.tap(row.getChildAt(row.getChildCount() - 1));
                    } else {
                        // Child index i counts from the first visible row, so the adapter position
                        // adds getFirstVisiblePosition: child 2 with row 5 at the top gives
                        // position 7, which is passed as both position and id.
                        int position = view.getFirstVisiblePosition() + i;
                        view.performItemClick(OnScreen.shown(row), position, position);
                    }
                    return;
                }
            }
        }
        // Reached only when no shown row matched, so a mistyped or scrolled-off title fails the
        // test with its name.
        throw new AssertionError(title + " not in the list");
    }

    /** Taps the OK button of the dialog on screen. */
    private static void confirmDialog() {
        // Taps the dialog shown last; ShadowDialog.reset in setup keeps dialogs from earlier tests
        // out of this lookup.
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
    }

    private static AbsRemoteLauncher launcherOf(Activity screen) {
        // The launcher travels in the agent login's intent as a parcelable extra under
        // AbsRemoteLauncher.extraKey.
        return screen.getIntent().getParcelableExtra(AbsRemoteLauncher.extraKey);
    }

    @Test
    public void aLegacyAgentFromTheListGoesThroughTheClassicAgentLogin() throws Exception {
        // branchTap taps the row on the Branch list, and next opens what that tap started.
        Activity login = next(branchTap("LEGACY-PC"));
        assertEquals(AgentLoginActivity.class, login.getClass());
        assertTrue(launcherOf(login) instanceof RemoteLauncher);
        assertEquals(RemoteWork.RemoteControl, launcherOf(login).work);
        assertEquals("LEGACY-PC", ((TextView) login.findViewById(R.id.title_text)).getText().toString());

        // Logging in with the fields left empty shows the prompt for login details.
        OnScreen.tap(login.findViewById(R.id.bottom_title_layout));
        assertEquals(login.getString(R.string.msg_inputlogininfo), LoginScreenTest.dialogText());

        confirmDialog();
        // The left button leaves the agent login and returns to the agent list.
        OnScreen.tap(login.findViewById(R.id.left_button));
        assertEquals(AgentListActivity.class, next(login).getClass());
    }

    @Test
    public void anAgentOfTheVrvdViewerGoesThroughTheRxAgentLogin() throws Exception {
        Activity login = next(branchTap("BRANCH-PC"));
        // BRANCH-PC on the same list as LEGACY-PC gets the RX login and launcher, so the choice
        // differs per agent within one account.
        assertEquals(RXAgentLoginActivity.class, login.getClass());
        assertTrue(launcherOf(login) instanceof RXRemoteLauncher);
    }

    private Activity branchTap(String agent) throws Exception {
        Activity list = branch();
        tap(list, agent, false);
        return list;
    }

    /** The details screen of an agent, with its licence activated on this device. */
    private Activity activatedDetails(String agent, int button) throws Exception {
        return activatedDetails(branch(), agent, button);
    }

    private Activity activatedDetails(Activity list, String agent, int button) throws Exception {
        // With info set to true, tap opens the agent's details instead of starting a connection.
        tap(list, agent, true);
        Activity details = next(list);
        assertEquals(AgentInfoActivity.class, details.getClass());
        View activate = details.findViewById(R.id.btnLicenseActivate);
        // The activate button shows only once the details have loaded, so the test waits for it
        // before tapping.
        LoginScreenTest.idleUntil(activate::isShown);
        OnScreen.tap(activate);
        // Waits for the work button the caller will tap, which shows once activation is done.
        LoginScreenTest.idleUntil(() -> details.findViewById(button).isShown());
        return details;
    }

    @Test
    public void theDetailsScreensExplorerGoesThroughTheClassicAgentLogin() throws Exception {
        Activity details = activatedDetails("BRANCH-PC", R.id.btnRemoteExplorer);
        // Explorer from the details screen takes the classic login even for BRANCH-PC, whose row
        // tap took the RX one.
        OnScreen.tap(details.findViewById(R.id.btnRemoteExplorer));
        Activity login = next(details);
        assertEquals(AgentLoginActivity.class, login.getClass());
        assertTrue(launcherOf(login) instanceof RemoteLauncher);
        assertEquals(RemoteWork.RemoteExplorer, launcherOf(login).work);
    }

    /** The details screen's vPro power screen, its gateways loaded and the AMT account typed in. */
    private static AMTPowerActivity amtPower(Activity details, String password) throws Exception {
        OnScreen.tap(details.findViewById(R.id.btnVProPower));
        // The power screen loads its gateway list later, so the wait below keeps the typing until
        // an adapter is set.
        AMTPowerActivity amt = (AMTPowerActivity) StartTest.open(LoginScreenTest.awaitNext(details));
        ListView gateways = amt.findViewById(R.id.vpro_gateway);
        LoginScreenTest.idleUntil(() -> gateways.getAdapter() != null);
        OnScreen.type(amt.findViewById(R.id.atmpower_id), "amtadmin");
        OnScreen.type(amt.findViewById(R.id.atmpower_pw), password);
        return amt;
    }

    @Test
    public void vProPowerOnGoesThroughAnAgentThatIsOn() throws Exception {
        Activity details = activatedDetails("VPRO-PC", R.id.btnVProPower);
        AMTPowerActivity amt = amtPower(details, "amt1234");
        ListView power = amt.findViewById(R.id.vpro_power_list);
        // Taps the first row of the power list; the test expects the power-on completion message
        // afterwards.
        OnScreen.tap(power.getChildAt(0));
        // The power screen finishes with a result once the command is done.
        LoginScreenTest.idleUntil(amt::isFinishing);

        // The result goes to the details screen by hand, with the intent that started the power
        // screen, and the details screen then shows its completion dialog.
        shadowOf(details).receiveResult(amt.getIntent(), shadowOf(amt).getResultCode(), shadowOf(amt).getResultIntent());
        assertEquals(details.getString(R.string.vpro_complete_poweron), LoginScreenTest.dialogText());
        // The server's status for the vPro agent becomes 1; aWrongAmtPasswordShowsTheServicesError
        // finds 0 for the same agent when the command fails.
        assertEquals("1", server.agentStatus("c1a55000-0003"));
    }

    @Test
    public void aCommandsAgentLoginGoesBackToTheDetails() throws Exception {
        Activity details = activatedDetails("BRANCH-PC", R.id.btnAgentLogoff);
        OnScreen.tap(details.findViewById(R.id.btnAgentLogoff));
        Activity login = next(details);
        assertEquals(AgentLoginActivity.class, login.getClass());
        assertEquals(RemoteWork.Logoff, launcherOf(login).work);
        // Opened from the details screen, the launcher is marked as launched externally.
        assertTrue(((RemoteLauncher) launcherOf(login)).isLaunchedExternally());
        OnScreen.tap(login.findViewById(R.id.left_button));
        assertTrue(login.isFinishing());
        // Leaving this login finishes it and starts no screen, unlike the login opened from the
        // list, so control returns to the details screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** Passes the work's classic agent login with the agent's access id and the given password; the details screen gets its result. */
    private static Activity passAgentLogin(Activity details, String password) throws Exception {
        Intent next = LoginScreenTest.awaitNext(details);
        // The intent is parceled first, so the login works on its own copy of the launcher, as
        // when the system hands an intent to another screen.
        Activity login = StartTest.open(parceled(next));
        assertEquals(AgentLoginActivity.class, login.getClass());
        OnScreen.type(login.findViewById(R.id.webuserid), "admin");
        OnScreen.type(login.findViewById(R.id.webuserpasswd), password);
        OnScreen.tap(login.findViewById(R.id.bottom_title_layout));
        LoginScreenTest.idleUntil(login::isFinishing);
        // The check after the wait covers a login that stays open, as with a wrong password, which
        // leaves no result to hand back.
        if (login.isFinishing()) {
            shadowOf(details).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        }
        return login;
    }

    /** The intent as the system hands it to another screen: written to a parcel and read back, so the launcher in it is a copy. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds the parcel so that the read starts at what was just written; recycle in
            // finally runs even if the read throws.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Runs a command work of BRANCH-PC through its agent login and waits for the agent's state to change. */
    private Activity command(int button, java.util.function.BooleanSupplier done) throws Exception {
        Activity details = activatedDetails("BRANCH-PC", button);
        OnScreen.tap(details.findViewById(button));
        passAgentLogin(details, "admin1234");
        // done polls the server; asserting it again after the wait fails the test if the wait
        // ended without the change.
        LoginScreenTest.idleUntil(done);
        assertTrue(done.getAsBoolean());
        return details;
    }

    /** The connection check reloads the agent from the service and shows its state. */
    private static String checkedState(Activity details) throws Exception {
        TextView message = details.findViewById(R.id.txt_expired_message);
        // The connection check answers in the expired-message text, which shows once the reload is
        // done.
        OnScreen.tap(details.findViewById(R.id.btnConnectionCheck));
        LoginScreenTest.idleUntil(message::isShown);
        return message.getText().toString();
    }

    @Test
    public void logoffLogsTheAgentsUserOff() throws Exception {
        // Waits for the server to record status 3 for the agent; the connection check then reports
        // it as not logged in.
        Activity details = command(R.id.btnAgentLogoff, () -> "3".equals(server.agentStatus("c1a55000-0001")));
        assertEquals(details.getString(R.string.weberr_agent_not_login), checkedState(details));
    }

    @Test
    public void shutdownTurnsTheAgentOff() throws Exception {
        // After shutdown the server holds status 0, and the wake-on-LAN button shows for the agent
        // that is now off.
        Activity details = command(R.id.btnSystemExit, () -> "0".equals(server.agentStatus("c1a55000-0001")));
        assertEquals(details.getString(R.string.weberr_agent_not_login), checkedState(details));
        assertTrue(details.findViewById(R.id.btnWolSystemOn).isShown());
    }

    @Test
    public void restartLogsTheAgentInAgain() throws Exception {
        // A restart counts as done once the server holds a LOGINTIME for the agent.
        Activity details = command(R.id.btnSystemRestart, () -> server.agentField("c1a55000-0001", "LOGINTIME") != null);
        TextView shown = details.findViewById(R.id.text_lastaccesstime);
        OnScreen.tap(details.findViewById(R.id.btnConnectionCheck));
        // The connection check fills in the last access time only after the service answers.
        LoginScreenTest.idleUntil(() -> shown.getText().length() > 0);
        // The agent's properties open under their row.
        OnScreen.tap(details.findViewById(R.id.btnProperties));
        OnScreen.shown(shown);
        // The shown last access time equals the server's LOGINTIME exactly.
        assertEquals(server.agentField("c1a55000-0001", "LOGINTIME"), shown.getText().toString());
    }

    @Test
    public void captureSavesTheAgentsDesktopAndShowsIt() throws Exception {
        // The user has given the app access to all files; the phone has a media store.
        ShadowEnvironment.addExternalDir("emulated");
        // MANAGE_EXTERNAL_STORAGE is allowed through app ops for this uid and package, which needs
        // the package registered for the uid first.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Registers Media under the media authority, so the saved capture goes to target/media.
        Robolectric.setupContentProvider(Media.class, "media");
        Activity details = activatedDetails("BRANCH-PC", R.id.btnScreenShot);
        OnScreen.tap(details.findViewById(R.id.btnScreenShot));
        passAgentLogin(details, "admin1234");
        Intent[] shown = new Intent[1];
        // The capture is shown by an activity the app starts, so the test waits for the next
        // started intent; the one-element array lets the lambda keep that intent.
        LoginScreenTest.idleUntil(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, shown[0].getAction());
        assertEquals("image/*", shown[0].getType());
        byte[] image;
        // Reads the image back through the content resolver from the URI in the view intent, which
        // Media.openFile serves.
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(app.getContentResolver().openFileDescriptor(shown[0].getData(), "r"))) {
            image = in.readAllBytes();
        }
        // The first two bytes are the JPEG start-of-image marker, FF D8.
        assertEquals(0xFF, image[0] & 0xFF);
        assertEquals(0xD8, image[1] & 0xFF);
    }

    @Test
    public void aWrongAgentPasswordGivesTheCodesMessage() throws Exception {
        Activity details = activatedDetails("BRANCH-PC", R.id.btnAgentLogoff);
        OnScreen.tap(details.findViewById(R.id.btnAgentLogoff));
        Activity login = passAgentLogin(details, "wrong");
        // The service's refusal shows as weberr_unauth_user, and the agent's status stays at 1,
        // unchanged.
        assertEquals(login.getString(R.string.weberr_unauth_user), LoginScreenTest.dialogText());
        assertEquals("1", server.agentStatus("c1a55000-0001"));
    }

    @Test
    public void uninstallDeletesTheAgentAndTheListReloadsWithoutIt() throws Exception {
        Activity details = activatedDetails("BRANCH-PC", R.id.btnAgentDelete);
        OnScreen.tap(details.findViewById(R.id.btnAgentDelete));
        // Uninstall asks for confirmation before the agent login.
        confirmDialog();
        Activity login = passAgentLogin(details, "admin1234");
        // The login's bottom title names the work, here the removal of the agent.
        assertEquals(login.getString(R.string.agentlist_menu_agentremove),
                ((TextView) login.findViewById(R.id.bottom_title_text)).getText().toString());
        Activity list = next(details);
        // The agent no longer exists on the server.
        assertEquals(null, server.agentStatus("c1a55000-0001"));
        assertEquals(AgentListActivity.class, list.getClass());
        // The list is reopened with RELOAD set to true, so it loads again without the deleted
        // agent.
        assertTrue(list.getIntent().getBooleanExtra("RELOAD", false));
    }

    @Test
    public void anAgentThatNeedsNoAgentLoginToUninstallIsDeletedAtOnce() throws Exception {
        // KIOSK-PC in the Plant group needs no agent login, so the list opens straight after the
        // confirmation.
        Activity details = activatedDetails(group("Plant (2/3)"), "KIOSK-PC", R.id.btnAgentDelete);
        OnScreen.tap(details.findViewById(R.id.btnAgentDelete));
        confirmDialog();
        Activity list = next(details);
        assertEquals(AgentListActivity.class, list.getClass());
        assertEquals(null, server.agentStatus("c1a55000-0008"));
    }

    @Test
    public void wakeOnLanWakesTheAgentAndShowsTheGuide() throws Exception {
        Activity details = activatedDetails(group("Plant (2/3)"), "WOL-PC", R.id.btnWolSystemOn);
        OnScreen.tap(details.findViewById(R.id.btnWolSystemOn));
        passAgentLogin(details, "admin1234");
        // Wake-on-LAN ends with a guide dialog instead of a new screen.
        assertEquals(details.getString(R.string.msg_wol_guide), LoginScreenTest.dialogText());
        assertEquals("1", server.agentStatus("c1a55000-0007"));
    }

    @Test
    public void wakeOnLanAllWakesTheGroupsDevicesAndShowsTheGuide() throws Exception {
        // REMOTE-WOL's details wait for bottom_title_layout, which this test taps as the wake-all
        // action; no agent login follows.
        Activity details = activatedDetails(group("Plant (2/3)"), "REMOTE-WOL", R.id.bottom_title_layout);
        OnScreen.tap(details.findViewById(R.id.bottom_title_layout));
        assertEquals(details.getString(R.string.msg_all_wol_guide), LoginScreenTest.dialogText());
        // Waking the group also sets the agent c1a55000-0007, WOL-PC in the test above, to 1.
        assertEquals("1", server.agentStatus("c1a55000-0007"));
    }

    @Test
    public void anAgentTheAgentLoginNamesClassicOpensTheClassicCanvasAtOnceNextTime() throws Exception {
        ServerSocket relay = RelayStandIn.start(0);
        // The relay listens on a free port, and the server hands out that port for the session to
        // connect to.
        server.relayPort = relay.getLocalPort();
        Activity list = branch();
        tap(list, "LEGACY-PC", false);
        Activity login = StartTest.open(LoginScreenTest.awaitNext(list));
        OnScreen.type(login.findViewById(R.id.webuserid), "admin");
        OnScreen.type(login.findViewById(R.id.webuserpasswd), "admin1234");
        OnScreen.tap(login.findViewById(R.id.bottom_title_layout));
        // A correct classic login goes straight to ScreenCanvasActivity.
        assertEquals(ScreenCanvasActivity.class.getName(), LoginScreenTest.awaitNext(login).getComponent().getClassName());
        // AgentListManager now holds viewType 1 for the agent, and the second tap depends on it.
        assertEquals(1, AgentListManager.findAgent("c1a55000-0002").viewType);

        // Tapping the same row on the same list now opens the canvas without an agent login.
        tap(list, "LEGACY-PC", false);
        assertEquals(ScreenCanvasActivity.class.getName(), LoginScreenTest.awaitNext(list).getComponent().getClassName());
        relay.close();
    }

    @Test
    public void aWrongAmtPasswordShowsTheServicesError() throws Exception {
        // An earlier agent login left its message.
        AgentHelper.errorCode = 0;
        // errorCode 0 with a leftover message is the starting state, so the dialog must show the
        // service's code and not this message.
        AgentHelper.errorMessage = app.getString(R.string.msg_inputlogininfo);
        AMTPowerActivity amt = amtPower(activatedDetails("VPRO-PC", R.id.btnVProPower), "wrong");
        // Kept so that the wait below looks for a newer dialog with a content view, not the one
        // already on screen.
        Dialog before = ShadowDialog.getLatestDialog();
        OnScreen.tap(((ListView) amt.findViewById(R.id.vpro_power_list)).getChildAt(0));
        LoginScreenTest.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tvcontent) != null);
        // The service's code 700 is formatted into weberr_etc_error, and the vPro agent's status
        // stays at 0.
        assertEquals(amt.getString(R.string.weberr_etc_error, "700"), LoginScreenTest.dialogText());
        assertEquals("0", server.agentStatus("c1a55000-0003"));
    }

    @Test
    public void theDetailsScreensRemoteControlTakesTheClassicAgentLoginWhereTheAccountsListSaysSo() throws Exception {
        // The classic account's list answer: USE_VRVD_VIEWER_MODE false.
        Activity details = activatedDetails("LEGACY-PC", R.id.bottom_title_layout);
        // On the details screen, bottom_title_layout is the remote-control action.
        OnScreen.tap(details.findViewById(R.id.bottom_title_layout));
        Activity login = next(details);
        assertEquals(AgentLoginActivity.class, login.getClass());
        assertEquals(RemoteWork.RemoteControl, launcherOf(login).work);
    }

    @Test
    public void theDetailsScreensRemoteControlTakesTheRxAgentLoginWhereTheAccountsListSaysSo() throws Exception {
        // The RX account's list answer: USE_VRVD_VIEWER_MODE true.
        Activity routing = StartTest.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity login = StartTest.open(shadowOf(routing).getNextStartedActivity());
        // The rxuser login opens a list that already shows WORK-PC, with no group tap in between.
        LoginScreenTest.logIn(login, "", "rxuser", "rx1234");
        Activity details = activatedDetails(loaded(next(login)), "WORK-PC", R.id.bottom_title_layout);
        OnScreen.tap(details.findViewById(R.id.bottom_title_layout));
        Activity agentLogin = next(details);
        assertEquals(RXAgentLoginActivity.class, agentLogin.getClass());
        assertEquals(RemoteWork.RemoteControl, launcherOf(agentLogin).work);
    }

    /** The phone's media store: each inserted image is a file of target/media. */
    public static class Media extends ContentProvider {
        /**
         * Resolved against the working directory, so the files go under target/media of the test
         * run.
         */
        private final File folder = new File("target/media").getAbsoluteFile();

        @Override
        public boolean onCreate() {
            // Succeeds also when the folder is already there from an earlier run.
            return folder.mkdirs() || folder.isDirectory();
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is written on insert; the nanoTime segment only names the file that openFile
            // later creates or opens.
            return Uri.withAppendedPath(uri, String.valueOf(System.nanoTime()));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode string decides the access: a write mode creates the file, so a later read
            // in "r" mode finds it.
            return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one updated row without storing anything, so updates to the inserted image
            // succeed.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as JPEG, whatever it names.
            return "image/jpeg";
        }
    }
}
