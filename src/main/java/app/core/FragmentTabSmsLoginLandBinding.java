package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/fragment_tab_sms_login: the same views as the portrait layout. */
public class FragmentTabSmsLoginLandBinding extends LoginSmsBinding {
    public FragmentTabSmsLoginLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
