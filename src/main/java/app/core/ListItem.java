package app.core;

/**
 * One row of the remote screens' lists: its id (handed to the screen's eventDelivery when the row
 * is tapped), an optional label, the value shown, and a style (0 plain, 1 opens a choice).
 */
public class ListItem {
    public final int type;
    public final String label;
    public final String value;
    public final int style;

    public ListItem(int type, String label, String value) {
        this(type, label, value, 0);
    }

    public ListItem(int type, String label, String value, int style) {
        this.type = type;
        this.label = label;
        this.value = value;
        this.style = style;
    }
}
