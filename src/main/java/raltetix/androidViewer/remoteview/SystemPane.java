/*
 * Layout that shows a disabled, fixed-height list of system info rows. init registers the pane
 * with AppContext's remoteControl and fills items with one SystemInfoItem added nineteen times, so
 * every row shares that object. refresh re-adds the list view, binds a new SystemInfoAdapter over
 * items and hides the activity's progress, so setActivity must be called before refresh.
 */
package raltetix.AndroidViewer.Remoteview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.AppState;

public class SystemPane extends RelativeLayout {
    private Context context;
    private SystemActivity activity;
    ArrayList items;
    private ListView listView;

    private void init(Context ctx) {
        this.context = ctx;
        AppContext.instance.remoteControl.setSystemPane(this);
        // The nineteen entries match the 19 rows that the list height below is sized for.
        this.items = new ArrayList();
        this.listView = new ListView(this.context);
        SystemInfoItem localItem = new SystemInfoItem();
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
        this.items.add(localItem);
    }

    private SystemPane(Context context) {
        super(context);
        System.out.println("SystemPane(Context context)");
        init(context);
    }

    public SystemPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        System.out.println("(Context context, AttributeSet attrs)");
        init(context);
    }

    private void addListView() {
        // -1 is MATCH_PARENT width; the height fits 19 rows of 51 dp each, while the 10 margins
        // are raw pixels, not dp.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, 19 * AppState.dpToPx(this.context, 51.0F));
        localLayoutParams.setMargins(10, 0, 10, 0);
        addView(this.listView, localLayoutParams);
    }

    /**
     * Removing first lets refresh run more than once, since addView throws if the list view
     * already has a parent.
     */
    public final void refresh() {
        if (this.listView != null) {
            removeView(this.listView);
        }
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, 19 * AppState.dpToPx(this.context, 51.0F));
        localLayoutParams.setMargins(10, 0, 10, 0);
        addView(this.listView, localLayoutParams);
        SystemInfoAdapter localAdapter = new SystemInfoAdapter(this.context, this.items);
        this.listView.setAdapter(localAdapter);
        // Disabling the list keeps its rows from responding to touches.
        this.listView.setEnabled(false);
        this.activity.hideProgress();
    }

    public final void setActivity(SystemActivity paramSystemActivity) {
        this.activity = paramSystemActivity;
    }
}
