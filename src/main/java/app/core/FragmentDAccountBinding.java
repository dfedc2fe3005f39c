/*
 * Typed data-binding holder for the fragment_d_account layout, exposing its container, web view,
 * overlay and circular progress indicator as final fields. Each static entry point either inflates
 * the layout or binds a view that is already inflated. All of them go through ViewDataBinding with
 * this layout id, using the default binding component unless one is passed.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import raltetix.androidViewer.cn.R;

public abstract class FragmentDAccountBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final View overlay;

  @NonNull
  public final CircularProgressIndicator webProgress;

  @NonNull
  public final WebView webView;

  /**
   * Arguments come in the order layout, webView, overlay, webProgress, not the field
   * declaration order, so callers must match it.
   */
  protected FragmentDAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layout, WebView webView, View overlay, CircularProgressIndicator webProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.webView = webView;
    this.overlay = overlay;
    this.webProgress = webProgress;
  }

  @NonNull
  public static FragmentDAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // view hierarchy.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The cast relies on the binding created for this layout id being a FragmentDAccountBinding;
    // otherwise it throws ClassCastException.
    return (FragmentDAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_d_account,
        null, false, component);
  }

  @NonNull
  public static FragmentDAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and the view is added to root only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentDAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_d_account,
        root, attachToRoot, component);
  }

  public static FragmentDAccountBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return (FragmentDAccountBinding) ViewDataBinding.bind(component, view, R.layout.fragment_d_account);
  }
}
