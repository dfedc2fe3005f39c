/*
 * Checks the tutorial reached from About. With privacy agreed and the product type set to SERVER,
 * it launches the app, goes from the routing screen to the login screen and its left button to
 * About, then taps the tutorial row. It asserts that the ViewPager2 and the IndicatorView both
 * count four pages, that the first page's title, icon and detail are shown, and that the indicator
 * follows a jump to the third page.
 */
package raltetix.androidViewer.tutorial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppEnvironment;
import app.core.AuthType;
import app.core.PrivacyPrefs;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.widget.IndicatorView;

import static raltetix.androidViewer.about.AboutScreenTest.awaitNext;
import static raltetix.androidViewer.about.AboutScreenTest.idle;
import static raltetix.androidViewer.about.AboutScreenTest.open;
import static raltetix.androidViewer.about.AboutScreenTest.row;

/** The tutorial from About (the viewer's touch and mouse guides: com.raltetix.rx.ViewerMenusTest). */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aboutOpensTheBasicPagesWithTheirIndicator() throws Exception {
        // Agreement and product type are stored before launch, since the routing screen is created
        // right after.
        PrivacyPrefs.Companion.get(app).setAgreed(true);
        AppEnvironment.getInstance().changeProductType(app, AuthType.ProductType2.SERVER);
        AppEnvironment.getInstance().setCustomAddress("http://localhost:1");
        Activity routing = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        // Read at once, without awaitNext, so the routing screen must have started the login
        // screen by the time open returns.
        Activity login = open(shadowOf(routing).getNextStartedActivity()).get();
        OnScreen.tap(login.findViewById(R.id.left_button));
        Activity about = open(awaitNext(login)).get();
        OnScreen.tap(row(about, R.string.bind_tutorial));
        // Runs the work the tap posted before awaitNext looks for the started intent.
        idle();
        Activity tutorial = open(awaitNext(about)).get();

        ViewPager2 pages = OnScreen.shown(tutorial.findViewById(R.id.vp_frgTutorial_tutorial));
        IndicatorView indicator = OnScreen.shown(tutorial.findViewById(R.id.ind_frgTutorial_indicator));
        // The adapter and the indicator must agree on the page count.
        assertEquals(4, pages.getAdapter().getItemCount());
        assertEquals(4, indicator.getCount());
        // A search inside the pager finds the views of the page currently laid out, the first one.
        OnScreen.shown(pages.findViewById(R.id.title));
        OnScreen.shown(pages.findViewById(R.id.icon));
        OnScreen.shown(pages.findViewById(R.id.detail));
        // Jumps without smooth scrolling to index 2, the third page; idle lets the page-change
        // callback update the indicator.
        pages.setCurrentItem(2, false);
        idle();
        assertEquals(2, indicator.getSelected());
    }
}
