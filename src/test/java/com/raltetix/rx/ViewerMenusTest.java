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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.RemoteSession;
import com.raltetix.rx.remote.ConnectionActivity;
import com.raltetix.rx.remote.ProgramExecActivity;
import com.raltetix.rx.remote.QualitySettingActivity;
import com.raltetix.rx.remote.ScreenLockActivity;
import com.raltetix.rx.remote.ViewerForPcActivity;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.remoteview.MonitorSelectActivity;
import raltetix.androidViewer.remoteview.QuickMenuActivity;
import raltetix.androidViewer.remoteview.ToolbarItem;
import raltetix.androidViewer.tutorial.TutorialActivity;
import relay.AgentMenus;
import relay.RelayStandIn;

/** The viewer's menus and the screens they open, from the program's start through a session with the relay stand-in's agent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerMenusTest extends RemoteTestBase {
    private ViewerForPcActivity viewer() throws Exception {
        return viewer("WORK-PC");
    }

    private ViewerForPcActivity viewer(String agent) throws Exception {
        ViewerForPcActivity viewer = connect(agent);
        idleUntil(() -> viewer.remoteViewModel.getRemoteStatus().getValue() == RemoteSession.Status.Connected.INSTANCE);
        return viewer;
    }

    /** Opens the tool bar's menu of the type and clicks its entry labelled label. */
    private static void menu(ViewerForPcActivity viewer, ToolbarItem.MenuType type, String label) throws InterruptedException {
        OnScreen.tap(find(viewer.getWindow().getDecorView(), v -> v instanceof ToolbarItem && ((ToolbarItem) v).getType() == type));
        View entry = find(viewer.balloonPopup.getContentView(), v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        OnScreen.tap(entry);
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
        int[] items = {R.string.menu_window_close, R.string.menu_window_minimize, R.string.menu_window_maximize,
                R.string.menu_window_switch, R.string.menu_desktop};
        for (int item : items) menu(viewer, ToolbarItem.MenuType.Window, item);
        // Alt+F4, Win+Down, Win+Up, Alt+Tab, Win+D as the agent's key codes.
        String keys = "[57][134][117][20][117][19][57][61][117][32]";
        idleUntil(() -> typed(keys));
        assertTrue(AgentMenus.typed(), typed(keys));
    }

    /** Clicks the Tools entry and answers its confirm with OK. */
    private static void confirmed(ViewerForPcActivity viewer, int label) throws InterruptedException {
        ShadowDialog.reset();
        menu(viewer, ToolbarItem.MenuType.Tools, label);
        Dialog confirm = ShadowDialog.getLatestDialog();
        OnScreen.tap(confirm.findViewById(R.id.confirm));
    }

    @Test
    public void toolsLogOffRestartAndShutDownTheAgentAfterTheirConfirms() throws Exception {
        ViewerForPcActivity viewer = viewer();
        ShadowDialog.reset();
        menu(viewer, ToolbarItem.MenuType.Tools, R.string.menu_shutdown);
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.reject));
        confirmed(viewer, R.string.menu_restart);
        idleUntil(() -> server.commands.contains("SYSTEMREBOOT 7a1d0000-0001"));
        assertEquals(java.util.List.of("SYSTEMREBOOT 7a1d0000-0001"), server.commands.stream().filter(c -> c.startsWith("SYSTEM")).collect(java.util.stream.Collectors.toList()));
        confirmed(viewer, R.string.menu_logoff);
        idleUntil(() -> "3".equals(server.agentStatus("7a1d0000-0001")));
        assertEquals("3", server.agentStatus("7a1d0000-0001"));
        confirmed(viewer, R.string.menu_shutdown);
        idleUntil(() -> "0".equals(server.agentStatus("7a1d0000-0001")));
        assertEquals("0", server.agentStatus("7a1d0000-0001"));
    }

    @Test
    public void captureSavesTheAgentsDesktopToTheGallery() throws Exception {
        ViewerForPcActivity viewer = viewer();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        menu(viewer, ToolbarItem.MenuType.Screen, R.string.menu_capture);
        Intent[] shown = new Intent[1];
        idleUntil(() -> (shown[0] = shadowOf(viewer).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, shown[0].getAction());
        assertEquals("image/*", shown[0].getType());
        // The saved picture is the agent's desktop (the stand-in's blue).
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeStream(app.getContentResolver().openInputStream(shown[0].getData()));
        int pixel = saved.getPixel(5, saved.getHeight() - 5);
        assertTrue(Integer.toHexString(pixel), Math.abs((pixel & 0xFF) - 0x79) < 12 && Math.abs((pixel >> 16 & 0xFF) - 0x1E) < 12);
    }

    @Test
    public void shortcutMenuSendsItsChord() throws Exception {
        ViewerForPcActivity viewer = viewer();
        // Ctrl+Alt+Del and Win+L are the agent's own actions; the others its key codes in turn.
        menu(viewer, ToolbarItem.MenuType.Shortcut, "Ctrl+Alt+Del");
        idleUntil(() -> typed("<Ctrl+Alt+Del>"));
        assertTrue(AgentMenus.typed(), typed("<Ctrl+Alt+Del>"));
        for (String key : new String[]{"Ctrl+C", "Ctrl+X", "Ctrl+V", "Ctrl+A", "Win+L", "Alt+F4", "Win+D", "Win+R", "Win+E"}) {
            menu(viewer, ToolbarItem.MenuType.Shortcut, key);
        }
        String keys = "[113][31][113][52][113][50][113][29][57][134][117][32][117][46][117][33]";
        idleUntil(() -> typed(keys));
        assertTrue(AgentMenus.typed(), typed(keys));
        assertEquals("Locked", RelayStandIn.state);
    }

    @Test
    public void modeItemOpensTheMouseAndTouchGuidesUntilTheirShowAgainBoxIsCleared() throws Exception {
        ViewerForPcActivity viewer = viewer();
        View mode = find(viewer.getWindow().getDecorView(), v -> v instanceof ToolbarItem && ((ToolbarItem) v).getType() == ToolbarItem.MenuType.ControlMode);
        OnScreen.tap(mode);
        Activity mouse = next(viewer);
        assertEquals(viewer.getString(R.string.guide_title_cursor), ((TextView) mouse.findViewById(R.id.tv_frgControlMode_title)).getText().toString());
        assertEquals(5, ((ViewPager2) mouse.findViewById(R.id.vp_frgControlTutorial_tutorials)).getAdapter().getItemCount());
        assertEquals(viewer.getString(R.string.guide_overview_cursor), ((TextView) OnScreen.shown(mouse.findViewById(R.id.text_description))).getText().toString());
        OnScreen.tap(mode);
        Activity touch = next(viewer);
        assertEquals(viewer.getString(R.string.guide_title_touch), ((TextView) touch.findViewById(R.id.tv_frgControlMode_title)).getText().toString());
        assertEquals(4, ((ViewPager2) touch.findViewById(R.id.vp_frgControlTutorial_tutorials)).getAdapter().getItemCount());
        CheckBox showAgain = touch.findViewById(R.id.ch_frgControlMode_display);
        assertTrue(showAgain.isChecked());
        OnScreen.tap(showAgain);
        OnScreen.tap(mode);
        assertEquals(TutorialActivity.class, next(viewer).getClass());
        OnScreen.tap(mode);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void monitorMenuPicksAnotherMonitorFitsAndFillsAndStopsAndResumesTheScreen() throws Exception {
        AgentMenus.monitors = 3;
        ViewerForPcActivity viewer = viewer();
        idleUntil(() -> viewer.remoteViewModel.getMonitorCount() == 3);
        menu(viewer, ToolbarItem.MenuType.Screen, R.string.menu_monitor_switch);
        Intent pick = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MonitorSelectActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = open(pick);
        ListView numbers = picker.findViewById(R.id.monitor_list);
        OnScreen.shown(numbers.getChildAt(1));
        shadowOf(numbers).performItemClick(1);
        shadowOf(viewer).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idleUntil(() -> viewer.remoteViewModel.getCurrentWindowIndex() == 2);
        assertEquals(1, AgentMenus.selected);
        assertEquals(2, viewer.remoteViewModel.getCurrentWindowIndex());

        menu(viewer, ToolbarItem.MenuType.Screen, R.string.menu_full_screen);
        assertEquals(2, viewer.remoteOption.getScreenFix());
        menu(viewer, ToolbarItem.MenuType.Screen, R.string.menu_fit_screen);
        assertEquals(1, viewer.remoteOption.getScreenFix());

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
    public void toolsShowSystemInfoAndTheConnectionDetailsAndLockTheSystem() throws Exception {
        ViewerForPcActivity viewer = viewer();
        menu(viewer, ToolbarItem.MenuType.Tools, R.string.menu_system_info);
        idleUntil(() -> RelayStandIn.state.startsWith("System: "));
        assertTrue(RelayStandIn.state, RelayStandIn.state.startsWith("System: "));
        menu(viewer, ToolbarItem.MenuType.Tools, R.string.menu_system_lock);
        idleUntil(() -> "Locked".equals(RelayStandIn.state));
        assertEquals("Locked", RelayStandIn.state);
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
        OnScreen.tap(exec.findViewById(R.id.bottom_title_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        OnScreen.type(dialog.findViewById(R.id.input), "touch " + made.getPath());
        OnScreen.tap(dialog.findViewById(R.id.confirm));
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
        OnScreen.tap(rows.get(rows.size() - 1));
        OnScreen.tap(find(root, v -> v instanceof com.google.android.material.button.MaterialButton));
        idleUntil(() -> AgentMenus.quality() == 3);
        assertEquals(3, AgentMenus.quality());
        assertTrue(quality.isFinishing());
        menu(viewer, ToolbarItem.MenuType.Screen, R.string.menu_command_speed);
        QualitySettingActivity again = (QualitySettingActivity) next(viewer);
        assertEquals(3, (int) again.viewModel.getFrameRate().get());
    }

    /** The tool bar's quick menu (shown to a team leader on a Windows agent) and the screen it opens. */
    private static Activity quickMenu(ViewerForPcActivity viewer) throws InterruptedException {
        View item = find(viewer.getWindow().getDecorView(), v -> v instanceof ToolbarItem && ((ToolbarItem) v).getType() == ToolbarItem.MenuType.Quickmenu);
        assertEquals(View.VISIBLE, item.getVisibility());
        OnScreen.tap(item);
        Activity quick = next(viewer);
        assertEquals(QuickMenuActivity.class, quick.getClass());
        return quick;
    }

    @Test
    public void quickMenuLaunchesAProgramThroughTheWebCall() throws Exception {
        Activity quick = quickMenu(viewer("TEAM-PC"));
        GridView grid = quick.findViewById(R.id.quickmenu_pane);
        idleUntil(() -> grid.getAdapter().getCount() > 1);
        // each cell shows its program's name under the icon
        String name = ((app.core.QuickMenuApp) grid.getAdapter().getItem(0)).label;
        assertTrue(!name.isEmpty());
        assertEquals(name, ((TextView) OnScreen.shown(grid.getChildAt(0).findViewById(R.id.quickmenu_label))).getText().toString());
        shadowOf(grid).performItemClick(0);
        idleUntil(() -> server.commands.contains("PROCESSEXECUTE 7a1d0000-0006"));
        assertTrue(server.commands.toString(), server.commands.contains("PROCESSEXECUTE 7a1d0000-0006"));
        // This machine has no such Windows program, so the agent answers that it did not start.
        idleUntil(quick::isFinishing);
        assertEquals(quick.getString(R.string.cmderr_process_execute_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickMenuEditIsSeenOnReopening() throws Exception {
        ViewerForPcActivity viewer = viewer("TEAM-PC");
        Activity quick = quickMenu(viewer);
        OnScreen.tap(quick.findViewById(R.id.btn_quickmenu_set));
        Activity edit = next(quick);
        String calculator = edit.getString(R.string.quickmenu_app_calc);
        idleUntil(() -> find(edit.getWindow().getDecorView(), v -> v instanceof TextView && calculator.contentEquals(((TextView) v).getText())) != null);
        View row = find(edit.getWindow().getDecorView(), v -> v instanceof TextView && calculator.contentEquals(((TextView) v).getText()));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        OnScreen.tap(row);
        ShadowDialog.reset();
        edit.onBackPressed();
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertTrue(edit.isFinishing());
        OnScreen.tap(quick.findViewById(R.id.btn_quickmenu_close));

        GridView grid = quickMenu(viewer).findViewById(R.id.quickmenu_pane);
        // The five first items and the one added, then the edit cell.
        idleUntil(() -> grid.getAdapter().getCount() == 7);
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals(calculator, ((app.core.QuickMenuApp) grid.getAdapter().getItem(5)).label);
    }

    @Test
    public void theViewerLocksItselfWhenIdleAndOnlyTheUsersPasswordUnlocksIt() throws Exception {
        ViewerForPcActivity viewer = viewer("LOCK-PC");
        // The session's settings lock the viewer after two seconds without a touch.
        Intent[] next = new Intent[1];
        long deadline = System.currentTimeMillis() + 20_000;
        while ((next[0] = shadowOf(viewer).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertEquals(ScreenLockActivity.class.getName(), next[0].getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<ScreenLockActivity> lockScreen =
                org.robolectric.Robolectric.buildActivity(ScreenLockActivity.class, next[0]).setup();
        Activity lock = lockScreen.get();
        ShadowDialog.reset();
        submit(lock, R.id.screenlockpwdedit, R.id.bottom_title_layout, "rx12345");
        assertEquals(lock.getString(R.string.weberr_invalid_password_lock),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvcontent)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(lock.isFinishing());
        submit(lock, R.id.screenlockpwdedit, R.id.bottom_title_layout, "rx1234");
        assertTrue(lock.isFinishing());

        // Once gone, the lock screen no longer hears of the session.
        lockScreen.pause().stop().destroy();
        java.lang.reflect.Field managerField = viewer.remoteViewModel.getClass().getDeclaredField("remoteManager");
        managerField.setAccessible(true);
        Object manager = managerField.get(viewer.remoteViewModel);
        java.lang.reflect.Field listenersField = manager.getClass().getDeclaredField("sessionListeners");
        listenersField.setAccessible(true);
        for (Object listener : (java.util.Set<?>) listenersField.get(manager)) {
            assertFalse(listener.getClass().getName(), listener.getClass().getName().startsWith(ScreenLockActivity.class.getName()));
        }
    }
}
