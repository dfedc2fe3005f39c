package com.raltetix.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.core.RemoteSession;
import com.raltetix.rx.remote.ConnectionActivity;
import com.raltetix.rx.remote.ProgramExecActivity;
import com.raltetix.rx.remote.QualitySettingActivity;
import com.raltetix.rx.remote.ViewerForPcActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.remoteview.MonitorSelectActivity;
import raltetix.androidViewer.remoteview.ToolbarItem;
import raltetix.androidViewer.tutorial.TutorialActivity;
import relay.AgentMenus;
import relay.RelayStandIn;

/** The viewer's menus and the screens they open, from the program's start through a session with the relay stand-in's agent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerMenusTest extends RemoteTestBase {
    private ViewerForPcActivity viewer() throws Exception {
        ViewerForPcActivity viewer = (ViewerForPcActivity) agentLogin(tap(agentList(), "WORK-PC"), "admin", "admin1234");
        idleUntil(() -> screenPixel(viewer.canvas) == 0x1E4E79);
        awaitControl();
        idleUntil(() -> viewer.remoteViewModel.getRemoteStatus().getValue() == RemoteSession.Status.Connected.INSTANCE);
        return viewer;
    }

    private static View find(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the tool bar's menu of the type and clicks its entry labelled label. */
    private static void menu(ViewerForPcActivity viewer, ToolbarItem.MenuType type, String label) throws InterruptedException {
        find(viewer.getWindow().getDecorView(), v -> v instanceof ToolbarItem && ((ToolbarItem) v).getType() == type).performClick();
        idleUntil(() -> true);
        View entry = find(viewer.balloonPopup.getContentView(), v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        idleUntil(() -> true);
    }

    private static void menu(ViewerForPcActivity viewer, ToolbarItem.MenuType type, int label) throws InterruptedException {
        menu(viewer, type, viewer.getString(label));
    }

    private static boolean typed(String text) {
        return AgentMenus.typed().contains(text);
    }

    @Test
    public void windowMenuSendsTheWindowKeysToTheAgent() throws Exception {
        ViewerForPcActivity viewer = viewer();
        menu(viewer, ToolbarItem.MenuType.Window, R.string.menu_window_close);
        menu(viewer, ToolbarItem.MenuType.Window, R.string.menu_desktop);
        // Alt, F4; Win, D as the agent's key codes.
        idleUntil(() -> typed("[117][32]"));
        assertTrue(AgentMenus.typed(), typed("[57][134]") && typed("[117][32]"));
    }

    @Test
    public void shortcutMenuSendsItsChord() throws Exception {
        ViewerForPcActivity viewer = viewer();
        menu(viewer, ToolbarItem.MenuType.Shortcut, "Ctrl+C");
        idleUntil(() -> typed("[113][31]"));
        assertTrue(AgentMenus.typed(), typed("[113][31]"));
    }

    @Test
    public void modeItemOpensTheMouseAndTouchGuidesUntilTheirShowAgainBoxIsCleared() throws Exception {
        ViewerForPcActivity viewer = viewer();
        View mode = find(viewer.getWindow().getDecorView(), v -> v instanceof ToolbarItem && ((ToolbarItem) v).getType() == ToolbarItem.MenuType.ControlMode);
        mode.performClick();
        Activity mouse = next(viewer);
        assertEquals(viewer.getString(R.string.guide_title_cursor), ((TextView) mouse.findViewById(R.id.tv_frgControlMode_title)).getText().toString());
        assertEquals(5, ((ViewPager2) mouse.findViewById(R.id.vp_frgControlTutorial_tutorials)).getAdapter().getItemCount());
        mode.performClick();
        Activity touch = next(viewer);
        assertEquals(viewer.getString(R.string.guide_title_touch), ((TextView) touch.findViewById(R.id.tv_frgControlMode_title)).getText().toString());
        assertEquals(4, ((ViewPager2) touch.findViewById(R.id.vp_frgControlTutorial_tutorials)).getAdapter().getItemCount());
        CheckBox showAgain = touch.findViewById(R.id.ch_frgControlMode_display);
        assertTrue(showAgain.isChecked());
        showAgain.performClick();
        mode.performClick();
        assertEquals(TutorialActivity.class, next(viewer).getClass());
        mode.performClick();
        idleUntil(() -> true);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void monitorMenuPicksAnotherMonitorAndStopsAndResumesTheScreen() throws Exception {
        AgentMenus.monitors = 3;
        ViewerForPcActivity viewer = viewer();
        idleUntil(() -> viewer.remoteViewModel.getMonitorCount() == 3);
        menu(viewer, ToolbarItem.MenuType.Screen, R.string.menu_monitor_switch);
        Intent pick = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MonitorSelectActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = open(pick);
        ListView numbers = picker.findViewById(R.id.monitor_list);
        shadowOf(numbers).performItemClick(1);
        shadowOf(viewer).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idleUntil(() -> viewer.remoteViewModel.getCurrentWindowIndex() == 2);
        assertEquals(1, AgentMenus.selected);
        assertEquals(2, viewer.remoteViewModel.getCurrentWindowIndex());

        menu(viewer, ToolbarItem.MenuType.Screen, R.string.menu_screen_stop);
        idleUntil(() -> AgentMenus.paused);
        assertTrue(AgentMenus.paused);
        menu(viewer, ToolbarItem.MenuType.Screen, R.string.menu_screen_stop);
        idleUntil(() -> !AgentMenus.paused);
        assertFalse(AgentMenus.paused);
    }

    @Test
    public void viewOptionsShareSoundAndBlockInputOnAndOff() throws Exception {
        ViewerForPcActivity viewer = viewer();
        menu(viewer, ToolbarItem.MenuType.Settings, R.string.menu_sound_share);
        idleUntil(() -> AgentMenus.soundShared);
        assertTrue(AgentMenus.soundShared);
        menu(viewer, ToolbarItem.MenuType.Settings, R.string.menu_sound_share);
        idleUntil(() -> !AgentMenus.soundShared);
        assertFalse(AgentMenus.soundShared);
        menu(viewer, ToolbarItem.MenuType.Screen, R.string.menu_input_block);
        idleUntil(() -> AgentMenus.inputBlocked);
        assertTrue(AgentMenus.inputBlocked);
        menu(viewer, ToolbarItem.MenuType.Screen, R.string.menu_input_block);
        idleUntil(() -> !AgentMenus.inputBlocked);
        assertFalse(AgentMenus.inputBlocked);
    }

    @Test
    public void toolsShowSystemInfoAndTheConnectionDetails() throws Exception {
        ViewerForPcActivity viewer = viewer();
        menu(viewer, ToolbarItem.MenuType.Tools, R.string.menu_system_info);
        idleUntil(() -> RelayStandIn.state.startsWith("System: "));
        assertTrue(RelayStandIn.state, RelayStandIn.state.startsWith("System: "));
        menu(viewer, ToolbarItem.MenuType.Tools, R.string.menu_gateway);
        Activity details = next(viewer);
        assertEquals(ConnectionActivity.class, details.getClass());
        ListView rows = details.findViewById(R.id.connectinfo_list);
        assertTrue(rows.getAdapter().getCount() >= 5);
    }

    @Test
    public void runAProgramByNameStartsItOnTheAgentsMachine() throws Exception {
        ViewerForPcActivity viewer = viewer();
        menu(viewer, ToolbarItem.MenuType.Shortcut, R.string.re_popup_execution);
        Activity exec = next(viewer);
        assertEquals(ProgramExecActivity.class, exec.getClass());
        File made = new File(System.getProperty("java.io.tmpdir"), "program-exec-" + System.nanoTime());
        ShadowDialog.reset();
        exec.findViewById(R.id.bottom_title_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("touch " + made.getPath());
        dialog.findViewById(R.id.confirm).performClick();
        idleUntil(made::exists);
        assertTrue(made.exists());
        made.delete();
    }

    @Test
    public void qualityIsSentToTheAgentAndKeptOnReopening() throws Exception {
        ViewerForPcActivity viewer = viewer();
        menu(viewer, ToolbarItem.MenuType.Screen, R.string.menu_command_speed);
        QualitySettingActivity quality = (QualitySettingActivity) next(viewer);
        View root = quality.getWindow().getDecorView();
        java.util.List<View> rows = new java.util.ArrayList<>();
        find(root, v -> { if (v instanceof android.widget.RelativeLayout && v.hasOnClickListeners()) rows.add(v); return false; });
        rows.get(rows.size() - 1).performClick();
        find(root, v -> v instanceof com.google.android.material.button.MaterialButton).performClick();
        idleUntil(() -> AgentMenus.quality() == 3);
        assertEquals(3, AgentMenus.quality());
        assertTrue(quality.isFinishing());
        menu(viewer, ToolbarItem.MenuType.Screen, R.string.menu_command_speed);
        QualitySettingActivity again = (QualitySettingActivity) next(viewer);
        assertEquals(3, (int) again.viewModel.getFrameRate().get());
    }
}
