/*
 * Looks up the special-key views in the root by id and hands them, with a 0, to the
 * KeyboardPortBinding constructor; setRootTag then marks the root. Nothing is ever bound:
 * setVariable only stores the view model, and the pending, invalidate, field-change and execute
 * hooks are empty, so no view follows the view model.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;

/** Binding of special_keyboard_port: the special keys; the view model is only held. */
public class SpecialKeyboardPortBinding extends KeyboardPortBinding {
    public SpecialKeyboardPortBinding(DataBindingComponent bindingComponent, View root) {
        // The arguments must follow the superclass constructor's parameter order: a swapped id
        // puts the wrong view in a field, and an id missing from the layout gives null, not an
        // error.
        super(bindingComponent, root, 0, root.findViewById(R.id.key_icon1), root.findViewById(R.id.key_icon2), root.findViewById(R.id.key_icon3), root.findViewById(R.id.key_icon4), root.findViewById(R.id.key_alt), root.findViewById(R.id.key_ctrl), root.findViewById(R.id.key_ctrl_right), root.findViewById(R.id.key_del), root.findViewById(R.id.key_down), root.findViewById(R.id.key_end), root.findViewById(R.id.key_enter), root.findViewById(R.id.key_esc), root.findViewById(R.id.key_f1), root.findViewById(R.id.key_f10), root.findViewById(R.id.key_f11), root.findViewById(R.id.key_f12), root.findViewById(R.id.key_f2), root.findViewById(R.id.key_f3), root.findViewById(R.id.key_f4), root.findViewById(R.id.key_f5), root.findViewById(R.id.key_f6), root.findViewById(R.id.key_f7), root.findViewById(R.id.key_f8), root.findViewById(R.id.key_f9), root.findViewById(R.id.key_home), root.findViewById(R.id.key_insert), root.findViewById(R.id.key_left), root.findViewById(R.id.key_pgdn), root.findViewById(R.id.key_pgup), root.findViewById(R.id.key_prtsc), root.findViewById(R.id.key_right), root.findViewById(R.id.key_scroll), root.findViewById(R.id.key_shift), root.findViewById(R.id.key_tab), root.findViewById(R.id.key_up), root.findViewById(R.id.key_win));
        setRootTag(root);
    }

    @Override
    public void setViewModel(KeyCombineViewModel viewModel) {
        // Only stores the reference; no binding is scheduled.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only variable id 19 is taken; any other id returns false so the caller knows it was not
        // used. A value of another type throws ClassCastException at the cast.
        if (variableId != 19) {
            return false;
        }
        setViewModel((KeyCombineViewModel) value);
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since nothing is ever queued.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
