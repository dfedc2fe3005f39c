/*
 * Holds final references to the layout's views, set once by the constructor. The back and next
 * controls are TextViews and the version-information control is a LinearLayout, so their clicks
 * are handled as plain view clicks.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** Binding of layout_enterprise_to_standard: the explanation texts and the back/next buttons. */
public abstract class BaseVersionChangeBinding extends ViewDataBinding {
    public final TextView btnBefore;
    public final TextView btnNext;
    public final LinearLayout btnVersionInformation;
    public final TextView contentsTextView;
    public final LinearLayout contentsLayout;
    public final TextView distinctionTextView;

    /**
     * Several arguments share a type, so the order must match the field order for each view to
     * land in its own field.
     */
    protected BaseVersionChangeBinding(Object bindingComponent, View root, int localFieldCount, TextView btnBefore,
            TextView btnNext, LinearLayout btnVersionInformation, TextView contentsTextView, LinearLayout contentsLayout,
            TextView distinctionTextView) {
        super(bindingComponent, root, localFieldCount);
        this.btnBefore = btnBefore;
        this.btnNext = btnNext;
        this.btnVersionInformation = btnVersionInformation;
        this.contentsTextView = contentsTextView;
        this.contentsLayout = contentsLayout;
        this.distinctionTextView = distinctionTextView;
    }
}
