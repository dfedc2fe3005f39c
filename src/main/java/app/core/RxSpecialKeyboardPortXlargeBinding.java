/*
 * Only forwards the binding component and root view to KeyboardBinding2; it adds no fields or
 * overrides.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-xlarge/rx_special_keyboard_port: the same views as the portrait layout. */
public class RxSpecialKeyboardPortXlargeBinding extends KeyboardBinding2 {
    public RxSpecialKeyboardPortXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
