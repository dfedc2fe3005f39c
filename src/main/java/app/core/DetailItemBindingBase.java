/*
 * Base of a data binding that holds the already inflated views of one tutorial page and a bindable
 * view model. A subclass does the actual binding in setViewModel.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Binding of list_control_mode_tutorial_item: the icon, title and detail of one tutorial page. */
public abstract class DetailItemBindingBase extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView detailView;
    public final View guideline;
    public final TextView titleView;
    @Bindable
    protected MenuItemViewModel viewModel;

    protected DetailItemBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView iconView,
            TextView detailView, View guideline, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.detailView = detailView;
        this.guideline = guideline;
        this.titleView = titleView;
    }

    public abstract void setViewModel(MenuItemViewModel viewModel);
}
