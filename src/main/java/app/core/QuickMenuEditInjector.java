package app.core;

import raltetix.androidViewer.remoteview.QuickMenuEditActivity;

@OriginatingElement(topLevelClass = QuickMenuEditActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface QuickMenuEditInjector {
    /**
     * Hilt calls this to fill the activity's injected fields.
     */
    void injectActivity(QuickMenuEditActivity injectee);
}
