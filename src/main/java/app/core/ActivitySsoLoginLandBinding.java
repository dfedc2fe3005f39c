/*
 * Declares only a constructor that forwards to ActivitySsoLoginBinding, so it can stand wherever
 * that parent type is expected.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/activity_sso_login: the same views as the portrait layout. */
public class ActivitySsoLoginLandBinding extends ActivitySsoLoginBinding {
    public ActivitySsoLoginLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
