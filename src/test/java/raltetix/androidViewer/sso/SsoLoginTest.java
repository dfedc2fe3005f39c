/*
 * Drives single sign-on end to end under Robolectric. Each test reaches the SSO screen through the
 * launch URL and the login screen's SSO button, then starts either a SAML2 or an account sign-in.
 * It then does the WebView's part itself: it fetches the login page over HTTP from the
 * WebServiceStub, posts its form, and calls the method named on the result page on the bridge
 * object the screen registered as MobileAppResult. Setup and teardown must run around every test,
 * because the default locale and AppEnvironment's address are process-wide.
 */
package raltetix.androidViewer.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppEnvironment;
import com.raltetix.data.UrlInfo;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.login.LoginScreenTest;
import webservice.WebServiceStub;

import static raltetix.androidViewer.about.AboutScreenTest.awaitNext;
import static raltetix.androidViewer.about.AboutScreenTest.idle;
import static raltetix.androidViewer.about.AboutScreenTest.idleUntil;
import static raltetix.androidViewer.about.AboutScreenTest.open;

/**
 * Single sign-on from the login screen, with the locale (Japanese) and the server setting for
 * which the login screen offers it: the server address names a dev host of the service and
 * reaches the web-service stand-in on this machine. The pages the WebViews load are fetched and
 * submitted here as the WebView would, and their result goes to the bridge the screen listens on.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {
    /**
     * Started fresh for each test; its port goes into the custom address, and teardown stops it.
     */
    private WebServiceStub server;
    private Application app;
    /**
     * The default locale from before the test. Locale.setDefault changes the whole JVM, so
     * teardown must restore it or later tests in the same process would run under Japan.
     */
    private Locale locale;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = LoginScreenTest.startTheStandIn();
        app = RuntimeEnvironment.getApplication();
        locale = Locale.getDefault();
        // Set before any screen is created, since ssoScreen asserts that the login screen's SSO
        // button is visible.
        Locale.setDefault(Locale.JAPAN);
        // The part before the @ is URL user-info, so connections go to localhost on the stub's
        // port while the address text still names the dev host.
        AppEnvironment.getInstance().setCustomAddress("http://dev.viewer-service.example@localhost:" + server.getPort());
    }

    @After
    public void stopTheStandIn() {
        Locale.setDefault(locale);
        server.stop();
    }

    /** The SSO screen, opened with the SSO button of the global login screen (the one the launch URL opens in this China build). */
    private Activity ssoScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("remoteview://launch"));
        // Resolves the activity that handles the launch URL and sets it as the intent's component,
        // so open starts exactly that activity.
        launch.setComponent(app.getPackageManager().resolveActivity(launch, 0).getComponentInfo().getComponentName());
        Activity receiver = open(launch).get();
        // The receiver forwards to the login screen, and awaitNext waits for the intent it starts.
        Activity login = open(awaitNext(receiver)).get();
        View button = login.findViewById(R.id.btn_d_account);
        // Fails here, before the tap, if the locale or address did not make the SSO button appear.
        assertEquals(View.VISIBLE, button.getVisibility());
        OnScreen.tap(button);
        return open(awaitNext(login)).get();
    }

    /**
     * Types the email, taps SAML2 and runs pending main-looper work. The returned email is the
     * argument unchanged, and the tests ignore it.
     */
    private static String saml2(Activity sso, String email) {
        OnScreen.type(sso.findViewById(R.id.ed_ssoContent_email), email);
        OnScreen.tap(sso.findViewById(R.id.btn_ssoContent_saml2));
        idle();
        return email;
    }

    /** The shown message dialog (a progress dialog may open after it). */
    private static Dialog messageDialog() {
        // Dialogs stay in getShownDialogs after dismissal, so only one still showing counts. After
        // the first message is dismissed, the next call returns the newer dialog. Returns null
        // when none matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tvcontent) != null) return dialog;
        }
        return null;
    }

    private static String dialogText() throws InterruptedException {
        // Polls until a message dialog shows, then looks it up again to read its text.
        idleUntil(() -> messageDialog() != null);
        return ((TextView) messageDialog().findViewById(R.id.tvcontent)).getText().toString();
    }

    /**
     * Makes a real HttpURLConnection request. A null body sends nothing, while an empty string
     * turns on output and sends zero bytes. An error status makes getInputStream throw, which
     * fails the test.
     */
    private static String http(String url, String method, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /**
     * What the WebView does with the login page: loads it, submits its form with the user's id
     * and password, and runs the result page's call of the MobileAppResult bridge.
     */
    private void signIn(WebView web, String url, String method, String user, String password) throws Exception {
        String page = http(url, method, "POST".equals(method) ? "" : null);
        // Takes the first form action and the first input name after it. Without DOTALL, '.' stops
        // at line breaks, so both must sit on one line of the page.
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*<input name=\"([^\"]+)\"").matcher(page);
        assertTrue(page, form.find());
        String base = url.substring(0, url.indexOf('/', url.indexOf("//") + 2));
        // The first input's name carries the URL-encoded user id; the password always goes under
        // the field name "password".
        String result = http(base + form.group(1), "POST", form.group(2) + "=" + URLEncoder.encode(user, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"));
        // Captures the bridge method name and the single-quoted argument; the greedy group runs to
        // the last "')" on the line.
        Matcher call = Pattern.compile("MobileAppResult\\.(\\w+)\\('(.*)'\\)").matcher(result);
        assertTrue(result, call.find());
        // Tells the screen's WebViewClient that the form's target page started loading before the
        // bridge is called, in the order a real WebView would follow.
        shadowOf(web).getWebViewClient().onPageStarted(web, base + form.group(1), null);
        Object bridge = shadowOf(web).getJavascriptInterface("MobileAppResult");
        // Finds by reflection a one-String method with the name from the page; an unknown name
        // throws NoSuchMethodException.
        bridge.getClass().getMethod(call.group(1), String.class).invoke(bridge, call.group(2));
    }

    @Test
    public void saml2SignInOfAKnownDomainOpensTheAgentList() throws Exception {
        Activity sso = ssoScreen();
        saml2(sso, "alice@acme.example");
        idleUntil(() -> sso.findViewById(R.id.web_view) != null);
        WebView web = sso.findViewById(R.id.web_view);
        String page = shadowOf(web).getLastLoadedUrl();
        // The SAML2 page for a known email domain is the server URL plus the login path ending in
        // that domain's IdP id.
        assertEquals(AppEnvironment.getInstance().getServerUrl() + "/saml2/app/login/acme-idp", page);
        signIn(web, page, "GET", "alice", "alice1234");
        // The screen that opens next must be the agent list.
        assertEquals(AgentListActivity.class, open(awaitNext(sso)).get().getClass());
    }

    @Test
    public void aWebIdThatDoesNotDecryptShowsAnErrorInsteadOfLoggingIn() throws Exception {
        Activity sso = ssoScreen();
        saml2(sso, "alice@acme.example");
        idleUntil(() -> sso.findViewById(R.id.web_view) != null);
        WebView web = sso.findViewById(R.id.web_view);
        ((MobileOAuth) shadowOf(web).getJavascriptInterface("MobileAppResult"))
                .samlLoginResult("{\"resultCode\":\"0\",\"bizId\":\"acme\",\"webId\":\"not-encrypted\"}");
        assertTrue(!dialogText().isEmpty());
        // Takes every started intent in turn; none may name a component, so no screen was opened
        // explicitly.
        for (android.content.Intent next; (next = shadowOf(sso).getNextStartedActivity()) != null; ) {
            assertEquals(null, next.getComponent());
        }
    }

    @Test
    public void unknownDomainAndEmptyEmailShowTheirMessages() throws Exception {
        Activity sso = ssoScreen();
        saml2(sso, "bob@unknown.example");
        assertEquals(sso.getString(R.string.msg_sso_saml2_error, 110), dialogText());
        // Dismissed so that the next dialogText waits for the empty-email message rather than
        // rereading this one.
        messageDialog().dismiss();
        saml2(sso, "");
        assertEquals(sso.getString(R.string.msg_sso_email_empty), dialogText());
    }

    @Test
    public void dAccountSignInOpensTheAgentList() throws Exception {
        Activity sso = ssoScreen();
        OnScreen.tap(sso.findViewById(R.id.btn_ssoContent_dAccount));
        idleUntil(() -> sso.findViewById(R.id.web_view) != null);
        WebView web = sso.findViewById(R.id.web_view);
        // The account login page lives under UrlInfo's base URL, not the SAML2 address, and is
        // first fetched with an empty POST.
        signIn(web, new UrlInfo().getBaseUrl() + "/oauth2/app/login/docomo", "POST", "d-alice", "dpass1234");
        assertEquals(AgentListActivity.class, open(awaitNext(sso)).get().getClass());
    }
}
