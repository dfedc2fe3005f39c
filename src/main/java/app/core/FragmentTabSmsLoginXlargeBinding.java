package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-xlarge/fragment_tab_sms_login: the same views as the portrait layout. */
public class FragmentTabSmsLoginXlargeBinding extends LoginSmsBinding {
    public FragmentTabSmsLoginXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
