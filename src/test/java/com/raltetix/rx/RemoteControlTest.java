package com.raltetix.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppSession;
import com.raltetix.rx.agentlogin.RXAgentLoginActivity;
import com.raltetix.rx.remote.ViewerForMobileActivity;
import com.raltetix.rx.remote.ViewerForPcActivity;
import relay.RelayStandIn;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.remoteview.ToolbarItem;

/** The viewer session from the program's start: the agent's screen, input and the session's end (real graphics, to see the screen). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteControlTest extends RemoteTestBase {
    @Test
    public void agentAccountOpensTheViewerWithTheAgentsScreen() throws Exception {
        Activity login = tap(agentList(), "WORK-PC");
        assertEquals(RXAgentLoginActivity.class, login.getClass());
        ViewerForPcActivity viewer = (ViewerForPcActivity) agentLogin(login, "admin", "admin1234");
        idleUntil(() -> screenPixel(viewer.canvas) == 0x1E4E79);
        assertEquals(0x1E4E79, screenPixel(viewer.canvas));
        assertEquals(1, viewer.remoteViewModel.getMonitorCount());
    }

    /** Connects to WORK-PC with its agent account and waits for its screen. */
    private ViewerForPcActivity viewer() throws Exception {
        return connect("WORK-PC");
    }

    /**
     * Advances the main looper's clock by millis, so tasks the viewer posted with a delay up to
     * then also run.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tapClicksAtTheRemotePointDragMovesAndTheWheelScrolls() throws Exception {
        ViewerForPcActivity viewer = viewer();
        View canvas = OnScreen.shown(viewer.canvas);
        // The 320 px wide view shows the 1280 px screen whole: a quarter across is remote x 320.
        touch(canvas, MotionEvent.ACTION_DOWN, canvas.getWidth() / 4f, canvas.getHeight() / 2f);
        touch(canvas, MotionEvent.ACTION_UP, canvas.getWidth() / 4f, canvas.getHeight() / 2f);
        // 500 ms of looper time pass after the tap so any delayed handling of it runs before the
        // relay is polled.
        later(500);
        idleUntil(() -> RelayStandIn.clickX == 320);
        assertEquals(320, RelayStandIn.clickX);
        // Half the view's height maps to remote y 360.
        assertEquals(360, RelayStandIn.clickY);

        // At the same scale of 1280 / 320 = 4, view x 160 is remote 640 and view x 200 is remote
        // 800.
        touch(canvas, MotionEvent.ACTION_DOWN, 160, 235);
        // The finger stays down for 700 ms of looper time before it moves.
        later(700);
        touch(canvas, MotionEvent.ACTION_MOVE, 180, 235);
        touch(canvas, MotionEvent.ACTION_MOVE, 200, 235);
        touch(canvas, MotionEvent.ACTION_UP, 200, 235);
        // The click position leaving the tap's 320 shows that the drag's release has arrived.
        idleUntil(() -> RelayStandIn.clickX != 320);
        assertEquals("the press is released where the drag ended", 800, RelayStandIn.clickX);

        // The wheel total is read first so only this gesture's change is asserted: pressing at y
        // 10 and lifting at y 60 is 50.
        int scrolled = RelayStandIn.wheel;
        View wheel = OnScreen.shown(viewer.findViewById(R.id.wheel_pane));
        touch(wheel, MotionEvent.ACTION_DOWN, 10, 10);
        touch(wheel, MotionEvent.ACTION_UP, 10, 60);
        idleUntil(() -> RelayStandIn.wheel != scrolled);
        assertEquals(50, RelayStandIn.wheel - scrolled);

        // Touches on the screen put the tool bar away; the menu button brings it back.
        View menuBar = viewer.findViewById(R.id.menu_bar);
        assertEquals(View.GONE, menuBar.getVisibility());
        View menuButton = OnScreen.shown(viewer.findViewById(R.id.btn_r));
        touch(menuButton, MotionEvent.ACTION_DOWN, 1, 1);
        touch(menuButton, MotionEvent.ACTION_UP, 1, 1);
        OnScreen.shown(menuBar);
    }

    @Test
    public void aTwoFingerTapRightClicksWhereTheLastTapClicked() throws Exception {
        ViewerForPcActivity viewer = viewer();
        View canvas = OnScreen.shown(viewer.canvas);
        // A single tap first, landing at remote (320, 360), gives the later right click its
        // position.
        touch(canvas, MotionEvent.ACTION_DOWN, canvas.getWidth() / 4f, canvas.getHeight() / 2f);
        touch(canvas, MotionEvent.ACTION_UP, canvas.getWidth() / 4f, canvas.getHeight() / 2f);
        later(500);
        idleUntil(() -> RelayStandIn.clickX == 320);
        // Two fingers put down and lifted together, once.
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        // All four events share one down time and event time, so both fingers go down and come up
        // at the same instant.
        long now = android.os.SystemClock.uptimeMillis();
        twoFingers(canvas, now, MotionEvent.ACTION_DOWN, 1, x, y);
        // Pointer index 1, shifted into the action, marks the second pointer as the one going down
        // or up.
        twoFingers(canvas, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y);
        twoFingers(canvas, now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y);
        twoFingers(canvas, now, MotionEvent.ACTION_UP, 1, x, y);
        idleUntil(() -> RelayStandIn.rightClickX == 320);
        assertEquals(320, RelayStandIn.rightClickX);
        assertEquals(360, RelayStandIn.rightClickY);
    }

    /** A touch event of one or two fingers, the second 100 px right of the first. */
    private static void twoFingers(View view, long downTime, int action, int count, float x, float y) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + 100 * i;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments give no meta or button state, precision 1, and zero device id,
        // edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void disconnectLeavesTheRoomAndReturnsToTheList() throws Exception {
        ViewerForPcActivity viewer = viewer();
        String room = AppSession.getInstance().getSession().getRoomId();
        // Resets Robolectric's record of dialogs so getLatestDialog inside confirm finds the
        // disconnect confirm, not a dialog shown earlier.
        ShadowDialog.reset();
        OnScreen.tap(find(viewer.getWindow().getDecorView(), v -> v instanceof ToolbarItem && ((ToolbarItem) v).getType() == ToolbarItem.MenuType.Disconnect));
        assertEquals(viewer.getString(R.string.msg_menu_disconnect), confirm(viewer));
        idleUntil(() -> RelayStandIn.closedRooms.contains(room));
        idleUntil(() -> RelayStandIn.closedRooms.contains(room));
        assertTrue(RelayStandIn.closedRooms.contains(room));
    }

    @Test
    public void droppedRelayConnectionShowsTheMessageAndEndsTheSession() throws Exception {
        ViewerForPcActivity viewer = viewer();
        ShadowDialog.reset();
        relay.close();
        // The session's end follows by itself and closes the message.
        assertEquals("Unknown Error : 69001", confirm(viewer, false));
    }

    private static String confirm(ViewerForPcActivity viewer) throws InterruptedException {
        return confirm(viewer, true);
    }

    /** Returns the message of the viewer's dialog, confirmed if asked; the viewer then goes back to the list (result 13). */
    private static String confirm(ViewerForPcActivity viewer, boolean ok) throws InterruptedException {
        // Waits for a dialog that is actually showing, since the latest dialog recorded may
        // already be dismissed.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tvcontent)).getText().toString();
        if (ok) OnScreen.tap(dialog.findViewById(R.id.confirm));
        // Four seconds of looper time let delayed tasks run before polling for the viewer to
        // finish.
        later(4000);
        idleUntil(viewer::isFinishing);
        assertTrue(viewer.isFinishing());
        assertEquals(13, shadowOf(viewer).getResultCode());
        return message;
    }

    @Test
    public void mobileAgentOpensTheMobileViewerWithItsScreen() throws Exception {
        // The PHONE agent opens the mobile viewer; the cast fails with a ClassCastException if any
        // other screen opens.
        ViewerForMobileActivity viewer = (ViewerForMobileActivity) agentLogin(tap(agentList(), "PHONE"), "admin", "admin1234");
        idleUntil(() -> screenPixel(viewer.canvas) == 0x1E4E79);
        assertEquals(0x1E4E79, screenPixel(viewer.canvas));
        // Its tool bar's Exit ends the session after the confirm.
        ShadowDialog.reset();
        OnScreen.tap(viewer.findViewById(R.id.btn_mobile_exit));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // No poll is needed here: the finish must already have happened when the confirm tap
        // returns.
        assertTrue(viewer.isFinishing());
        assertEquals(13, shadowOf(viewer).getResultCode());
    }
}
