/*
 * Passes the root view and the fragment_container view to TutorialActivityBinding, then tags the
 * root with this binding. All data-binding overrides are empty: setVariable rejects every id by
 * returning false, nothing is ever pending, and executing bindings does nothing.
 */
package app.core;


import android.view.View;

import androidx.databinding.DataBindingComponent;

import raltetix.androidViewer.cn.R;

/** Binding of activity_tutorial: the container of the tutorial fragment. */
public class ActivityTutorialBinding extends TutorialActivityBinding {
    public ActivityTutorialBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.fragment_container));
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
