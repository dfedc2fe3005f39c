/*
 * `newInstance` only calls the constructor with the context, so injected fields are unset until
 * Hilt fills them afterwards.
 */
package app.core;

import android.content.Context;
import raltetix.androidViewer.cn.ui.login.MainViewModel;

/**
 * Builds MainViewModel; Hilt injects its @Inject fields afterwards.
 */
public final class MainViewModel_Factory {
  public static MainViewModel newInstance(Context context) {
    return new MainViewModel(context);
  }
}
