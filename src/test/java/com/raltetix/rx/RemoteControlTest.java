package com.raltetix.rx;

import static org.junit.Assert.assertEquals;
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
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppEnvironment;
import app.core.AuthType;
import app.core.PrivacyPrefs;
import com.raltetix.rx.agentlogin.RXAgentLoginActivity;
import com.raltetix.rx.remote.ViewerForPcActivity;
import decorder.model.AgentInfo;
import raltetix.androidViewer.authentication.EmailAuthActivity;
import raltetix.androidViewer.authentication.GoogleOTPActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.login.StartTest;
import relay.RelayStandIn;
import webservice.WebServiceStub;

/** Connecting to an agent from the program's start (login, list, tap) against the web and relay stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteControlTest {
    private static final String OTP_SECRET = "KRSXG5CTMVRXEZLU";

    private WebServiceStub server;
    private ServerSocket relay;
    private Application app;

    @Before
    public void startTheStandIns() throws Exception {
        relay = RelayStandIn.start(0);
        server = WebServiceStub.start(0, "stubs/webservice/accounts.txt");
        server.relayPort = relay.getLocalPort();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        PrivacyPrefs.Companion.get(app).setAgreed(true);
        AppEnvironment.getInstance().changeProductType(app, AuthType.ProductType2.SERVER);
        AppEnvironment.getInstance().setCustomAddress("http://localhost:" + server.getPort());
    }

    @After
    public void stopTheStandIns() throws Exception {
        server.stop();
        relay.close();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Activity next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), next[0]);
        return StartTest.open(next[0]);
    }

    /** Logs in as rxuser from the launcher and returns the agent list. */
    private Activity agentList() throws Exception {
        Activity routing = StartTest.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity login = StartTest.open(shadowOf(routing).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.userid)).setText("rxuser");
        ((EditText) login.findViewById(R.id.userpasswd)).setText("rx1234");
        login.findViewById(R.id.login).performClick();
        Activity list = next(login);
        ListView rows = list.findViewById(R.id.alv_agentList_list);
        idleUntil(() -> rows.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps the agent's row and returns the screen that opens. */
    private static Activity tap(Activity list, String agentName) throws InterruptedException {
        ListView rows = list.findViewById(R.id.alv_agentList_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof AgentInfo && agentName.equals(((AgentInfo) item).agentName)) {
                shadowOf(rows).performItemClick(i);
                return next(list);
            }
        }
        throw new AssertionError("no row " + agentName);
    }

    private static Activity agentLogin(Activity login, String id, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.access_id)).setText(id);
        ((EditText) login.findViewById(R.id.access_pw)).setText(password);
        login.findViewById(R.id.bottom_title_layout).performClick();
        return next(login);
    }

    private static void submit(Activity screen, int input, int button, String text) {
        ((EditText) screen.findViewById(input)).setText(text);
        screen.findViewById(button).performClick();
    }

    /** The message of the error dialog once it is shown; the dialog is then dismissed. */
    static String dialogText() throws InterruptedException {
        ShadowDialog.reset();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvcontent) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        String text = ((TextView) dialog.findViewById(R.id.tvcontent)).getText().toString();
        dialog.dismiss();
        return text;
    }

    /** The colour right of the canvas's centre (beside the pointer) once the agent's screen is drawn (the relay's desktop is blue). */
    private static int screenPixel(View canvas) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(canvas.getWidth(), 1), Math.max(canvas.getHeight(), 1), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() * 5 / 8, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    public void agentAccountOpensTheViewerWithTheAgentsScreen() throws Exception {
        Activity login = tap(agentList(), "WORK-PC");
        assertEquals(RXAgentLoginActivity.class, login.getClass());
        ViewerForPcActivity viewer = (ViewerForPcActivity) agentLogin(login, "admin", "admin1234");
        idleUntil(() -> screenPixel(viewer.canvas) == 0x1E4E79);
        assertEquals(0x1E4E79, screenPixel(viewer.canvas));
        assertEquals(1, viewer.remoteViewModel.getMonitorCount());
    }

    @Test
    public void emptyFieldsAreCheckedAndAWrongAgentPasswordIsRefused() throws Exception {
        Activity login = tap(agentList(), "WORK-PC");
        submit(login, R.id.access_id, R.id.bottom_title_layout, "admin");
        assertEquals(login.getString(R.string.msg_inputlogininfo), dialogText());
        submit(login, R.id.access_pw, R.id.bottom_title_layout, "wrong");
        assertEquals(login.getString(R.string.weberr_unauth_user), dialogText());
    }

    @Test
    public void otpAgentChecksTheCodeThenConnects() throws Exception {
        Activity otp = tap(agentList(), "OTP-PC");
        assertEquals(GoogleOTPActivity.class, otp.getClass());
        String code = WebServiceStub.totp(OTP_SECRET, System.currentTimeMillis());
        submit(otp, R.id.et_otpnumber, R.id.btn_requestotp, code.equals("000000") ? "111111" : "000000");
        assertEquals(otp.getString(R.string.weberr_otp_auth_failed), dialogText());
        submit(otp, R.id.et_otpnumber, R.id.btn_requestotp, WebServiceStub.totp(OTP_SECRET, System.currentTimeMillis()));
        assertEquals(ViewerForPcActivity.class, next(otp).getClass());
    }

    @Test
    public void emailAgentChecksTheMailedCodeThenConnects() throws Exception {
        Activity mail = tap(agentList(), "MAIL-PC");
        assertEquals(EmailAuthActivity.class, mail.getClass());
        submit(mail, R.id.et_inputcode, R.id.btn_confirmcode, "not-the-code");
        assertEquals(mail.getString(R.string.invalid_verification_code), dialogText());
        submit(mail, R.id.et_inputcode, R.id.btn_confirmcode, server.lastMailCode("rxuser@example.com"));
        assertEquals(ViewerForPcActivity.class, next(mail).getClass());
    }

    @Test
    public void refusalOfTheAgentsUserIsShown() throws Exception {
        Activity login = tap(agentList(), "ASKING-PC");
        ((EditText) login.findViewById(R.id.access_id)).setText("admin");
        submit(login, R.id.access_pw, R.id.bottom_title_layout, "admin1234");
        assertEquals(login.getString(R.string.weberr_remote_agree_fail), dialogText());
        assertEquals(login.getString(R.string.msg_remote_agree_request), ShadowToast.getTextOfLatestToast());
    }
}
