/*
 * Drives the China login build end to end under Robolectric against a stub web service started
 * fresh for each test. Each test reaches the China login through the launcher's routing screen
 * with chinaLogin, works its SMS, password, Alipay or WeChat controls through OnScreen, and reads
 * the outcome from started intents, dialogs or the static AppSession. Waiting, dialog reading and
 * the password-tab helpers come from LoginScreenTest. The SDK classes' static signedInUser fields
 * are shared between tests, so @After clears them.
 */
package raltetix.androidViewer.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltetix.androidViewer.login.LoginScreenTest.awaitNext;
import static raltetix.androidViewer.login.LoginScreenTest.dialogText;
import static raltetix.androidViewer.login.LoginScreenTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppEnvironment;
import app.core.AppSession;
import app.core.AuthType;
import app.core.PrivacyPrefs;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.login.StartTest;
import raltetix.androidViewer.login.LoginScreenTest;
import webservice.WebServiceStub;

/** The China login's SMS and sign-in jobs from the program's start, against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChinaLoginTest {
    /**
     * A mainland-format number that the stub server stores SMS codes under; lastSmsCode is looked
     * up with the same string.
     */
    static final String MOBILE = "13800138000";

    WebServiceStub server;
    Application app;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // Also sets the device id, privacy consent, product type and server address, so this must
        // run before any screen opens.
        server = LoginScreenTest.startTheStandIn();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
        // Both signed-in users are static, so a test that sets one would otherwise leave later
        // tests signed in.
        OpenAuthTask.signedInUser = null;
        com.tencent.mm.opensdk.openapi.WXAPIFactory.signedInUser = null;
    }

    /** The launcher's next screen, the China login (SMS tab first). */
    static Activity chinaLogin(Application app) {
        // The launch intent opens a routing activity first; the login is the activity that one
        // starts next.
        Activity routing = StartTest.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity login = StartTest.open(shadowOf(routing).getNextStartedActivity());
        assertEquals(raltetix.androidViewer.cn.ui.login.MainActivity.class, login.getClass());
        return login;
    }

    private void requestCode(Activity login, String mobile) {
        OnScreen.type(login.findViewById(R.id.sms_login_phone), mobile);
        OnScreen.tap(login.findViewById(R.id.request_sms));
    }

    private static void logInWithCode(Activity login, String code) {
        OnScreen.type(login.findViewById(R.id.sms_login_code), code);
        LoginScreenTest.check(login.findViewById(R.id.privacy_policy_checkbox));
        OnScreen.tap(login.findViewById(R.id.login_button));
    }

    @Test
    public void smsCodeStartsTheCountdownAndLogsIn() throws Exception {
        Activity login = chinaLogin(app);
        requestCode(login, MOBILE);
        idleUntil(() -> server.lastSmsCode(MOBILE) != null && !login.findViewById(R.id.request_sms).isEnabled());
        assertFalse(login.findViewById(R.id.request_sms).isEnabled());
        // The countdown has no id of its own; it is the third child of the phone field's parent
        // layout.
        TextView countdown = (TextView) ((ViewGroup) login.findViewById(R.id.sms_login_phone).getParent()).getChildAt(2);
        // Waits for a minute-and-seconds reading of 01 or 02 minutes, for example "02:59", so the
        // timer has actually started.
        idleUntil(() -> countdown.getText().toString().matches("0[12]:[0-5][0-9]"));
        OnScreen.shown(countdown);
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("0[12]:[0-5][0-9]"));

        logInWithCode(login, server.lastSmsCode(MOBILE));
        assertEquals(AgentListActivity.class, StartTest.open(awaitNext(login)).getClass());
        assertEquals("cnuser", AppSession.getInstance().userInfo.userId);
    }

    @Test
    public void smsChecksTheNumberAndTheCode() throws Exception {
        Activity login = chinaLogin(app);
        requestCode(login, "");
        assertEquals(login.getString(R.string.enter_your_mobile_number), dialogText());
        // An empty number is rejected on the device, so the server never records a code for it.
        assertEquals(null, server.lastSmsCode(""));

        // Clears the earlier dialog, so dialogText waits for the new one instead of reading the
        // old message again.
        ShadowDialog.reset();
        requestCode(login, MOBILE);
        idleUntil(() -> server.lastSmsCode(MOBILE) != null);
        // Sends whichever of two six-digit codes differs from the one issued: if 000000 was issued
        // it sends 111111, otherwise 000000, so the code is always wrong.
        logInWithCode(login, server.lastSmsCode(MOBILE).equals("000000") ? "111111" : "000000");
        assertEquals(login.getString(R.string.invalid_verification_code), dialogText());
    }

    /** Taps Agree on the sign-in consent dialog. */
    private static void agree(Activity login) {
        android.app.Dialog consent = ShadowDialog.getLatestDialog();
        // Checks all three buttons and taps the one whose label is the agree text, so the test
        // holds whichever button carries that label.
        for (int id : new int[]{R.id.accept, R.id.confirm, R.id.reject}) {
            TextView button = consent.findViewById(id);
            if (button.getText().toString().equals(login.getString(R.string.btn_privacy_policy_agree))) OnScreen.tap(button);
        }
    }

    @Test
    public void alipaySignInLogsInTheLinkedAccount() throws Exception {
        Activity login = chinaLogin(app);
        OnScreen.tap(login.findViewById(R.id.alipay_login_button));
        agree(login);
        // With no signed-in user set, the Alipay SDK class answers as if the app were not
        // installed.
        assertTrue(dialogText().startsWith("NOT_INSTALLED"));

        ShadowDialog.reset();
        OpenAuthTask.signedInUser = "2088000000000001";
        OnScreen.tap(login.findViewById(R.id.alipay_login_button));
        agree(login);
        assertEquals(AgentListActivity.class, StartTest.open(awaitNext(login)).getClass());
        assertEquals("cnuser", AppSession.getInstance().userInfo.userId);
    }

    @Test
    public void weChatSignInRunsToTheCodesOwnErrorWithoutTheHiddenSecret() throws Exception {
        Activity login = chinaLogin(app);
        OnScreen.tap(login.findViewById(R.id.wechat_login_button));
        agree(login);
        // Only the first line is compared; the dialog may add more lines below it.
        assertEquals("WeChat is not installed", dialogText().split("\n")[0]);

        ShadowDialog.reset();
        com.tencent.mm.opensdk.openapi.WXAPIFactory.signedInUser = "wx-union-0001";
        OnScreen.tap(login.findViewById(R.id.wechat_login_button));
        agree(login);
        android.content.Intent answer = awaitNext(login);
        // A signed-in WeChat user makes the login hand over to the app's WXEntryActivity callback
        // screen.
        assertEquals(raltetix.androidViewer.cn.wxapi.WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity entry = StartTest.open(answer);
        assertTrue(entry.isFinishing());
        dialogText();
        // After the callback screen finishes, the login starts nothing and no access token is
        // stored.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertTrue(AppSession.getInstance().appProperty.accessToken.isEmpty());
    }

    @Test
    public void theAccountsSavePolicyKeepsNoIdForTheNextStart() throws Exception {
        Activity login = chinaLogin(app);
        // The save box is ticked, yet the next start shows an empty id field for this account.
        LoginScreenTest.check(LoginScreenTest.passwordTab(login).findViewById(R.id.password_login_saveCheckbox));
        LoginScreenTest.logIn(login, "", "keepnone", "keep1234");
        assertEquals(AgentListActivity.class, StartTest.open(awaitNext(login)).getClass());
        android.view.View again = LoginScreenTest.passwordTab(chinaLogin(app));
        assertEquals("", ((EditText) again.findViewById(R.id.password_login_phone_id)).getText().toString());
    }

    @Test
    public void onAPhoneTheServerProductWithoutAnAddressIsRefused() throws Exception {
        // An empty custom address leaves the server product with no address to reach.
        AppEnvironment.getInstance().setCustomAddress("");
        Activity login = chinaLogin(app);
        LoginScreenTest.logIn(login, "", "cnuser", "cn1234");
        assertEquals(login.getString(R.string.msg_unableserver) + "\n" + login.getString(R.string.msg_checkagain), dialogText());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw600dp")
    public void onATabletTheLoginGoesOnWithoutTheAddressCheck() throws Exception {
        // The sw600dp qualifier makes Robolectric report a tablet screen, so the same empty
        // address takes the other branch.
        AppEnvironment.getInstance().setCustomAddress("");
        Activity login = chinaLogin(app);
        LoginScreenTest.logIn(login, "", "cnuser", "cn1234");
        // Only the unable-server message is ruled out; whatever dialog appears next is not checked
        // further.
        assertFalse(dialogText().startsWith(login.getString(R.string.msg_unableserver)));
    }
}
