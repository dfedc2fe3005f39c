/*
 * Typed view holder for the special_keyboard_port layout, with direct references to four key
 * icons, thirty-two key rows and a bindable KeyCombineViewModel. Callers get an instance by
 * inflating the layout through an inflate overload or by wrapping an existing view with bind. The
 * shorter overloads add DataBindingUtil's default component and delegate to the deprecated forms,
 * which call into ViewDataBinding. Because setViewModel is abstract, a concrete subclass must
 * supply it.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;

public abstract class KeyboardPortBinding extends ViewDataBinding {
   /**
    * View references are final: they are fixed at construction and stay tied to the inflated
    * layout for the binding's whole lifetime.
    */
   @NonNull
   public final ImageView keyIcon1;
   @NonNull
   public final ImageView keyIcon2;
   @NonNull
   public final ImageView keyIcon3;
   @NonNull
   public final ImageView keyIcon4;
   /**
    * Row fields are declared in the string order of their names (1, 10 to 19, 2, 20 to 29, 3, 30
    * to 32, 4 to 9), and the constructor parameters use the same order. A new row must go at the
    * matching place in both lists.
    */
   @NonNull
   public final RelativeLayout keyRow1;
   @NonNull
   public final RelativeLayout keyRow10;
   @NonNull
   public final RelativeLayout keyRow11;
   @NonNull
   public final RelativeLayout keyRow12;
   @NonNull
   public final RelativeLayout keyRow13;
   @NonNull
   public final RelativeLayout keyRow14;
   @NonNull
   public final RelativeLayout keyRow15;
   @NonNull
   public final RelativeLayout keyRow16;
   @NonNull
   public final RelativeLayout keyRow17;
   @NonNull
   public final RelativeLayout keyRow18;
   @NonNull
   public final RelativeLayout keyRow19;
   @NonNull
   public final RelativeLayout keyRow2;
   @NonNull
   public final RelativeLayout keyRow20;
   @NonNull
   public final RelativeLayout keyRow21;
   @NonNull
   public final RelativeLayout keyRow22;
   @NonNull
   public final RelativeLayout keyRow23;
   @NonNull
   public final RelativeLayout keyRow24;
   @NonNull
   public final RelativeLayout keyRow25;
   @NonNull
   public final RelativeLayout keyRow26;
   @NonNull
   public final RelativeLayout keyRow27;
   @NonNull
   public final RelativeLayout keyRow28;
   @NonNull
   public final RelativeLayout keyRow29;
   @NonNull
   public final RelativeLayout keyRow3;
   @NonNull
   public final RelativeLayout keyRow30;
   @NonNull
   public final RelativeLayout keyRow31;
   @NonNull
   public final RelativeLayout keyRow32;
   @NonNull
   public final RelativeLayout keyRow4;
   @NonNull
   public final RelativeLayout keyRow5;
   @NonNull
   public final RelativeLayout keyRow6;
   @NonNull
   public final RelativeLayout keyRow7;
   @NonNull
   public final RelativeLayout keyRow8;
   @NonNull
   public final RelativeLayout keyRow9;
   @Bindable
   protected KeyCombineViewModel viewModel;

   /**
    * The first three arguments go to ViewDataBinding. The rest are assigned by position to the
    * same-named fields, so swapping two arguments of the same type would bind the wrong view with
    * no compile error.
    */
   protected KeyboardPortBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView keyIcon1, ImageView keyIcon2, ImageView keyIcon3, ImageView keyIcon4, RelativeLayout keyRow1, RelativeLayout keyRow10, RelativeLayout keyRow11, RelativeLayout keyRow12, RelativeLayout keyRow13, RelativeLayout keyRow14, RelativeLayout keyRow15, RelativeLayout keyRow16, RelativeLayout keyRow17, RelativeLayout keyRow18, RelativeLayout keyRow19, RelativeLayout keyRow2, RelativeLayout keyRow20, RelativeLayout keyRow21, RelativeLayout keyRow22, RelativeLayout keyRow23, RelativeLayout keyRow24, RelativeLayout keyRow25, RelativeLayout keyRow26, RelativeLayout keyRow27, RelativeLayout keyRow28, RelativeLayout keyRow29, RelativeLayout keyRow3, RelativeLayout keyRow30, RelativeLayout keyRow31, RelativeLayout keyRow32, RelativeLayout keyRow4, RelativeLayout keyRow5, RelativeLayout keyRow6, RelativeLayout keyRow7, RelativeLayout keyRow8, RelativeLayout keyRow9) {
      super(_bindingComponent, _root, _localFieldCount);
      this.keyIcon1 = keyIcon1;
      this.keyIcon2 = keyIcon2;
      this.keyIcon3 = keyIcon3;
      this.keyIcon4 = keyIcon4;
      this.keyRow1 = keyRow1;
      this.keyRow10 = keyRow10;
      this.keyRow11 = keyRow11;
      this.keyRow12 = keyRow12;
      this.keyRow13 = keyRow13;
      this.keyRow14 = keyRow14;
      this.keyRow15 = keyRow15;
      this.keyRow16 = keyRow16;
      this.keyRow17 = keyRow17;
      this.keyRow18 = keyRow18;
      this.keyRow19 = keyRow19;
      this.keyRow2 = keyRow2;
      this.keyRow20 = keyRow20;
      this.keyRow21 = keyRow21;
      this.keyRow22 = keyRow22;
      this.keyRow23 = keyRow23;
      this.keyRow24 = keyRow24;
      this.keyRow25 = keyRow25;
      this.keyRow26 = keyRow26;
      this.keyRow27 = keyRow27;
      this.keyRow28 = keyRow28;
      this.keyRow29 = keyRow29;
      this.keyRow3 = keyRow3;
      this.keyRow30 = keyRow30;
      this.keyRow31 = keyRow31;
      this.keyRow32 = keyRow32;
      this.keyRow4 = keyRow4;
      this.keyRow5 = keyRow5;
      this.keyRow6 = keyRow6;
      this.keyRow7 = keyRow7;
      this.keyRow8 = keyRow8;
      this.keyRow9 = keyRow9;
   }

   /**
    * Left to the concrete binding, which decides how the new view model reaches the views;
    * getViewModel only reads the protected field.
    */
   public abstract void setViewModel(@Nullable KeyCombineViewModel viewModel);

   @Nullable
   public KeyCombineViewModel getViewModel() {
      return this.viewModel;
   }

   /**
    * Produces a detached layout: the path ends in inflateInternal with a null root and
    * attachToRoot false.
    */
   @NonNull
   public static KeyboardPortBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static KeyboardPortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   @Deprecated
   public static KeyboardPortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      // Inflation paths end in inflateInternal with the special_keyboard_port layout id, and the
      // cast relies on that layout mapping to this binding type.
      return (KeyboardPortBinding)ViewDataBinding.inflateInternal(inflater, R.layout.special_keyboard_port, root, attachToRoot, component);
   }

   @NonNull
   @Deprecated
   public static KeyboardPortBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      return (KeyboardPortBinding)ViewDataBinding.inflateInternal(inflater, R.layout.special_keyboard_port, (ViewGroup)null, false, component);
   }

   /**
    * Wraps an already inflated view without creating new ones; the view must come from the
    * special_keyboard_port layout for the cast in the two-argument form to hold.
    */
   public static KeyboardPortBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static KeyboardPortBinding bind(@NonNull View view, @Nullable Object component) {
      return (KeyboardPortBinding)ViewDataBinding.bind(component, view, R.layout.special_keyboard_port);
   }
}
