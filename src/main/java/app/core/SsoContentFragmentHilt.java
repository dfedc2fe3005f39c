/*
 * Empty class whose annotation registers the SSO content fragment's generated injector with Hilt
 * as a FragmentComponent entry point.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
        components = "dagger.hilt.android.components.FragmentComponent",
        entryPoints = {"raltetix.androidViewer.sso.SsoContentFragment_GeneratedInjector"}
)
public class SsoContentFragmentHilt {
}
