/*
 * Returns ProgramExecViewModel's string key by delegating to its key module. It adds no logic of
 * its own.
 */
package app.core;

import com.raltetix.rx.remote.ProgramExecViewModel_HiltModules;

/**
 * Gives the key of ProgramExecViewModel in Hilt's view model key set.
 */
public final class ProgramExecViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return ProgramExecViewModel_HiltModules.KeyModule.provide();
  }
}
