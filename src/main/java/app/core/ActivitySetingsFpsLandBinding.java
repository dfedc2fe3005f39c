/*
 * Adds nothing to ActivitySetingsFpsBinding, so code holding the parent type treats the landscape
 * binding the same way.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/activity_setings_fps: the same views as the portrait layout. */
public class ActivitySetingsFpsLandBinding extends ActivitySetingsFpsBinding {
    public ActivitySetingsFpsLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
