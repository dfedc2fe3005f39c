/*
 * Runs the remote file explorer end to end. Setup fills a temporary "pc" folder that FileRoom
 * serves through the relay from RelayStandIn, gives the relay's port to the web-service stub,
 * empties a fixed phone-storage folder and grants all-files access. startExplorer walks from the
 * launcher through login, the agent list, the agent's details, licence activation and agent login
 * to REMainActivity. Tests then drive its two panes through list taps, popup entries and dialogs,
 * and check both the adapters and the real files on each side. EventTracker and
 * NotificationRegistry are singletons that outlive a test, so setup resets the parts the tests
 * depend on; every wait goes through idleUntil.
 */
package raltetix.explorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltetix.androidViewer.login.StartTest.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.EventTracker;
import app.core.FileItem;
import app.core.FileListAdapter;
import app.core.NotificationRegistry;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.agent.AgentInfoActivity;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.agentList.AgentListTest;
import raltetix.androidViewer.agentLogin.AgentLoginActivity;
import raltetix.androidViewer.cn.R;
import raltetix.explorer.ui.REStandByActivity;
import raltetix.explorer.ui.RETransferHistoryActivity;
import relay.FileRoom;
import relay.RelayStandIn;
import webservice.WebServiceStub;

/** The file explorer from the program's start, against the web and relay stand-ins (the PC's files: a folder here). */
@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {
    /**
     * Gives each test a new folder and deletes it afterwards, so pc always starts with exactly the
     * files setup writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private WebServiceStub server;
    /**
     * Its port is handed to server.relayPort. Teardown closes it, and the unreachable-agent test
     * closes it early.
     */
    private ServerSocket relay;
    private Application app;
    private File pc, phone;

    @Before
    public void standIns() throws Exception {
        server = raltetix.androidViewer.login.LoginScreenTest.startTheStandIn();
        pc = tmp.newFolder("pc");
        Files.write(new File(pc, "report.txt").toPath(), "quarterly figures".getBytes());
        // 5000 bytes against the 17 of report.txt, so sorting by size puts big.bin last.
        Files.write(new File(pc, "big.bin").toPath(), new byte[5000]);
        new File(pc, "docs").mkdir();
        Files.write(new File(pc, "docs/inner.txt").toPath(), "inside".getBytes());
        FileRoom.serveFrom(pc);
        // FileRoom is configured through static calls, so every setup sets its login requirement
        // back to nulls.
        FileRoom.requireLogin(null, null);
        // Port 0 takes any free port; the real one is read back with getLocalPort.
        relay = RelayStandIn.start(0);
        server.relayPort = relay.getLocalPort();
        // Clears the agent list's static history so that startExplorer begins at the top-level
        // list.
        AgentListActivity.clearListHistory();
        // The phone's shared storage: one folder for all tests, as the explorer's state lives as long as the process.
        phone = new File("target/explorer-phone").getAbsoluteFile();
        // The folder is shared by all tests, so whatever the last test left there is deleted and
        // the folder recreated empty.
        deleteTree(phone);
        phone.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(phone.toPath());
        ShadowEnvironment.addExternalDir("emulated");
        // Select mode off, so selectAndPress starts from a known state.
        EventTracker.getInstance().getLocalSession().setSelectMode(false);
        // Clears notification groups left by earlier tests.
        NotificationRegistry.getInstance().getGroups().clear();
        Files.write(new File(phone, "photo.jpg").toPath(), new byte[]{1, 2, 3, 4, 5});
        app = RuntimeEnvironment.getApplication();
        // The user has given the app access to all files (the stand-by screen asks for it).
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. listFiles returns
     * null for a plain file or a missing path, which ends the recursion; failed deletes are
     * ignored.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    @After
    public void stopStandIns() throws Exception {
        server.stop();
        relay.close();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Background threads talking to the stub and relay post their results to the main looper, so
     * this idles it and sleeps 20 ms between checks for up to 10 s. A condition already true
     * returns at once without idling; a timeout fails with "timed out".
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", ok);
    }

    static Intent awaitNext(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The array is a mutable cell for the lambda. Each poll takes one started intent, so
        // intents without a component are consumed and skipped.
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /**
     * From the launcher through the login as classic, its Branch group and BRANCH-PC's details
     * (licence activated on this device), the Explorer button and the agent login, to the explorer.
     */
    private REMainActivity startExplorer() throws Exception {
        return startExplorer(true);
    }

    /**
     * listed is false where the remote list is expected not to fill, or only after a further
     * dialog.
     */
    private REMainActivity startExplorer(boolean listed) throws Exception {
        Activity routing = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity login = open(shadowOf(routing).getNextStartedActivity());
        // Logs in with an empty first argument and the classic account, which owns the Branch
        // group.
        raltetix.androidViewer.login.LoginScreenTest.logIn(login, "", "classic", "classic1234");
        Activity list = open(awaitNext(login));
        assertEquals(AgentListActivity.class, list.getClass());
        // The group's title includes its counts; the wait lasts until the list has drawn it.
        idleUntil(() -> rowTitles(list).contains("Branch (2/3)"));
        AgentListTest.tapRow(list, "Branch (2/3)");
        Activity branch = open(awaitNext(list));
        idleUntil(() -> rowTitles(branch).contains("BRANCH-PC"));
        tapInfo(branch, "BRANCH-PC");
        Activity details = open(awaitNext(branch));
        assertEquals(AgentInfoActivity.class, details.getClass());
        View explorerButton = details.findViewById(R.id.btnRemoteExplorer);
        // The Explorer button stays hidden until the licence is activated, so its absence is
        // checked before the tap.
        assertFalse(explorerButton.isShown());
        View activate = details.findViewById(R.id.btnLicenseActivate);
        idleUntil(activate::isShown);
        OnScreen.tap(activate);
        idleUntil(explorerButton::isShown);
        OnScreen.tap(explorerButton);
        Activity agentLogin = open(awaitNext(details));
        assertEquals(AgentLoginActivity.class, agentLogin.getClass());
        OnScreen.type(agentLogin.findViewById(R.id.webuserid), "admin");
        OnScreen.type(agentLogin.findViewById(R.id.webuserpasswd), "admin1234");
        // This layout is what the agent login screen takes as its sign-in button.
        OnScreen.tap(agentLogin.findViewById(R.id.bottom_title_layout));
        Activity standBy = open(awaitNext(agentLogin));
        assertEquals(REStandByActivity.class, standBy.getClass());
        Intent main = awaitNext(standBy);
        // The stand-by screen starts the explorer and finishes itself.
        assertTrue(standBy.isFinishing());
        REMainActivity explorer = (REMainActivity) open(main);
        if (listed) {
            idleUntil(() -> names(explorer.remoteAdapter).contains("report.txt"));
        }
        return explorer;
    }

    /** No loading or task dialog is left over the explorer. */
    private static void assertLoaded(REMainActivity explorer) {
        assertNull(shadowOf(explorer).getDialogById(0));
        assertNull(shadowOf(explorer).getDialogById(1));
    }

    private static ListView agentRows(Activity list) {
        return list.findViewById(R.id.alv_agentList_list);
    }

    /** The first text of each row of an agent list, as the list draws it. */
    private static ArrayList<String> rowTitles(Activity list) {
        // Each row comes from the adapter's getView with no recycled view, so rows outside the
        // visible area count too. CheckBox extends TextView, so it is excluded explicitly and the
        // first other TextView is the title.
        ArrayList<String> titles = new ArrayList<String>();
        ListView rows = agentRows(list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getAdapter().getView(i, null, rows);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c) instanceof TextView && !(row.getChildAt(c) instanceof android.widget.CheckBox)) {
                    titles.add(((TextView) row.getChildAt(c)).getText().toString());
                    break;
                }
            }
        }
        return titles;
    }

    /** Taps the info icon of the agent row titled title. */
    private static void tapInfo(Activity list, String title) {
        ViewGroup row = AgentListTest.shownRow(list, title);
        // The row's last child is taken as its info icon.
        OnScreen.tap(row.getChildAt(row.getChildCount() - 1));
    }

    /**
     * Adapter order, which is the list's row order, including a ".." row inside subfolders.
     */
    static ArrayList<String> names(FileListAdapter adapter) {
        ArrayList<String> names = new ArrayList<String>();
        for (FileItem f : adapter.getItems()) {
            names.add(f.name);
        }
        return names;
    }

    private static void click(Activity screen, int id) {
        OnScreen.tap(screen.findViewById(id));
    }

    /** The row at position as the list shows it, scrolled to and shown, then touched. */
    private static void tapListRow(ListView list, int position) {
        // setSelection scrolls until the row has a child view. The child index is position minus
        // the first visible position: position 7 with row 5 first visible gives child 2.
        list.setSelection(position);
        idle();
        View row = OnScreen.shown(list.getChildAt(position - list.getFirstVisiblePosition()));
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Taps the row named name in the pane's list. */
    private static void tapRow(REMainActivity explorer, String name) {
        // The index in the adapter is the row's position in the list; -1 means the name is
        // missing.
        int position = names((FileListAdapter) explorer.listView.getAdapter()).indexOf(name);
        assertTrue(name + " not listed", position >= 0);
        tapListRow(explorer.listView, position);
    }

    /** Picks the entry at position of the popup menu last shown. */
    private void popupItem(int position) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        tapListRow(popup.getContentView().findViewById(R.id.re_popup_list), position);
    }

    /** Types name into the name dialog and confirms it. */
    private static void enterName(String name) {
        // The name dialog is the latest AlertDialog, and its custom view takes the typed text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        OnScreen.type(shadowOf(dialog).getView(), name);
        OnScreen.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** In select mode, checks the named rows of the current pane and presses button. */
    private static void selectAndPress(REMainActivity explorer, int button, String... rows) {
        // Taps all-select until the current session reports select mode; the loop would not end if
        // select mode never turned on.
        while (!EventTracker.getInstance().getCurrentSession().isSelectMode()) {
            click(explorer, R.id.re_button_allselect);
        }
        for (String row : rows) {
            tapRow(explorer, row);
        }
        click(explorer, button);
    }

    private static byte[] bytes(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    @Test
    public void bothPanesListTheirFoldersAndOpenGoBackAndSort() throws Exception {
        // Gives report.txt a newer timestamp than big.bin, so that date order differs from name
        // order.
        new File(pc, "report.txt").setLastModified(System.currentTimeMillis());
        new File(pc, "big.bin").setLastModified(System.currentTimeMillis() - 3_600_000);
        REMainActivity explorer = startExplorer();
        // Before any sort is picked the folder is not listed first: the order is plain name order.
        assertEquals(Arrays.asList("big.bin", "docs", "report.txt"), names(explorer.remoteAdapter));
        assertLoaded(explorer);

        tapRow(explorer, "docs");
        // Opening docs adds the ".." row ahead of its file, and the path label shows the folder's
        // name.
        idleUntil(() -> names(explorer.remoteAdapter).equals(Arrays.asList("..", "inner.txt")));
        assertEquals("docs", text(explorer, R.id.re_r_dirPath));
        explorer.onBackPressed();
        idleUntil(() -> names(explorer.remoteAdapter).contains("report.txt"));
        assertEquals("", text(explorer, R.id.re_r_dirPath));

        click(explorer, R.id.re_button_sort);
        // Entry 2 lists the folder first, then by date: big.bin, an hour older, before report.txt.
        // Entry 1 orders by size (17 bytes before 5000), and entry 0 by name.
        popupItem(2);
        assertEquals(Arrays.asList("docs", "big.bin", "report.txt"), names(explorer.remoteAdapter));
        click(explorer, R.id.re_button_sort);
        popupItem(1);
        assertEquals(Arrays.asList("docs", "report.txt", "big.bin"), names(explorer.remoteAdapter));
        click(explorer, R.id.re_button_sort);
        popupItem(0);
        assertEquals(Arrays.asList("docs", "big.bin", "report.txt"), names(explorer.remoteAdapter));

        click(explorer, R.id.re_btnlocal);
        assertTrue(names(explorer.localAdapter).contains("photo.jpg"));
        // The phone pane opens at the external-storage root set in setup.
        assertEquals(phone.getAbsolutePath(), text(explorer, R.id.re_l_dirPath));
    }

    @Test
    public void copiesFromThePcToThePhoneAndBackShowInTheHistoryAndTheNotification() throws Exception {
        REMainActivity explorer = startExplorer();
        selectAndPress(explorer, R.id.re_button_copy, "report.txt");
        // After a copy from the PC pane this flag reads false; after a copy from the phone pane it
        // reads true.
        assertFalse(EventTracker.getInstance().isRemoteSide());
        click(explorer, R.id.re_button_paste);
        Activity history = open(awaitNext(explorer));
        assertEquals(RETransferHistoryActivity.class, history.getClass());
        File arrived = new File(phone, "report.txt");
        // The file can exist before the transfer ends, so both conditions are awaited; the extra
        // idle lets the final updates post.
        idleUntil(() -> arrived.exists() && EventTracker.getInstance().getCurrentTransfer() == null);
        idle();
        assertArrayEquals(bytes(new File(pc, "report.txt")), bytes(arrived));
        ExpandableListView list = history.findViewById(R.id.re_transferhistory_listview);
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals(history.getString(R.string.re_transfer_titleinfo_complete), text(row, R.id.re_transferhistory_name));
        assertEquals("(1/1)", text(row, R.id.re_transferhistory_count));
        // The completion notice is looked up by its tag and id.
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("re_notification", 0x1932);
        assertEquals(history.getString(R.string.re_transfer_titleinfo_complete), notice.tickerText);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notice.getChannelId()));

        // The subtitle's navigation finishes the history screen and returns to the explorer.
        click(history, R.id.re_transferhistory_subtitle_navi);
        assertTrue(history.isFinishing());
        idleUntil(() -> names(explorer.localAdapter).contains("report.txt"));
        assertEquals(history.getString(R.string.re_transfer_titleinfo_complete) + "(1/1)", text(explorer, R.id.re_transfer_fileinfo));
        assertEquals(100, ((ProgressBar) explorer.findViewById(R.id.re_transfer_progressinfo)).getProgress());
        assertEquals(View.VISIBLE, explorer.findViewById(R.id.re_transfer_history).getVisibility());
        selectAndPress(explorer, R.id.re_button_copy, "photo.jpg");
        assertTrue(EventTracker.getInstance().isRemoteSide());
        click(explorer, R.id.re_button_paste);
        File sent = new File(pc, "photo.jpg");
        idleUntil(() -> sent.exists() && names(explorer.remoteAdapter).contains("photo.jpg"));
        assertArrayEquals(bytes(new File(phone, "photo.jpg")), bytes(sent));
        // One group for each of the two transfers.
        assertEquals(2, EventTracker.getInstance().getRegistry().getGroups().size());
    }

    @Test
    public void renameNewFolderAndDeleteOnEitherSide() throws Exception {
        REMainActivity explorer = startExplorer();
        click(explorer, R.id.re_button_tool);
        // Tool entry 1 creates a folder named by the next dialog.
        popupItem(1);
        enterName("made");
        idleUntil(() -> names(explorer.remoteAdapter).contains("made"));
        assertTrue(new File(pc, "made").isDirectory());
        selectAndPress(explorer, R.id.re_button_rename, "report.txt");
        enterName("renamed.txt");
        idleUntil(() -> names(explorer.remoteAdapter).contains("renamed.txt"));
        assertArrayEquals("quarterly figures".getBytes(), bytes(new File(pc, "renamed.txt")));
        selectAndPress(explorer, R.id.re_button_delete, "big.bin", "made");
        idleUntil(() -> !names(explorer.remoteAdapter).contains("big.bin"));
        assertFalse(new File(pc, "big.bin").exists() || new File(pc, "made").exists());

        click(explorer, R.id.re_btnlocal);
        click(explorer, R.id.re_button_tool);
        popupItem(1);
        enterName("album");
        // Phone-side changes are checked without waiting, so the local operation and the list
        // refresh must finish within the tap.
        assertTrue(new File(phone, "album").isDirectory() && names(explorer.localAdapter).contains("album"));
        selectAndPress(explorer, R.id.re_button_rename, "photo.jpg");
        enterName("holiday.jpg");
        assertTrue(new File(phone, "holiday.jpg").exists() && names(explorer.localAdapter).contains("holiday.jpg"));
        selectAndPress(explorer, R.id.re_button_delete, "album", "holiday.jpg");
        // The rename took the only file and the delete took it and the new folder, which leaves
        // the phone root empty.
        assertEquals(Collections.emptyList(), names(explorer.localAdapter));
        assertFalse(new File(phone, "album").exists() || new File(phone, "holiday.jpg").exists());
    }

    @Test
    public void anEmptyNameShowsTheMessageAndMakesNothing() throws Exception {
        REMainActivity explorer = startExplorer();
        click(explorer, R.id.re_button_tool);
        popupItem(1);
        // Blanks only count as an empty name.
        enterName("   ");
        assertEquals(explorer.getString(R.string.re_err_empty_name), ShadowToast.getTextOfLatestToast());
        // Only report.txt, big.bin and docs remain.
        assertEquals(3, pc.list().length);
    }

    /** Copies the named PC files to the phone; the history screen it opens. */
    private Activity download(REMainActivity explorer, String... rows) throws Exception {
        selectAndPress(explorer, R.id.re_button_copy, rows);
        click(explorer, R.id.re_button_paste);
        return open(awaitNext(explorer));
    }

    private static void awaitTransferEnd() throws InterruptedException {
        idleUntil(() -> EventTracker.getInstance().getCurrentTransfer() == null);
        idle();
    }

    private static View groupRow(Activity history) {
        ExpandableListView list = history.findViewById(R.id.re_transferhistory_listview);
        return list.getExpandableListAdapter().getGroupView(0, false, null, list);
    }

    @Test
    public void historyOpensAFinishedFileAndRemovesTheCompletedTransfers() throws Exception {
        REMainActivity explorer = startExplorer();
        Activity history = download(explorer, "report.txt");
        awaitTransferEnd();
        ExpandableListView list = history.findViewById(R.id.re_transferhistory_listview);
        // The first tap expands group 0. Position 1 is then its first child, the finished file,
        // and popup entry 0 opens it with ACTION_VIEW.
        tapListRow(list, 0);
        tapListRow(list, 1);
        popupItem(0);
        Intent view = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("report.txt", view.getData().getLastPathSegment());

        // Removing completed transfers empties both the history list and the registry.
        click(history, R.id.re_transferhistory_button_removecompletefiles);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertTrue(EventTracker.getInstance().getRegistry().getGroups().isEmpty());
    }

    @Test
    public void cancellingStopsTheTransferBeforeItsNextFile() throws Exception {
        // A pipe: the agent's read of it waits until this test writes to it.
        File pipe = new File(pc, "a-pipe.txt");
        // mkfifo has to exist on the test machine. Reading the pipe blocks, which holds the
        // transfer on its first file until the cancel has been confirmed.
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        Files.write(new File(pc, "b-next.txt").toPath(), "next".getBytes());
        REMainActivity explorer = startExplorer();
        Activity history = download(explorer, "a-pipe.txt", "b-next.txt");
        click(history, R.id.re_transferhistory_button_allcancel);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(history.getString(R.string.re_transfer_msg_cancelall), shadowOf(confirm).getMessage().toString());
        OnScreen.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // Opening a FIFO for writing waits for its reader; the write here releases the agent's
        // blocked read.
        Files.write(pipe.toPath(), "piped".getBytes());
        awaitTransferEnd();
        assertArrayEquals("piped".getBytes(), bytes(new File(phone, "a-pipe.txt")));
        // The file in progress at the cancel finishes, the next one never starts, and the count
        // shows one of two.
        assertFalse(new File(phone, "b-next.txt").exists());
        assertEquals(history.getString(R.string.re_transfer_titleinfo_cancel), text(groupRow(history), R.id.re_transferhistory_name));
        assertEquals("(1/2)", text(groupRow(history), R.id.re_transferhistory_count));
    }

    @Test
    public void filesSentToThePcGoToTheFolderPastedIntoWhileThePcPaneMovesOn() throws Exception {
        // A pipe: the upload's read of it waits until this test opens it for writing.
        File pipe = new File(phone, "a-pipe.txt");
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        Files.write(new File(phone, "b-next.txt").toPath(), "next".getBytes());
        REMainActivity explorer = startExplorer();
        click(explorer, R.id.re_btnlocal);
        selectAndPress(explorer, R.id.re_button_copy, "a-pipe.txt", "b-next.txt");
        assertTrue(EventTracker.getInstance().isRemoteSide());
        click(explorer, R.id.re_button_paste);
        // The PC pane moves into docs while the upload still waits on the pipe.
        tapRow(explorer, "docs");
        idleUntil(() -> names(explorer.remoteAdapter).equals(Arrays.asList("..", "inner.txt")));
        // Writing zero bytes opens and closes the pipe, so the reader gets end of file at once.
        Files.write(pipe.toPath(), new byte[0]);
        awaitTransferEnd();
        assertTrue(new File(pc, "b-next.txt").exists());
        // b-next.txt must land in the root, where the paste was made, not in the folder the pane
        // shows now.
        assertFalse(new File(pc, "docs/b-next.txt").exists());
    }

    @Test
    public void aFolderInTheCopyIsLeftOutAndTheFilesGo() throws Exception {
        REMainActivity explorer = startExplorer();
        // The selected folder is skipped and only report.txt counts, which gives "(1/1)".
        Activity history = download(explorer, "docs", "report.txt");
        awaitTransferEnd();
        assertTrue(new File(phone, "report.txt").exists());
        assertFalse(new File(phone, "docs").exists());
        assertEquals(history.getString(R.string.re_transfer_titleinfo_complete), text(groupRow(history), R.id.re_transferhistory_name));
        assertEquals("(1/1)", text(groupRow(history), R.id.re_transferhistory_count));
    }

    @Test
    public void aPcWhoseAgentDoesNotAnswerShowsTheMessage() throws Exception {
        // Closed before start, so the agent cannot be reached and the remote list never fills.
        relay.close();
        REMainActivity explorer = startExplorer(false);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(explorer.getString(R.string.re_err_no_agent), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertLoaded(explorer);
    }

    @Test
    public void aPcThatAsksForItsWindowsLoginListsAfterIt() throws Exception {
        FileRoom.requireLogin("pcuser", "secret");
        REMainActivity explorer = startExplorer(false);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(explorer.getString(R.string.winlogin_title), shadowOf(login).getTitle().toString());
        ViewGroup fields = (ViewGroup) shadowOf(login).getView();
        // Child 0 of the dialog's view is the user field and child 1 the password field.
        OnScreen.type(fields.getChildAt(0), "pcuser");
        OnScreen.type(fields.getChildAt(1), "wrong");
        OnScreen.tap(login.getButton(AlertDialog.BUTTON_POSITIVE));
        idleUntil(() -> explorer.getString(R.string.winlogin_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The same dialog stays open after a failed login; only the right password closes it.
        OnScreen.type(fields.getChildAt(1), "secret");
        OnScreen.tap(login.getButton(AlertDialog.BUTTON_POSITIVE));
        idleUntil(() -> names(explorer.remoteAdapter).contains("report.txt"));
        assertFalse(login.isShowing());
    }

    /**
     * Reads a TextView inside a given view, such as a history row that is not part of an
     * activity's layout.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
