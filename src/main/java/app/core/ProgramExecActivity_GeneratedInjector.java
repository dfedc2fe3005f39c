/*
 * Entry point in the activity component through which Hilt injects ProgramExecActivity's fields.
 * OriginatingElement ties this interface to that activity class.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.raltetix.rx.remote.ProgramExecActivity;

@OriginatingElement(topLevelClass = ProgramExecActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ProgramExecActivity_GeneratedInjector {
  void injectProgramExecActivity(ProgramExecActivity programExecActivity);
}
