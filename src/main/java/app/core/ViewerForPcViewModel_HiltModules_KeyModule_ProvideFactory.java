package app.core;

import com.raltetix.rx.remote.ViewerForPcViewModel_HiltModules;

/**
 * Gives the key of ViewerForPcViewModel in Hilt's view model key set.
 */
public final class ViewerForPcViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return ViewerForPcViewModel_HiltModules.KeyModule.provide();
  }
}
