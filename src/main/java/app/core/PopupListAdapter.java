/*
 * Shows an array of strings as one-line rows and also acts as the list's item-click handler. It
 * turns a tap into a callback that carries the popup id fixed at construction. For taps to arrive,
 * the list must use it both as its adapter and as its OnItemClickListener.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/** Rows of an explorer popup menu; a tap tells the listener the popup id and the row. */
public class PopupListAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
    public interface OnItemClickListener {
        void onPopupItemClick(View v, int popupId, int position);
    }

    private final int popupId;
    private final OnItemClickListener listener;

    public PopupListAdapter(Context c, String[] items, int popupId, OnItemClickListener listener) {
        super(c, android.R.layout.simple_list_item_1, items);
        this.popupId = popupId;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the list view itself as the view, not the tapped row. The listener must be
        // non-null, or the tap throws.
        listener.onPopupItemClick(parent, popupId, position);
    }
}
