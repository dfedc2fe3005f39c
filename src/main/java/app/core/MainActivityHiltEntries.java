/*
 * Marker whose annotation lists MainActivity's generated injector as an entry point of Hilt's
 * activity component.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(components = "dagger.hilt.android.components.ActivityComponent", entryPoints = "raltetix.androidViewer.cn.ui.login.MainActivity_GeneratedInjector")
public class MainActivityHiltEntries {
}
