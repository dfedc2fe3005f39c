/*
 * Holds typed references to the views of the about layout and a bindable AboutViewModel, so
 * callers reach views through fields instead of looking them up by id. The static inflate
 * overloads inflate R.layout.about, and the bind overloads wrap a view already inflated from it.
 * Both kinds end in ViewDataBinding, using DataBindingUtil's default component unless one is
 * passed. The protected constructor stores each view it receives in a final field, and the
 * concrete subclass supplies setViewModel, whose stored model getViewModel reads back.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import raltetix.androidViewer.about.AboutViewModel;
import raltetix.androidViewer.cn.R;

/**
 * Abstract because setViewModel has no body here; callers obtain instances through the static
 * inflate and bind factories below, which cast the ViewDataBinding result to this type.
 */
public abstract class AboutBinding extends ViewDataBinding {
  
  /**
   * Outermost container, passed to the constructor like every other view; the ordinal field names
   * count views of one type in the order the constructor lists them.
   */
  @NonNull
  public final LinearLayout rootLayout;
  
  @NonNull
  public final EditText firstEditText;
  
  @NonNull
  public final EditText secondEditText;
  
  @NonNull
  public final EditText thirdEditText;
  
  @NonNull
  public final EditText fourthEditText;
  
  @NonNull
  public final EditText fifthEditText;
  
  @NonNull
  public final ImageView firstImageView;
  
  @NonNull
  public final ImageView secondImageView;
  
  @NonNull
  public final ImageView thirdImageView;
  
  @NonNull
  public final ImageView fourthImageView;
  
  @NonNull
  public final ImageView fifthImageView;
  
  @NonNull
  public final ImageView sixthImageView;
  
  @NonNull
  public final ImageView seventhImageView;
  
  @NonNull
  public final ImageView eighthImageView;
  
  @NonNull
  public final LinearLayout firstLinearLayout;
  
  @NonNull
  public final RelativeLayout firstRelativeLayout;
  
  @NonNull
  public final LinearLayout secondLinearLayout;
  
  @NonNull
  public final LinearLayout thirdLinearLayout;
  
  @NonNull
  public final RelativeLayout secondRelativeLayout;
  
  @NonNull
  public final LinearLayout fourthLinearLayout;
  
  @NonNull
  public final LinearLayout fifthLinearLayout;
  
  @NonNull
  public final LinearLayout sixthLinearLayout;
  
  @NonNull
  public final LinearLayout seventhLinearLayout;
  
  @NonNull
  public final LinearLayout eighthLinearLayout;
  
  @NonNull
  public final LinearLayout ninthLinearLayout;
  
  @NonNull
  public final RelativeLayout thirdRelativeLayout;
  
  @NonNull
  public final RelativeLayout fourthRelativeLayout;
  
  @NonNull
  public final RelativeLayout fifthRelativeLayout;
  
  @NonNull
  public final RelativeLayout sixthRelativeLayout;
  
  @NonNull
  public final RelativeLayout seventhRelativeLayout;
  
  @NonNull
  public final RelativeLayout eighthRelativeLayout;
  
  @NonNull
  public final LinearLayout tenthLinearLayout;
  
  @NonNull
  public final LinearLayout eleventhLinearLayout;
  
  @NonNull
  public final RelativeLayout ninthRelativeLayout;
  
  @NonNull
  public final RelativeLayout tenthRelativeLayout;
  
  @NonNull
  public final LinearLayout twelfthLinearLayout;
  
  @NonNull
  public final RelativeLayout eleventhRelativeLayout;
  
  @NonNull
  public final LinearLayout thirteenthLinearLayout;
  
  @NonNull
  public final LinearLayout fourteenthLinearLayout;
  
  @NonNull
  public final RelativeLayout twelfthRelativeLayout;
  
  @NonNull
  public final RelativeLayout thirteenthRelativeLayout;
  
  @NonNull
  public final ConstraintLayout constraintLayout;
  
  @NonNull
  public final TextView firstTextView;
  
