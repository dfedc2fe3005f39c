/*
 * Adds nothing; it relies on the landscape login layout having the same ids and view types.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/login: the same views as the portrait layout. */
public class LoginLandBinding extends LoginBinding2 {
    public LoginLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
