/*
 * Marker whose annotation attaches a view model's Hilt binds module to the view-model component.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(components = "dagger.hilt.android.components.ViewModelComponent", modules = "com.raltetix.rx.remote.ViewerForMobileViewModel_HiltModules.BindsModule")
public class ViewModelBindings {
}
