package raltetix.androidViewer.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppEnvironment;
import app.core.AuthType;
import app.core.GuidePreferences;
import app.core.PrivacyPrefs;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.widget.IndicatorView;

import static raltetix.androidViewer.about.AboutScreenTest.awaitNext;
import static raltetix.androidViewer.about.AboutScreenTest.idle;
import static raltetix.androidViewer.about.AboutScreenTest.open;
import static raltetix.androidViewer.about.AboutScreenTest.row;

/** The tutorial from About, and the touch and mouse guides as the viewer opens them. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aboutOpensTheBasicPagesWithTheirIndicator() throws Exception {
        PrivacyPrefs.Companion.get(app).setAgreed(true);
        AppEnvironment.getInstance().changeProductType(app, AuthType.ProductType2.SERVER);
        AppEnvironment.getInstance().setCustomAddress("http://localhost:1");
        Activity routing = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        Activity login = open(shadowOf(routing).getNextStartedActivity()).get();
        login.findViewById(R.id.left_button).performClick();
        Activity about = open(awaitNext(login)).get();
        row(about, R.string.bind_tutorial).performClick();
        idle();
        Activity tutorial = open(awaitNext(about)).get();

        ViewPager2 pages = tutorial.findViewById(R.id.vp_frgTutorial_tutorial);
        IndicatorView indicator = tutorial.findViewById(R.id.ind_frgTutorial_indicator);
        assertEquals(4, pages.getAdapter().getItemCount());
        assertEquals(4, indicator.getCount());
        pages.setCurrentItem(2, false);
        idle();
        assertEquals(2, indicator.getSelected());
    }

    /** The guide the viewer opens for a control mode (its "typeTutorial" extra). */
    private Activity guide(int type) {
        return open(new Intent(app, TutorialActivity.class).putExtra("typeTutorial", type)).get();
    }

    @Test
    public void viewerGuidesShowTheirModesPagesAndKeepTheShowAgainBox() {
        Activity touch = guide(1);
        assertEquals(app.getString(R.string.guide_title_touch), ((TextView) touch.findViewById(R.id.tv_frgControlMode_title)).getText().toString());
        assertEquals(4, ((ViewPager2) touch.findViewById(R.id.vp_frgControlTutorial_tutorials)).getAdapter().getItemCount());
        CheckBox showAgain = touch.findViewById(R.id.ch_frgControlMode_display);
        assertTrue(showAgain.isChecked());
        showAgain.performClick();
        idle();

        Activity mouse = guide(2);
        assertEquals(app.getString(R.string.guide_title_cursor), ((TextView) mouse.findViewById(R.id.tv_frgControlMode_title)).getText().toString());
        assertEquals(5, ((ViewPager2) mouse.findViewById(R.id.vp_frgControlTutorial_tutorials)).getAdapter().getItemCount());
        assertTrue(((CheckBox) mouse.findViewById(R.id.ch_frgControlMode_display)).isChecked());

        assertFalse(GuidePreferences.getInstance(app).isTouchViewGuide());
        assertTrue(GuidePreferences.getInstance(app).isCursorViewGuide());
        assertFalse(((CheckBox) guide(1).findViewById(R.id.ch_frgControlMode_display)).isChecked());
    }
}
