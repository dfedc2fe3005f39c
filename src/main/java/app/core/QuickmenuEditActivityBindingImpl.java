/*
 * Data binding for the quick-menu edit layout with no variables and no observed fields. It only
 * looks up the RecyclerView once and hands it to the base class, so setVariable rejects every id
 * and executeBindings has nothing to do.
 */
package app.core;


import android.view.View;

import androidx.databinding.DataBindingComponent;

import raltetix.androidViewer.cn.R;

/** Binding of quickmenu_edit_activity: the list of quick-menu items. */
public class QuickmenuEditActivityBindingImpl extends QuickmenuEditActivityBinding {
    public QuickmenuEditActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.recycler_view));
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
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
