/*
 * Binds the payment screen's layout to a PaymentViewModel and a PaymentActivity. Each of nine
 * observed view-model values owns a local field id from 0 to 8 and the dirty bit 1 shifted left by
 * that id. e0 routes change notices to the onChangeViewModel handlers, which set that bit. r()
 * later reads and clears all bits and rewrites only the views whose group mask meets them. Z() and
 * setViewModel() set the high bits 2048 and 1024, which every group mask contains, so both refresh
 * all views, but only 2048 also attaches the listeners that copy the text field and check box back
 * into the view model.
 */
package app.core;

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
import androidx.lifecycle.LiveData;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentActivity;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel;

public class PaymentBinding3 extends BaseActivityBinding {
    @Nullable
    private static final ViewDataBinding.i sIncludes = null;
    /**
     * Maps each layout view id to its index in the bindings array, 14 to 35, and the private
     * constructor casts those indexes back into typed views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final CheckBox checkBox;
    private ChangeCallback checkListener;
    // Bits 0-8: observed view-model fields, bit 10: view model, bit 11: full rebind.
    private long mDirtyFlags;
    @NonNull
    private final ImageView minusImage;
    @NonNull
    private final ImageView plusImage;
    private ChangeCallback textListener;

    static {
        sViewsWithIds.put(R.id.sv, 14);
        sViewsWithIds.put(R.id.tv_license_purchase, 15);
        sViewsWithIds.put(R.id.rg_service_period, 16);
        sViewsWithIds.put(R.id.rb_1month, 17);
        sViewsWithIds.put(R.id.rb_3month, 18);
        sViewsWithIds.put(R.id.rb_6month, 19);
        sViewsWithIds.put(R.id.rb_12month, 20);
        sViewsWithIds.put(R.id.date_picker_layout, 21);
        sViewsWithIds.put(R.id.rg_promotion_type, 22);
        sViewsWithIds.put(R.id.rb_package, 23);
        sViewsWithIds.put(R.id.rb_period, 24);
        sViewsWithIds.put(R.id.ll_period_quantity, 25);
        sViewsWithIds.put(R.id.device_count_minus, 26);
        sViewsWithIds.put(R.id.device_count_plus, 27);
        sViewsWithIds.put(R.id.rg_package_quantity, 28);
        sViewsWithIds.put(R.id.rb_1, 29);
        sViewsWithIds.put(R.id.rb_2, 30);
        sViewsWithIds.put(R.id.rb_3, 31);
        sViewsWithIds.put(R.id.tv_vat, 32);
        sViewsWithIds.put(R.id.cv_fixed_layout, 33);
        sViewsWithIds.put(R.id.tv_payment_policy, 34);
        sViewsWithIds.put(R.id.btn_payment, 35);
    }

    public PaymentBinding3(@Nullable BindingComponent bindingComponent, @NonNull View view) {
        // 36 is the length of the bindings array, since the private constructor reads indexes 0 to
        // 35.
        this(bindingComponent, view, ViewDataBinding.c0(bindingComponent, view, 36, sIncludes, sViewsWithIds));
    }

    private PaymentBinding3(BindingComponent bindingComponent, View view, Object[] bindings) {
        // The 9 passed up equals the count of local field ids, 0 to 8, that e0 handles.
        super(bindingComponent, view, 9, (Button) bindings[35], (ConstraintLayout) bindings[0], (CardView) bindings[33], (LinearLayout) bindings[21], (FrameLayout) bindings[26], (FrameLayout) bindings[27], (LinearLayout) bindings[2], (EditText) bindings[5], (LinearLayout) bindings[25], (RadioButton) bindings[29], (RadioButton) bindings[20], (RadioButton) bindings[17], (RadioButton) bindings[30], (RadioButton) bindings[31], (RadioButton) bindings[18], (RadioButton) bindings[8], (RadioButton) bindings[9], (RadioButton) bindings[19], (RadioButton) bindings[23], (RadioButton) bindings[24], (RadioGroup) bindings[28], (RadioGroup) bindings[22], (RadioGroup) bindings[16], (LinearLayout) bindings[1], (ScrollView) bindings[14], (TextView) bindings[12], (TextView) bindings[10], (TextView) bindings[15], (TextView) bindings[34], (TextView) bindings[11], (TextView) bindings[3], (TextView) bindings[7], (TextView) bindings[32]);
        this.textListener = new ChangeCallback() {
            @Override
            public void onChange() {
                // Copies the edit field's text into the view model's input text value, and drops
                // the edit when there is no view model or that value is null.
                String text = TextBindingUtils.getText(PaymentBinding3.this.licenseKeyEdit);
                PaymentViewModel paymentViewModel = PaymentBinding3.this.viewModel;
                if (paymentViewModel != null) {
                    MutableLiveValue<String> inputText = paymentViewModel.getInputText();
                    if (inputText != null) {
                        inputText.setValue(text);
                    }
                }
            }
        };
        this.checkListener = new ChangeCallback() {
            @Override
            public void onChange() {
                // Mirrors the check box into the view model's checked value, with the same null
                // guards as the text listener.
                boolean isChecked = PaymentBinding3.this.checkBox.isChecked();
                PaymentViewModel paymentViewModel = PaymentBinding3.this.viewModel;
                if (paymentViewModel != null) {
                    MutableLiveValue<Boolean> checked = paymentViewModel.getChecked();
                    if (checked != null) {
                        checked.setValue(isChecked);
                    }
                }
            }
        };
        // All bits stay set until Z() at the end replaces them with the single full-rebind bit.
        this.mDirtyFlags = -1;
        this.paymentButton.setTag(null);
        this.datePickerLayout.setTag(null);
        this.licenseKeyEdit.setTag(null);
        // These three views are declared in this class and come from indexes 13, 4 and 6.
        this.checkBox = (CheckBox) bindings[13];
        this.checkBox.setTag(null);
        this.minusImage = (ImageView) bindings[4];
        this.minusImage.setTag(null);
        this.plusImage = (ImageView) bindings[6];
        this.plusImage.setTag(null);
        this.deviceCountMinus.setTag(null);
        this.deviceCountPlus.setTag(null);
        this.periodQuantityLayout.setTag(null);
        this.discountRateText.setTag(null);
        this.logKeyText.setTag(null);
        this.totalPriceText.setTag(null);
        this.serviceStartDateText.setTag(null);
        this.maxDevicesText.setTag(null);
        F0(view);
        Z();
    }

    /**
     * Each handler marks its bit only for fieldId 0 and returns false for any other id, so other
     * notices never schedule a rebind. The OR runs under the same lock r() uses to read and clear
     * the flags, so a bit set while r() runs is kept for the next pass.
     */
    private boolean onChangeViewModelChecked(MutableLiveValue<Boolean> mutableLiveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        return true;
    }

