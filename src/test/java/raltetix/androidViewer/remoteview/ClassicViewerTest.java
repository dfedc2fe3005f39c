/*
 * Runs the remote viewer end to end in Robolectric. Each test logs in from the launcher, opens an
 * agent from the agent list and passes the agent login. It then drives the viewer's canvas, menu
 * pane and tool screens, and reads back through reflection what RelayStandIn recorded. The
 * before-hook resets AppState and the agent list, and starts RelayStandIn on a free port together
 * with a WebServiceStub that is given that port. The after-hook destroys every activity that open
 * built, closes both servers and writes RelayStandIn's screen settings back. Waits go through
 * idleUntil, and the helpers share static state: opened, list and loginIntent.
 */
package raltetix.androidViewer.remoteview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.AgentHelper;
import app.core.AgentListManager;
import app.core.TextCodec;
import app.core.AppSession;
import app.core.AppState;
import app.core.ListItem;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.agentLogin.AgentLoginActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.login.LoginScreenTest;
import relay.RelayStandIn;
import webservice.WebServiceStub;

/** The classic viewer and its tool screens against the relay stand-in acting as the agent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassicViewerTest {
    /**
     * Socket from RelayStandIn.start(0); its local port is handed to the WebServiceStub in the
     * before-hook.
     */
    private ServerSocket relay;
    private WebServiceStub server;
    /** Screens a test opened: closed after it, which ends their sessions. */
    static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /** The agent list the viewer was opened from, and what it started for the agent. */
    static Activity list;
    static Intent loginIntent;

    @Before
    public void startTheStandIns() throws Exception {
        // No screen of an earlier session.
        AppState.reset();
        // Port 0 asks the system for any free port, which getLocalPort reads back two lines below.
        relay = RelayStandIn.start(0);
        server = LoginScreenTest.startTheStandIn();
        // Set before any login happens, so the WebServiceStub holds this run's relay port from the
        // first request on.
        server.relayPort = relay.getLocalPort();
        // The list history and AgentListManager are both cleared through static calls, so an
        // earlier test's agent list does not carry over.
        AgentListActivity.clearListHistory();
        AgentListManager.clear();
    }

    @After
    public void stopTheRelay() throws Exception {
        for (ActivityController<? extends Activity> screen : opened) {
            // Screens that are already destroyed are skipped; the others go through pause, stop
            // and destroy in lifecycle order.
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        opened.clear();
        // Runs whatever the teardown posted while the relay socket is still open.
        shadowOf(Looper.getMainLooper()).idle();
        relay.close();
        server.stop();
        // The stand-in agent's screen settings go back to high colour, Hx off.
        String[] fields = {"colorMode", "hx", "quality", "frameRate", "resolution"};
        int[] values = {2, 0, 100, 2, 0};
        for (int i = 0; i < fields.length; i++) {
            // These are static int fields of RelayStandIn, so they are written by reflection with
            // a null receiver.
            java.lang.reflect.Field f = RelayStandIn.class.getDeclaredField(fields[i]);
            f.setAccessible(true);
            f.setInt(null, values[i]);
        }
    }

    /**
     * Pumps the main looper every 20 ms for up to 15 seconds, then checks the condition once more.
     * A success that comes just at the end still passes, and a timeout fails with "timed out".
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Colour of the agent's picture at (x, y), once a frame has arrived. */
    static int screenPixel(int x, int y) {
        Bitmap screen = AppState.getInstance().getScreenBitmap();
        // The mask keeps RGB and drops alpha, for example 0xFF004855 becomes 0x004855. Before the
        // first frame there is no bitmap, and the result is 0, which reads as black.
        return screen == null ? 0 : screen.getPixel(x, y) & 0xffffff;
    }

    /** The two colours differ by at most 8 in each channel (the screen keeps 5-6 bits of each). */
    static boolean near(int rgb, int expected) {
        // Shifts of 0, 8 and 16 compare blue, green and red in turn. For example, 0x004A52 against
        // 0x004855 differs by 2 in green and 3 in blue, so the two are near.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs(((rgb >> shift) & 0xff) - ((expected >> shift) & 0xff)) > 8) return false;
        }
        return true;
    }

    /** What the stand-in agent holds (typed keys, wheel steps, screen settings). */
    static Object agent(String field) throws Exception {
        // The fields are static, so they are read with a null receiver; a name RelayStandIn lacks
        // throws NoSuchFieldException.
        java.lang.reflect.Field f = RelayStandIn.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    static int agentInt(String field) {
        try {
            // The cast unboxes an Integer; a field of any other type fails with
            // ClassCastException, which is rethrown as an AssertionError.
            return (int) agent(field);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String typed() throws Exception {
        StringBuilder typed = (StringBuilder) agent("typed");
        // Copies the builder under its own monitor, because another thread may be appending to it
        // while the test reads.
        synchronized (typed) {
            return typed.toString();
        }
    }

    /**
     * From the launcher: logs in as the classic account, opens its Branch group, taps the legacy
     * agent, passes the classic agent login and waits for the agent's picture (dark blue background,
     * in 256 colours) in the classic viewer.
     */
    static <T extends Activity> T openViewer(String group, String agentName, Class<T> host) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity routing = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Takes the routing screen's first started intent without skipping any, so that intent
        // must name the login activity.
        Activity login = openNext(routing);
        LoginScreenTest.logIn(login, "", "classic", "classic1234");
        Activity list = awaitNext(login);
        // With a group name, tapping its row opens that group as a new list screen; null means the
        // agent sits in the root list.
        if (group != null) list = awaitNext(tapRow(list, group));
        // The agent row's intent is kept rather than only opened, because the disconnect test
        // feeds the viewer's result back to list through it.
        Intent loginIntent = LoginScreenTest.awaitNext(tapRow(list, agentName));
        Activity agentLogin = open(loginIntent);
        // Stored in statics for disconnectAsksThenReturnsToTheList, which needs the list that
        // started the agent login and the intent it used.
        ClassicViewerTest.list = list;
        ClassicViewerTest.loginIntent = loginIntent;
        assertEquals(AgentLoginActivity.class, agentLogin.getClass());
        OnScreen.type(agentLogin.findViewById(R.id.webuserid), "admin");
        OnScreen.type(agentLogin.findViewById(R.id.webuserpasswd), "admin1234");
        // The bottom bar submits the agent login.
        OnScreen.tap(agentLogin.findViewById(R.id.bottom_title_layout));
        Activity viewer = awaitNext(agentLogin);
        assertEquals(host, viewer.getClass());
        // Dark blue in the 256 colours that the session starts on.
        idleUntil(() -> near(screenPixel(1000, 700), 0x004855));
        // Input goes through the control channel, which opens right after the screen's.
        String control = AppSession.getInstance().getSession().getRoomId() + "_Control";
        idleUntil(() -> RelayStandIn.joinedRooms.contains(control));
        return host.cast(viewer);
    }

    static ScreenCanvasActivity openViewer() throws Exception {
        // The default case: the LEGACY-PC agent inside the Branch group, hosted by
        // ScreenCanvasActivity.
        return openViewer("Branch", "LEGACY-PC", ScreenCanvasActivity.class);
    }

    static Activity awaitNext(Activity from) throws InterruptedException {
        return open(LoginScreenTest.awaitNext(from));
    }

    /** Taps the list's row (a group or an agent) whose title begins so, once the list shows it. */
    static Activity tapRow(Activity list, String title) throws InterruptedException {
        ListView rows = list.findViewById(R.id.alv_agentList_list);
        // A one-element array, so that the lambda can store the found position; -1 means the row
        // is not found yet.
        int[] position = {-1};
        idleUntil(() -> {
            // Each pass builds every row through the adapter's getView with no recycled view and
            // checks its direct TextView children. The loop stops at the first match, so the
            // earliest row whose text starts with title wins.
            for (int i = 0; position[0] < 0 && rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                ViewGroup view = (ViewGroup) rows.getAdapter().getView(i, null, rows);
                for (int c = 0; c < view.getChildCount(); c++) {
                    View child = view.getChildAt(c);
                    if (child instanceof TextView && ((TextView) child).getText().toString().startsWith(title)) position[0] = i;
                }
            }
            return position[0] >= 0;
        });
        // The click goes to the row's actual child view, scrolled into view by row, and passes the
        // position as the id too.
        rows.performItemClick(row(rows, position[0]), position[0], position[0]);
        return list;
    }

    /** The list's row at [position] as it shows, once the user has scrolled it into view. */
    static View row(ListView rows, int position) {
        // setSelection scrolls only when the row lies outside the visible range; idling then lets
        // the list lay out its children.
        if (position < rows.getFirstVisiblePosition() || position > rows.getLastVisiblePosition()) rows.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are counted from the first visible row, so with rows 3 onward on screen,
        // position 5 is child 2.
        return OnScreen.shown(rows.getChildAt(position - rows.getFirstVisiblePosition()));
    }

    static Activity openNext(Activity from) {
        // The started intent must exist and name a component, or open fails with a
        // NullPointerException.
        return open(shadowOf(from).getNextStartedActivity());
    }

    static Activity open(Intent next) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            // Every built controller is recorded, so that the after-hook can destroy it and end
            // its session.
            opened.add(controller);
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search for the first Button whose text equals text exactly; it returns null if
     * none lies under view.
     */
    static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the menu pane, swipes its pages until the button labelled [text] shows, and taps it. */
    static void menu(Activity host, String text) {
        ViewGroup pane = host.findViewById(R.id.menu_pane);
        // The menu button toggles the pane, so it is tapped only while the pane is hidden. Tapping
        // it again closes the pane, as the cursor-mode test does.
        if (!pane.isShown()) OnScreen.tap(host.findViewById(R.id.btn_menu));
        Button button = find(pane, text);
        assertTrue("no menu button " + text, button != null);
        // At most 6 swipes; a button that is still off screen after them is tapped anyway.
        for (int page = 0; page < 6 && !inWindow(button); page++) {
            // A swipe to the left across the first button of the page on screen, ending off it so that it is no tap.
            View shown = null;
            // The swipe starts on the first button, in depth-first order, whose middle lies in the
            // window.
            for (View each : buttons(pane, new ArrayList<>())) if (shown == null && inWindow(each)) shown = each;
            OnScreen.shown(shown);
            long now = SystemClock.uptimeMillis();
            float y = shown.getHeight() / 2f;
            // Presses at the button's right edge (width - 2) and moves to x = -100 in view
            // coordinates within 60 ms. This is a drag to the left of more than the button's
            // width.
            shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.getWidth() - 2, y, 0));
            shown.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, -100, y, 0));
            shown.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, -100, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        OnScreen.tap(button);
    }

    static List<View> buttons(View view, List<View> found) {
        if (view instanceof Button) found.add(view);
        // Collects every Button under view into found, in depth-first order, and returns that same
        // list.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) buttons(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    /** The middle of the view lies across the window's width. */
    static boolean inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Only the horizontal middle counts. For example, a 200-wide button whose left edge is at
        // -150 has its middle at -50, so it is out of the window.
        int x = at[0] + view.getWidth() / 2;
        return x >= 0 && x < view.getRootView().getWidth();
    }

    static void tap(View view, int x, int y) {
        OnScreen.shown(view);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same view point, 50 ms apart, make a click. Idling for 400 ms
        // also runs callbacks that were scheduled within that time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    /** Taps the OK button of the confirm dialog on screen. */
    static void confirm() {
        // Uses the latest dialog the shadow recorded; if that one was already dismissed, the
        // isShowing check fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no confirm dialog", dialog != null && dialog.isShowing());
        OnScreen.tap(dialog.findViewById(R.id.confirm));
    }

    @Test
    public void showsTheAgentScreenAndATapClicksThere() throws Exception {
        ScreenCanvasActivity host = openViewer();
        assertEquals(host, AppState.getInstance().getScreenCanvasActivity());
        View canvas = host.findViewById(R.id.screen_canvas);
        // The count is read before the tap and compared afterwards, so clicks from earlier in the
        // session do not matter.
        int clicks = agentInt("clicks");
        tap(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2);
        idleUntil(() -> agentInt("clicks") == clicks + 1);
        // The canvas centre maps to agent point (640, 360), within 2 pixels, which is the middle
        // of the agent's 1280 x 720 screen.
        assertEquals(640, host.getPointerX(), 2);
        assertEquals(360, host.getPointerY(), 2);
        // The agent draws its pointer where the click went.
        idleUntil(() -> near(screenPixel(host.getPointerX(), host.getPointerY()), 0xFFFFFF));
    }

    @Test
    public void cursorModeDragMovesThePointerAndThePadsClickAndScroll() throws Exception {
        ScreenCanvasActivity host = openViewer();
        menu(host, host.getString(R.string.menu_cursor_mode));
        // mouseMode 1 is cursor mode and 0 is touch mode, as the start and end of this test
        // assert.
        assertEquals(1, AgentHelper.mouseMode);
        assertEquals(View.VISIBLE, host.findViewById(R.id.cursor_view).getVisibility());
        // The menu closes off the pads it lies over.
        OnScreen.tap(host.findViewById(R.id.btn_menu));
        View canvas = OnScreen.shown(host.findViewById(R.id.screen_canvas));
        long now = SystemClock.uptimeMillis();
        // A drag of 100 view pixels to the right, in two moves of 50, with no vertical movement.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, 150, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_MOVE, 200, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, 200, 100, 0));
        // 100 view pixels at the fill ratio (470 / 720) are about 153 agent pixels to the right.
        assertTrue("pointer at " + host.getPointerX(), host.getPointerX() > 100 && host.getPointerY() == 0);

        int clicks = agentInt("clicks");
        // A tap on the mouse button pad must add exactly one click at the agent.
        tap(host.findViewById(R.id.mouse_button), 10, 10);
        idleUntil(() -> agentInt("clicks") == clicks + 1);

        View wheel = OnScreen.shown(host.findViewById(R.id.wheel_pane));
        int wheelSteps = agentInt("wheel");
        now = SystemClock.uptimeMillis();
        // An upward drag of 40 pixels on the wheel pane must give exactly one wheel step.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, 10, 60, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 10, 60, 0));
        idleUntil(() -> agentInt("wheel") == wheelSteps + 1);

        // The pane was closed above, so menu opens it again before switching back to touch mode.
        menu(host, host.getString(R.string.menu_touch_mode));
        assertEquals(0, AgentHelper.mouseMode);
        assertEquals(View.INVISIBLE, host.findViewById(R.id.cursor_view).getVisibility());
    }

    @Test
    public void menuChordsReachTheAgent() throws Exception {
        ScreenCanvasActivity host = openViewer();
        // The four chords are sent one after another and checked together at the end of what the
        // agent typed.
        menu(host, "Alt+Tab");
        menu(host, "F5");
        menu(host, host.getString(R.string.menu_copy));
        menu(host, "Win+Space");
        // Alt, Tab; F5; Ctrl, C; Win, Space as the agent's key codes.
        idleUntil(() -> {
            try {
                return typed().endsWith("[57][61][135][113][31][117][62]");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The agent records this chord as one token, not as key codes.
        menu(host, "Ctrl+Alt+Del");
        idleUntil(() -> {
            try {
                return typed().endsWith("<Ctrl+Alt+Del>");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aMacAgentGetsTheMacChords() throws Exception {
        // The classic account's Mac, in its list's root.
        ScreenCanvasActivity mac = openViewer(null, "MAC-PC", ScreenCanvasActivity.class);
        menu(mac, mac.getString(R.string.menu_copy));
        menu(mac, "Ctrl+Alt+Del");
        // Cmd, C; then Cmd+Option+Esc for a Mac.
        idleUntil(() -> {
            try {
                return typed().endsWith("[117][31][117][57][111]");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void processListIsIndexedAndEndsAProcessOfTheAgent() throws Exception {
        ScreenCanvasActivity host = openViewer();
        menu(host, host.getString(R.string.processinfo));
        ProcessActivity screen = (ProcessActivity) openNext(host);
        // Waits until section S has rows; S is a section's title letter.
        idleUntil(() -> !rows(screen, "S").isEmpty());
        // The agent's own worker (a child of this test's process, where the stand-in runs).
        ListItem sleep = null;
        for (ListItem row : rows(screen, "S")) {
            // A row counts as the worker only if it is labelled sleep and its value, a pid, is a
            // direct child of this JVM. Other sleep processes are ignored, and if several rows
            // match, the last one wins.
            long pid = Long.parseLong(row.value);
            if (row.label.equals("sleep") && ProcessHandle.current().children().anyMatch(child -> child.pid() == pid)) sleep = row;
        }
        assertTrue("the agent's worker is not listed", sleep != null);
        assertTrue(ProcessHandle.of(Long.parseLong(sleep.value)).get().isAlive());
        final String pid = sleep.value;
        tapRow(screen, sleep);
        confirm();
        // First the process must die (a pid that no longer exists counts as dead), then its row
        // must leave section S.
        idleUntil(() -> !ProcessHandle.of(Long.parseLong(pid)).map(ProcessHandle::isAlive).orElse(false));
        idleUntil(() -> rows(screen, "S").stream().noneMatch(row -> row.value.equals(pid)));
    }

    /** Taps the process screen's row of [item]. */
    static void tapRow(ProcessActivity screen, ListItem item) {
        ViewGroup sections = screen.findViewById(R.id.processLayout);
        for (int i = 0; i < sections.getChildCount(); i++) {
            ListView list = sections.getChildAt(i).findViewById(R.id.process_item_list);
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                // Matches by identity, so item must be the very object the adapter holds, as rows
                // returns it.
                if (list.getAdapter().getItem(j) == item) {
                    OnScreen.tap(row(list, j));
                    return;
                }
            }
        }
        throw new AssertionError(item.label + " not shown");
    }

    /** The rows of the process screen's section [letter]. */
    static List<ListItem> rows(ProcessActivity screen, String letter) {
        List<ListItem> rows = new ArrayList<>();
        ViewGroup sections = screen.findViewById(R.id.processLayout);
        for (int i = 0; i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            // Sections are told apart by their title text, so a letter that no section has gives
            // an empty list.
            if (!letter.contentEquals(((TextView) section.findViewById(R.id.process_item_title)).getText())) continue;
            ListAdapter adapter = ((ListView) section.findViewById(R.id.process_item_list)).getAdapter();
            for (int j = 0; j < adapter.getCount(); j++) rows.add((ListItem) adapter.getItem(j));
        }
        return rows;
    }

    @Test
    public void systemInfoShowsTheAgentMachineAndRefreshes() throws Exception {
        ScreenCanvasActivity host = openViewer();
        menu(host, host.getString(R.string.systeminfo));
        SystemActivity screen = (SystemActivity) openNext(host);
        // Machine and OS come from this JVM, which is where RelayStandIn runs.
        String machine = InetAddress.getLocalHost().getHostName();
        idleUntil(() -> machine.equals(value(screen, "Machine Name")));
        assertEquals(System.getProperty("os.name"), value(screen, "Product Name"));
        ((ListView) screen.findViewById(R.id.systeminfo_list)).setAdapter(null);
        OnScreen.tap(screen.findViewById(R.id.right_button));
        idleUntil(() -> machine.equals(value(screen, "Machine Name")));
    }

    @Test
    public void systemInfoListIsTallEnoughForItsWrappedRows() throws Exception {
        ScreenCanvasActivity host = openViewer();
        menu(host, host.getString(R.string.systeminfo));
        SystemActivity screen = (SystemActivity) openNext(host);
        ListView list = screen.findViewById(R.id.systeminfo_list);
        idleUntil(() -> value(screen, "CPU") != null);
        // One more idle lets the list lay out its rows after the data arrived.
        shadowOf(Looper.getMainLooper()).idle();
        // The CPU row's long value wraps at the list's width: the page still shows every row, the last one whole.
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals(list.getAdapter().getCount() - 1, list.getLastVisiblePosition());
        // The last child's bottom must meet the list's height within 1 pixel, so no row is cut
        // off.
        assertEquals(list.getHeight(), last.getBottom(), 1);
    }

    static String value(SystemActivity screen, String label) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.systeminfo_list)).getAdapter();
        // A null adapter, before the info arrives, counts as having no rows and gives null.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ListItem row = (ListItem) adapter.getItem(i);
            if (row.label.equals(label)) return row.value;
        }
        return null;
    }

    @Test
    public void disconnectAsksThenReturnsToTheList() throws Exception {
        ScreenCanvasActivity host = openViewer();
        OnScreen.tap(host.findViewById(R.id.btn_disconnect));
        // The first tap only asks; the viewer finishes only after the confirm.
        assertFalse(host.isFinishing());
        confirm();
        assertTrue(host.isFinishing());
        // RelayStandIn must record the session's room as closed.
        idleUntil(() -> RelayStandIn.closedRooms.contains(AppSession.getInstance().getSession().getRoomId()));
        // The agent login handed the viewer's result on to the list (Branch), which tells of the disconnect.
        shadowOf(list).receiveResult(loginIntent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getString(R.string.msg_disconnect), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
    }

    @Test
    public void colourSettingReachesTheAgentAndIsKept() throws Exception {
        ScreenCanvasActivity host = openViewer();
        ScreenSettingActivity colours = openSettings(host, R.string.menu_setting_color_quality);
        tap(colours.findViewById(R.id.quality_color_2), 5, 5);
        apply(colours);
        // The agent now sends two colours: its dark blue background turns black.
        idleUntil(() -> near(screenPixel(1000, 700), 0x000000));
        // colorMode 0 is the two-colour mode, while the starting 256 colours read as 1 in the last
        // test.
        assertEquals(0, agentInt("colorMode"));
        ScreenSettingActivity again = openSettings(host, R.string.menu_setting_color_quality);
        // When the page is reopened, only the two-colour option carries the check mark.
        assertEquals(View.VISIBLE, again.findViewById(R.id.chk_color_2).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.chk_color_256).getVisibility());
    }

    @Test
    public void hxEngineAndItsBitRateReachTheAgentAndAreKept() throws Exception {
        // Registers an AVC decoder with ShadowMediaCodecList before the viewer opens, so the
        // device reports H.264 decoding; the test then expects the Hx option to be visible.
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).setColorFormats(new int[0]).build()).build());
        ScreenCanvasActivity host = openViewer();
        ScreenSettingActivity quality = openSettings(host, R.string.menu_setting_control_quality);
        assertEquals(View.VISIBLE, quality.findViewById(R.id.quality_hx).getVisibility());
        tap(quality.findViewById(R.id.quality_hx), 5, 5);
        apply(quality);
        assertEquals(1, agentInt("hx"));
        assertTrue(AppSession.getInstance().getSessionConfig().isHxEnabled());
        // AgentHelper.busy must be false again once the apply has finished.
        assertFalse(AgentHelper.busy);

        ScreenSettingActivity bitRate = openSettings(host, R.string.menu_setting_control_bitrate);
        assertEquals(View.VISIBLE, bitRate.findViewById(R.id.chk_quality_hx).getVisibility());
        tap(bitRate.findViewById(R.id.quality_speed), 5, 5);
        apply(bitRate);
        // The bit rate is polled, because the agent's quality must come to equal TextCodec.LOW's
        // code.
        idleUntil(() -> agentInt("quality") == TextCodec.LOW.getCode());
        ScreenSettingActivity again = openSettings(host, R.string.menu_setting_control_bitrate);
        assertEquals(View.VISIBLE, again.findViewById(R.id.chk_quality_speed).getVisibility());
        ScreenSettingActivity qualityAgain = openSettings(host, R.string.menu_setting_control_quality);
        assertEquals(View.VISIBLE, qualityAgain.findViewById(R.id.chk_quality_hx).getVisibility());
    }

    static ScreenSettingActivity openSettings(ScreenCanvasActivity host, int page) {
        menu(host, host.getString(page));
        return (ScreenSettingActivity) openNext(host);
    }

    /** The apply bar: the screen saves on a worker and closes when the agent has the settings. */
    static void apply(ScreenSettingActivity screen) throws InterruptedException {
        OnScreen.tap(screen.findViewById(R.id.bottom_title_layout));
        // Polled rather than asserted at once, because the screen finishes only after saving away
        // from the main thread.
        idleUntil(screen::isFinishing);
    }

    @Test
    public void fpsSettingReachesTheAgentAndIsKept() throws Exception {
        ScreenCanvasActivity host = openViewer();
        menu(host, host.getString(R.string.menu_setting_fps));
        Activity fps = openNext(host);
        OnScreen.tap(fps.findViewById(R.id.fps_high));
        OnScreen.tap(fps.findViewById(R.id.btn_fps_save));
        // Unlike apply, the FPS screen closes at once on save, and the agent's frameRate reaches 3
        // afterwards.
        assertTrue(fps.isFinishing());
        idleUntil(() -> agentInt("frameRate") == 3);
        menu(host, host.getString(R.string.menu_setting_fps));
        assertTrue(openNext(host).findViewById(R.id.fps_high).isSelected());
    }

    @Test
    public void resolutionListIsTheAgentsAndAChoiceResizesItsScreen() throws Exception {
        ScreenCanvasActivity host = openViewer();
        menu(host, host.getString(R.string.menu_setting_resolution));
        Activity screen = openNext(host);
        ListView list = screen.findViewById(R.id.systeminfo_list);
        // Three rows are expected: row 0 marks the current resolution and row 2 is the smaller
        // choice.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ListItem current = (ListItem) list.getAdapter().getItem(0);
        assertEquals("1280 x 720", current.label);
        assertEquals(screen.getString(R.string.resolution_current), current.value);
        ListItem smaller = (ListItem) list.getAdapter().getItem(2);
        assertEquals("800 x 600", smaller.label);
        OnScreen.tap(row(list, 2));
        assertTrue(screen.isFinishing());
        // The bitmap is replaced at the new size, so the width is awaited first and the height is
        // checked after.
        idleUntil(() -> AppState.getInstance().getScreenBitmap().getWidth() == 800);
        assertEquals(600, AppState.getInstance().getScreenBitmap().getHeight());
    }

    @Test
    public void logoffRestartAndShutdownAskThenReachTheAgent() throws Exception {
        ScreenCanvasActivity host = openViewer();
        menu(host, host.getString(R.string.menu_logoff));
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.msg_logoff), ((TextView) asked.findViewById(R.id.tvcontent)).getText().toString());
        // Log-off is rejected, so only restart and shutdown send commands.
        OnScreen.tap(asked.findViewById(R.id.reject));
        menu(host, host.getString(R.string.menu_restart));
        confirm();
        menu(host, host.getString(R.string.menu_shutdown));
        confirm();
        // The commands reach the WebServiceStub, not the relay, and are recorded in order; the
        // rejected log-off adds none.
        idleUntil(() -> server.commands.size() >= 2);
        assertEquals(java.util.Arrays.asList("SYSTEMREBOOT c1a55000-0002", "SYSTEMSHUTDOWN c1a55000-0002"), server.commands);
    }

    @Test
    public void aMobileAgentGetsTheMobileHostWithItsScreenAndDeviceInfo() throws Exception {
        ScreenCanvasMobileActivity host = openViewer(null, "TABLET", ScreenCanvasMobileActivity.class);
        assertEquals(host, AppState.getInstance().getScreenCanvasMobileActivity());
        menu(host, host.getString(R.string.systeminfo));
        SystemActivity screen = (SystemActivity) openNext(host);
        String machine = InetAddress.getLocalHost().getHostName();
        // A mobile agent's info has a Model Name row carrying the host name, and no Machine Name
        // row.
        idleUntil(() -> machine.equals(value(screen, "Model Name")));
        assertEquals(null, value(screen, "Machine Name"));
    }

    @Test
    public void theAgentStartsOnTheColoursTheColourPageMarks() throws Exception {
        ScreenCanvasActivity host = openViewer();
        // 1 is the 256-colour mode the session starts on, and the colour page must mark that same
        // option.
        assertEquals(1, agentInt("colorMode"));
        ScreenSettingActivity colours = openSettings(host, R.string.menu_setting_color_quality);
        assertEquals(View.VISIBLE, colours.findViewById(R.id.chk_color_256).getVisibility());
    }
}
