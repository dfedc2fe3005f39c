/*
 * Hilt entry point in the activity component through which QuickMenuEditActivity receives its
 * injected fields; @OriginatingElement ties this interface to that activity.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import raltetix.androidViewer.remoteview.QuickMenuEditActivity;

@OriginatingElement(topLevelClass = QuickMenuEditActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface QuickMenuEditActivity_GeneratedInjector {
    /**
     * Hilt calls this to fill the activity's injected fields.
     */
    void injectActivity(QuickMenuEditActivity injectee);
}
