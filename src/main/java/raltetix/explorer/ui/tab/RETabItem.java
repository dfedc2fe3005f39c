/*
 * Keeps two text colours and applies one of them in setTabSelected. Both start at 0, a fully
 * transparent colour int, so the colour setters have to run before the first setTabSelected, or
 * the text becomes invisible.
 */
package raltetix.explorer.ui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Pane tab of the explorer: its text takes the selected or unselected colour. */
public class RETabItem extends Button {
    private int selectColor;
    private int unselectColor;

    public RETabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectTextColor(int color) {
        selectColor = color;
    }

    public void setUnselectTextColor(int color) {
        unselectColor = color;
    }

    public void setTabSelected(boolean selected) {
        // Setting the selected state also drives any selected-state drawables of the button.
        setSelected(selected);
        setTextColor(selected ? selectColor : unselectColor);
    }
}
