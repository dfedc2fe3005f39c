package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of fragment_inactivated_license; no code reads views of it. */
public class FragmentInactivatedLicenseBinding extends ViewsBinding {
    public FragmentInactivatedLicenseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
