package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of fragment_sso_content; no code reads views of it. */
public class FragmentSsoContentBinding extends ViewsBinding {
    public FragmentSsoContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
