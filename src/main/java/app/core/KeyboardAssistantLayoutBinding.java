package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;

/** Binding of keyboard_assistant_layout; InputView finds the views by id, the view model is only held. */
public class KeyboardAssistantLayoutBinding extends ViewsBinding {
    protected KeyCombineViewModel viewModel;

    public KeyboardAssistantLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setViewModel(KeyCombineViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
