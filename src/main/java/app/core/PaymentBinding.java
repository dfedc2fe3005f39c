/*
 * Binds a payment screen's views to a PaymentViewModel in both directions. setViewModel and
 * invalidateAll raise bits in dirtyFlags and request a rebind, and each observed LiveData or
 * StateFlow reports a change through onFieldChange, whose per-index handler raises one bit.
 * executeBindings takes and clears those bits under the lock, re-reads only the view model values
 * whose bits are set, re-registers their observers and writes them into the matching views. The
 * two InverseBindingListener callbacks run the other way, copying the edit field's text and the
 * checkbox state back into the view model's MutableLiveData. dirtyFlags is shared by all these
 * paths, and every access to it past its initializer happens inside synchronized (this).
 */
package app.core;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import kotlinx.coroutines.flow.StateFlow;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentActivity;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel;

public class PaymentBinding extends BaseActivityBinding {
  /**
   * No included layouts, so mapBindings receives null for them.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  
  /**
   * Maps ids of views that have no binding expression to their slot in the array filled by
   * mapBindings; filled in the static block.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  /**
   * Kept here rather than in the base class; executeBindings sets its checked state and
   * checkedCallback reads it back.
   */
  @NonNull
  private final CheckBox agreeCheckBox;
  
  @NonNull
  private final ImageView minusIcon;
  
  @NonNull
  private final ImageView plusIcon;
  
  /**
   * Inverse side of the checkbox binding: attached on a full rebind, it copies the checkbox state
   * into agreeCheckedState when the user toggles it. While viewModel or that LiveData is null the
   * toggle is not copied anywhere.
   */
  private InverseBindingListener checkedCallback = new InverseBindingListener() {
      @Override
      public void onChange() {
        boolean bool = PaymentBinding.getAgreeCheckBox(PaymentBinding.this).isChecked();
        PaymentViewModel paymentViewModel = PaymentBinding.this.viewModel;
        if (paymentViewModel != null) {
          MutableLiveData<Boolean> mutableLiveData = paymentViewModel.getAgreeCheckedState();
          if (mutableLiveData != null)
            mutableLiveData.setValue(Boolean.valueOf(bool)); 
        } 
      }
    };
  
  // Bits 0x1-0x100 track the observed view model fields, 0x400 the view model itself, 0x800 a full rebind.
  private long dirtyFlags = -1L;
  
  /**
   * Inverse side of the device count field: copies the text into deviceCountState, the same
   * LiveData registered at index 1, so a user edit raises bit 0x2 and comes back through
   * executeBindings into the same field.
   */
  private InverseBindingListener textCallback = new InverseBindingListener() {
      @Override
      public void onChange() {
        String str = TextViewBindingAdapter.getTextString(PaymentBinding.this.deviceCountEdit);
        PaymentViewModel paymentViewModel = PaymentBinding.this.viewModel;
        if (paymentViewModel != null) {
          MutableLiveData<String> mutableLiveData = paymentViewModel.getDeviceCountState();
          if (mutableLiveData != null)
            mutableLiveData.setValue(str); 
        } 
      }
    };
  
