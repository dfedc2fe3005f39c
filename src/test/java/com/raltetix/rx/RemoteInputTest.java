package com.raltetix.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.raltetix.rx.remote.ViewerForPcActivity;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.remoteview.ToolbarItem;
import relay.AgentMenus;
import relay.RelayStandIn;

/** The cursor mode, the soft keyboard and the special keys, from the program's start to the relay stand-in's agent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteInputTest extends RemoteTestBase {
    private ViewerForPcActivity viewer() throws Exception {
        return connect("WORK-PC");
    }

    private static void toolbar(ViewerForPcActivity viewer, ToolbarItem.MenuType type) {
        // Finds the tool bar item of the given type anywhere under the window's decor view and
        // taps it.
        OnScreen.tap(find(viewer.getWindow().getDecorView(), v -> v instanceof ToolbarItem && ((ToolbarItem) v).getType() == type));
    }

    private static void press(View key) {
        // The key must be shown before the down and up at (1, 1), a point just inside its top left
        // corner.
        OnScreen.shown(key);
        touch(key, MotionEvent.ACTION_DOWN, 1, 1);
        touch(key, MotionEvent.ACTION_UP, 1, 1);
    }

    private static boolean typed(String text) {
        // A substring test: the given run must appear unbroken, but anything typed before or after
        // it is ignored.
        return AgentMenus.typed().contains(text);
    }

    @Test
    public void cursorModeDragMovesThePointerAndATapClicksWhereItPoints() throws Exception {
        ViewerForPcActivity viewer = viewer();
        toolbar(viewer, ToolbarItem.MenuType.ControlMode);
        assertTrue(viewer.cursorView.isCursorMode());
        View canvas = OnScreen.shown(viewer.canvas);
        // The pointer starts at the view's corner; a drag moves it by the finger's way, a quarter across and half down.
        int down = canvas.getHeight() / 2;
        touch(canvas, MotionEvent.ACTION_DOWN, 200, 10);
        touch(canvas, MotionEvent.ACTION_MOVE, 280, 10 + down);
        touch(canvas, MotionEvent.ACTION_UP, 280, 10 + down);
        // With the 320 px wide view over the 1280 px screen, the finger's 80 px across becomes
        // remote x 320, and half the view's height down becomes remote y 360.
        int x = 320, y = 360;
        idleUntil(() -> RelayStandIn.pointerX == x);
        assertEquals(x, RelayStandIn.pointerX);
        assertEquals(y, RelayStandIn.pointerY);
        // A tap anywhere clicks where the pointer is, not under the finger.
        touch(canvas, MotionEvent.ACTION_DOWN, 250, 200);
        touch(canvas, MotionEvent.ACTION_UP, 250, 200);
        // 500 ms of looper time pass so the tap's delayed handling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleUntil(() -> RelayStandIn.clickX == x);
        assertEquals(x, RelayStandIn.clickX);
        assertEquals(y, RelayStandIn.clickY);
    }

    @Test
    public void softKeyboardTypesKeysAndNonLatinText() throws Exception {
        ViewerForPcActivity viewer = viewer();
        toolbar(viewer, ToolbarItem.MenuType.Keyboard);
        assertEquals(View.VISIBLE, viewer.inputViewGroup.getVisibility());
        // Text goes in through the field's InputConnection, the way a soft keyboard sends it.
        InputConnection ime = viewer.senseTextEditText.onCreateInputConnection(new EditorInfo());
        ime.commitText("h", 1);
        ime.commitText("i", 1);
        ime.commitText("你好", 1);
        // In the text mode the field shows what is typed and its send button sends it whole.
        OnScreen.tap(viewer.findViewById(R.id.btnunitcode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A fresh connection is taken after switching to the text mode and letting the switch's
        // posted work run.
        ime = viewer.senseTextEditText.onCreateInputConnection(new EditorInfo());
        ime.commitText("안녕", 1);
        OnScreen.tap(viewer.findViewById(R.id.btnsend));
        idleUntil(() -> typed("안녕"));
        // h and i as the agent's key codes, the Chinese and Korean text as text.
        assertTrue(AgentMenus.typed(), typed("[36][37]你好안녕"));
    }

    @Test
    public void specialKeyboardSendsEscFunctionKeysArrowsAndChords() throws Exception {
        ViewerForPcActivity viewer = viewer();
        toolbar(viewer, ToolbarItem.MenuType.Keyboard);
        OnScreen.tap(viewer.findViewById(R.id.btnkeyboardtype1));
        assertEquals(View.VISIBLE, viewer.specialKeyboardLayout.getVisibility());
        press(viewer.findViewById(R.id.key_esc));
        press(viewer.findViewById(R.id.key_f5));
        press(viewer.findViewById(R.id.key_up));
        // Alt held on the assistant's toggle, then F4; Ctrl and Alt held, then Del.
        OnScreen.tap(viewer.findViewById(R.id.btnalt));
        press(viewer.findViewById(R.id.key_f4));
        OnScreen.tap(viewer.findViewById(R.id.btnctrl));
        press(viewer.findViewById(R.id.key_del));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idleUntil(() -> typed("<Ctrl+Alt+Del>"));
        // Each of the two waits covers one arrival, and the final check needs both.
        idleUntil(() -> typed("[113]"));
        // Ctrl+Alt+Del goes through the session's room, the keys through its control room: their order may differ.
        assertTrue(AgentMenus.typed(), typed("[111][135][19][57][134]") && typed("[113]"));
    }
}
