/*
 * Static forwarder: provide returns whatever ScreenLockViewModel_HiltModules.KeyModule.provide
 * returns, with no caching.
 */
package app.core;

import com.raltetix.rx.remote.ScreenLockViewModel_HiltModules;

/**
 * Gives the key of ScreenLockViewModel in Hilt's view model key set.
 */
public final class ScreenLockViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return ScreenLockViewModel_HiltModules.KeyModule.provide();
  }
}
