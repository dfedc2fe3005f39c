/*
 * Shows the remote machine's processes in 26 letter sections inside a scroll view, with an A–Z
 * index bar for jumping between sections, and lets the user end a process after confirming.
 * requestProcessList is sent on create, on refresh, on configuration change and after a kill.
 * groupProcesses sorts the received entries into indexBuckets by first letter and posts
 * buildIndexedList to handler. buildIndexedList inflates one header and ListView per nonempty
 * bucket and records each section's cumulative scroll offset in entries, which the index bar's
 * touch listener reads. Row ids carry each process's position in processList plus 1000, so
 * eventDelivery can map a tap back through selectedIndex.
 */
package raltetix.androidViewer.remoteview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.AnalyticsTracker;
import app.core.AppLogger;
import app.core.InputInjector;
import app.core.ListAdapter;
import app.core.ListItem;
import app.core.ProcessListInfo;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class ProcessActivity extends RVCommonActivity {

    /**
     * Full list from the last groupProcesses call; eventDelivery indexes into it with
     * selectedIndex, so it must match the indexes stored on its entries.
     */
    private List<ProcessListInfo.ProcessEntry> processList = null;
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static ProcessActivity instance;
    private Context context = null;
    private ScrollView scrollView = null;
    private ViewGroup indexPositionLayout = null;
    private TextView indexPositionText = null;
    private ViewGroup processLayout = null;
    /**
     * -1 means no process is chosen; a row tap sets it and it is reset after a kill request is
     * sent.
     */
    private int selectedIndex = -1;
    /**
     * Row height in px, measured once from the first built section and reused for every section,
     * so all rows are taken to be this tall.
     */
    int itemHeight = 0;
    int indexHeight = 0;
    /**
     * Height of one index bar row; the touch listener divides the touch y by it to get a section
     * number.
     */
    float indexOneHeight = 0.0f;
    /**
     * Element 0 is a placeholder at offset 0; element k holds section k's title with the offset
     * where section k ends, which is where section k+1 begins.
     */
    ArrayList<ProcessActivity.Entry> entries = null;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private final int indexCount = 26;
    /**
     * One list per letter, index 0 for A; the last one also takes names that do not start with
     * A–Z.
     */
    private ArrayList<ProcessListInfo.ProcessEntry>[] indexBuckets;
    protected Handler handler = new Handler();

    /**
     * The OK and No buttons are paired with event ids 1 and 2, the cases eventDelivery handles for
     * this dialog.
     */
    private void showKillConfirmDialog(ProcessListInfo.ProcessEntry entry) {
        showAlertDialog((String) null, buildKillMessage(entry.getName()), 0, R.string.re_common_ok, 1, R.string.re_common_no, 2);
    }

    /**
     * These static accessors give the anonymous touch listener and the posted Runnable access to
     * private members.
     */
    static ScrollView getScrollView(ProcessActivity processActivity) {
        return processActivity.scrollView;
    }

    static ImageButton getLeftButton(ProcessActivity processActivity) {
        return processActivity.leftButton;
    }

    static ViewGroup getIndexPositionLayout(ProcessActivity processActivity) {
        return processActivity.indexPositionLayout;
    }

    static TextView getIndexPositionText(ProcessActivity processActivity) {
        return processActivity.indexPositionText;
    }

    static void refreshListLayout(ProcessActivity processActivity) {
        processActivity.buildIndexedList();
    }

    @Override
    public void finish() {
        // Drops a rebuild posted by scheduleRefresh that has not run yet, so it cannot touch views
        // after the activity finishes.
        this.handler.removeCallbacksAndMessages(null);
        for (int i = 0; i < 26; i++) {
            this.indexBuckets[i] = null;
        }
        super.finish();
    }

    /**
     * Measures the height of the first item in a list view
     *
     * @param listView ListView to measure.
     *
     * @return Return the height of the first item plus the divider height, 0 if no adapter is set.
     */
    private int measureFirstItemHeight(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }

        // UNSPECIFIED lets the row take its natural height; the list's current width is passed
        // only as a size hint.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View firstItem = adapter.getView(0, null, listView);

        firstItem.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
        // The divider is added because each row is followed by one; e.g. a 44 px row with a 4 px
        // divider gives 48.
        return firstItem.getMeasuredHeight() + listView.getDividerHeight();
    }

    private String buildKillMessage(String processName) {
        return "'" + processName + "' " + getString(R.string.msg_endprocess);
    }

    protected String getScreenName() {
        return "sc_process_details";
    }

    /**
     * Ids 1 and 2 come from the kill dialog's OK and No buttons; any other id comes from a list
     * row and is 1000 plus the process index.
     */
    public void eventDelivery(int i) {
        switch (i) {
            case 1: {
                Dialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                List<ProcessListInfo.ProcessEntry> list = this.processList;
                if (list != null) {
                    // selectedIndex must still hold the row chosen in the default branch; it is
                    // reset only after the kill request is sent.
                    ProcessListInfo.ProcessEntry item = list.get(this.selectedIndex);
                    InputInjector.getInstance().endProcess(item.getProcessId());
                } else {
                    AppLogger.log("Process list is null!");
                }
                // The list is requested again so the view shows the processes still running;
                // groupProcesses hides this progress indicator.
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
                InputInjector.getInstance().requestProcessList();
                resetSelection();
                return;
            }
            case 2: {
                Dialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            default:
                // List item ids are the process index offset by 1000
                this.selectedIndex = i - 1000;
                List<ProcessListInfo.ProcessEntry> list2 = this.processList;
                if (list2 != null) {
                    showKillConfirmDialog(list2.get(this.selectedIndex));
                    return;
                } else {
                    AppLogger.log("ProcessList is null!");
                    return;
                }
        }
    }

    private void resetSelection() {
        this.selectedIndex = -1;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Log.e("ProcessActivity", "onConfigurationChanged");
        // Rotation changes widths and the index bar height, so the list is fetched and rebuilt
        // instead of reusing measured offsets.
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
        InputInjector.getInstance().requestProcessList();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        instance = this;
        setContentView(R.layout.process, R.layout.layout_common_bg_margin);
        setBackgroundColorRes(R.color.bg_screensetting);
        setIndexOnScrollView(true);
        this.scrollView = (ScrollView) findViewById(R.id.layout_scrollview);
        this.scrollView.setVerticalScrollBarEnabled(false);
        this.indexPositionLayout = (ViewGroup) findViewById(R.id.index_postion_layout);
        this.indexPositionText = (TextView) findViewById(R.id.index_positon_text);
        setTitle(R.string.processinfo, true, true);
        setLeftButtonBackground(R.drawable.button_headermenu);
        this.leftButton = (ImageButton) findViewById(R.id.left_button);
        setLeftButtonBackground(R.drawable.button_headerback);
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ProcessActivity.this.finish();
            }
        });
        this.rightButton = (ImageButton) findViewById(R.id.right_button);
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AnalyticsTracker.INSTANCE.logEvent("refresh_process_details");
                AnalyticsTracker.INSTANCE.startTrace("sc_process_details_loading");
                ProcessActivity.this.showProgressHandler(ProcessActivity.this.getString(R.string.remotepc_loading_waiting_message));
                InputInjector.getInstance().requestProcessList();
            }
        });
        // This trace, also started on refresh, is stopped in groupProcesses once data arrives.
        AnalyticsTracker.INSTANCE.startTrace("sc_process_details_loading");
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
        InputInjector.getInstance().requestProcessList();
        // groupProcesses replaces these lists with fresh ones on each result; buildIndexedList
        // reads them.
        this.indexBuckets = new ArrayList[26];
        for (int i = 0; i < 26; i++) {
            this.indexBuckets[i] = new ArrayList<>();
        }
        this.processLayout = (ViewGroup) findViewById(R.id.processLayout);
    }

    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // finish() runs before the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Builds the process list in a scrollview
     */
    private void buildIndexedList() {
        LayoutInflater from = LayoutInflater.from(this);
        // Rebuilds from scratch: old section views and index labels are removed, and entries
        // restarts with its placeholder at 0.
        this.processLayout.removeAllViews();
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.background_index);
        this.entries = new ArrayList<>();
        this.entries.add(new Entry("", 0));
        viewGroup.removeAllViews();

        for (int i = 0; i < 26; i++) {
            // i + 65 turns 0..25 into 'A'..'Z'.
            InfoSection infoSection = new InfoSection(String.valueOf((char) (i + 65)), this.indexBuckets[i]);
            // Empty buckets get neither an index label nor a section, so index rows and the
            // entries after the placeholder line up one to one.
            if (this.indexBuckets[i].size() != 0) {
                View inflate = from.inflate(R.layout.layout_common_index_item, viewGroup, false);
                ((TextView) inflate.findViewById(R.id.index_item_name)).setText(infoSection.title);
                viewGroup.addView(inflate);
                View inflate2 = from.inflate(R.layout.process_item, this.processLayout, false);
                ArrayList<ProcessListInfo.ProcessEntry> arrayList = infoSection.items;
                TextView textView = (TextView) inflate2.findViewById(R.id.process_item_title);
                textView.setText(infoSection.title);
                ((TextView) inflate2.findViewById(R.id.process_item_count)).setText(" (" + arrayList.size() + ")");
                ListView listView = (ListView) inflate2.findViewById(R.id.process_item_list);
                ArrayList<ListItem> arrayList2 = new ArrayList<>();

                for (int j = 0; j < arrayList.size(); j++) {
                    ProcessListInfo.ProcessEntry entry = arrayList.get(j);
                    from.inflate(R.layout.layout_setting_item, listView, false);
                    // The row id is the processList position plus 1000, which eventDelivery
                    // subtracts again; the process id is passed alongside the name.
                    ListItem listItem = new ListItem(entry.getIndex() + 1000, entry.getName(), entry.getProcessId(), 10);
                    arrayList2.add(listItem);
                }

                listView.setAdapter(new ListAdapter((RVCommonActivity)this.context, arrayList2));
                this.processLayout.addView(inflate2);

                if (this.itemHeight == 0) {
                    // Measured after setAdapter, because measureFirstItemHeight returns 0 when no
                    // adapter is set.
                    this.itemHeight = measureFirstItemHeight(listView);
                }

                // Scroll offset where the next section starts
                // Example: if the last entry is at 300, a 5-row list at 48 px and a 40 px title
                // give the next entry 300 + 240 + 40 = 580.
                int nextPosition = this.entries.get(this.entries.size() - 1).position + setListHeight(listView, this.itemHeight) + measureViewHeight(textView);

                this.entries.add(new Entry(infoSection.title, nextPosition));
                // Maps a touch on the index bar to a section and scrolls to it
                viewGroup.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        ProcessActivity processActivity = ProcessActivity.this;
                        // Example: with 40 px rows, a touch at y 95 gives y = 2, so the label
                        // comes from entries[3], the third section, and the scroll goes to
                        // entries[2].position, where that section starts.
                        int y = (int) (motionEvent.getY() / processActivity.indexOneHeight);
                        if (y < 0) {
                            y = 0;
                        }
                        int i = y + 1;
                        // A touch below the last index row has no section, so the position bubble
                        // is hidden.
                        if (processActivity.entries.size() <= i) {
                            ProcessActivity.getIndexPositionLayout(ProcessActivity.this).setVisibility(View.GONE);
                            return true;
                        }
                        Entry entry = processActivity.entries.get(i);
                        int action = motionEvent.getAction();
                        // Action 0 is ACTION_DOWN and shows the bubble, 1 is ACTION_UP and hides
                        // it, and 2 is ACTION_MOVE; down and move fall through to update the
                        // label, scroll and bubble, while other actions do nothing.
                        if (action != 0) {
                            if (action == 1) {
                                ProcessActivity.getIndexPositionLayout(ProcessActivity.this).setVisibility(View.GONE);
                                return false;
                            } else if (action != 2) {
                                return false;
                            }
                        } else if (entry != null) {
                            ProcessActivity.getIndexPositionLayout(ProcessActivity.this).setVisibility(View.VISIBLE);
                        }
                        if (entry != null) {
                            ProcessActivity.getIndexPositionText(ProcessActivity.this).setText(processActivity.entries.get(i).title);
                        }
                        ProcessActivity.getScrollView(ProcessActivity.this).scrollTo(0, processActivity.entries.get(y).position);
                        // 2 is ORIENTATION_LANDSCAPE, where the bubble is raised by half an index
                        // row; otherwise it sits at the bar's top plus the header button height
                        // plus y rows.
                        if (ProcessActivity.this.getResources().getConfiguration().orientation == 2) {
                            ProcessActivity.getIndexPositionLayout(ProcessActivity.this).setY(((float) (viewGroup.getTop() + ProcessActivity.getLeftButton(ProcessActivity.this).getHeight() + ((int) (processActivity.indexOneHeight * ((float) y))))) - (processActivity.indexOneHeight / 2.0f));
                        } else {
                            ProcessActivity.getIndexPositionLayout(ProcessActivity.this).setY((float) (viewGroup.getTop() + ProcessActivity.getLeftButton(ProcessActivity.this).getHeight() + ((int) (processActivity.indexOneHeight * ((float) y)))));
                        }
                        return false;
                    }
                });
            }
        }
        // getHeight returns the size from the latest layout pass.
        this.indexHeight = viewGroup.getHeight();
        // Example: a 520 px index bar with 13 sections gives 40 px per row; one is subtracted to
        // skip the placeholder entry.
        this.indexOneHeight = ((float) this.indexHeight) / ((float) (this.entries.size() - 1));
        Log.e("ProcessActivity", "Process indexOneHeight : " + this.indexOneHeight);
    }

    /**
     * Sets list view to fit all items.
     *
     * @param listView ListView to set.
     * @param height Height of the item.
     *
     * @return Returns height of the ListView.
     */
    private int setListHeight(ListView listView, int height) {
        ViewGroup.LayoutParams layoutParams =  listView.getLayoutParams();
        // Makes the ListView tall enough for every row so the outer ScrollView does the scrolling;
        // e.g. 5 rows at 48 px gives 240.
        layoutParams.height = height * listView.getCount();
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
        return layoutParams.height;
    }

    /**
     * Groups the processes by the first letter of their name and schedules a rebuild of the list.
     * @param processListInfo
     */
    public void groupProcesses(ProcessListInfo processListInfo) {
        // Fresh buckets on each call, so a refreshed list does not pile onto entries from the
        // previous one.
        for (int i = 0; i < 26; i++) {
            this.indexBuckets[i] = new ArrayList<>();
        }

        this.processList = processListInfo.getProcesses();

        List<ProcessListInfo.ProcessEntry> processes = processListInfo.getProcesses();
        int size = processes.size();

        for (int i = 0; i < size; i++) {
            ProcessListInfo.ProcessEntry entry = processes.get(i);
            // Stores the position in processList on the entry; buildIndexedList turns it into the
            // row id.
            entry.setIndex(i);
            // The uppercased first character is compared as a code unit, where 65–90 is 'A'–'Z'.
            int charAt = entry.getName().toUpperCase().charAt(0);
            if (charAt < 65 || charAt > 90) {
                // Names not starting with A-Z go into the last bucket
                ArrayList<ProcessListInfo.ProcessEntry>[] arrayListArr = this.indexBuckets;
                // length - 1 is 25, the Z bucket, so such names show in the Z section; e.g. a name
                // starting with '7' (55) lands there.
                arrayListArr[arrayListArr.length - 1].add(entry);
            } else {
                this.indexBuckets[charAt - 65].add(entry);
            }
        }

        // The rebuild is posted rather than run here, so it runs on the handler's thread after
        // this call returns.
        scheduleRefresh();
        hideProgressHandler();
        AnalyticsTracker.INSTANCE.stopTrace("sc_process_details_loading");
    }

    public int measureViewHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = view.getMeasuredHeight();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The cast needs the view's layout params to be MarginLayoutParams; e.g. a 32 px title
        // with 4 px margins above and below gives 40.
        return measuredHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
    }

    public void scheduleRefresh() {
        this.handler.post(new Runnable() {
            public void run() {
                ProcessActivity.refreshListLayout(ProcessActivity.this);
            }
        });
    }

    /**
     * Title and scroll offset of one index section; see entries for what the offset means.
     */
    private class Entry {
        public int position;
        public String title;

        Entry(String title, int position) {
            this.title = title;
            this.position = position;
        }
    }
}