  /**
   * The two radio buttons are exposed as separate fields; nothing in this class links them, so any
   * grouping or checked state comes from the layout or from callers.
   */
  @NonNull
  public final AppCompatRadioButton firstRadioButton;
  
  @NonNull
  public final AppCompatRadioButton secondRadioButton;
  
  /**
   * Typed as MaterialButton rather than a plain Button, so callers can use its Material methods on
   * this field without a cast.
   */
  @NonNull
  public final MaterialButton actionButton;
  
  /**
   * A Space draws nothing and only takes up room in its parent, yet it is kept as a field like
   * every other view.
   */
  @NonNull
  public final Space spacer;
  
  @NonNull
  public final TextView secondTextView;
  
  @NonNull
  public final TextView thirdTextView;
  
  @NonNull
  public final TextView fourthTextView;
  
  @NonNull
  public final TextView fifthTextView;
  
  @NonNull
  public final TextView sixthTextView;
  
  @NonNull
  public final TextView seventhTextView;
  
  @NonNull
  public final TextView eighthTextView;
  
  @NonNull
  public final TextView ninthTextView;
  
  @NonNull
  public final TextView tenthTextView;
  
  @NonNull
  public final TextView eleventhTextView;
  
  @NonNull
  public final TextView twelfthTextView;
  
  @NonNull
  public final TextView thirteenthTextView;
  
  @NonNull
  public final TextView fourteenthTextView;
  
  @NonNull
  public final TextView fifteenthTextView;
  
  @NonNull
  public final TextView sixteenthTextView;
  
  /**
   * Typed only as View, so callers can change its visibility or size but reach no subtype methods
   * without a cast.
   */
  @NonNull
  public final View divider;
  
  @Bindable
  protected AboutViewModel viewModel;
  
