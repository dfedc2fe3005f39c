/*
 * Forwards both arguments to ActivitySetingsFpsBinding and adds nothing, so code typed to the
 * parent handles this wide-screen variant unchanged.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-sw600dp/activity_setings_fps: the same views as the portrait layout. */
public class ActivitySetingsFpsSw600dpBinding extends ActivitySetingsFpsBinding {
    public ActivitySetingsFpsSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
