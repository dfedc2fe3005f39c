/*
 * Gives layouts that have no binding expressions a ViewDataBinding base whose members do nothing,
 * so subclasses only hold the layout's views.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of a layout without binding expressions: it only holds views of the layout. */
public abstract class ViewsBinding extends ViewDataBinding {
    protected ViewsBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields to observe, because no expression in the layout watches an observable.
        super(bindingComponent, root, 0);
        // Tags the root with this binding so DataBindingUtil lookups on the root view find it.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variables exist, so every id is reported as not taken.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
