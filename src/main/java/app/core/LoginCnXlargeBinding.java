/*
 * Adds nothing; it relies on the xlarge layout keeping the same view ids that `LoginCnBinding`
 * finds.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-xlarge/login_cn: the same views as the portrait layout. */
public class LoginCnXlargeBinding extends LoginCnBinding {
    public LoginCnXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
