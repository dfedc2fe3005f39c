/*
 * Wires the assistant bar's controls to the view model by hand rather than through binding
 * expressions. Two buttons set the combine mode, and four toggles report a key as pressed or
 * released. Every listener reads the viewModel field when it fires, so setViewModel can run after
 * construction, and a later call switches the target.
 */
package app.core;

import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingComponent;

import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;
import raltetix.androidViewer.cn.R;

/**
 * Binding of keyboard_assistant_layout; InputView finds the views by id. The keyboard-type buttons
 * switch the view model to the special keys and back to text, and the modifier toggles hold their
 * key (Ctrl 113, Alt 57, Shift 59, Win 117) while checked.
 */
public class KeyboardAssistantLayoutBinding extends ViewsBinding {
    protected KeyCombineViewModel viewModel;

    public KeyboardAssistantLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Taps and toggles before setViewModel are dropped. A toggle checked in that window stays
        // checked even though its key was never reported.
        root.findViewById(R.id.btnkeyboardtype1).setOnClickListener(v -> {
            if (viewModel != null) viewModel.setKeyCombineMode(KeyCombineMode.SpecialKeyType);
        });
        root.findViewById(R.id.btnkeyboardtype2).setOnClickListener(v -> {
            if (viewModel != null) viewModel.setKeyCombineMode(KeyCombineMode.TextKeyType);
        });
        holdWhileChecked(root, R.id.btnctrl, 113);
        holdWhileChecked(root, R.id.btnalt, 57);
        holdWhileChecked(root, R.id.btnshift, 59);
        holdWhileChecked(root, R.id.btnwin, 117);
    }

    private void holdWhileChecked(View root, int toggle, int keyCode) {
        ((CompoundButton) root.findViewById(toggle)).setOnCheckedChangeListener((button, checked) -> {
            if (viewModel != null) viewModel.setKeyPressed(keyCode, checked);
        });
    }

    public void setViewModel(KeyCombineViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
