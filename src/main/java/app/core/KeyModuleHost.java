/*
 * Empty holder whose annotation attaches a view-model key module to the ActivityRetainedComponent.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
   components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
   modules = {"com.raltetix.rx.remote.ViewerForPcViewModel_HiltModules.KeyModule"}
)
public class KeyModuleHost {
}
