/*
 * Keeps the apps in a list the adapter reads and shows one extra last cell as the add button; a
 * tap inside the list reports that app to the listener, a tap on the extra cell an edit request.
 * Callers change the list with clearItems and addItem, then call refresh so the grid redraws.
 */
package raltetix.androidViewer.remoteview.view.quickmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.QuickMenuApp;
import raltetix.androidViewer.cn.R;

/**
 * Grid of the quick menu's apps; a tap runs the app, and the last cell ("+") asks for the editor.
 */
public class QuickMenuGridView extends GridView {
    public interface GridListener {
        void onEditRequest();

        void onItemClick(QuickMenuApp app);
    }

    private final List<QuickMenuApp> items = new ArrayList<>();
    private GridListener listener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // One cell more than the apps, for the add cell, so an empty list still shows it; 3
            // apps give 4 cells, position 3 being add.
            return items.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled cell view, inflating only when none is given.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_quickmenu_grid, parent, false);
            }
            // Null marks the add cell, which gets the system add icon and a "+" label.
            QuickMenuApp app = (QuickMenuApp) getItem(position);
            ((ImageView) view.findViewById(R.id.quickmenu_icon)).setImageResource(app != null ? app.iconResId : android.R.drawable.ic_input_add);
            ((TextView) view.findViewById(R.id.quickmenu_label)).setText(app != null ? app.label : "+");
            return view;
        }
    };

    public QuickMenuGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            // Taps before setListener are ignored.
            if (listener == null) {
                return;
            }
            if (position < items.size()) {
                listener.onItemClick(items.get(position));
            } else {
                listener.onEditRequest();
            }
        });
    }

    public void setListener(GridListener listener) {
        this.listener = listener;
    }

    /**
     * clearItems and addItem do not redraw; refresh must follow.
     */
    public void clearItems() {
        items.clear();
    }

    public void addItem(QuickMenuApp app) {
        items.add(app);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
