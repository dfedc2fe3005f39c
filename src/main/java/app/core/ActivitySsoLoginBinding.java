/*
 * Hands its constructor arguments to ViewsBinding and adds nothing; ActivitySsoLoginLandBinding
 * extends it for the landscape layout.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_sso_login; no code reads views of it. */
public class ActivitySsoLoginBinding extends ViewsBinding {
    public ActivitySsoLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
