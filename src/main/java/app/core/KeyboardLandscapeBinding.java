/*
 * Stores a view model for the landscape special-key layout without ever reading it. It also
 * inflates that layout through ViewsBinding's inflateInternal.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;

import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;

import raltetix.androidViewer.cn.R;

/** Binding of rx_special_keyboard_land: the special keys (found by id); the view model is only held. */
public abstract class KeyboardLandscapeBinding extends ViewsBinding {
    protected KeyCombineViewModel viewModel;

    protected KeyboardLandscapeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setViewModel(KeyCombineViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public KeyCombineViewModel getViewModel() {
        return viewModel;
    }

    /**
     * root and attachToRoot are passed through unchanged, with null as the last argument. No view
     * model is set here, so getViewModel returns null until setViewModel runs.
     */
    public static KeyboardLandscapeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.rx_special_keyboard_land, root, attachToRoot, null);
    }
}
