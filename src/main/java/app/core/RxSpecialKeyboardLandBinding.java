/*
 * Adds nothing to KeyboardLandscapeBinding; it only passes the component and root view to that
 * constructor.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of rx_special_keyboard_land. */
public class RxSpecialKeyboardLandBinding extends KeyboardLandscapeBinding {
    public RxSpecialKeyboardLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
