/*
 * Holds typed references to the views of the fragment_tab_sms_login layout: two checkboxes, a
 * login button, the SMS container, and the phone and code inputs. It also holds a bindable
 * MainViewModel. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout
 * id, and both bind overloads end in ViewDataBinding.bind. When no component is given,
 * DataBindingUtil.getDefaultComponent() is used. setViewModel is abstract, and getViewModel only
 * reads the protected mViewModel field.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.ui.login.MainViewModel;
import raltetix.androidViewer.widget.BasicCheckBox;

public abstract class FragmentTabSmsLoginBinding extends ViewDataBinding {
  @NonNull
  public final BasicCheckBox saveIdCheckBox;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final LinearLayout smsLayout;

  @NonNull
  public final EditText phoneEditText;

  @NonNull
  public final EditText codeEditText;

  @NonNull
  public final BasicCheckBox agreeCheckBox;

  @Bindable
  protected MainViewModel mViewModel;

  /**
   * A concrete subclass passes in the root and the child views it has already found; each is
   * stored in a final field.
   */
  protected FragmentTabSmsLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BasicCheckBox saveIdCheckBox, MaterialButton loginButton, LinearLayout smsLayout,
      EditText phoneEditText, EditText codeEditText, BasicCheckBox agreeCheckBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveIdCheckBox = saveIdCheckBox;
    this.loginButton = loginButton;
    this.smsLayout = smsLayout;
    this.phoneEditText = phoneEditText;
    this.codeEditText = codeEditText;
    this.agreeCheckBox = agreeCheckBox;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTabSmsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTabSmsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTabSmsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root; root may be null.
    return (FragmentTabSmsLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tab_sms_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentTabSmsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: no parent and attachToRoot false.
    return (FragmentTabSmsLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tab_sms_login, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, using the default component.
   */
  public static FragmentTabSmsLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTabSmsLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTabSmsLoginBinding) ViewDataBinding.bind(component, view, R.layout.fragment_tab_sms_login);
  }
}
