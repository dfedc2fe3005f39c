package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/fragment_sso_content: the same views as the portrait layout. */
public class FragmentSsoContentLandBinding extends FragmentSsoContentBinding {
    public FragmentSsoContentLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
