package com.raltetix.rx;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import raltetix.androidViewer.OnScreen;

import app.core.AgentListManager;
import decorder.model.AgentInfo;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.login.LoginScreenTest;
import app.core.AppSession;
import com.raltetix.rx.remote.ViewerForPcActivity;
import relay.RelayStandIn;
import webservice.WebServiceStub;

/** Runs the program from its start (login as rxuser, agent list, tap an agent) against the web and relay stand-ins. */
public abstract class RemoteTestBase {
    /**
     * The OTP key from which tests compute the code the OTP agent accepts.
     */
    static final String OTP_SECRET = "KRSXG5CTMVRXEZLU";

    WebServiceStub server;
    ServerSocket relay;
    Application app;

    @Before
    public void startTheStandIns() throws Exception {
        relay = RelayStandIn.start(0);
        server = LoginScreenTest.startTheStandIn();
        server.relayPort = relay.getLocalPort();
        app = RuntimeEnvironment.getApplication();
        // Both calls clear static state that would otherwise carry over from an earlier test.
        AgentListActivity.clearListHistory();
        AgentListManager.clear();
    }

    /** Every screen a test opened, closed after it as the system would (the viewer ends its session). */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            // The screen's class comes from the intent's explicit component; an intent with no
            // component would fail here with a NullPointerException, which next avoids by waiting
            // for an intent that has one.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the screen through create, start and resume until it is visible; the
            // looper is then idled so work posted during start-up runs before the screen is
            // returned.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    @After
    public void stopTheStandIns() throws Exception {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // The list is static, so it is emptied before the next test.
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        relay.close();
    }

    /** Waits until the viewer has joined the session's control room, through which its input goes. */
    static void awaitControl() throws InterruptedException {
        // The control room's id is the session's room id with _Control appended.
        String control = AppSession.getInstance().getSession().getRoomId() + "_Control";
        idleUntil(() -> RelayStandIn.joinedRooms.contains(control));
        // After the join it also lets 500 ms of looper time and 500 ms of real time pass before
        // returning.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Thread.sleep(500);
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 seconds of real time without failing; callers assert the condition
        // afterwards, so a timeout shows as a failed assertion.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Activity next(Activity from) throws InterruptedException {
        // A one-element array, since the lambda cannot assign a local; getNextStartedActivity
        // removes each intent it returns, so intents without a component are passed over and the
        // next one is examined.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), next[0]);
        return open(next[0]);
    }

    /** Logs in as rxuser from the launcher and returns the agent list. */
    Activity agentList() throws Exception {
        return agentList("rxuser", "rx1234");
    }

    Activity agentList(String user, String password) throws Exception {
        Activity routing = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launcher's first screen starts the login screen, which is read from its started
        // intents.
        Activity login = open(shadowOf(routing).getNextStartedActivity());
        LoginScreenTest.logIn(login, "", user, password);
        Activity list = next(login);
        ListView rows = list.findViewById(R.id.alv_agentList_list);
        // Waits for at least one row, since the list fills in after the screen opens.
        idleUntil(() -> rows.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps the agent's row once the list shows it and returns the screen that opens. */
    static Activity tap(Activity list, String agentName) throws InterruptedException {
        ListView rows = list.findViewById(R.id.alv_agentList_list);
        // Holds the adapter position found, -1 until the agent appears; with duplicate names the
        // last matching row wins.
        int[] row = {-1};
        idleUntil(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof AgentInfo && agentName.equals(((AgentInfo) item).agentName)) row[0] = i;
            }
            return row[0] >= 0;
        });
        assertTrue("no row " + agentName, row[0] >= 0);
        // Child indexes count from the first visible position, so the row's view is looked up at
        // its position minus that one.
        OnScreen.shown(rows.getChildAt(row[0] - rows.getFirstVisiblePosition()));
        shadowOf(rows).performItemClick(row[0]);
        return next(list);
    }

    static Activity agentLogin(Activity login, String id, String password) throws InterruptedException {
        OnScreen.type(login.findViewById(R.id.access_id), id);
        OnScreen.type(login.findViewById(R.id.access_pw), password);
        OnScreen.tap(login.findViewById(R.id.bottom_title_layout));
        // Returns whatever screen the login starts, the viewer when it succeeds.
        return next(login);
    }

    static void submit(Activity screen, int input, int button, String text) {
        OnScreen.type(screen.findViewById(input), text);
        // Dialogs are reset before the tap so dialogText reads only a dialog that this submit
        // caused.
        ShadowDialog.reset();
        OnScreen.tap(screen.findViewById(button));
    }

    /** The message of the error dialog shown since the last submit; the dialog is then dismissed. */
    static String dialogText() throws InterruptedException {
        // Waits for a dialog that carries a tvcontent view, the view from which the message is
        // read.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvcontent) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        String text = ((TextView) dialog.findViewById(R.id.tvcontent)).getText().toString();
        dialog.dismiss();
        return text;
    }

    /** The colour right of the canvas's centre (beside the pointer) once the agent's screen is drawn (the relay's desktop is blue). */
    /** Connects to the agent with its agent account and waits for its screen and its control room. */
    ViewerForPcActivity connect(String agent) throws Exception {
        ViewerForPcActivity viewer = (ViewerForPcActivity) agentLogin(tap(agentList(), agent), "admin", "admin1234");
        idleUntil(() -> screenPixel(viewer.canvas) == 0x1E4E79);
        awaitControl();
        return viewer;
    }

    static View find(View view, java.util.function.Predicate<View> match) {
        // A pre-order depth-first search: the view itself first, then each child's subtree in
        // turn; null when nothing matches. A predicate that always returns false makes it visit
        // every view.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each call is a one-pointer event whose down time equals its event time, with no meta
        // state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static int screenPixel(View canvas) {
        // Each side is at least 1 px because a bitmap cannot have a zero size before the view is
        // laid out; the pixel is read at 5/8 of the width and half the height with alpha masked
        // off, e.g. (200, 240) in a 320 × 480 view.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(canvas.getWidth(), 1), Math.max(canvas.getHeight(), 1), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() * 5 / 8, bitmap.getHeight() / 2) & 0xFFFFFF;
    }
}