  /**
   * The first three parameters go to ViewDataBinding unchanged, and each remaining parameter is
   * stored in the field of the same name. Callers must pass the views in exactly this order: where
   * neighbouring parameters share a type, a swap still compiles and puts views in the wrong
   * fields.
   */
  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, EditText firstEditText, EditText secondEditText,
      EditText thirdEditText, EditText fourthEditText, EditText fifthEditText,
      ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView,
      ImageView fourthImageView, ImageView fifthImageView, ImageView sixthImageView,
      ImageView seventhImageView, ImageView eighthImageView, LinearLayout firstLinearLayout,
      RelativeLayout firstRelativeLayout, LinearLayout secondLinearLayout,
      LinearLayout thirdLinearLayout, RelativeLayout secondRelativeLayout,
      LinearLayout fourthLinearLayout, LinearLayout fifthLinearLayout,
      LinearLayout sixthLinearLayout, LinearLayout seventhLinearLayout,
      LinearLayout eighthLinearLayout, LinearLayout ninthLinearLayout,
      RelativeLayout thirdRelativeLayout, RelativeLayout fourthRelativeLayout,
      RelativeLayout fifthRelativeLayout, RelativeLayout sixthRelativeLayout,
      RelativeLayout seventhRelativeLayout, RelativeLayout eighthRelativeLayout,
      LinearLayout tenthLinearLayout, LinearLayout eleventhLinearLayout,
      RelativeLayout ninthRelativeLayout, RelativeLayout tenthRelativeLayout,
      LinearLayout twelfthLinearLayout, RelativeLayout eleventhRelativeLayout,
      LinearLayout thirteenthLinearLayout, LinearLayout fourteenthLinearLayout,
      RelativeLayout twelfthRelativeLayout, RelativeLayout thirteenthRelativeLayout,
      ConstraintLayout constraintLayout, TextView firstTextView,
      AppCompatRadioButton firstRadioButton, AppCompatRadioButton secondRadioButton,
      MaterialButton actionButton, Space spacer, TextView secondTextView, TextView thirdTextView,
      TextView fourthTextView, TextView fifthTextView, TextView sixthTextView,
      TextView seventhTextView, TextView eighthTextView, TextView ninthTextView,
      TextView tenthTextView, TextView eleventhTextView, TextView twelfthTextView,
      TextView thirteenthTextView, TextView fourteenthTextView, TextView fifteenthTextView,
      TextView sixteenthTextView, View divider) {
    // Must run before any field assignment, as Java requires; the local field count tells the base
    // class how many observable properties this binding listens to.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.firstEditText = firstEditText;
    this.secondEditText = secondEditText;
    this.thirdEditText = thirdEditText;
    this.fourthEditText = fourthEditText;
    this.fifthEditText = fifthEditText;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
    this.sixthImageView = sixthImageView;
    this.seventhImageView = seventhImageView;
    this.eighthImageView = eighthImageView;
    this.firstLinearLayout = firstLinearLayout;
    this.firstRelativeLayout = firstRelativeLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.thirdLinearLayout = thirdLinearLayout;
    this.secondRelativeLayout = secondRelativeLayout;
    this.fourthLinearLayout = fourthLinearLayout;
    this.fifthLinearLayout = fifthLinearLayout;
    this.sixthLinearLayout = sixthLinearLayout;
    this.seventhLinearLayout = seventhLinearLayout;
    this.eighthLinearLayout = eighthLinearLayout;
    this.ninthLinearLayout = ninthLinearLayout;
    this.thirdRelativeLayout = thirdRelativeLayout;
    this.fourthRelativeLayout = fourthRelativeLayout;
    this.fifthRelativeLayout = fifthRelativeLayout;
    this.sixthRelativeLayout = sixthRelativeLayout;
    this.seventhRelativeLayout = seventhRelativeLayout;
    this.eighthRelativeLayout = eighthRelativeLayout;
    this.tenthLinearLayout = tenthLinearLayout;
    this.eleventhLinearLayout = eleventhLinearLayout;
    this.ninthRelativeLayout = ninthRelativeLayout;
    this.tenthRelativeLayout = tenthRelativeLayout;
    this.twelfthLinearLayout = twelfthLinearLayout;
    this.eleventhRelativeLayout = eleventhRelativeLayout;
    this.thirteenthLinearLayout = thirteenthLinearLayout;
    this.fourteenthLinearLayout = fourteenthLinearLayout;
    this.twelfthRelativeLayout = twelfthRelativeLayout;
    this.thirteenthRelativeLayout = thirteenthRelativeLayout;
    this.constraintLayout = constraintLayout;
    this.firstTextView = firstTextView;
    this.firstRadioButton = firstRadioButton;
    this.secondRadioButton = secondRadioButton;
    this.actionButton = actionButton;
    this.spacer = spacer;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.eighthTextView = eighthTextView;
    this.ninthTextView = ninthTextView;
    this.tenthTextView = tenthTextView;
    this.eleventhTextView = eleventhTextView;
    this.twelfthTextView = twelfthTextView;
    this.thirteenthTextView = thirteenthTextView;
    this.fourteenthTextView = fourteenthTextView;
    this.fifteenthTextView = fifteenthTextView;
    this.sixteenthTextView = sixteenthTextView;
    this.divider = divider;
  }

  /**
   * Returns whatever an implementation last wrote into viewModel, or null if nothing was written.
   */
  @Nullable
  public AboutViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable AboutViewModel viewModel);

  /**
   * Goes through the deprecated two-argument overload with the default component, so the layout is
   * inflated with no parent and is never attached.
   */
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a parent lets the root's layout parameters be resolved against it; with attachToRoot
   * true, the new hierarchy is also added to that parent at once.
   */
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The four-argument and two-argument inflate overloads end at this ViewDataBinding call with
    // the fixed layout id R.layout.about, and component is handed through unchanged.
    return ViewDataBinding.<AboutBinding>inflate(inflater, R.layout.about, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form with root null and attachToRoot false, so the root view's
    // layout parameters are not resolved against any parent.
    return ViewDataBinding.<AboutBinding>inflate(inflater, R.layout.about, null, false, component);
  }

  /**
   * For a view already inflated from R.layout.about; nothing is inflated again, and the default
   * component is used.
   */
  public static AboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns its base type, so this cast relies on R.layout.about mapping to
    // this class.
    return (AboutBinding)ViewDataBinding.bind(component, view, R.layout.about);
  }
}
