/*
 * A static factory passing the context, the constructor's only argument; each call builds a new
 * view model.
 */
package app.core;

import android.content.Context;
import raltetix.androidViewer.cn.ui.payment.versionchange.VersionChangeViewModel;

/**
 * Builds VersionChangeViewModel; Hilt injects its @Inject fields afterwards.
 */
public final class VersionChangeViewModelFactory {
  public static VersionChangeViewModel newInstance(Context context) {
    return new VersionChangeViewModel(context);
  }
}
