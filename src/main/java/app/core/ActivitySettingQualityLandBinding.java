/*
 * Forwards the component and root view to QualitySettingBinding unchanged, so the landscape screen
 * offers exactly what that parent class offers.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/activity_setting_quality: the same views as the portrait layout. */
public class ActivitySettingQualityLandBinding extends QualitySettingBinding {
    public ActivitySettingQualityLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