  public PaymentBinding(@Nullable DataBindingComponent paramDataBindingComponent, @NonNull View paramView) {
    // 36 is the number of view slots, 0 to 35; slots 14 to 35 come from sViewsWithIds and the
    // lower ones are found through their layout tags, which the private constructor then clears.
    this(paramDataBindingComponent, paramView, ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 36, includes, sViewsWithIds));
  }
  
  /**
   * Handler for index 8, agreeCheckedState: fieldId 0, a whole-value change, raises 0x100, which
   * the 0xD00 masks read; any other fieldId is ignored and reported as unhandled.
   */
  private boolean onCheckedValueChanged(MutableLiveData<Boolean> paramMutableLiveData, int paramInt) {
    if (paramInt == 0)
      synchronized (this) {
        this.dirtyFlags |= 0x100L;
        return true;
      }  
    return false;
  }
  
  /**
   * Handles index 3, the discount rate text from getDiscountRateText, raising 0x8 for the 0xC08
   * branches.
   */
  private boolean onDeviceStatusChanged(LiveData<String> paramLiveData, int paramInt) {
    if (paramInt == 0)
      synchronized (this) {
        this.dirtyFlags |= 0x8L;
        return true;
      }  
    return false;
  }
  
  /**
   * Handles index 4, the start date StateFlow; takes Object because that registration goes through
   * ViewDataBindingKtx. Raises 0x10.
   */
  private boolean onObservableTextChanged(Object paramObservableValue, int paramInt) {
    if (paramInt == 0)
      synchronized (this) {
        this.dirtyFlags |= 0x10L;
        return true;
      }  
    return false;
  }
  
  /**
   * Handles index 7, getCanDecreaseCount, raising 0x80 so the minus icon is redrawn.
   */
  private boolean onPackageFlagChanged(LiveData<Boolean> paramLiveData, int paramInt) {
    if (paramInt == 0)
      synchronized (this) {
        this.dirtyFlags |= 0x80L;
        return true;
      }  
    return false;
  }
  
  /**
   * Handles index 2, the log key text, raising 0x4.
   */
  private boolean onPeriodTextChanged(LiveData<String> paramLiveData, int paramInt) {
    if (paramInt == 0)
      synchronized (this) {
        this.dirtyFlags |= 0x4L;
        return true;
      }  
    return false;
  }
  
  /**
   * Handles index 0, getCanIncreaseCount, raising 0x1 so the plus icon is redrawn.
   */
  private boolean onPlusEnabledChanged(LiveData<Boolean> paramLiveData, int paramInt) {
    if (paramInt == 0)
      synchronized (this) {
        this.dirtyFlags |= 0x1L;
        return true;
      }  
    return false;
  }
  
  /**
   * Handles index 6, the total price text, raising 0x40.
   */
  private boolean onPriceTextChanged(LiveData<String> paramLiveData, int paramInt) {
    if (paramInt == 0)
      synchronized (this) {
        this.dirtyFlags |= 0x40L;
        return true;
      }  
    return false;
  }
  
  /**
   * Handles index 5, getEnterpriseLicense, raising 0x20, which drives the visibilities and the
   * device limit text.
   */
  private boolean onPromotionFlagChanged(LiveData<Boolean> paramLiveData, int paramInt) {
    if (paramInt == 0)
      synchronized (this) {
        this.dirtyFlags |= 0x20L;
        return true;
      }  
    return false;
  }
  
  /**
   * Handles index 1, deviceCountState, raising 0x2.
   */
  private boolean onTextValueChanged(MutableLiveData<String> paramMutableLiveData, int paramInt) {
    if (paramInt == 0)
      synchronized (this) {
        this.dirtyFlags |= 0x2L;
        return true;
      }  
    return false;
  }
  
  @Override
  public boolean hasPendingBindings() {
    // Any set bit counts as pending; the constructor ends with invalidateAll, so this is true
    // until the first executeBindings.
    synchronized (this) {
      if (this.dirtyFlags == 0L)
        return false; 
      return true;
    } 
  }
  
  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    // paramInt1 is the local field index used at registration in executeBindings; case numbers,
    // registration indices and the bit each handler sets must stay in step, and the 9 passed to
    // the base constructor limits them to 0 through 8.
    switch (paramInt1) {
      case 0:
        return onPlusEnabledChanged((LiveData) paramObject, paramInt2);
      case 1:
        return onTextValueChanged((MutableLiveData) paramObject, paramInt2);
      case 2:
        return onPeriodTextChanged((LiveData) paramObject, paramInt2);
      case 3:
        return onDeviceStatusChanged((LiveData) paramObject, paramInt2);
      case 4:
        return onObservableTextChanged(paramObject, paramInt2);
      case 5:
        return onPromotionFlagChanged((LiveData) paramObject, paramInt2);
      case 6:
        return onPriceTextChanged((LiveData) paramObject, paramInt2);
      case 7:
        return onPackageFlagChanged((LiveData) paramObject, paramInt2);
      case 8:
        return onCheckedValueChanged((MutableLiveData) paramObject, paramInt2);
      default:
        return false;
    }
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assignment rather than OR: 0x800 alone is enough because every mask in executeBindings
      // includes it, so each value is re-read, each observer re-registered and both listeners
      // attached.
      this.dirtyFlags = 2048L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean setVariable(int paramInt, @Nullable Object paramObject) {
    boolean bool = true;
    // 1 maps to activity and 19 to viewModel; any other id returns false to signal the variable
    // was not applied.
    if (paramInt == 1) {
      setActivity((PaymentActivity)paramObject);
    } else if (paramInt == 19) {
      setViewModel((PaymentViewModel)paramObject);
    } else {
      bool = false;
    } 
    return bool;
  }
  
  @Override
  public void setActivity(@Nullable PaymentActivity paramPaymentActivity) {
    // Only stored: no dirty bit or rebind, and executeBindings reads nothing from activity.
    this.activity = paramPaymentActivity;
  }
  
  @Override
  public void setViewModel(@Nullable PaymentViewModel paramPaymentViewModel) {
    // Set before the bit so the rebind reads the new model; 0x400 is in every 0xC00-based mask, so
    // all nine values are fetched again and the observers move to the new model's streams.
    this.viewModel = paramPaymentViewModel;
    synchronized (this) {
      this.dirtyFlags |= 0x400L;
    } 
    // 19 is the same id setVariable maps to viewModel.
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  
  static {
    includes = null;
    // Keys are R.id values, values are array slots; for example btn_payment lands in slot 35,
    // which the private constructor casts to Button.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.sv, 14);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.tv_license_purchase, 15);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.rg_service_period, 16);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.rb_1month, 17);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.rb_3month, 18);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.rb_6month, 19);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.rb_12month, 20);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.date_picker_layout, 21);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.rg_promotion_type, 22);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.rb_package, 23);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.rb_period, 24);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.ll_period_quantity, 25);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.device_count_minus, 26);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.device_count_plus, 27);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.rg_package_quantity, 28);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.rb_1, 29);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.rb_2, 30);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.rb_3, 31);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.tv_vat, 32);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.cv_fixed_layout, 33);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.tv_payment_policy, 34);
    sViewsWithIds.put(raltetix.androidViewer.cn.R.id.btn_payment, 35);
  }
  
  private PaymentBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // Slot order here must follow the base class constructor's parameters, and each cast assumes
    // the layout puts that view type at that slot, otherwise a ClassCastException is thrown here.
    super(paramDataBindingComponent, paramView, 9, (Button)paramArrayOfObject[35], (ConstraintLayout)paramArrayOfObject[0], (CardView)paramArrayOfObject[33], (LinearLayout)paramArrayOfObject[21], (FrameLayout)paramArrayOfObject[26], (FrameLayout)paramArrayOfObject[27], (LinearLayout)paramArrayOfObject[2], (EditText)paramArrayOfObject[5], (LinearLayout)paramArrayOfObject[25], (RadioButton)paramArrayOfObject[29], (RadioButton)paramArrayOfObject[20], (RadioButton)paramArrayOfObject[17], (RadioButton)paramArrayOfObject[30], (RadioButton)paramArrayOfObject[31], (RadioButton)paramArrayOfObject[18], (RadioButton)paramArrayOfObject[8], (RadioButton)paramArrayOfObject[9], (RadioButton)paramArrayOfObject[19], (RadioButton)paramArrayOfObject[23], (RadioButton)paramArrayOfObject[24], (RadioGroup)paramArrayOfObject[28], (RadioGroup)paramArrayOfObject[22], (RadioGroup)paramArrayOfObject[16], (LinearLayout)paramArrayOfObject[1], (ScrollView)paramArrayOfObject[14], (TextView)paramArrayOfObject[12], (TextView)paramArrayOfObject[10], (TextView)paramArrayOfObject[15], (TextView)paramArrayOfObject[34], (TextView)paramArrayOfObject[11], (TextView)paramArrayOfObject[3], (TextView)paramArrayOfObject[7], (TextView)paramArrayOfObject[32]);
    // Clears the tags mapBindings used to locate the bound views.
    this.rootLinearLayout.setTag(null);
    this.datePickerLayout.setTag(null);
    this.deviceCountEdit.setTag(null);
    this.agreeCheckBox = (CheckBox)paramArrayOfObject[13];
    this.agreeCheckBox.setTag(null);
    this.minusIcon = (ImageView)paramArrayOfObject[4];
    this.minusIcon.setTag(null);
    this.plusIcon = (ImageView)paramArrayOfObject[6];
    this.plusIcon.setTag(null);
    this.label4.setTag(null);
    this.label5.setTag(null);
    this.standardSection.setTag(null);
    this.discountView.setTag(null);
    this.logKeyTextView.setTag(null);
    this.totalPriceTextView.setTag(null);
    this.serviceStartDateTextView.setTag(null);
    this.upToDevicesText.setTag(null);
    setRootTag(paramView);
    // Forces the first executeBindings through every branch, including listener setup.
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    long dirty;
    // Snapshot and clear under the lock: a change arriving while binding runs sets a fresh bit for
    // the next pass instead of being wiped out.
    synchronized (this) {
      dirty = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Read once, so every value in this pass comes from the same model even if setViewModel runs
    // meanwhile.
    PaymentViewModel paymentViewModel = this.viewModel;
    Drawable plusDrawable;
    String upToDevicesString;
    int periodQuantityVisibility;
    String totalPrice;
    Drawable minusDrawable;
    String serviceStartDate;
    String discountRateText;
    String logKey;
    boolean agreeChecked;
    String deviceCount;
    int enterpriseVisibility;
    // 0xDFF covers bits 0x1 to 0x100, 0x400 and 0x800; if none is set every value keeps its
    // default and no view setter below runs.
    if ((0xDFFL & dirty) != 0L) {
      // Example: after onPlusEnabledChanged only 0x1 is set, so plusDirty is nonzero while
      // minusDirty (0xC80 & 0x1) is zero, and only the plus icon is redrawn.
      long plusDirty = dirty & 0xC01L;
      if (plusDirty != 0L) {
        LiveData<Boolean> liveData;
        if (paymentViewModel != null) {
          liveData = paymentViewModel.getCanIncreaseCount();
        } else {
          liveData = null;
        }
        // Registering the current LiveData replaces any earlier observer at index 0; with no model
        // null is passed and nothing stays observed there.
        updateLiveDataRegistration(0, liveData);
        // safeUnbox turns a null LiveData or value into false, so without a model the plus icon
        // shows plus_disabled.
        boolean canIncrease = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
        if (plusDirty != 0L) {
          dirty |= canIncrease ? 131072L : 65536L;
        }
        plusDrawable = AppCompatResources.getDrawable(this.plusIcon.getContext(), canIncrease ? R.drawable.plus_enabled : R.drawable.plus_disabled);
      } else {
        plusDrawable = null;
      }
      if ((dirty & 0xC02L) != 0L) {
        LiveData<String> liveData;
        if (paymentViewModel != null) {
          liveData = paymentViewModel.getDeviceCountState();
        } else {
          liveData = null;
        }
        updateLiveDataRegistration(1, liveData);
        if (liveData != null) {
          deviceCount = liveData.getValue();
        } else {
          deviceCount = null;
        }
      } else {
        deviceCount = null;
      }
      if ((dirty & 0xC04L) != 0L) {
        LiveData<String> liveData;
        if (paymentViewModel != null) {
          liveData = paymentViewModel.getLogKey();
        } else {
          liveData = null;
        }
        updateLiveDataRegistration(2, liveData);
        if (liveData != null) {
          logKey = liveData.getValue();
        } else {
          logKey = null;
        }
      } else {
        logKey = null;
      }
      if ((dirty & 0xC08L) != 0L) {
        LiveData<String> liveData;
        if (paymentViewModel != null) {
          liveData = paymentViewModel.getDiscountRateText();
        } else {
          liveData = null;
        }
        updateLiveDataRegistration(3, liveData);
        if (liveData != null) {
          discountRateText = liveData.getValue();
        } else {
          discountRateText = null;
        }
      } else {
        discountRateText = null;
      }
      if ((dirty & 0xC10L) != 0L) {
        StateFlow<String> observableValue;
        if (paymentViewModel != null) {
          observableValue = paymentViewModel.getStartDateFlow();
        } else {
          observableValue = null;
        }
        // Registered through ViewDataBindingKtx, which reports StateFlow changes to onFieldChange
        // at index 4 like the LiveData ones.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 4, observableValue);
        if (observableValue != null) {
          serviceStartDate = observableValue.getValue();
        } else {
          serviceStartDate = null;
        }
      } else {
        serviceStartDate = null;
      }
      long enterpriseDirty = dirty & 0xC20L;
      if (enterpriseDirty != 0L) {
        LiveData<Boolean> liveData;
        if (paymentViewModel != null) {
          liveData = paymentViewModel.getEnterpriseLicense();
        } else {
          liveData = null;
        }
        updateLiveDataRegistration(5, liveData);
        boolean enterprise = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
        if (enterpriseDirty != 0L) {
          dirty |= enterprise ? 2654208L : 1327104L;
        }
        // 0 and 8 are View.VISIBLE and View.GONE: an enterprise license shows the date picker and
        // both labels and hides the standard section, otherwise the reverse.
        if (enterprise) {
          enterpriseVisibility = 0;
        } else {
          enterpriseVisibility = 8;
        }
        // up_to_999devices for enterprise, up_to_20devices otherwise, including when there is no
        // model.
        upToDevicesString = enterprise ? this.upToDevicesText.getResources().getString(R.string.up_to_999devices)
            : this.upToDevicesText.getResources().getString(R.string.up_to_20devices);
        periodQuantityVisibility = enterprise ? 8 : 0;
      } else {
        // Placeholders only; the 0xC20 gate below skips those views whenever this branch was
        // skipped.
        upToDevicesString = null;
        periodQuantityVisibility = 0;
        enterpriseVisibility = 0;
      }
      if ((dirty & 0xC40L) != 0L) {
        LiveData<String> liveData;
        if (paymentViewModel != null) {
          liveData = paymentViewModel.getTotalPrice();
        } else {
          liveData = null;
        }
        updateLiveDataRegistration(6, liveData);
        if (liveData != null) {
          totalPrice = liveData.getValue();
        } else {
          totalPrice = null;
        }
      } else {
        totalPrice = null;
      }
      long minusDirty = dirty & 0xC80L;
      if (minusDirty != 0L) {
        LiveData<Boolean> liveData;
        if (paymentViewModel != null) {
          liveData = paymentViewModel.getCanDecreaseCount();
        } else {
          liveData = null;
        }
        updateLiveDataRegistration(7, liveData);
        boolean canDecrease = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
        if (minusDirty != 0L) {
          dirty |= canDecrease ? 8192L : 4096L;
        }
        Context context;
        int drawableId;
        if (canDecrease) {
          context = this.minusIcon.getContext();
          drawableId = R.drawable.minus_enabled;
        } else {
          context = this.minusIcon.getContext();
          drawableId = R.drawable.minus_disabled;
        }
        minusDrawable = AppCompatResources.getDrawable(context, drawableId);
      } else {
        minusDrawable = null;
      }
      if ((dirty & 0xD00L) != 0L) {
        LiveData<Boolean> liveData;
        if (paymentViewModel != null) {
          liveData = paymentViewModel.getAgreeCheckedState();
        } else {
          liveData = null;
        }
        updateLiveDataRegistration(8, liveData);
        // A null model or value gives false, so the checkbox shows unchecked.
        agreeChecked = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
      } else {
        agreeChecked = false;
      }
    } else {
      // Reached only when no 0xDFF bit is set; every setter below is gated by a subset of 0xDFF,
      // so none of these defaults reach a view.
      deviceCount = null;
      upToDevicesString = null;
      periodQuantityVisibility = 0;
      plusDrawable = null;
      enterpriseVisibility = 0;
      agreeChecked = false;
      logKey = null;
      discountRateText = null;
      serviceStartDate = null;
      minusDrawable = null;
      totalPrice = null;
    }
    // Same mask that computed the visibilities, so these views only receive freshly computed
    // values.
    if ((0xC20L & dirty) != 0L) {
      this.datePickerLayout.setVisibility(enterpriseVisibility);
      this.label4.setVisibility(enterpriseVisibility);
      this.label5.setVisibility(enterpriseVisibility);
      this.standardSection.setVisibility(periodQuantityVisibility);
      TextViewBindingAdapter.setText(this.upToDevicesText, upToDevicesString);
    }
    // An edit comes back here: textCallback sets deviceCountState, index 1 raises 0x2, and this
    // line writes that text into the field.
    if ((dirty & 0xC02L) != 0L)
      TextViewBindingAdapter.setText(this.deviceCountEdit, deviceCount); 
    // Only on a full rebind (0x800), so the listeners are attached after invalidateAll rather than
    // on each value change.
    if ((0x800L & dirty) != 0L) {
      TextViewBindingAdapter.setTextWatcher(this.deviceCountEdit, null, null, null, this.textCallback);
      CompoundButtonBindingAdapter.setListeners(this.agreeCheckBox, null, this.checkedCallback);
    } 
    // Also runs after a user toggle: checkedCallback updates agreeCheckedState, index 8 raises
    // 0x100, and the box is set to the value it already shows.
    if ((0xD00L & dirty) != 0L)
      CompoundButtonBindingAdapter.setChecked(this.agreeCheckBox, agreeChecked); 
    if ((0xC80L & dirty) != 0L)
      ImageViewBindingAdapter.setImageDrawable(this.minusIcon, minusDrawable); 
    if ((dirty & 0xC01L) != 0L)
      ImageViewBindingAdapter.setImageDrawable(this.plusIcon, plusDrawable); 
    if ((dirty & 0xC08L) != 0L)
      TextViewBindingAdapter.setText(this.discountView, discountRateText); 
    if ((dirty & 0xC04L) != 0L)
      TextViewBindingAdapter.setText(this.logKeyTextView, logKey); 
    if ((0xC40L & dirty) != 0L)
      TextViewBindingAdapter.setText(this.totalPriceTextView, totalPrice); 
    if ((dirty & 0xC10L) != 0L)
      TextViewBindingAdapter.setText(this.serviceStartDateTextView, serviceStartDate); 
  }
  
  /**
   * Static accessor that checkedCallback uses to read the checkbox.
   */
  static CheckBox getAgreeCheckBox(PaymentBinding paramPaymentBinding) {
    return paramPaymentBinding.agreeCheckBox;
  }
}
