package raltetix.androidViewer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppSession;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.tutorial.TutorialActivity;

/** The program's start: the manifest's launcher, the privacy policy and the way to the login screen (this China build's). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(launcher);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity started, skipping the system's permission requests. */
    private static Activity next(Activity from) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null && next.getComponent() == null) {
        }
        return next == null ? null : open(next);
    }

    @Test
    public void freshInstallShowsThePrivacyPolicyPage() {
        Activity routing = launch();
        assertTrue(routing.isFinishing());
        Activity privacy = next(routing);
        assertEquals(PrivacyPolicyActivity.class, privacy.getClass());
        WebView page = privacy.findViewById(R.id.web_content);
        assertEquals(privacy.getString(R.string.url_privacy), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void onAnArcDeviceAgreeingOnTheFirstRunOpensTheArcLogin() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature("org.chromium.arc", true);
        try {
            Activity privacy = next(launch());
            OnScreen.tap(privacy.findViewById(R.id.btn_agree));
            assertEquals(MainActivityForArc.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppSession.get().setArc(false);
        }
    }

    @Test
    public void agreeingOpensTheChinaLoginWithTheFirstRunTutorialAndLaterStartsGoStraightToIt() {
        Activity privacy = next(launch());
        OnScreen.tap(privacy.findViewById(R.id.btn_agree));
        Activity login = next(privacy);
        assertEquals(raltetix.androidViewer.cn.ui.login.MainActivity.class, login.getClass());
        for (int id : new int[]{R.id.sms_login_phone, R.id.sms_login_code, R.id.request_sms, R.id.login_button}) {
            assertEquals(View.VISIBLE, OnScreen.shown(login.findViewById(id)).getVisibility());
        }
        Activity tutorial = next(login);
        assertEquals(TutorialActivity.class, tutorial.getClass());
        assertEquals(4, ((ViewPager2) tutorial.findViewById(R.id.vp_frgTutorial_tutorial)).getAdapter().getItemCount());

        Activity again = next(launch());
        assertEquals(raltetix.androidViewer.cn.ui.login.MainActivity.class, again.getClass());
        assertNull(next(again));
    }
}
