/*
 * Forwards both constructor arguments unchanged to ViewsBinding and declares nothing else, so it
 * behaves exactly like its parent.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_license_information; no code reads views of it. */
public class ActivityLicenseInformationBinding extends ViewsBinding {
    public ActivityLicenseInformationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
