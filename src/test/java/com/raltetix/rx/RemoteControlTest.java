package com.raltetix.rx;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.raltetix.rx.agentlogin.RXAgentLoginActivity;
import com.raltetix.rx.remote.ViewerForPcActivity;
import raltetix.androidViewer.cn.R;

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
}
