/*
 * A subclass of RxSpecialKeyboardLandBinding that only forwards its constructor arguments, adding
 * no views or overrides.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-xlarge/rx_special_keyboard_land: the same views as the portrait layout. */
public class RxSpecialKeyboardLandXlargeBinding extends RxSpecialKeyboardLandBinding {
    public RxSpecialKeyboardLandXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
