/*
 * Backs a ListView with ListItem rows. getView inflates or reuses a list_row, fills in the label
 * and value, hides the menu button and forwards taps by item type to the hosting activity.
 * bindTitle, bindContent and bindMenuButton are the hooks that subclasses override to change a
 * row. resizeListView measures every row, so a list inside a scroll view can show all its rows at
 * once.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

/** Label/value rows of ListItem; a tapped row's id goes to the screen's eventDelivery. */
public class ListAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and as the tap target. Taps reach eventDelivery only when this is
     * the RVCommonActivity itself.
     */
    private final Context context;
    protected final List<ListItem> items;

    public ListAdapter(Context context, List<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's type, not its position, so an id handed to a listener tells what the
        // row means.
        return items.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous item's texts and listener, so every call
        // rebinds all of them, including the click target.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
        final ListItem item = items.get(position);
        bindTitle(row, item, row.findViewById(R.id.list_row_label));
        bindContent(row, item, position);
        bindMenuButton(row, row.findViewById(R.id.list_row_menu), item, position);
        row.setOnClickListener(v -> {
            if (context instanceof RVCommonActivity) {
                ((RVCommonActivity) context).eventDelivery(item.type);
            }
        });
        return row;
    }

    protected void bindTitle(View view, ListItem item, TextView text) {
        text.setText(item.label);
        // A null label hides the view, and the next item that has a label shows it again on a
        // recycled row.
        text.setVisibility(item.label == null ? View.GONE : View.VISIBLE);
    }

    protected void bindContent(View view, ListItem item, int position) {
        ((TextView) view.findViewById(R.id.list_row_value)).setText(item.value);
    }

    /** The row's menu button stays hidden unless a subclass shows it. */
    protected void bindMenuButton(View view, ImageView btnMenu, ListItem item, int position) {
        btnMenu.setVisibility(View.GONE);
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void resizeListView(ListView listView) {
        android.widget.ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before layout the list's width is 0, so the rows are measured with no width limit.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. Three rows of 48 px with 2 px dividers give
        // 144 + 4 = 148; an empty list gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
