/*
 * List adapter that shows an int array as rows of numbers and highlights at most one row by
 * enabling its background image. setSelectedIndex takes a 1-based index and stores it 0-based, and
 * getView compares each position against it. Rows are recycled through a view holder kept in each
 * view's tag.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import raltetix.androidViewer.cn.R;

public class MonitorNumberAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    int[] mValues;
    Context mContext;

    int selectedPosition = -1;
    boolean selectable = false;

    public MonitorNumberAdapter(Context context, int[] values) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mValues = values;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Converts a 1-based index to a 0-based one. For example, 3 highlights position 2, while 0
        // gives -1, which matches no position, so no row is highlighted.
        this.selectedPosition = selectedIndex - 1;
    }

    /**
     * Only replaces the array; nothing here tells the attached list to refresh.
     */
    public void setValues(int[] values) {
        this.mValues = values;
    }

    @Override
    public int getCount() {
        return mValues.length;
    }

    @Override
    public Object getItem(int position) {
        return mValues[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonitorViewHolder viewHolder;

        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            convertView = mInflater.inflate(R.layout.monitor_item, null);
            viewHolder = new MonitorViewHolder();
            viewHolder.background = convertView.findViewById(R.id.img_monitor_bg);
            viewHolder.valueText = convertView.findViewById(R.id.txt_monitor_number);
            viewHolder.background.setEnabled(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MonitorViewHolder) convertView.getTag();
        }

        viewHolder.valueText.setText(String.valueOf(mValues[position]));
        // A recycled row may still carry the previous row's highlight, so the background state is
        // set in both branches.
        if (position == this.selectedPosition) {
            viewHolder.background.setEnabled(true);
        } else {
            viewHolder.background.setEnabled(false);
        }

        return convertView;
    }

    static class MonitorViewHolder {
        ImageView background;
        TextView valueText;
    }

}
