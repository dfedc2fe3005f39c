package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/fragment_resolution: the same views as the portrait layout. */
public class FragmentResolutionLandBinding extends FragmentResolutionBinding {
    public FragmentResolutionLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
