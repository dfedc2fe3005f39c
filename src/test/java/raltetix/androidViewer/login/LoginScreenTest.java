package raltetix.androidViewer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppEnvironment;
import app.core.AppSession;
import app.core.LogTags;
import app.core.AuthType;
import app.core.PrivacyPrefs;
import com.raltetix.service.ErrorLogUploadImpl;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.authentication.GoogleOTPActivity;
import raltetix.androidViewer.authentication.twofactor.EmailTwoFactorAuthActivity;
import raltetix.androidViewer.cn.R;
import webservice.WebServiceStub;

/** The login jobs from the program's start (the China login's password tab, and the global login the URLs open), against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    /**
     * Base32 secret of the stub's OTP account; WebServiceStub.totp derives the current code from
     * it.
     */
    private static final String OTP_SECRET = "JBFHX9CSUMMI2IFV";
    /**
     * The address the stub server files the e-mail account's codes under, and that the e-mail step
     * must show.
     */
    private static final String MAIL = "mailuser@example.com";

    private WebServiceStub server;
    private Application app;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = startTheStandIn();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the web-service stand-in on this machine and points the app at it through its own server setting. */
    public static WebServiceStub startTheStandIn() throws java.io.IOException {
        // Port 0 lets the server pick a free port; the account list is read from the given
        // resource.
        WebServiceStub server = WebServiceStub.start(0, "stubs/webservice/accounts.txt");
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app a fixed device id under Robolectric.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // Marks privacy consent as given, so the consent step is skipped where a test does not
        // tick it itself.
        PrivacyPrefs.Companion.get(app).setAgreed(true);
        AppEnvironment.getInstance().changeProductType(app, AuthType.ProductType2.SERVER);
        // Must follow start so the chosen port is known; the app then sends its requests to this
        // local address.
        AppEnvironment.getInstance().setCustomAddress("http://localhost:" + server.getPort());
        return server;
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    private static Activity open(Intent intent) {
        return StartTest.open(intent);
    }

    /** The launcher's next screen: this build's login screen, the China login. */
    private Activity start() throws Exception {
        Activity routing = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return open(shadowOf(routing).getNextStartedActivity());
    }

    /**
     * Intents without a component are drawn from the queue and passed over until a targeted one
     * comes up; after ten seconds it returns whatever was read last, possibly null.
     */
    public static Intent awaitNext(Activity from) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        Intent next;
        // getNextStartedActivity removes each intent it returns, so passed-over intents are gone
        // for later calls.
        while (((next = shadowOf(from).getNextStartedActivity()) == null || next.getComponent() == null)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return next;
    }

    /** The China login's password tab (this build's login screen), Enterprise when a company id is given. */
    public static View passwordTab(Activity login) {
        // Tab 1 is the password tab; idling lets the tab switch finish before its fields are
        // looked up.
        OnScreen.tap(((TabLayout) login.findViewById(R.id.login_tab_layout)).getTabAt(1).view);
        shadowOf(Looper.getMainLooper()).idle();
        // The password field's parent is the layout holding the tab's other fields.
        return (View) login.findViewById(R.id.password_login_password).getParent();
    }

    /**
     * An empty corp selects the Standard product and types no company id; any other corp selects
     * Enterprise and fills it in.
     */
    public static void logIn(Activity login, String corp, String user, String password) {
        View tab = passwordTab(login);
        OnScreen.tap(tab.findViewById(corp.isEmpty() ? R.id.password_product_standard : R.id.password_product_enterprise));
        if (!corp.isEmpty()) OnScreen.type(tab.findViewById(R.id.password_corp_id), corp);
        OnScreen.type(tab.findViewById(R.id.password_login_phone_id), user);
        OnScreen.type(tab.findViewById(R.id.password_login_password), password);
        // The privacy box is ticked in the tab before login is tapped.
        check(tab.findViewById(R.id.privacy_policy_checkbox));
        OnScreen.tap(login.findViewById(R.id.login_button));
    }

    /** Ticks a box unless it is ticked already. */
    public static void check(CompoundButton box) {
        // Tapping a box that is already ticked would untick it.
        if (!box.isChecked()) OnScreen.tap(box);
    }

    /** The message of the error dialog once it is shown (the progress dialog before it has none). */
    public static String dialogText() throws InterruptedException {
        // If no message dialog appears within ten seconds, the assertion below fails with "no
        // dialog shown".
        idleUntil(() -> messageDialog() != null);
        Dialog dialog = messageDialog();
        assertNotNull("no dialog shown", dialog);
        // Reads the tvcontent view that marks a message dialog.
        return ((TextView) dialog.findViewById(R.id.tvcontent)).getText().toString();
    }

    /** The latest dialog when it has a message, or else, once that one has closed, the message dialog still open under it. */
    private static Dialog messageDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dialog with a tvcontent view is taken as it is; no dialog at all gives null.
        if (latest == null || latest.findViewById(R.id.tvcontent) != null) return latest;
        // A showing dialog without a message, such as the progress spinner, means the answer is
        // not in yet, so the caller keeps waiting.
        if (latest.isShowing()) return null;
        Dialog open = null;
        // Keeps the last shown dialog that is still showing and has a message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tvcontent) != null) open = dialog;
        }
        return open;
    }

    /**
     * Stops at the condition or after ten seconds, silently either way; callers assert the state
     * themselves.
     */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void enterCode(Activity screen, int input, int button, String code) {
        OnScreen.type(screen.findViewById(input), code);
        OnScreen.tap(screen.findViewById(button));
    }

    /** Logs in with the e-mail code account and returns its e-mail step once the code is sent. */
    private Activity mailStep(Activity login) throws Exception {
        logIn(login, "", "mailuser", "mail1234");
        Activity mail = open(awaitNext(login));
        // The code is mailed by the server after the e-mail step opens, so its arrival is awaited
        // before the step is returned.
        idleUntil(() -> server.lastMailCode(MAIL) != null);
        return mail;
    }

    @Test
    public void knownAccountOpensTheAgentList() throws Exception {
        Activity login = start();
        logIn(login, "", "demo", "demo1234");
        assertEquals(AgentListActivity.class, open(awaitNext(login)).getClass());
        // A non-empty access token shows the session was signed in.
        assertFalse(AppSession.getInstance().appProperty.accessToken.isEmpty());
    }

    @Test
    public void theLoginScreensSpinnerIsGoneOnceTheAgentListOpens() throws Exception {
        Activity login = start();
        logIn(login, "", "demo", "demo1234");
        awaitNext(login);
        // The spinner may close a little after the next screen is started, so it gets its own wait
        // before the assertion.
        idleUntil(() -> !spinnerShown());
        assertFalse("the login screen still shows its spinner", spinnerShown());
    }

    private static boolean spinnerShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The progress dialog is the one holding a progress_message view.
            if (dialog.isShowing() && dialog.findViewById(R.id.progress_message) != null) return true;
        }
        return false;
    }

    @Test
    public void wrongPasswordShowsTheAnswersMessage() throws Exception {
        Activity login = start();
        logIn(login, "", "demo", "wrong");
        assertEquals(login.getString(R.string.weberr_unauth_user), dialogText());
    }

    @Test
    public void eachLoginOpensTheAgentListOnce() throws Exception {
        Activity login = start();
        for (int round = 1; round <= 2; round++) {
            logIn(login, "", "demo", "demo1234");
            assertEquals(AgentListActivity.class.getName(), awaitNext(login).getComponent().getClassName());
            // Gives a second, late start time to happen before the queue is drained.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // Drains every intent started since; any with a target would be a second start of a
            // screen.
            for (Intent other; (other = shadowOf(login).getNextStartedActivity()) != null; ) {
                assertNull("login " + round + " opened the agent list again", other.getComponent());
            }
        }
    }

    @Test
    public void emptyPasswordIsCheckedBeforeAnyRequest() throws Exception {
        Activity login = start();
        logIn(login, "", "demo", "");
        // The empty password is reported on the device, with the input message rather than a
        // server error.
        assertEquals(login.getString(R.string.msg_inputloginpwd), dialogText());
    }

    @Test
    public void savedLoginIsShownOnTheNextStart() throws Exception {
        Activity login = start();
        check(passwordTab(login).findViewById(R.id.password_login_saveCheckbox));
        logIn(login, "acme", "alice", "alice1234");
        // Waits for the login to finish so the ids are saved before the next start.
        awaitNext(login);

        View again = passwordTab(start());
        assertEquals("acme", ((EditText) OnScreen.shown(again.findViewById(R.id.password_corp_id))).getText().toString());
        assertEquals("alice", ((EditText) OnScreen.shown(again.findViewById(R.id.password_login_phone_id))).getText().toString());
    }

    @Test
    public void googleOtpAccountLogsInWithTheCode() throws Exception {
        Activity login = start();
        logIn(login, "", "otpuser", "otp1234");
        Intent next = awaitNext(login);
        assertTrue(next.getBooleanExtra(GoogleOTPActivity.EXTRA_APP_LOGIN, false));
        // The OTP step comes before any token is stored; the tokens are checked only after the
        // code.
        assertTrue(AppSession.getInstance().appProperty.accessToken.isEmpty());
        Activity otp = open(next);
        // The code is computed for the current time, matching the stub server's check.
        enterCode(otp, R.id.et_otpnumber, R.id.btn_requestotp, WebServiceStub.totp(OTP_SECRET, System.currentTimeMillis()));
        assertEquals(AgentListActivity.class, open(awaitNext(otp)).getClass());
        assertFalse(AppSession.getInstance().appProperty.accessToken.isEmpty());
        assertFalse(AppSession.getInstance().appProperty.refreshToken.isEmpty());
    }

    @Test
    public void emailAccountLogsInWithTheMailedCode() throws Exception {
        Activity mail = mailStep(start());
        assertEquals(EmailTwoFactorAuthActivity.class, mail.getClass());
        assertEquals(MAIL, ((EditText) OnScreen.shown(mail.findViewById(R.id.et_email))).getText().toString());
        enterCode(mail, R.id.et_inputcode, R.id.btn_confirmcode, server.lastMailCode(MAIL));
        assertEquals(AgentListActivity.class, open(awaitNext(mail)).getClass());
    }

    @Test
    public void wrongSecondFactorCodesShowTheirErrors() throws Exception {
        Activity login = start();
        logIn(login, "", "otpuser", "otp1234");
        Activity otp = open(awaitNext(login));
        // Picks whichever of two codes differs from the current one, so the entry is always wrong.
        String wrong = WebServiceStub.totp(OTP_SECRET, System.currentTimeMillis()).equals("000000") ? "111111" : "000000";
        enterCode(otp, R.id.et_otpnumber, R.id.btn_requestotp, wrong);
        assertEquals(otp.getString(R.string.weberr_otp_auth_failed), dialogText());

        // Clears the OTP error dialog so the next dialogText reads the e-mail step's own message.
        ShadowDialog.reset();
        // Logs in again on the same login screen, this time with the e-mail account.
        Activity mail = mailStep(login);
        enterCode(mail, R.id.et_inputcode, R.id.btn_confirmcode, "not-the-code");
        assertEquals(mail.getString(R.string.invalid_verification_code), dialogText());
    }

    private Activity openUrl(String url) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Resolves which app activity handles the link and sends the intent there explicitly, as
        // the system would.
        view.setComponent(app.getPackageManager().resolveActivity(view, 0).getComponentInfo().getComponentName());
        return open(view);
    }

    /** A login-data URL of type 1: the JSON encrypted with AES-CBC under a PBKDF2 key of the password sent along. */
    private static String loginDataUrl(String json) throws Exception {
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        // Fixed salt and IV make the URL the same on every run; both travel in the URL for the app
        // to decrypt with.
        byte[] salt = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec("secret".toCharArray(), salt, 1000, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] data = cipher.doFinal(json.getBytes(StandardCharsets.US_ASCII));
        // p1 is the data type, p2 the salt, p3 the key bits, p4 the iterations, p5 the IV, and p6
        // the password and the ciphertext joined by a colon, all URL-safe Base64 without padding.
        return "remoteview://login?p1=1&p2=" + b64.encodeToString(salt) + "&p3=128&p4=1000&p5=" + b64.encodeToString(iv)
                + "&p6=" + b64.encodeToString("secret".getBytes(StandardCharsets.US_ASCII)) + ":" + b64.encodeToString(data);
    }

    @Test
    public void launchUrlOpensTheLoginScreen() throws Exception {
        // The link's receiver starts the global login screen next rather than showing one itself.
        assertEquals(MainActivity.class, open(awaitNext(openUrl("remoteview://launch"))).getClass());
    }

    @Test
    public void eachLoginOnTheGlobalLoginOpensTheAgentListOnce() throws Exception {
        Activity login = open(awaitNext(openUrl("remoteview://launch")));
        for (int round = 1; round <= 2; round++) {
            OnScreen.type(login.findViewById(R.id.userid), "demo");
            OnScreen.type(login.findViewById(R.id.userpasswd), "demo1234");
            OnScreen.tap(login.findViewById(R.id.login));
            assertEquals(AgentListActivity.class.getName(), awaitNext(login).getComponent().getClassName());
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent other; (other = shadowOf(login).getNextStartedActivity()) != null; ) {
                assertNull("login " + round + " opened the agent list again", other.getComponent());
            }
        }
    }

    @Test
    public void loginDataUrlFillsTheIdsOnTheLoginScreen() throws Exception {
        // Seconds since the epoch, the unit the login data's timestamp and lifetime are checked
        // in.
        long now = System.currentTimeMillis() / 1000;
        Activity login = open(awaitNext(openUrl(loginDataUrl(
                "{\"id\":\"alice\",\"pwd\":\"alice1234\",\"companyid\":\"acme\",\"timestamp\":\"" + now + "\",\"lifetime\":\"300\"}"))));
        assertEquals("acme", ((EditText) OnScreen.shown(login.findViewById(R.id.corpid))).getText().toString());
        assertEquals("alice", ((EditText) OnScreen.shown(login.findViewById(R.id.userid))).getText().toString());
        assertEquals("alice1234", ((EditText) OnScreen.shown(login.findViewById(R.id.userpasswd))).getText().toString());
    }

    @Test
    public void theKeyboardOnTheGlobalLoginFoldsTheTitleBarAway() throws Exception {
        Activity login = open(awaitNext(openUrl("remoteview://launch")));
        android.view.ViewGroup content = login.findViewById(android.R.id.content);
        // The keyboard detector is taken to be the content view's last child.
        raltetix.androidViewer.SoftKeyboardDectectorView detector =
                (raltetix.androidViewer.SoftKeyboardDectectorView) content.getChildAt(content.getChildCount() - 1);
        detector.notifyShown();
        shadowOf(Looper.getMainLooper()).idle();
        // A shown keyboard hides the title bar entirely.
        assertEquals(View.GONE, login.findViewById(R.id.title_layout).getVisibility());
        detector.notifyHidden();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the keyboard is gone the title bar's left button must be visible again.
        OnScreen.shown(login.findViewById(R.id.left_button));
    }

    @Test
    public void expiredLoginDataOpensNothing() throws Exception {
        // An hour old against a 300-second lifetime: 3600 > 300, so the data counts as expired.
        long then = System.currentTimeMillis() / 1000 - 3600;
        Activity receiver = openUrl(loginDataUrl(
                "{\"id\":\"alice\",\"pwd\":\"alice1234\",\"timestamp\":\"" + then + "\",\"lifetime\":\"300\"}"));
        idleUntil(receiver::isFinishing);
        // One more looper pass lets the toast posted while finishing be shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Expired data", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(receiver).getNextStartedActivity());
    }

    @Test
    public void loginDataUrlWithoutItsDataOpensNothing() throws Exception {
        // Type 1 with none of its other parameters leaves nothing to decrypt, so the receiver only
        // closes.
        Activity receiver = openUrl("remoteview://login?p1=1");
        idleUntil(receiver::isFinishing);
        assertTrue(receiver.isFinishing());
        assertNull(shadowOf(receiver).getNextStartedActivity());
    }

    @Test
    public void recordedErrorIsUploadedToTheCollector() throws Exception {
        Activity login = start();
        logIn(login, "", "demo", "demo1234");
        awaitNext(login);
        LogTags.report("60000", "App crashed: test", "UncaughtException");
        // Reporting an error starts the upload service; its intent is taken from the application's
        // started services.
        Intent upload = shadowOf(app).getNextStartedService();
        // Robolectric does not run started services on its own, so the service is built and
        // started here with that intent.
        Robolectric.buildService(ErrorLogUploadImpl.class, upload).create().startCommand(0, 1);
        // The upload reaches the stub server on a background path, so its receipt is awaited.
        idleUntil(() -> !server.errorLogs.isEmpty());
        assertEquals("App crashed: test", server.errorLogs.get(0).get("errorMessage"));
    }
}
