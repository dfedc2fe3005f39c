/*
 * Adds no members of its own, so code using the portrait binding works unchanged on extra-large
 * screens.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-xlarge/special_keyboard_port: the same views as the portrait layout. */
public class SpecialKeyboardPortXlargeBinding extends SpecialKeyboardPortBinding {
    public SpecialKeyboardPortXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
