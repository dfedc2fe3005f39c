package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of fragment_resolution; no code reads views of it. */
public class FragmentResolutionBinding extends ViewsBinding {
    public FragmentResolutionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
