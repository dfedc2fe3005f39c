package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of hyoja_toolsview. */
public class HyojaToolsviewBinding extends ToolsViewBinding {
    public HyojaToolsviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
