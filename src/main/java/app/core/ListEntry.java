/*
 * Mutable state of one list row: sort order, icon, image, label, and the selected, enabled,
 * visible and expanded flags. Only sortOrder, label and icon can be set through a constructor; the
 * image stays null and every flag stays false until its setter is called.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.Nullable;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class ListEntry {
    private int sortOrder;
    @Nullable
    private Drawable icon;
    @Nullable
    private Bitmap image;
    @Nullable
    private String label;
    private boolean selected;
    private boolean enabled;
    private boolean visible;
    private boolean expanded;

    /**
     * Mask 7 sets all three default bits, so this entry gets sortOrder -1 instead of the 0 passed,
     * and a null label and icon.
     */
    public ListEntry() {
        this(0, null, null, 7, null);
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    @Nullable
    public final Drawable getIcon() {
        return icon;
    }

    @Nullable
    public final Bitmap getImage() {
        return image;
    }

    @Nullable
    public final String getLabel() {
        return label;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void setIcon(@Nullable Drawable value) {
        this.icon = value;
    }

    public final void setSelected(boolean value) {
        this.selected = value;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final void setVisible(boolean value) {
        this.visible = value;
    }

    public final void setImage(@Nullable Bitmap value) {
        this.image = value;
    }

    public final void setLabel(@Nullable String value) {
        this.label = value;
    }

    public final void setExpanded(boolean value) {
        this.expanded = value;
    }

    public ListEntry(int sortOrder, @Nullable String label, @Nullable Drawable icon) {
        this.sortOrder = sortOrder;
        this.label = label;
        this.icon = icon;
    }

    /**
     * Each mask bit replaces one argument with its default: bit 1 replaces sortOrder with -1, bit
     * 2 replaces label with null and bit 4 replaces icon with null, so mask 1 keeps the given
     * label and icon. The marker argument is not read.
     */
    public ListEntry(int sortOrder, String label, Drawable icon, int defaultsMask, DefaultConstructorMarker defaultsMarker) {
        this((defaultsMask & 1) != 0 ? -1 : sortOrder, (defaultsMask & 2) != 0 ? null : label, (defaultsMask & 4) != 0 ? null : icon);
    }
}
