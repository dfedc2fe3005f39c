package raltetix.androidViewer.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppEnvironment;
import app.core.AuthType;
import app.core.PrivacyPrefs;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.data.SavedPaymentInfo;
import raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationActivity;
import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseActivity;
import raltetix.androidViewer.cn.ui.payment.licensepurchasehistory.LicensePurchaseHistoryActivity;
import raltetix.androidViewer.cn.ui.login.MainActivity;
import raltetix.androidViewer.login.LoginScreenTest;
import webservice.WebServiceStub;

/** About and its settings, opened from the login screen as a user reaches it from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
    /**
     * Started anew for each test; its port is what the tests type into the server address.
     */
    private WebServiceStub server;
    private Application app;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = LoginScreenTest.startTheStandIn();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            ActivityController<T> controller = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks the condition, draining the looper and sleeping 20 ms between checks, for up to ten
     * seconds. When time runs out it returns quietly, and the caller's next assertion reports the
     * failure.
     */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
    }

    public static Intent awaitNext(Activity from) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        Intent next;
        // Intents without a component are consumed and skipped. After ten seconds it returns null,
        // or the last intent without a component, when no named screen was started.
        while (((next = shadowOf(from).getNextStartedActivity()) == null || next.getComponent() == null)
                && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        return next;
    }

    /** The login screen, reached from the launcher. */
    private Activity loginScreen() throws Exception {
        Activity routing = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        // The started intent is read once without waiting, so the launcher activity must start the
        // login screen during its own setup.
        Activity login = open(shadowOf(routing).getNextStartedActivity()).get();
        assertEquals(MainActivity.class, login.getClass());
        return login;
    }

    /** About, opened with the login screen's left button. */
    private ActivityController<AboutActivity> about(Activity login) throws Exception {
        OnScreen.tap(login.findViewById(R.id.left_button));
        return open(awaitNext(login));
    }

    /** Leaves About with back, as the user does: it saves on the way out. */
    private static void leave(ActivityController<AboutActivity> about) {
        // Back is what saves. About must be finishing afterwards, which it is not while the
        // address is invalid. The controller is then paused, stopped and destroyed, so its exit
        // callbacks run as they would after a real back.
        about.get().onBackPressed();
        idle();
        assertTrue(about.get().isFinishing());
        about.pause().stop().destroy();
    }

    /** The views whose text (or hint) is the string, from view down. */
    static void find(View view, CharSequence text, java.util.List<View> found) {
        // Matches a TextView whose text equals the string, or an EditText whose hint equals it.
        // Matches are added in depth-first order, so the first is the earliest in the tree.
        if (view instanceof TextView && (text.toString().contentEquals(((TextView) view).getText())
                || view instanceof EditText && ((EditText) view).getHint() != null && text.toString().contentEquals(((EditText) view).getHint()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    static View find(View view, CharSequence text) {
        java.util.List<View> found = new java.util.ArrayList<>();
        find(view, text, found);
        // Returns null when nothing matches.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The shown row labelled with the string: the label's clickable ancestor, else the label. */
    public static View row(Activity activity, int label) {
        java.util.List<View> found = new java.util.ArrayList<>();
        find(activity.getWindow().getDecorView(), activity.getString(label), found);
        assertTrue("no row " + activity.getString(label), !found.isEmpty());
        // Matches are tried in tree order. For each one the walk climbs from the label itself
        // through its parents and returns the first view with a click listener, which also
        // requires the label to be shown.
        for (View text : found) {
            for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    assertTrue(activity.getString(label) + " is hidden", text.isShown());
                    return v;
                }
            }
        }
        // When no match has a clickable ancestor, the first match itself is returned. This is how
        // the address and proxy fields, found by their hints, are reached.
        assertTrue(activity.getString(label) + " is hidden", found.get(0).isShown());
        return found.get(0);
    }

    private static void tap(Activity activity, int label) {
        OnScreen.tap(row(activity, label));
    }

    private static String text(Activity activity, int label, int index) {
        // The label's parent is taken to be the row, and index counts its children; the tests read
        // index 1 or 2 for the value shown beside the label.
        ViewGroup row = (ViewGroup) find(activity.getWindow().getDecorView(), activity.getString(label)).getParent();
        return ((TextView) row.getChildAt(index)).getText().toString();
    }

    @Test
    public void changedAddressAndSchemeAreUsedByTheNextLogin() throws Exception {
        AppEnvironment.getInstance().setCustomAddress("https://localhost:1");
        Activity login = loginScreen();
        raltetix.androidViewer.login.LoginScreenTest.logIn(login, "", "demo", "demo1234");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvcontent) != null);
        ShadowDialog.getLatestDialog().dismiss();

        ActivityController<AboutActivity> about = about(login);
        EditText address = (EditText) row(about.get(), R.string.about_server_address);
        assertEquals("https://localhost:1", address.getText().toString());
        OnScreen.type(address, "https://localhost:" + server.getPort());
        tap(about.get(), R.string.about_http);
        assertEquals("http://localhost:" + server.getPort(), address.getText().toString());
        leave(about);

        // On the same login screen, a second tap on login must now reach the agent list.
        OnScreen.tap(login.findViewById(R.id.login_button));
        assertEquals(AgentListActivity.class, open(awaitNext(login)).get().getClass());
    }

    @Test
    public void anUpperCaseHttpsAddressStaysHttps() throws Exception {
        AppEnvironment.getInstance().setCustomAddress("HTTPS://localhost:1");
        ActivityController<AboutActivity> about = about(loginScreen());
        EditText address = (EditText) row(about.get(), R.string.about_server_address);
        assertEquals("https://localhost:1", address.getText().toString());
        // The scheme's switch is on https, so one tap turns it to http.
        tap(about.get(), R.string.about_http);
        assertEquals("http://localhost:1", address.getText().toString());
    }

    @Test
    public void anAddressWithoutSchemeIsRefusedAndTheAlertLetsTheUserFixIt() throws Exception {
        ActivityController<AboutActivity> about = about(loginScreen());
        EditText address = (EditText) row(about.get(), R.string.about_server_address);
        // With only one slash after the scheme, back must raise the invalid-URL alert and leave
        // About open.
        OnScreen.type(address, "http:/localhost");
        about.get().onBackPressed();
        idle();
        android.app.Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(about.get().getString(R.string.weberr_invalid_serverurl), ((TextView) alert.findViewById(R.id.tvcontent)).getText().toString());
        assertTrue(!about.get().isFinishing());
        OnScreen.tap(alert.findViewById(R.id.confirm));
        assertTrue(!alert.isShowing());
        // Once the alert is confirmed, the field is corrected, and only then does back finish
        // About and store the address in serverCustomAddr.
        OnScreen.type(address, "http://localhost:" + server.getPort());
        leave(about);
        assertEquals("http://localhost:" + server.getPort(), AppEnvironment.getInstance().serverCustomAddr);
    }

    @Test
    public void productProxyAndTimerAreKeptAndResetRestoresTheDefaults() throws Exception {
        Activity login = loginScreen();
        ActivityController<AboutActivity> about = about(login);
        Activity screen = about.get();
        // The product row starts on server. Tapping its value row once moves it to business, which
        // is saved as STANDARD.
        assertEquals(screen.getString(R.string.systemsetting_product_type_server), text(screen, R.string.about_product_type, 1));
        tap(screen, R.string.systemsetting_product_type_server);
        // The proxy row's parent holds the switch as its second child. Turning it on shows the
        // host and port fields that are filled in next.
        OnScreen.tap(((ViewGroup) row(screen, R.string.about_proxy).getParent()).getChildAt(1));
        OnScreen.type(row(screen, R.string.about_proxy_host), "proxy.local");
        OnScreen.type(row(screen, R.string.about_proxy_port), "3128");
        // The background-mode row opens its choices, and the 10-minute choice is then tapped by
        // its label.
        tap(screen, R.string.about_background_mode);
        tap(screen, R.string.timer_minute_10);
        leave(about);
        assertEquals(AuthType.ProductType2.STANDARD, AppEnvironment.getInstance().productType);

        // A second About from the same login screen must show every saved value again.
        screen = about(login).get();
        assertEquals(screen.getString(R.string.systemsetting_product_type_business), text(screen, R.string.about_product_type, 1));
        assertEquals("proxy.local", ((EditText) row(screen, R.string.about_proxy_host)).getText().toString());
        assertEquals("3128", ((EditText) row(screen, R.string.about_proxy_port)).getText().toString());
        assertEquals(screen.getString(R.string.timer_minute_10), text(screen, R.string.about_background_mode, 2));

        // Reset acts at once, without leaving About: the product goes back to STANDARD, the proxy
        // is emptied and turned off, and the background time becomes 0, shown as all-off.
        tap(screen, R.string.about_reset);
        AppEnvironment env = AppEnvironment.getInstance();
        assertEquals(AuthType.ProductType2.STANDARD, env.productType);
        assertEquals("", env.proxyAddress);
        assertEquals(false, env.useProxy);
        assertEquals(0, env.backgroundModeTime);
        assertEquals(screen.getString(R.string.timer_all_off), text(screen, R.string.about_background_mode, 2));
        // The parent of the proxy host field holds both proxy fields, and reset hides it
        // completely.
        View proxyFields = (View) find(screen.getWindow().getDecorView(), screen.getString(R.string.about_proxy_host)).getParent();
        assertEquals(View.GONE, proxyFields.getVisibility());
    }

    @Test
    public void settingsAreLockedWhileLoggedIn() throws Exception {
        Activity login = loginScreen();
        raltetix.androidViewer.login.LoginScreenTest.logIn(login, "", "demo", "demo1234");
        // After the login, About is opened from the agent list's left button instead of the login
        // screen.
        Activity list = open(awaitNext(login)).get();
        OnScreen.tap(list.findViewById(R.id.left_button));
        Activity screen = open(awaitNext(list)).get();
        assertTrue(row(screen, R.string.about_logged_in_note).isShown());
        // While logged in, the server address and background-mode labels are still in the tree but
        // not shown.
        assertTrue(!find(screen.getWindow().getDecorView(), screen.getString(R.string.about_server_address)).isShown());
        assertTrue(!find(screen.getWindow().getDecorView(), screen.getString(R.string.about_background_mode)).isShown());
    }

    @Test
    public void macAddressIsCopiedAndTheVersionShows() throws Exception {
        Activity screen = about(loginScreen()).get();
        // The expected value is the app's device id joined with dashes, which both the clipboard
        // and the toast must carry.
        String mac = AppEnvironment.getInstance().getDeviceID("-");
        tap(screen, R.string.macaddress_alternative);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(mac, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy : " + mac, ShadowToast.getTextOfLatestToast());
        assertEquals("8.1.4.2", text(screen, R.string.about_version, 1));
    }

    @Test
    public void pagesOpenWithTheirAddresses() throws Exception {
        Activity screen = about(loginScreen()).get();
        // Each entry holds the row's label, the expected URL string and the WebView id on the
        // opened page. A URL of 0 stands for the bundled licences asset. The FAQ loads into
        // notice_content and the others into web_content.
        int[][] pages = {
                {R.string.faq, R.string.faqnewlink, R.id.notice_content},
                {R.string.terms_of_use, R.string.cn_url_agreement, R.id.web_content},
                {R.string.privacy_policy, R.string.cn_url_privacy, R.id.web_content},
                {R.string.notice, R.string.url_notice, R.id.web_content},
                {R.string.licence_title, 0, R.id.web_content},
        };
        for (int[] page : pages) {
            // About stays the tapped screen throughout, and awaitNext consumes each started
            // intent, so each tap's page is read fresh.
            tap(screen, page[0]);
            Activity opened = open(awaitNext(screen)).get();
            String url = page[1] == 0 ? "file:///android_asset/licences.html" : screen.getString(page[1]);
            assertEquals(url, shadowOf((WebView) opened.findViewById(page[2])).getLastLoadedUrl());
        }
        tap(screen, R.string.feedback);
        Activity feedback = open(awaitNext(screen)).get();
        // Only the prefix of the feedback page's URL is checked.
        assertTrue(shadowOf((WebView) feedback.findViewById(R.id.web_view)).getLastLoadedUrl().startsWith("https://helpdesk.example/hc/"));
    }

    /** About from the agent list, after a login at the China login's password tab. */
    private Activity aboutWhileLoggedIn(String user, String password) throws Exception {
        Activity login = loginScreen();
        // The list is static and shared across tests, so it is cleared here so that the wait below
        // sees the list loaded after this login.
        SavedPaymentInfo.activatedLicenseList = null;
        LoginScreenTest.logIn(login, "", user, password);
        Activity list = open(awaitNext(login)).get();
        // About is opened only after the licence list has arrived, because the tests that use it
        // check which licence rows it shows.
        idleUntil(() -> SavedPaymentInfo.activatedLicenseList != null);
        OnScreen.tap(list.findViewById(R.id.left_button));
        return open(awaitNext(list)).get();
    }

    @Test
    public void theLicenceRowsOpenTheLicenceInformationAndItsHistory() throws Exception {
        // An account with licences gets the information and history rows, both opened from the
        // same About, and no shown purchase row.
        Activity screen = aboutWhileLoggedIn("cnuser", "cn1234");
        tap(screen, R.string.about_license_information);
        assertEquals(LicenseInformationActivity.class, open(awaitNext(screen)).get().getClass());
        tap(screen, R.string.about_license_history);
        assertEquals(LicensePurchaseHistoryActivity.class, open(awaitNext(screen)).get().getClass());
        assertTrue(!find(screen.getWindow().getDecorView(), screen.getString(R.string.about_license_purchase)).isShown());
    }

    @Test
    public void anAccountWithoutLicencesIsOfferedItsFirstPurchase() throws Exception {
        // An account without licences gets the purchase row.
        Activity screen = aboutWhileLoggedIn("cnnew", "new1234");
        tap(screen, R.string.about_license_purchase);
        assertEquals(LicensePurchaseActivity.class, open(awaitNext(screen)).get().getClass());
    }

    @Test
    public void connectingWithoutALicenceInForceOffersThePurchase() throws Exception {
        Activity login = loginScreen();
        LoginScreenTest.logIn(login, "", "expired", "expired1234");
        Activity list = open(awaitNext(login)).get();
        android.widget.ListView agents = list.findViewById(R.id.alv_agentList_list);
        // The wait is for the agent list to fill; any notice dialog that is then showing is
        // confirmed so that it does not cover the list.
        idleUntil(() -> agents.getChildCount() > 0);
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) OnScreen.tap(notice.findViewById(R.id.confirm));
        ViewGroup row = (ViewGroup) agents.getChildAt(0);
        // The last child of the first agent row is tapped. This must raise the licence-unavailable
        // dialog, and its accept button must open the purchase screen.
        OnScreen.tap(row.getChildAt(row.getChildCount() - 1));
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.accept) != null && ShadowDialog.getLatestDialog().findViewById(R.id.accept).isShown());
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.license_unavilable), ((TextView) offer.findViewById(R.id.tvtitle)).getText().toString());
        OnScreen.tap(offer.findViewById(R.id.accept));
        assertEquals(LicensePurchaseActivity.class, open(awaitNext(list)).get().getClass());
    }

    @Test
    public void theDeviceIdRowCopiesWhatItShows() throws Exception {
        // Where the system hides the MAC, the row shows the device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d0c0ffee42");
        Activity screen = about(loginScreen()).get();
        String shown = text(screen, R.string.macaddress_alternative, 1);
        assertTrue("no device id shown", !shown.isEmpty());
        OnScreen.tap(row(screen, R.string.macaddress_alternative));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard and the toast carry the shown id with each colon turned into a dash, so
        // a:b would become a-b.
        assertEquals(shown.replace(":", "-"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy : " + shown.replace(":", "-"), ShadowToast.getTextOfLatestToast());
    }
}
