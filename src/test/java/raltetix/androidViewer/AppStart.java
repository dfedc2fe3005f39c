package raltetix.androidViewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.core.PrivacyPrefs;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.tutorial.TutorialActivity;
import relay.RelayStandIn;
import webservice.WebServiceStub;

/**
 * The program's start (README): launches the manifest's launcher activity under Robolectric with
 * the app's own Application, follows the screens it opens, and for each prints its texts and
 * writes a PNG of its window to target/screens/. On the privacy screen it taps Agree, as a
 * first-time user would, and goes on to the login screen, closing the first-run tutorial it opens. The web-service stand-in
 * (stubs/webservice) runs on this machine and the app is pointed at it through its server
 * setting; the relay stand-in (stubs/relay) runs beside it as the gateway the web service hands
 * out for remote sessions.
 * On the login screen (this build's China login) the start logs in as demo / demo1234 on its
 * password tab and goes on to the agent list.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebServiceStub server = raltetix.androidViewer.login.LoginScreenTest.startTheStandIn();
        PrivacyPrefs.Companion.get(app).setAgreed(false); // a first-time user: the privacy screen comes first
        java.net.ServerSocket relay = RelayStandIn.start(0);
        server.relayPort = relay.getLocalPort();
        System.out.println("== web service stand-in at http://localhost:" + server.getPort() + ", relay stand-in on port " + relay.getLocalPort());
        // The package manager resolves the manifest's launcher activity, so the walk starts where
        // a tap on the app icon would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity;
        try {
            activity = open(launch);
        } catch (ClassNotFoundException e) {
            // When the launcher activity's class cannot be loaded, the start prints a note and
            // returns without failing.
            System.out.println("== " + launch.getComponent().getClassName() + " is not in the build yet (build/not-built.txt)");
            return;
        }
        // Holds the screen before the current one, so that closing the tutorial sends the walk
        // back to the screen that opened it instead of ending it.
        Activity previous = null;
        // The walk ends after six passes, or sooner as soon as a screen starts nothing and
        // activity becomes null.
        for (int step = 0; activity != null && step < 6; step++) {
            show(activity);
            if (activity instanceof TutorialActivity) {
                System.out.println("-- closing the first-run tutorial with its back arrow");
                ViewGroup bar = activity.findViewById(R.id.toolbar);
                // The back arrow is taken to be any ImageButton among the toolbar's direct
                // children; each one is checked to be on screen before it is clicked.
                for (int i = 0; i < bar.getChildCount(); i++) {
                    if (bar.getChildAt(i) instanceof android.widget.ImageButton) OnScreen.shown(bar.getChildAt(i)).performClick();
                }
                // The click has to finish the tutorial at once; if it does not, the walk stops
                // with an error rather than showing the tutorial again.
                if (!activity.isFinishing()) throw new AssertionError("the tutorial's back arrow did not close it");
                // The previous screen is shown again on the next pass; continue skips opening a
                // new screen, though the step still counts toward the six.
                activity = previous;
                continue;
            }
            // The view a screen holds decides what is done: btn_agree marks the privacy screen and
            // login_button the login screen.
            View agree = activity.findViewById(R.id.btn_agree);
            View login = activity.findViewById(R.id.login_button);
            // The started activity is looked at before any tap, so a screen that already opened
            // another one by itself is left alone.
            Intent next = nextScreen(activity);
            if (next == null && agree != null) {
                System.out.println("-- tapping Agree");
                OnScreen.tap(agree);
                // Agree's effect may be posted to the looper, so the looper is drained before the
                // started activity is looked for.
                idle();
                next = nextScreen(activity);
            } else if (next == null && login != null) {
                System.out.println("-- logging in as demo / demo1234 on the password tab");
                raltetix.androidViewer.login.LoginScreenTest.logIn(activity, "", "demo", "demo1234");
                for (int wait = 0; next == null && wait < 500; wait++) {
                    idle();
                    Thread.sleep(20);
                    next = nextScreen(activity);
                }
            }
            previous = activity;
            // When nothing was started, activity becomes null and the loop ends.
            activity = next == null ? null : open(next);
            // Screens that load from the web service get two seconds before they are shown.
            for (int wait = 0; activity != null && wait < 100; wait++) {
                idle();
                Thread.sleep(20);
            }
        }
        server.stop();
        relay.close();
    }

    /** The next screen the activity started, skipping the system's permission requests. */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        // Intents without a component, such as the permission requests, are taken off the queue
        // and dropped. The first intent that names a component is returned, or null once the queue
        // is empty. Each call consumes what it returns, so a started intent can be read only once.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
        }
        return next;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is loaded by the name in the intent's component, so the intent must name one.
        // setup() takes the activity through create, start and resume before the looper is
        // drained.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // A window that has not been laid out reports 0 × 0, and createBitmap rejects a zero side,
        // so each side is raised to at least 1 px.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named after the activity's simple class name, so a second visit to the same
        // screen overwrites the earlier picture.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (window: " + png.getPath() + ")");
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree. The texts come
        // out in depth-first order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            // An EditText is always listed, even when it is empty, as [hint: text], and a null
            // hint prints as nothing. Other TextViews, buttons included, are listed only when they
            // have text.
            texts.add("[" + (edit.getHint() == null ? "" : edit.getHint()) + ": " + edit.getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
