/*
 * Declares a Hilt entry point installed in ActivityComponent; the generated component implements
 * injectAboutActivity to fill the injected fields of an AboutActivity instance.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import raltetix.androidViewer.about.AboutActivity;

@OriginatingElement(topLevelClass = AboutActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AboutActivity_GeneratedInjector {
  void injectAboutActivity(AboutActivity aboutActivity);
}
