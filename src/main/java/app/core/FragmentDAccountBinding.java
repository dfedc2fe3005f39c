package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import raltetix.androidViewer.cn.R;

/**
 * Binding for the fragment_d_account layout, exposing its container, web view, overlay and
 * progress indicator.
 */
public abstract class FragmentDAccountBinding extends ViewDataBinding {
  @NonNull2
  public final RelativeLayout layout;

  @NonNull2
  public final View overlay;

  @NonNull2
  public final CircularProgressIndicator progressIndicator;

  @NonNull2
  public final WebView webView;

  /**
   * Arguments come in the order layout, webView, overlay, progressIndicator, not the field
   * declaration order, so callers must match it.
   */
  protected FragmentDAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layout, WebView webView, View overlay, CircularProgressIndicator progressIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.webView = webView;
    this.overlay = overlay;
    this.progressIndicator = progressIndicator;
  }

  @NonNull2
  public static FragmentDAccountBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static FragmentDAccountBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 Object component) {
    return (FragmentDAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_d_account,
        null, false, component);
  }

  @NonNull2
  public static FragmentDAccountBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static FragmentDAccountBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup root, boolean attachToRoot, @Nullable2 Object component) {
    return (FragmentDAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_d_account,
        root, attachToRoot, component);
  }

  /**
   * The view must be the root of a fragment_d_account layout for the cast to hold.
   */
  public static FragmentDAccountBinding bind(@NonNull2 View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDAccountBinding bind(@NonNull2 View view, @Nullable2 Object component) {
    return (FragmentDAccountBinding) ViewDataBinding.bind(component, view, R.layout.fragment_d_account);
  }
}
