package com.raltetix.remoteview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.raltetix.rx.RXRemoteLauncher;
import com.raltetix.rx.agentlogin.RXAgentLoginActivity;

import app.core.AgentListManager;
import app.core.AppEnvironment;
import app.core.AuthType;
import app.core.PrivacyPrefs;
import raltetix.androidViewer.agent.AgentInfoActivity;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.agentLogin.AgentLoginActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.login.LoginScreenTest;
import raltetix.androidViewer.login.StartTest;
import raltetix.androidViewer.remoteview.AMTPowerActivity;
import webservice.WebServiceStub;

/** The classic launcher's jobs from the program's start: the list's legacy agents and the details screen's works. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLauncherTest {
    private WebServiceStub server;
    private Application app;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = LoginScreenTest.startTheStandIn();
        app = RuntimeEnvironment.getApplication();
        AgentListActivity.clearListHistory();
        AgentListManager.clear();
        ShadowDialog.reset();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    private static Activity next(Activity from) throws InterruptedException {
        return StartTest.open(LoginScreenTest.awaitNext(from));
    }

    /** Launcher, login as the classic account, and its Branch group's agents. */
    private Activity branch() throws Exception {
        Activity routing = StartTest.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity login = StartTest.open(shadowOf(routing).getNextStartedActivity());
        LoginScreenTest.logIn(login, "", "classic", "classic1234");
        Activity root = loaded(next(login));
        tap(root, "Branch (2/3)", false);
        return loaded(next(root));
    }

    private static Activity loaded(Activity list) throws InterruptedException {
        LoginScreenTest.idleUntil(() -> listView(list).getAdapter() != null && listView(list).getAdapter().getCount() > 0);
        return list;
    }

    private static ListView listView(Activity list) {
        return list.findViewById(R.id.alv_agentList_list);
    }

    /** Taps the row whose title is the given one, or its info icon. */
    private static void tap(Activity list, String title, boolean info) {
        ListView view = listView(list);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) view.getAdapter().getView(i, null, view);
            for (int c = 0; c < row.getChildCount(); c++) {
                View child = row.getChildAt(c);
                if (child instanceof TextView && title.equals(((TextView) child).getText().toString())) {
                    if (info) {
                        row.getChildAt(row.getChildCount() - 1).performClick();
                    } else {
                        view.performItemClick(row, i, i);
                    }
                    return;
                }
            }
        }
        throw new AssertionError(title + " not in the list");
    }

    private static AbsRemoteLauncher launcherOf(Activity screen) {
        return screen.getIntent().getParcelableExtra(AbsRemoteLauncher.extraKey);
    }

    @Test
    public void aLegacyAgentFromTheListGoesThroughTheClassicAgentLogin() throws Exception {
        Activity login = next(branchTap("LEGACY-PC"));
        assertEquals(AgentLoginActivity.class, login.getClass());
        assertTrue(launcherOf(login) instanceof RemoteLauncher);
        assertEquals(RemoteWork.RemoteControl, launcherOf(login).work);
        assertEquals("LEGACY-PC", ((TextView) login.findViewById(R.id.title_text)).getText().toString());

        login.findViewById(R.id.bottom_title_layout).performClick();
        assertEquals(login.getString(R.string.msg_inputlogininfo), LoginScreenTest.dialogText());

        ShadowDialog.getLatestDialog().dismiss();
        login.findViewById(R.id.left_button).performClick();
        assertEquals(AgentListActivity.class, next(login).getClass());
    }

    @Test
    public void anAgentOfTheVrvdViewerGoesThroughTheRxAgentLogin() throws Exception {
        Activity login = next(branchTap("BRANCH-PC"));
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
        Activity list = branch();
        tap(list, agent, true);
        Activity details = next(list);
        assertEquals(AgentInfoActivity.class, details.getClass());
        View activate = details.findViewById(R.id.btnLicenseActivate);
        LoginScreenTest.idleUntil(activate::isShown);
        activate.performClick();
        LoginScreenTest.idleUntil(() -> details.findViewById(button).isShown());
        return details;
    }

    @Test
    public void theDetailsScreensExplorerGoesThroughTheClassicAgentLogin() throws Exception {
        Activity details = activatedDetails("BRANCH-PC", R.id.btnRemoteExplorer);
        details.findViewById(R.id.btnRemoteExplorer).performClick();
        Activity login = next(details);
        assertEquals(AgentLoginActivity.class, login.getClass());
        assertTrue(launcherOf(login) instanceof RemoteLauncher);
        assertEquals(RemoteWork.RemoteExplorer, launcherOf(login).work);
    }

    @Test
    public void vProPowerOnGoesThroughAnAgentThatIsOn() throws Exception {
        Activity details = activatedDetails("VPRO-PC", R.id.btnVProPower);
        details.findViewById(R.id.btnVProPower).performClick();
        Intent next = LoginScreenTest.awaitNext(details);
        AMTPowerActivity amt = (AMTPowerActivity) StartTest.open(next);
        ListView gateways = amt.findViewById(R.id.vpro_gateway);
        LoginScreenTest.idleUntil(() -> gateways.getAdapter() != null);
        ((EditText) amt.findViewById(R.id.atmpower_id)).setText("amtadmin");
        ((EditText) amt.findViewById(R.id.atmpower_pw)).setText("amt1234");
        ListView power = amt.findViewById(R.id.vpro_power_list);
        power.getAdapter().getView(0, null, power).performClick();
        LoginScreenTest.idleUntil(amt::isFinishing);

        shadowOf(details).receiveResult(next, shadowOf(amt).getResultCode(), shadowOf(amt).getResultIntent());
        assertEquals(details.getString(R.string.vpro_complete_poweron), LoginScreenTest.dialogText());
        assertEquals("1", server.agentStatus("c1a55000-0003"));
    }

    @Test
    public void aCommandsAgentLoginGoesBackToTheDetails() throws Exception {
        Activity details = activatedDetails("BRANCH-PC", R.id.btnAgentLogoff);
        details.findViewById(R.id.btnAgentLogoff).performClick();
        Activity login = next(details);
        assertEquals(AgentLoginActivity.class, login.getClass());
        assertEquals(RemoteWork.Logoff, launcherOf(login).work);
        assertTrue(((RemoteLauncher) launcherOf(login)).isLaunchedExternally());
        login.findViewById(R.id.left_button).performClick();
        assertTrue(login.isFinishing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
