/*
 * A row value that never changes after construction, except for hasBottomPadding. ListAdapter
 * shows the label and value and uses type as the row id.
 */
package app.core;

/**
 * One row of the remote screens' lists: its id (handed to the screen's eventDelivery when the row
 * is tapped), an optional label, the value shown, and a style (0 plain, 1 opens a choice).
 */
public class ListItem {
    /**
     * Also serves as ListAdapter's item id, so two rows with the same type are reported the same
     * way when tapped.
     */
    public final int type;
    public final String label;
    public final String value;
    public final int style;
    /** false: the row drops its bottom spacing (an edit row that is not the last). */
    public boolean hasBottomPadding = true;

    public ListItem(int type, String label, String value) {
        this(type, label, value, 0);
    }

    public ListItem(int type, String label, String value, int style) {
        this.type = type;
        this.label = label;
        this.value = value;
        this.style = style;
    }

    /** The text an edit row shows. */
    public String getContent() {
        return value;
    }

    /** Ends an edit of the row; these rows keep their fixed value, so nothing is stored. */
    public void commit() {
    }
}
