/*
 * Delegates to the view model's KeyModule, so the key string lives in one place.
 */
package app.core;

import com.raltetix.rx.remote.ViewerForMobileViewModel_HiltModules;

/**
 * Gives the key of ViewerForMobileViewModel in Hilt's view model key set.
 */
public final class ViewerForMobileViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return ViewerForMobileViewModel_HiltModules.KeyModule.provide();
  }
}
