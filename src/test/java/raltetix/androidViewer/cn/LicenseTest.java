package raltetix.androidViewer.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltetix.androidViewer.login.LoginScreenTest.awaitNext;
import static raltetix.androidViewer.login.LoginScreenTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppEnvironment;
import app.core.AuthType;
import app.core.PrivacyPrefs;
import raltetix.androidViewer.about.AboutScreenTest;
import raltetix.androidViewer.cn.data.SavedPaymentInfo;
import raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationActivity;
import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseActivity;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentActivity;
import raltetix.androidViewer.cn.ui.payment.paymentresult.PaymentResultActivity;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.login.LoginScreenTest;
import raltetix.androidViewer.login.StartTest;
import webservice.WebServiceStub;

/** The licence and payment jobs from the program's start: login, agent list, About, the licence screens. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    WebServiceStub server;
    Application app;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = LoginScreenTest.startTheStandIn();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
        PayTask.setPaid(false);
    }

    static Activity next(Activity from) throws Exception {
        return StartTest.open(awaitNext(from));
    }

    /** Logs in at the China login's password tab: the agent list, once it has read the account's licences. */
    Activity agentList(String corp, String user, String password) throws Exception {
        Activity login = ChinaLoginTest.chinaLogin(app);
        SavedPaymentInfo.activatedLicenseList = null;
        LoginScreenTest.logIn(login, corp, user, password);
        Activity list = next(login);
        idleUntil(() -> SavedPaymentInfo.activatedLicenseList != null);
        return list;
    }

    /** About, opened with the agent list's menu button. */
    Activity about(String corp, String user, String password) throws Exception {
        Activity list = agentList(corp, user, password);
        OnScreen.tap(list.findViewById(R.id.left_button));
        return next(list);
    }

    /** The screen that About's row of this label opens. */
    static Activity fromAbout(Activity about, int row) throws Exception {
        OnScreen.tap(AboutScreenTest.row(about, row));
        return next(about);
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static java.time.LocalDate today() {
        return java.time.LocalDate.now(java.time.ZoneOffset.UTC);
    }

    /** The licence information screen, its cards loaded. */
    Activity licenseInformation(String corp, String user, String password) throws Exception {
        Activity info = fromAbout(about(corp, user, password), R.string.about_license_information);
        assertEquals(LicenseInformationActivity.class, info.getClass());
        idleUntil(() -> ((RecyclerView) info.findViewById(R.id.license_recycler)).getChildCount() > 1);
        return info;
    }

    @Test
    public void licenceInformationListsTheAccountsLicences() throws Exception {
        Activity info = licenseInformation("", "cnuser", "cn1234");
        String active = texts(info.findViewById(R.id.license_recycler));
        java.time.LocalDate today = today();
        for (String shown : new String[]{"Available devices: 3", "Enable", "Paid new", "3", today.minusDays(30) + " 08:00", today.plusDays(335) + " 08:00"}) {
            assertTrue(active, active.contains(shown));
        }
        OnScreen.tap(((TabLayout) info.findViewById(R.id.license_tab_layout)).getTabAt(1).view);
        idleUntil(() -> texts(info.findViewById(R.id.license_fragment_container)).contains("Expired"));
        String inactive = texts(info.findViewById(R.id.license_fragment_container));
        assertTrue(inactive, inactive.contains("Expired") && inactive.contains("Demo") && inactive.contains(today.minusDays(60) + " 08:00"));
    }

    /** The payment screen for a first Standard licence: About, Buy a licence, Standard. */
    Activity standardPayment(Activity about) throws Exception {
        Activity purchase = fromAbout(about, R.string.about_license_purchase);
        OnScreen.tap(purchase.findViewById(R.id.btn_purchase_standard));
        Activity pay = next(purchase);
        idle(500);
        return pay;
    }

    /**
     * Pays on this screen twice: unpaid, which leaves the screen with the provider's answer and no
     * result; then paid, which opens the result. Answers the result's detail.
     */
    static String payUnpaidThenPaid(Activity screen, int payButton) throws Exception {
        OnScreen.tap(screen.findViewById(payButton));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Alipay is not available : 6001", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        PayTask.setPaid(true);
        idle(1000); // a second touch within a second of the first is taken as the same one
        OnScreen.tap(screen.findViewById(payButton));
        Activity result = next(screen);
        assertEquals(PaymentResultActivity.class, result.getClass());
        idleUntil(() -> texts(result.findViewById(R.id.tv_result_detail)).contains("Devices"));
        return texts(OnScreen.shown(result.findViewById(R.id.tv_result_detail)));
    }

    @Test
    public void purchaseShowsThePriceFailsUnpaidAndMakesTheLicenceWhenPaid() throws Exception {
        Activity pay = standardPayment(about("", "cnnew", "new1234"));
        String card = texts(pay.findViewById(R.id.cv_fixed_layout));
        assertTrue(card, card.contains("CNY45.00") && card.contains("CNY47.70"));

        OnScreen.tap(pay.findViewById(R.id.cb_payment_agree));
        String detail = payUnpaidThenPaid(pay, R.id.btn_payment);
        assertTrue(detail, detail.contains("Amount: 47.7CNY") && detail.contains("Devices: 3")
                && detail.contains("Licence period: " + today() + " ~ " + today().plusDays(30)));
    }

    /** The Extend or Add button of the active licence's card, its payment screen loaded. */
    Activity extendScreen(int button) throws Exception {
        Activity info = licenseInformation("", "cnuser", "cn1234");
        OnScreen.tap(info.findViewById(button));
        Activity extend = next(info);
        idleUntil(() -> !texts(extend.findViewById(R.id.tv_extend_final_price)).trim().isEmpty()
                && !texts(extend.findViewById(R.id.tv_extend_daily_price)).trim().isEmpty());
        return extend;
    }

    @Test
    public void extendingALicenceAddsItsMonths() throws Exception {
        Activity extend = extendScreen(R.id.btn_license_extend);
        OnScreen.tap(extend.findViewById(R.id.rb_extend_3month));
        idle(200);
        assertEquals("CNY143.10", texts(OnScreen.shown(extend.findViewById(R.id.tv_extend_final_price))).trim());
        // the end date the screen promises: the licence's end plus three calendar months
        java.time.LocalDate end = today().plusDays(335).plusMonths(3);
        assertEquals(today().minusDays(30) + " ~ " + end, texts(OnScreen.shown(extend.findViewById(R.id.tv_extend_new_period))).trim());
        OnScreen.tap(extend.findViewById(R.id.cb_extend_agree));
        String detail = payUnpaidThenPaid(extend, R.id.btn_extend_payment);
        assertTrue(detail, detail.contains("Payment: Pay to renew") && detail.contains("Amount: 143.1CNY") && detail.contains("~ " + end));
    }

    @Test
    public void addingDevicesIsHeldToTheCapAndPricedWithVat() throws Exception {
        Activity add = extendScreen(R.id.btn_license_add);
        android.widget.EditText count = add.findViewById(R.id.et_extend_device_count);
        View plus = add.findViewById(R.id.btn_extend_plus);
        for (int i = 0; i < 25 && plus.isEnabled(); i++) OnScreen.tap(plus);
        idle(200);
        assertEquals("20", count.getText().toString());
        assertTrue(!plus.isEnabled());
        OnScreen.type(count, "205");
        assertTrue(count.getText().toString(), !"205".equals(count.getText().toString()));

        OnScreen.type(count, "2");
        idle(200);
        // 2 devices for the licence's 335 days at 0.50 a day, VAT 6 % included
        assertEquals("CNY355.10", texts(OnScreen.shown(add.findViewById(R.id.tv_extend_final_price))).trim());
        OnScreen.tap(add.findViewById(R.id.cb_extend_agree));
        String detail = payUnpaidThenPaid(add, R.id.btn_extend_payment);
        assertTrue(detail, detail.contains("Devices: 5") && detail.contains("Amount: 355.1CNY"));
    }

    /** What the receipt page at this address hands to the app's bridge (the WebView here runs no script). */
    static String pageAnswer(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            return page.substring(page.indexOf("receiptResult('") + 15, page.indexOf("');"));
        }
    }

    /** A request of the page at url: the page itself (mainFrame) or one of its parts. */
    private static android.webkit.WebResourceRequest request(String url, boolean mainFrame) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return mainFrame; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        };
    }

    @Test
    public void purchaseHistoryListsThePaymentAndAsksForItsReceipt() throws Exception {
        Activity info = licenseInformation("", "cnuser", "cn1234");
        OnScreen.tap(info.findViewById(R.id.btn_license_history));
        Activity history = next(info);
        idleUntil(() -> history.findViewById(R.id.tv_history_detail) != null);
        String row = texts(history.findViewById(R.id.recycler_view));
        assertTrue(row, row.contains("New purchase") && row.contains("Months: 12") && row.contains("Amount: CNY 572.40"));

        OnScreen.tap(history.findViewById(R.id.btn_history_receipt));
        Activity receipt = next(history);
        String url = shadowOf((android.webkit.WebView) receipt.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:" + server.getPort() + "/payment/receipt/apply?accessDeviceType=AOS"));
        // An image of the page that fails to load leaves the page shown; a link to another site opens in the browser.
        android.webkit.WebView page = receipt.findViewById(R.id.web_view);
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        client.onReceivedError(page, request("http://localhost:" + server.getPort() + "/logo.png", false), null);
        assertEquals(View.GONE, receipt.findViewById(R.id.error_view).getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(page, request("https://example.org/", true)));
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(receipt).getNextStartedActivity().getAction());
        Object bridge = shadowOf((android.webkit.WebView) receipt.findViewById(R.id.web_view)).getJavascriptInterface("MobileReceiptResult");
        bridge.getClass().getMethod("receiptResult", String.class).invoke(bridge, pageAnswer(url));
        idleUntil(receipt::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());
        assertTrue(shadowOf(receipt).getResultIntent().getBooleanExtra("changed", false));
    }

    /**
     * The purchase hub once it has re-read the licence cache, for an account that has paid before (About offers
     * no purchase then): the agent's Info, which the account's licences leave uncovered, the licence-unavailable
     * offer, Continue.
     */
    Activity purchaseHub(Activity list, String agent) throws Exception {
        android.widget.ListView agents = list.findViewById(R.id.alv_agentList_list);
        idleUntil(() -> texts(agents).contains(agent));
        ViewGroup row = null;
        for (int i = 0; i < agents.getChildCount(); i++) if (texts(agents.getChildAt(i)).contains(agent)) row = (ViewGroup) agents.getChildAt(i);
        OnScreen.tap(row.getChildAt(row.getChildCount() - 1));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.accept) != null && ShadowDialog.getLatestDialog().findViewById(R.id.accept).isShown());
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.license_unavilable), texts(offer.findViewById(R.id.tvtitle)).trim());
        OnScreen.tap(offer.findViewById(R.id.accept));
        Activity purchase = next(list);
        assertEquals(LicensePurchaseActivity.class, purchase.getClass());
        idle(500);
        return purchase;
    }

    @Test
    public void upgradeTurnsTheStandardLicencesIntoEnterprise() throws Exception {
        Activity purchase = purchaseHub(agentList("", "cnuser", "cn1234"), "CN-PC-4");
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.btn_purchase_upgrade).getVisibility());
        OnScreen.tap(purchase.findViewById(R.id.btn_purchase_upgrade));
        Activity upgrade = next(purchase);
        idleUntil(() -> texts(upgrade.findViewById(R.id.upgrade_license_list)).contains("335"));
        String card = texts(OnScreen.shown(upgrade.findViewById(R.id.upgrade_license_list)));
        assertTrue(card, card.contains("335") && card.contains("532.65") && card.contains(today().minusDays(30).toString()));

        OnScreen.tap(upgrade.findViewById(R.id.cb_upgrade_agree));
        String detail = payUnpaidThenPaid(upgrade, R.id.btn_payment);
        assertTrue(detail, detail.contains("Payment: Upgrade") && detail.contains("Version: Enterprise") && detail.contains("Amount: 532.65CNY")
                && detail.contains("Devices: 3") && detail.contains(today().minusDays(30) + " ~ " + today().plusDays(335)));
    }

    @Test
    public void versionChangeToStandardIssuesACheckedIdFirst() throws Exception {
        Activity list = agentList("cnco", "boss", "boss1234");
        Activity purchase = purchaseHub(list, "ENT-PC-2");
        OnScreen.tap(purchase.findViewById(R.id.btn_purchase_standard));
        Activity change = next(purchase);
        OnScreen.tap(change.findViewById(R.id.btn_next));
        android.widget.EditText id = change.findViewById(R.id.et_version_input);
        OnScreen.type(id, "ab");
        OnScreen.tap(change.findViewById(R.id.btn_version_check));
        assertEquals(change.getString(R.string.msg_input_check_format_id), texts(change.findViewById(R.id.tv_version_message)).trim());

        OnScreen.type(id, "bossid");
        OnScreen.tap(change.findViewById(R.id.btn_version_check));
        idleUntil(() -> change.findViewById(R.id.btn_version_confirm).isEnabled());
        assertEquals(change.getString(R.string.msg_id_is_available), texts(change.findViewById(R.id.tv_version_message)).trim());
        OnScreen.tap(change.findViewById(R.id.btn_version_confirm));
        Activity pay = next(change);
        idle(500);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_period_quantity).getVisibility());

        // once the id is issued, the check no longer asks for one: Next goes straight to the payment
        Activity again = purchaseHub(list, "ENT-PC-2");
        OnScreen.tap(again.findViewById(R.id.btn_purchase_standard));
        Activity change2 = next(again);
        OnScreen.tap(change2.findViewById(R.id.btn_next));
        assertEquals(null, change2.findViewById(R.id.et_version_input));
        assertEquals(PaymentActivity.class, next(change2).getClass());
    }
}
