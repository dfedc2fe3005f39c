package app.core;


import android.view.View;

import androidx.databinding.DataBindingComponent;

import raltetix.androidViewer.cn.R;

/** Binding of fragment_d_account: the d ACCOUNT sign-in web view with its overlay and progress. */
public class FragmentDAccountBindingImpl extends FragmentDAccountBinding {
    public FragmentDAccountBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.layout), root.findViewById(R.id.web_view), root.findViewById(R.id.overlay), root.findViewById(R.id.web_progress));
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
