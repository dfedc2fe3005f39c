/*
 * Returns the string key for MainViewModel by asking its key module for the value. It adds nothing
 * of its own.
 */
package app.core;

import raltetix.androidViewer.cn.ui.login.MainViewModel_HiltModules;

/**
 * Gives the key of MainViewModel in Hilt's view model key set.
 */
public final class MainViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return MainViewModel_HiltModules.KeyModule.provide();
  }
}
