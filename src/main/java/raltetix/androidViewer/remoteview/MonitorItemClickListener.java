/*
 * Handles a tap on a monitor row. It narrows the adapter to the tapped monitor number and stores
 * that number as the activity's RESULT_OK extra. It then posts the background fade at once and the
 * list fade one second later; the list task waits another 500 ms before starting. Both tasks share
 * one Animation, so each one replaces its end listener.
 */
package raltetix.androidViewer.remoteview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;

import app.core.MonitorNumberAdapter;

class MonitorItemClickListener implements AdapterView.OnItemClickListener {
    final MonitorSelectActivity activity;
    final Animation animation;

    MonitorItemClickListener(MonitorSelectActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        final MonitorNumberAdapter ad = this.activity.adapter;
        ad.setSelectable(true);
        ad.setSelectedIndex(1);
        // Because monitorNumbers[i] is i + 1, tapping position 2 selects monitor 3, and the list
        // then shows only that number.
        ad.setValues(new int[] { this.activity.monitorNumbers[i] });
        ad.notifyDataSetChanged();

        // The result extra is put on the intent that launched this activity, and that intent is
        // returned as the result data.
        Intent returnNumber = this.activity.getIntent();
        int selectedMonitorNumber = this.activity.monitorNumbers[i];
        this.activity.setResult(Activity.RESULT_OK, returnNumber.putExtra(MonitorSelectActivity.EXTRA_RETURN_SELECTED_MONITOR_NUMBER, selectedMonitorNumber));
        this.activity.bgImage.post(new AnimationStartTask(this));
        this.activity.monitorList.postDelayed(new DelayedAnimationTask(this), 1000L);
    }
}
