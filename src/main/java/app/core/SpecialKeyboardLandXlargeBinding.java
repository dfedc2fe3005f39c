/*
 * Only passes the binding component and root view up to KeyboardBinding; it adds no views or
 * overrides.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-xlarge/special_keyboard_land: the same views as the portrait layout. */
public class SpecialKeyboardLandXlargeBinding extends KeyboardBinding {
    public SpecialKeyboardLandXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
