package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import raltetix.androidViewer.settings.fps.FPSSettingsActivity;

@OriginatingElement(topLevelClass = FPSSettingsActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FPSSettingsActivity_GeneratedInjector {
  void injectFPSSettingsActivity(FPSSettingsActivity fPSSettingsActivity);
}
