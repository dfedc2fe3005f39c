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
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowToast;

import app.core.AppEnvironment;
import app.core.AuthType;
import app.core.PrivacyPrefs;
import raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationActivity;
import raltetix.androidViewer.cn.ui.payment.paymentresult.PaymentResultActivity;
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

    /** Logs in at the China login's password tab and opens About from the agent list. */
    Activity about(String corp, String user, String password) throws Exception {
        Activity login = ChinaLoginTest.chinaLogin(app);
        LoginScreenTest.logIn(login, corp, user, password);
        Activity list = next(login);
        list.findViewById(R.id.left_button).performClick();
        return next(list);
    }

    /** About's row with this label (shown or not). */
    static View aboutRow(Activity about, int label) {
        return (View) find(about.getWindow().getDecorView(), about.getString(label)).getParent();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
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

    /** The licence information screen, its cards loaded. */
    Activity licenseInformation(String corp, String user, String password) throws Exception {
        Activity about = about(corp, user, password);
        aboutRow(about, R.string.about_license_information).performClick();
        Activity info = next(about);
        assertEquals(LicenseInformationActivity.class, info.getClass());
        idleUntil(() -> ((RecyclerView) info.findViewById(R.id.license_recycler)).getChildCount() > 1);
        return info;
    }

    @Test
    public void licenceInformationListsTheAccountsLicences() throws Exception {
        Activity info = licenseInformation("", "cnuser", "cn1234");
        String active = texts(info.findViewById(R.id.license_recycler));
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        for (String shown : new String[]{"Available devices: 3", "Enable", "Paid new", "3", today.minusDays(30) + " 08:00", today.plusDays(335) + " 08:00"}) {
            assertTrue(active, active.contains(shown));
        }
        ((TabLayout) info.findViewById(R.id.license_tab_layout)).getTabAt(1).select();
        idleUntil(() -> texts(info.findViewById(R.id.license_fragment_container)).contains("Expired"));
        String inactive = texts(info.findViewById(R.id.license_fragment_container));
        assertTrue(inactive, inactive.contains("Expired") && inactive.contains("Demo") && inactive.contains(today.minusDays(60) + " 08:00"));
    }

    /** The payment screen for a Standard licence: About, purchase, Standard. */
    Activity standardPayment(Activity about) throws Exception {
        about.findViewById(R.id.license_layout).performClick();
        Activity purchase = next(about);
        purchase.findViewById(R.id.btn_purchase_standard).performClick();
        Activity pay = next(purchase);
        idle(500);
        return pay;
    }

    static void agreeAndPay(Activity pay) {
        for (View v : pay.getWindow().getDecorView().getTouchables()) {
            if (v instanceof CheckBox) ((CheckBox) v).setChecked(true);
        }
        pay.findViewById(R.id.btn_payment).performClick();
    }

    @Test
    public void purchaseShowsThePriceFailsUnpaidAndMakesTheLicenceWhenPaid() throws Exception {
        Activity pay = standardPayment(about("", "cnnew", "new1234"));
        String card = texts(pay.findViewById(R.id.cv_fixed_layout));
        assertTrue(card, card.contains("CNY45.00") && card.contains("CNY47.70"));

        agreeAndPay(pay);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Alipay is not available : 6001", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(pay).getNextStartedActivity());

        PayTask.setPaid(true);
        agreeAndPay(pay);
        Activity result = next(pay);
        assertEquals(PaymentResultActivity.class, result.getClass());
        idleUntil(() -> texts(result.findViewById(R.id.tv_result_detail)).contains("Devices: 3"));
        String detail = texts(result.findViewById(R.id.tv_result_detail));
        assertTrue(detail, detail.contains("Amount: 47.7CNY") && detail.contains("Devices: 3"));
    }

    /** The Extend or Add button of the active licence's card, its payment screen loaded. */
    Activity extendScreen(int button) throws Exception {
        Activity info = licenseInformation("", "cnuser", "cn1234");
        info.findViewById(button).performClick();
        Activity extend = next(info);
        idleUntil(() -> !texts(extend.findViewById(R.id.tv_extend_final_price)).trim().isEmpty()
                && !texts(extend.findViewById(R.id.tv_extend_daily_price)).trim().isEmpty());
        return extend;
    }

    static void payExtension(Activity extend) {
        ((CheckBox) extend.findViewById(R.id.cb_extend_agree)).setChecked(true);
        extend.findViewById(R.id.btn_extend_payment).performClick();
    }

    static String resultDetail(Activity from) throws Exception {
        Activity result = next(from);
        assertEquals(PaymentResultActivity.class, result.getClass());
        idleUntil(() -> texts(result.findViewById(R.id.tv_result_detail)).contains("Devices"));
        return texts(result.findViewById(R.id.tv_result_detail));
    }

    @Test
    public void extendingALicenceAddsItsMonths() throws Exception {
        Activity extend = extendScreen(R.id.btn_license_extend);
        ((android.widget.RadioButton) extend.findViewById(R.id.rb_extend_3month)).setChecked(true);
        idle(200);
        assertEquals("CNY143.10", texts(extend.findViewById(R.id.tv_extend_final_price)).trim());
        PayTask.setPaid(true);
        payExtension(extend);
        String detail = resultDetail(extend);
        java.time.LocalDate end = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(335 + 90);
        assertTrue(detail, detail.contains("Payment: Pay to renew") && detail.contains("~ " + end));
    }

    @Test
    public void addingDevicesIsHeldToTheCap() throws Exception {
        Activity add = extendScreen(R.id.btn_license_add);
        android.widget.EditText count = add.findViewById(R.id.et_extend_device_count);
        for (int i = 0; i < 25; i++) add.findViewById(R.id.btn_extend_plus).performClick();
        idle(200);
        assertEquals("20", count.getText().toString());
        assertTrue(!add.findViewById(R.id.btn_extend_plus).isEnabled());
        count.append("5");
        assertEquals("20", count.getText().toString());

        count.setText("2");
        idle(200);
        assertEquals("CNY335.00", texts(add.findViewById(R.id.tv_extend_final_price)).trim());
        PayTask.setPaid(true);
        payExtension(add);
        String detail = resultDetail(add);
        assertTrue(detail, detail.contains("Devices: 5"));
    }

    /** What the receipt page at this address hands to the app's bridge (the WebView here runs no script). */
    static String pageAnswer(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            return page.substring(page.indexOf("receiptResult('") + 15, page.indexOf("');"));
        }
    }

    @Test
    public void purchaseHistoryListsThePaymentAndAsksForItsReceipt() throws Exception {
        Activity info = licenseInformation("", "cnuser", "cn1234");
        info.findViewById(R.id.btn_license_history).performClick();
        Activity history = next(info);
        idleUntil(() -> history.findViewById(R.id.tv_history_detail) != null);
        String row = texts(history.findViewById(R.id.recycler_view));
        assertTrue(row, row.contains("Type new payment") && row.contains("Months: 12") && row.contains("Amount: CNY 572.40"));

        history.findViewById(R.id.btn_history_receipt).performClick();
        Activity receipt = next(history);
        String url = shadowOf((android.webkit.WebView) receipt.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:" + server.getPort() + "/payment/receipt/apply?accessDeviceType=AOS"));
        Object bridge = shadowOf((android.webkit.WebView) receipt.findViewById(R.id.web_view)).getJavascriptInterface("MobileReceiptResult");
        bridge.getClass().getMethod("receiptResult", String.class).invoke(bridge, pageAnswer(url));
        idleUntil(receipt::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());
        assertTrue(shadowOf(receipt).getResultIntent().getBooleanExtra("changed", false));
    }

    /** About, purchase: the purchase hub once it has re-read the licence cache. */
    Activity purchaseHub(String corp, String user, String password) throws Exception {
        Activity about = about(corp, user, password);
        about.findViewById(R.id.license_layout).performClick();
        Activity purchase = next(about);
        idle(500);
        return purchase;
    }

    @Test
    public void upgradeTurnsTheStandardLicencesIntoEnterprise() throws Exception {
        Activity purchase = purchaseHub("", "cnuser", "cn1234");
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.btn_purchase_upgrade).getVisibility());
        purchase.findViewById(R.id.btn_purchase_upgrade).performClick();
        Activity upgrade = next(purchase);
        idleUntil(() -> texts(upgrade.findViewById(R.id.upgrade_license_list)).contains("335"));
        assertTrue(texts(upgrade.findViewById(R.id.upgrade_license_list)).contains("335"));

        PayTask.setPaid(true);
        agreeAndPay(upgrade);
        String detail = resultDetail(upgrade);
        assertTrue(detail, detail.contains("Payment: Type upgrade") && detail.contains("Version: Enterprise") && detail.contains("Amount: 532.65CNY"));
    }

    @Test
    public void versionChangeToStandardIssuesACheckedIdFirst() throws Exception {
        Activity purchase = purchaseHub("cnco", "boss", "boss1234");
        purchase.findViewById(R.id.btn_purchase_standard).performClick();
        Activity change = next(purchase);
        change.findViewById(R.id.btn_next).performClick();
        android.widget.EditText id = change.findViewById(R.id.et_version_input);
        id.setText("ab");
        change.findViewById(R.id.btn_version_check).performClick();
        assertEquals(change.getString(R.string.msg_input_check_format_id), texts(change.findViewById(R.id.tv_version_message)).trim());

        id.setText("bossid");
        change.findViewById(R.id.btn_version_check).performClick();
        idleUntil(() -> change.findViewById(R.id.btn_version_confirm).isEnabled());
        assertEquals(change.getString(R.string.msg_id_is_available), texts(change.findViewById(R.id.tv_version_message)).trim());
        change.findViewById(R.id.btn_version_confirm).performClick();
        Activity pay = next(change);
        idle(500);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_period_quantity).getVisibility());
    }
}
