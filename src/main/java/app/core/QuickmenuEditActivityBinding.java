/*
 * Typed data-binding holder for the quickmenu_edit_activity layout, exposing its RecyclerView as a
 * final field. The static inflate overloads build the layout through ViewDataBinding, and bind
 * wraps a view that is already inflated. The overloads that take no component use the default
 * binding component.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import raltetix.androidViewer.cn.R;

public abstract class QuickmenuEditActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected QuickmenuEditActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static QuickmenuEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuickmenuEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must still place the returned
    // root into a hierarchy.
    return (QuickmenuEditActivityBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.quickmenu_edit_activity, null, false, component);
  }

  @NonNull
  public static QuickmenuEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuickmenuEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the binding for this layout id being a QuickmenuEditActivityBinding;
    // otherwise it throws ClassCastException.
    return (QuickmenuEditActivityBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.quickmenu_edit_activity, root, attachToRoot, component);
  }

  public static QuickmenuEditActivityBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuickmenuEditActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view inflated from this layout rather than inflating a new one.
    return (QuickmenuEditActivityBinding) ViewDataBinding.bind(component, view, R.layout.quickmenu_edit_activity);
  }
}
