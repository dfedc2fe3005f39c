/*
 * Adds nothing; it works because the landscape layout keeps the ids that `LoginCnBinding` looks
 * up.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/login_cn: the same views as the portrait layout. */
public class LoginCnLandBinding extends LoginCnBinding {
    public LoginCnLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
