/*
 * A full-screen, transparent picker that lists monitors 1 to N and returns the chosen number. The
 * caller passes the monitor count and the current monitor number as intent extras. onCreate builds
 * the number array, the adapter, the list, the background image and one fade-out animation.
 * MonitorItemClickListener reads these through package-private fields and sets the activity
 * result.
 */
package raltetix.androidViewer.remoteview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.core.MonitorNumberAdapter;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class MonitorSelectActivity extends RVCommonActivity {
    /**
     * Keys for the extras: the two inputs are read in onCreate, and MonitorItemClickListener
     * writes the returned number.
     */
    public static final String EXTRA_MONITOR_COUNT = "extra_int_monitor_count";
    public static final String EXTRA_CURRENT_MONITOR_NUMBER = "extra_int_current_monitor_number";
    public static final String EXTRA_RETURN_SELECTED_MONITOR_NUMBER = "extra_int_return_selected_monitor_number";


    int[] monitorNumbers;
    MonitorNumberAdapter adapter;
    ListView monitorList;

    ImageView bgImage;

    @Override
    protected String getScreenName() {
        return this.getLocalClassName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_select_page);
        hideTitle();
        setBackgroundColorRes(R.color.transparent);

        // A missing count gives an empty array and an empty list. A missing current number
        // defaults to 1.
        final int monitorCount = getIntent().getIntExtra(EXTRA_MONITOR_COUNT, 0);
        final int currentMonitorNumber = getIntent().getIntExtra(EXTRA_CURRENT_MONITOR_NUMBER, 1);
        monitorNumbers = new int[monitorCount];
        // Fills in 1-based numbers, so a count of 3 gives {1, 2, 3} and position i holds i + 1.
        for (int i = 1; i <= monitorNumbers.length; i++) {
            monitorNumbers[i - 1] = i;
        }

        // Makes the window fill the screen, so the transparent background covers the whole
        // display.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        adapter = new MonitorNumberAdapter(this, monitorNumbers);
        adapter.setSelectedIndex(currentMonitorNumber);

        monitorList = (ListView) findViewById(R.id.monitor_list);
        bgImage = (ImageView) findViewById(R.id.bg_monitor_select_page);
        monitorList.setAdapter(adapter);

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // The selection callbacks are empty; only item clicks act.
        monitorList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        monitorList.setOnItemClickListener(new MonitorItemClickListener(this, animation));
    }
}
