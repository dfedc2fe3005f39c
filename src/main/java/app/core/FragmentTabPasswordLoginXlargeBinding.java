package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-xlarge/fragment_tab_password_login: the same views as the portrait layout. */
public class FragmentTabPasswordLoginXlargeBinding extends LoginBinding {
    public FragmentTabPasswordLoginXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
