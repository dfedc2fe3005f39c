/*
 * Holds direct references to the payment screen's views, so PaymentActivity can reach them without
 * its own lookups. The constructor fills them once from the inflated layout. The activity and view
 * model are bindable variables: the getters return what was stored, and a subclass implements the
 * abstract setters. Two views are not constructor arguments and are found under root by id, after
 * the superclass has taken the root.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentActivity;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel;

/**
 * Views of activity_payment, named as PaymentActivity reads them, plus the bound activity and
 * PaymentViewModel. enterpriseSection and refundLink carry no binding slot and are looked up by id.
 */
public abstract class BaseActivityBinding extends ViewDataBinding {
  /**
   * All view fields are final, so a binding always points at the views of the one layout it was
   * created from; inflating again gives a new binding.
   */
  @NonNull public final Button payButton;
  @NonNull public final ConstraintLayout contentLayout;
  @NonNull public final CardView cardView;
  @NonNull public final LinearLayout datePickerLayout;
  @NonNull public final FrameLayout decreaseButton;
  @NonNull public final FrameLayout increaseButton;
  @NonNull public final LinearLayout enterpriseCountContainer;
  @NonNull public final EditText deviceCountEdit;
  @NonNull public final LinearLayout standardSection;
  /**
   * label1 to label5 and the rbNMonth buttons are separate RadioButtons; which RadioGroup holds
   * each one is set by the layout, not here.
   */
  @NonNull public final RadioButton label1;
  @NonNull public final RadioButton rb12Month;
  @NonNull public final RadioButton rb1Month;
  @NonNull public final RadioButton label2;
  @NonNull public final RadioButton label3;
  @NonNull public final RadioButton rb3Month;
  @NonNull public final RadioButton label4;
  @NonNull public final RadioButton label5;
  @NonNull public final RadioButton rb6Month;
  @NonNull public final RadioButton rbPackage;
  @NonNull public final RadioButton rbPeriod;
  /**
   * Checked state is read through these groups; a RadioGroup lets only one of its buttons be
   * checked at a time.
   */
  @NonNull public final RadioGroup packageGroup;
  @NonNull public final RadioGroup paymentTypeGroup;
  @NonNull public final RadioGroup periodGroup;
  @NonNull public final LinearLayout rootLinearLayout;
  @NonNull public final ScrollView scrollView;
  @NonNull public final TextView logKeyTextView;
  @NonNull public final TextView totalPriceTextView;
  @NonNull public final TextView licensePurchaseText;
  @NonNull public final TextView policyText;
  @NonNull public final TextView discountView;
  @NonNull public final TextView upToDevicesText;
  @NonNull public final TextView serviceStartDateTextView;
  @NonNull public final TextView vatText;
  /**
   * Unlike the fields above, these two are not constructor parameters; the constructor looks them
   * up by id at its end.
   */
  @NonNull public final LinearLayout enterpriseSection;
  @NonNull public final TextView refundLink;

  @Bindable
  protected PaymentActivity activity;

  @Bindable
  protected PaymentViewModel viewModel;

  /**
   * Parameters come in the same order as the fields above; many share a type, so two swapped
   * arguments of one type still compile but bind the wrong views.
   */
  protected BaseActivityBinding(Object bindingComponent, View root, int localFieldCount, Button payButton,
      ConstraintLayout contentLayout, CardView cardView, LinearLayout datePickerLayout, FrameLayout decreaseButton,
      FrameLayout increaseButton, LinearLayout enterpriseCountContainer, EditText deviceCountEdit,
      LinearLayout standardSection, RadioButton label1, RadioButton rb12Month, RadioButton rb1Month,
      RadioButton label2, RadioButton label3, RadioButton rb3Month, RadioButton label4, RadioButton label5,
      RadioButton rb6Month, RadioButton rbPackage, RadioButton rbPeriod, RadioGroup packageGroup,
      RadioGroup paymentTypeGroup, RadioGroup periodGroup, LinearLayout rootLinearLayout, ScrollView scrollView,
      TextView logKeyTextView, TextView totalPriceTextView, TextView licensePurchaseText, TextView policyText,
      TextView discountView, TextView upToDevicesText, TextView serviceStartDateTextView, TextView vatText) {
    // The superclass keeps root as the binding's root view and prepares tracking for
    // localFieldCount observed fields.
    super(bindingComponent, root, localFieldCount);
    this.payButton = payButton;
    this.contentLayout = contentLayout;
    this.cardView = cardView;
    this.datePickerLayout = datePickerLayout;
    this.decreaseButton = decreaseButton;
    this.increaseButton = increaseButton;
    this.enterpriseCountContainer = enterpriseCountContainer;
    this.deviceCountEdit = deviceCountEdit;
    this.standardSection = standardSection;
    this.label1 = label1;
    this.rb12Month = rb12Month;
    this.rb1Month = rb1Month;
    this.label2 = label2;
    this.label3 = label3;
    this.rb3Month = rb3Month;
    this.label4 = label4;
    this.label5 = label5;
    this.rb6Month = rb6Month;
    this.rbPackage = rbPackage;
    this.rbPeriod = rbPeriod;
    this.packageGroup = packageGroup;
    this.paymentTypeGroup = paymentTypeGroup;
    this.periodGroup = periodGroup;
    this.rootLinearLayout = rootLinearLayout;
    this.scrollView = scrollView;
    this.logKeyTextView = logKeyTextView;
    this.totalPriceTextView = totalPriceTextView;
    this.licensePurchaseText = licensePurchaseText;
    this.policyText = policyText;
    this.discountView = discountView;
    this.upToDevicesText = upToDevicesText;
    this.serviceStartDateTextView = serviceStartDateTextView;
    this.vatText = vatText;
    // findViewById searches root and its descendants; the @NonNull marks hold only when the
    // inflated layout contains both ids, and otherwise the field is null.
    this.enterpriseSection = root.findViewById(R.id.enterprise_section);
    this.refundLink = root.findViewById(R.id.tv_refund_link);
  }

  /**
   * The constructor leaves the activity null, so callers must handle null until setActivity has
   * stored one.
   */
  @Nullable
  public PaymentActivity getActivity() {
    return activity;
  }

  public abstract void setActivity(@Nullable PaymentActivity activity);

  @Nullable
  public PaymentViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable PaymentViewModel viewModel);
}
