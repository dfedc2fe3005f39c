/*
 * Concrete form of ApproverItemBinding for approval_search_item; all view lookup and binding work
 * happens in the base class.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of approval_search_item, as DataBinderMapperImpl names it. */
public class ApprovalSearchItemBinding extends ApproverItemBinding {
    public ApprovalSearchItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