    private boolean onChangeViewModelDeviceLimit(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeViewModelLicenseKey(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeViewModelMinusEnabled(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    private boolean onChangeViewModelPeriod(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModelPlusEnabled(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelPrice(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeViewModelQuantity(ObservableValue<String> observableValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeViewModelText(MutableLiveValue<String> mutableLiveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Reports whether any bit, including 1024 or 2048, is still waiting for r().
     */
    @Override
    public boolean X() {
        synchronized (this) {
            return this.mDirtyFlags == 0 ? false : true;
        }
    }

    /**
     * Variable id 1 sets the activity and 19 sets the view model, and any other id is ignored and
     * reported as false.
     */
    @Override
    public boolean Y0(int variableId, @Nullable Object variable) {
        boolean handled = true;
        if (1 == variableId) {
            setActivity((PaymentActivity) variable);
        } else if (19 == variableId) {
            setViewModel((PaymentViewModel) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void Z() {
        // Assigning instead of OR-ing drops pending bits, which loses nothing because 2048 lies in
        // every group mask in r(), so the next pass rewrites every view and also attaches the
        // listeners.
        synchronized (this) {
            this.mDirtyFlags = 2048;
        }
        t0();
    }

    @Override
    protected boolean e0(int localFieldId, Object object, int fieldId) {
        // The local field id picks the handler, and each handler's bit is 1 shifted left by that
        // id, so id 5 (device limit) sets 32 and id 8 (checked) sets 256. These ids must match the
        // ones passed with each value in r().
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPlusEnabled((LiveData) object, fieldId);
            case 1:
                return onChangeViewModelText((MutableLiveValue) object, fieldId);
            case 2:
                return onChangeViewModelPeriod((LiveData) object, fieldId);
            case 3:
                return onChangeViewModelLicenseKey((LiveData) object, fieldId);
            case 4:
                return onChangeViewModelQuantity((ObservableValue) object, fieldId);
            case 5:
                return onChangeViewModelDeviceLimit((LiveData) object, fieldId);
            case 6:
                return onChangeViewModelPrice((LiveData) object, fieldId);
            case 7:
                return onChangeViewModelMinusEnabled((LiveData) object, fieldId);
            case 8:
                return onChangeViewModelChecked((MutableLiveValue) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setActivity(@Nullable PaymentActivity paymentActivity) {
        // Only stores the activity: it sets no dirty bit and r() never reads it, so a new activity
        // causes no rebind.
        this.activity = paymentActivity;
    }

    @Override
    public void setViewModel(@Nullable PaymentViewModel paymentViewModel) {
        this.viewModel = paymentViewModel;
        synchronized (this) {
            // Bit 1024 is in every group mask in r(), so a new view model refreshes every view on
            // the next pass, but not the listeners, which need 2048. 19 is the same variable id Y0
            // uses for the view model.
            this.mDirtyFlags |= 1024;
        }
        g(19);
        super.t0();
    }

    @Override
    protected void r() {
        boolean checked;
        int periodVisibility;
        int optionVisibility;
        long dirtyFlags;
        String maxDevices;
        String price;
        String quantity;
        String inputText;
        String period;
        String licenseKey;
        Drawable minusDrawable;
        Drawable plusDrawable;
        synchronized (this) {
            // The flags are copied and cleared under the lock, and the views are updated outside
            // it, so a handler firing meanwhile sets bits again for a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PaymentViewModel paymentViewModel = this.viewModel;
        // 3583 is 2048 + 1024 + 511, so this holds when any value bit 0 to 8 or either high bit is
        // set. Each group mask below is 3072 plus one value bit, for example 3136 = 3072 + 64 for
        // the price.
        if ((dirtyFlags & 3583) != 0) {
            long plusFlags = dirtyFlags & 3073;
            if (plusFlags != 0) {
                // With no view model, null is passed on in place of the value holder. The flag
                // from B0 then chooses between the enabled and disabled plus images.
                LiveData<Boolean> plusEnabledData = paymentViewModel != null ? paymentViewModel.getPlusEnabled() : null;
                b1(0, plusEnabledData);
                boolean plusEnabled = ViewDataBinding.B0(plusEnabledData != null ? plusEnabledData.f() : null);
                if (plusFlags != 0) {
                    dirtyFlags = plusEnabled ? dirtyFlags | 131072 : dirtyFlags | 65536;
                }
                // True picks plus_enabled and false picks plus_disabled, resolved through the plus
                // image's own context.
                plusDrawable = DrawableUtils.getDrawable(this.plusImage.getContext(), plusEnabled ? R.drawable.plus_enabled : R.drawable.plus_disabled);
            } else {
                plusDrawable = null;
            }
            if ((dirtyFlags & 3074) != 0) {
                LiveData<String> inputTextData = paymentViewModel != null ? paymentViewModel.getInputText() : null;
                b1(1, inputTextData);
                inputText = inputTextData != null ? inputTextData.f() : null;
            } else {
                inputText = null;
            }
            if ((dirtyFlags & 3076) != 0) {
                LiveData<String> periodData = paymentViewModel != null ? paymentViewModel.getPeriod() : null;
                b1(2, periodData);
                period = periodData != null ? periodData.f() : null;
            } else {
                period = null;
            }
            if ((dirtyFlags & 3080) != 0) {
                LiveData<String> licenseKeyData = paymentViewModel != null ? paymentViewModel.getLicenseKey() : null;
                b1(3, licenseKeyData);
                licenseKey = licenseKeyData != null ? licenseKeyData.f() : null;
            } else {
                licenseKey = null;
            }
            if ((dirtyFlags & 3088) != 0) {
                // The quantity is an ObservableValue rather than LiveData, so it goes to
                // androidx.databinding.q.c with id 4 instead of b1, and its text comes from
                // getValue().
                ObservableValue<String> quantityValue = paymentViewModel != null ? paymentViewModel.getQuantity() : null;
                androidx.databinding.q.c(this, 4, quantityValue);
                quantity = quantityValue != null ? quantityValue.getValue() : null;
            } else {
                quantity = null;
            }
            long deviceLimitFlags = dirtyFlags & 3104;
            if (deviceLimitFlags != 0) {
                LiveData<Boolean> deviceLimitData = paymentViewModel != null ? paymentViewModel.getDeviceLimit() : null;
                b1(5, deviceLimitData);
                boolean deviceLimit = ViewDataBinding.B0(deviceLimitData != null ? deviceLimitData.f() : null);
                if (deviceLimitFlags != 0) {
                    dirtyFlags = deviceLimit ? dirtyFlags | 2654208 : dirtyFlags | 1327104;
                }
                // Worked case: a true device limit gives 0 (View.VISIBLE) to the date picker and
                // device count controls, 8 (View.GONE) to the period quantity layout, and the
                // 999-device text. False gives the reverse and the 20-device text.
                optionVisibility = deviceLimit ? 0 : 8;
                maxDevices = deviceLimit ? this.maxDevicesText.getResources().getString(R.string.up_to_999devices) : this.maxDevicesText.getResources().getString(R.string.up_to_20devices);
                periodVisibility = deviceLimit ? 8 : 0;
            } else {
                maxDevices = null;
                optionVisibility = 0;
                periodVisibility = 0;
            }
            if ((dirtyFlags & 3136) != 0) {
                LiveData<String> priceData = paymentViewModel != null ? paymentViewModel.getPrice() : null;
                b1(6, priceData);
                price = priceData != null ? priceData.f() : null;
            } else {
                price = null;
            }
            long minusFlags = dirtyFlags & 3200;
            if (minusFlags != 0) {
                LiveData<Boolean> minusEnabledData = paymentViewModel != null ? paymentViewModel.getMinusEnabled() : null;
                b1(7, minusEnabledData);
                boolean minusEnabled = ViewDataBinding.B0(minusEnabledData != null ? minusEnabledData.f() : null);
                if (minusFlags != 0) {
                    dirtyFlags = minusEnabled ? dirtyFlags | 8192 : dirtyFlags | 4096;
                }
                minusDrawable = DrawableUtils.getDrawable(this.minusImage.getContext(), minusEnabled ? R.drawable.minus_enabled : R.drawable.minus_disabled);
            } else {
                minusDrawable = null;
            }
            // The check box is set when bit 256, 1024 or 2048 is set, and the check listener
            // writes box changes back into the same value.
            if ((dirtyFlags & 3328) != 0) {
                LiveData<Boolean> checkedData = paymentViewModel != null ? paymentViewModel.getChecked() : null;
                b1(8, checkedData);
                checked = ViewDataBinding.B0(checkedData != null ? checkedData.f() : null);
            } else {
                checked = false;
            }
        } else {
            inputText = null;
            maxDevices = null;
            periodVisibility = 0;
            plusDrawable = null;
            optionVisibility = 0;
            checked = false;
            period = null;
            licenseKey = null;
            quantity = null;
            minusDrawable = null;
            price = null;
        }
        // Each write uses the same mask as the matching read above, so a default from a group that
        // was not read never reaches a view. Example: if only bit 64 is set, only totalPriceText
        // is rewritten.
        if ((dirtyFlags & 3104) != 0) {
            this.datePickerLayout.setVisibility(optionVisibility);
            this.deviceCountMinus.setVisibility(optionVisibility);
            this.deviceCountPlus.setVisibility(optionVisibility);
            this.periodQuantityLayout.setVisibility(periodVisibility);
            TextBindingUtils.setText(this.maxDevicesText, maxDevices);
        }
        if ((dirtyFlags & 3074) != 0) {
            // The edit field shows the view model's input text, and the text listener feeds edits
            // back into that same value.
            TextBindingUtils.setText(this.licenseKeyEdit, inputText);
        }
        // Listeners are attached only on a full rebind, bit 2048, and not on each value change.
        if ((2048 & dirtyFlags) != 0) {
            TextBindingUtils.setTextWatcher(this.licenseKeyEdit, null, null, null, this.textListener);
            CompoundButtonBindingUtils.setListener(this.checkBox, null, this.checkListener);
        }
        if ((3328 & dirtyFlags) != 0) {
            CompoundButtonBindingUtils.setChecked(this.checkBox, checked);
        }
        if ((3200 & dirtyFlags) != 0) {
            ImageBindingUtils.setImageDrawable(this.minusImage, minusDrawable);
        }
        if ((3073 & dirtyFlags) != 0) {
            ImageBindingUtils.setImageDrawable(this.plusImage, plusDrawable);
        }
        // Values land in differently named views: the license key in discountRateText, the period
        // in logKeyText and the quantity in serviceStartDateText.
        if ((3080 & dirtyFlags) != 0) {
            TextBindingUtils.setText(this.discountRateText, licenseKey);
        }
        if ((dirtyFlags & 3076) != 0) {
            TextBindingUtils.setText(this.logKeyText, period);
        }
        if ((3136 & dirtyFlags) != 0) {
            TextBindingUtils.setText(this.totalPriceText, price);
        }
        if ((dirtyFlags & 3088) != 0) {
            TextBindingUtils.setText(this.serviceStartDateText, quantity);
        }
    }
}
