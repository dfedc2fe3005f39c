/*
 * Backs the agent list view: the constructor sorts the caller's list in place, getView fills each
 * row from an AgentItem, and a tap on a row's detail area either opens the agent info screen or
 * connects to the agent. Both outcomes record the selected agent in AppSession first. Each row
 * view is tagged with its AgentInfo, which the swipe listener reads when refreshing a row. The
 * context must be both an RVCommonActivity and an AppCompatActivity, since click handling casts it
 * to each.
 */
package raltetix.androidViewer5x.agentList;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.core.AppLogger;
import app.core.AppSession;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.agent.AgentInfoActivity;
import raltetix.androidViewer.cn.R;

public class AgentListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<AgentItem> items;
    int layoutId;
    AgentListPane pane;
    /**
     * Orders by computer name using the default-locale Collator. Items whose typeCode is "51" sort
     * before all others and compare equal among themselves regardless of the names.
     */
    public static Comparator<AgentItem> byName = new Comparator<AgentItem>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AgentItem obj, AgentItem obj2) {
            boolean kvm1 = obj.typeCode.equals("51");
            boolean kvm2 = obj2.typeCode.equals("51");
            if (kvm1 || kvm2) {
                return Boolean.compare(kvm2, kvm1);
            }
            return this.collator.compare(obj.getComputerName(), obj2.getComputerName());
        }
    };
    /**
     * Places items whose typeCode is "51" before all others. Items in the same group compare
     * equal.
     */
    public static Comparator<AgentItem> kvmFirst = new Comparator<AgentItem>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AgentItem obj, AgentItem obj2) {
            return Boolean.compare(obj2.typeCode.equals("51"), obj.typeCode.equals("51"));
        }
    };

    /**
     * Package-level entry point used by the row click handler; it only forwards to the instance
     * method.
     */
    static void openAgentInfo(AgentListAdapter agentAdapter, AppCompatActivity activity, String guid, String label) {
        agentAdapter.startAgentInfo(activity, guid, label);
    }
    /**
     * Pushes list history first when the host is an AgentListActivity, marks the guid as selected
     * in the pane, then starts AgentInfoActivity with the guid as the "agentguid" extra and
     * request code 100. The slide animation is started on the adapter's context, not on the
     * activity argument, so that context must be an RVCommonActivity.
     */
    private void startAgentInfo(AppCompatActivity activity, String guid, String label) {
        if (activity instanceof AgentListActivity) {
            ((AgentListActivity) activity).pushHistory();
        }
        AppLogger.info("Starting AgentInfo guid: " + guid);

        AgentListPane.setSelectedGuid(guid);
        Intent intent = new Intent(activity, AgentInfoActivity.class);
        intent.putExtra("agentguid", guid);

        activity.startActivityForResult(intent, 100);

        ((RVCommonActivity) context).startRightSlideAnimation();
    }

    public AgentListAdapter(Context context, AgentListPane pane, int i, ArrayList<AgentItem> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stored by reference, so the sorts below reorder the caller's list, and later changes to
        // that list show up here.
        this.items = items;
        layoutId = i;
        this.pane = pane;
        // Collections.sort is stable, so byName decides the final order. The kvmFirst order
        // survives only between pairs that byName calls equal.
        Collections.sort(this.items, kvmFirst);
        Collections.sort(this.items, byName);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a slot in the sorted list, not a particular
        // agent.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Recycled rows are reused as they are, so every text and visibility below is set on each
        // call to clear what the previous item left.
        if (view == null) {
            view = inflater.inflate(layoutId, viewGroup, false);
        }
        final AgentItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.imgagent)).setImageResource(item.iconResId);
        ((TextView) view.findViewById(R.id.tvcomputername)).setText(item.computerName);
        TextView tvComputerExplain = (TextView) view.findViewById(R.id.tvcomputerexplain);
        // An empty type name hides the line rather than showing a blank gap under the computer
        // name.
        if (!item.typeName.equals("")) {
            tvComputerExplain.setVisibility(View.VISIBLE);
        } else {
            tvComputerExplain.setVisibility(View.GONE);
        }
        tvComputerExplain.setText(item.typeName);
        TextView tvComputerOSName = (TextView) view.findViewById(R.id.tvcomputerosname);
        if (!item.osName.equals("")) {
            tvComputerOSName.setVisibility(View.VISIBLE);
        } else {
            tvComputerOSName.setVisibility(View.GONE);
        }
        tvComputerOSName.setText(item.osName);
        ((TextView) view.findViewById(R.id.tvcomputerip)).setText(item.ipAddress);

        final View detailButton = view.findViewById(R.id.btndetail);
        final View detailLayout = view.findViewById(R.id.detaillayout);
        detailLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Looks the item up again at click time by the captured position rather than using
                // the item bound when the row was drawn.
                AgentItem final_item = items.get(position);
                try {
                    // Code 50 has no label in typeNameFor but is refused here with an alert; a
                    // non-numeric code is ignored and the tap carries on.
                    if (Integer.parseInt(final_item.typeCode) == 50) {
                        String errMsg = context.getResources().getString(R.string.msg_err_kvm_not_use);
                        ((RVCommonActivity) context).showAlertDialog(null, errMsg, 0, R.string.common_ok, 0);
                        return;
                    }
                } catch (NumberFormatException ignored) {}
                String guid = final_item.getGuid();
                AppSession.getInstance().setSelectedAgent(final_item.getInfo());
                // launchType 0 opens the info screen; any other value connects straight away and
                // closes the list's activity. The pane's menu flag blocks a second open while one
                // is already showing, and is set before opening.
                if (final_item.getState() == 0) {
                    if (pane.getMenuVisibleState()) {
                        return;
                    }
                    pane.setMenuVisibleState(true);
                    AgentListAdapter.openAgentInfo(AgentListAdapter.this, (AppCompatActivity) context, final_item.getGuid(), final_item.getLabel());
                } else {
                    pane.connectAgent(context, guid);
                    pane.activity.finish();
                }
            }
        });
        detailLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only swaps backgrounds for pressed feedback; returning false leaves the event
                // unconsumed so the click listener still fires.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    detailButton.setBackgroundResource(R.drawable.btn_right_arrow_press);
                    detailLayout.setBackgroundResource(R.drawable.list_selector_color_press);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    detailButton.setBackgroundResource(R.drawable.btn_right_arrow);
                    detailLayout.setBackgroundResource(R.drawable.list_selector_background);
                }
                return false;
            }
        });
        // SwipeDetailTouchListener copies this tag onto the row's content view and casts it back
        // to AgentInfo when it refreshes the row.
        view.setTag(item.getInfo());
        return view;
    }
}
