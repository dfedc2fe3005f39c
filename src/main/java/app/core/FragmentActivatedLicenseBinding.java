package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of fragment_activated_license; no code reads views of it. */
public class FragmentActivatedLicenseBinding extends ViewsBinding {
    public FragmentActivatedLicenseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
