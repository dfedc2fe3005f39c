/*
 * Binds the payment screen to a PaymentViewModel. Nine view model values each own one dirty bit:
 * increase and decrease availability, device count, log key text, discount rate text, start date,
 * enterprise flag, total price and agreement. onFieldChange turns a change at an observer index
 * into that bit, while setViewModel and invalidateAll set two higher bits. executeBindings takes
 * and clears all bits, refetches only the values whose bits are set, and writes just the matching
 * views. Device count and agreement also flow back from the views through two change callbacks.
 */
package app.core;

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
import androidx.lifecycle.LiveData;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentActivity;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel;

public class PaymentBinding2 extends BaseActivityBinding {

    @Nullable2
    private static final ViewDataBinding.i includes = null;
    /**
     * These slot numbers are the indices the private constructor reads from bindings. For example,
     * btn_payment at 35 becomes the Button passed first to super, and sv at 14 the ScrollView.
     */
    @Nullable2
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.sv, 14);
        viewsWithIds.put(R.id.tv_license_purchase, 15);
        viewsWithIds.put(R.id.rg_service_period, 16);
        viewsWithIds.put(R.id.rb_1month, 17);
        viewsWithIds.put(R.id.rb_3month, 18);
        viewsWithIds.put(R.id.rb_6month, 19);
        viewsWithIds.put(R.id.rb_12month, 20);
        viewsWithIds.put(R.id.date_picker_layout, 21);
        viewsWithIds.put(R.id.rg_promotion_type, 22);
        viewsWithIds.put(R.id.rb_package, 23);
        viewsWithIds.put(R.id.rb_period, 24);
        viewsWithIds.put(R.id.ll_period_quantity, 25);
        viewsWithIds.put(R.id.device_count_minus, 26);
        viewsWithIds.put(R.id.device_count_plus, 27);
        viewsWithIds.put(R.id.rg_package_quantity, 28);
        viewsWithIds.put(R.id.rb_1, 29);
        viewsWithIds.put(R.id.rb_2, 30);
        viewsWithIds.put(R.id.rb_3, 31);
        viewsWithIds.put(R.id.tv_vat, 32);
        viewsWithIds.put(R.id.cv_fixed_layout, 33);
        viewsWithIds.put(R.id.tv_payment_policy, 34);
        viewsWithIds.put(R.id.btn_payment, 35);
    }

    /**
     * These three views exist only in this class; the constructor takes them from bindings slots
     * 13, 4 and 6.
     */
    @NonNull2
    private final CheckBox checkBox;
    @NonNull2
    private final ImageView minusIcon;
    @NonNull2
    private final ImageView plusIcon;
    /**
     * Copies the check box state into the view model's agree state on each change. With no view
     * model or a null state, the change is dropped.
     */
    private ChangeCallback checkedListener = new ChangeCallback() {

        @Override
        public void onChanged() {
            boolean checked = PaymentBinding2.this.checkBox.isChecked();
            PaymentViewModel viewModel = PaymentBinding2.this.viewModel;
            if (viewModel != null) {
                EditableLiveData<Boolean> agreeState = viewModel.getAgreeCheckedState();
                if (agreeState != null) {
                    agreeState.setValue(checked);
                }
            }

        }
    };
    /**
     * Copies the text of emailEditText into the view model's device count state, so this field
     * edits device count. It is attached only in a pass with the 2048 bit.
     */
    private ChangeCallback emailTextCallback = new ChangeCallback() {

        @Override
        public void onChanged() {
            String text = TextBindingUtils.getText(PaymentBinding2.this.emailEditText);
            PaymentViewModel viewModel = PaymentBinding2.this.viewModel;
            if (viewModel != null) {
                EditableLiveData<String> deviceCountState = viewModel.getDeviceCountState();
                if (deviceCountState != null) {
                    deviceCountState.setValue(text);
                }
            }

        }
    };
    /**
     * One bit per source: bits 1 to 256 stand for observer indices 0 to 8 (1 shifted left by the
     * index), 1024 for setViewModel and 2048 for invalidateAll. All bits start set, and the
     * constructor replaces them with 2048 through invalidateAll.
     */
    private long dirtyFlags = -1L;

    private PaymentBinding2(BindingComponent bindingComponent, View viewRoot, Object[] bindings) {
        // The 9 matches observer indices 0 to 8 in onFieldChange. The views follow the base
        // class's parameter order, and each cast has to fit the view at that slot, or construction
        // throws.
        super(bindingComponent, viewRoot, 9, (Button) bindings[35], (ConstraintLayout) bindings[0], (CardView) bindings[33], (LinearLayout) bindings[21], (FrameLayout) bindings[26], (FrameLayout) bindings[27], (LinearLayout) bindings[2], (EditText) bindings[5], (LinearLayout) bindings[25], (RadioButton) bindings[29], (RadioButton) bindings[20], (RadioButton) bindings[17], (RadioButton) bindings[30], (RadioButton) bindings[31], (RadioButton) bindings[18], (RadioButton) bindings[8], (RadioButton) bindings[9], (RadioButton) bindings[19], (RadioButton) bindings[23], (RadioButton) bindings[24], (RadioGroup) bindings[28], (RadioGroup) bindings[22], (RadioGroup) bindings[16], (LinearLayout) bindings[1], (ScrollView) bindings[14], (TextView) bindings[12], (TextView) bindings[10], (TextView) bindings[15], (TextView) bindings[34], (TextView) bindings[11], (TextView) bindings[3], (TextView) bindings[7], (TextView) bindings[32]);
        this.payButton.setTag(null);
        this.rootLayout.setTag(null);
        this.emailEditText.setTag(null);
        this.checkBox = (CheckBox) bindings[13];
        this.checkBox.setTag(null);
        this.minusIcon = (ImageView) bindings[4];
        this.minusIcon.setTag(null);
        this.plusIcon = (ImageView) bindings[6];
        this.plusIcon.setTag(null);
        this.fixedLayout.setTag(null);
        this.datePickerLayout.setTag(null);
        this.periodQuantityLayout.setTag(null);
        this.discountRateText.setTag(null);
        this.logKeyText.setTag(null);
        this.totalPriceText.setTag(null);
        this.serviceStartDateText.setTag(null);
        this.deviceLimitText.setTag(null);
        this.F0(viewRoot);
        // Called last, so every view field is assigned before the first full binding pass is
        // requested.
        this.invalidateAll();
    }

    public PaymentBinding2(@Nullable2 BindingComponent bindingComponent, @NonNull2 View viewRoot) {
        // The 36 is the slot count of bindings, covering index 0 through the highest slot, 35, in
        // viewsWithIds.
        this(bindingComponent, viewRoot, ViewDataBinding.c0(bindingComponent, viewRoot, 36, includes, viewsWithIds));
    }

    /**
     * Handles observer index 3, the discount rate text. Field id 0 sets bit 8 and returns true;
     * other field ids return false.
     */
    private boolean onChangeLicenseText(LiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles observer index 2, the log key text. Field id 0 sets bit 4 and returns true; other
     * field ids return false.
     */
    private boolean onChangePriceText(LiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles observer index 8, the agree state. Field id 0 sets bit 256, which is part of the
     * 0xd00 mask that rewrites the check box.
     */
    private boolean onChangeAutoRenewFlag(EditableLiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 256L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles observer index 5, the enterprise flag. Bit 32 makes the next pass recompute all five
     * enterprise-driven views.
     */
    private boolean onChangeBooleanFlag(LiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles observer index 7, decrease availability. Bit 128 selects the minus icon section.
     */
    private boolean onChangeBooleanState(LiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 128L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles observer index 0, increase availability. Bit 1 selects the plus icon section.
     */
    private boolean onChangeEnabledFlag(LiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles observer index 1, the device count state. Bit 2 rewrites emailEditText on the next
     * pass.
     */
    private boolean onChangeEmailValue(EditableLiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles observer index 6, the total price. Bit 64 rewrites totalPriceText.
     */
    private boolean onChangeStringValue(LiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles observer index 4, the service start date. Bit 16 rewrites serviceStartDateText.
     */
    private boolean onChangeStringList(ObservableValue<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * True while any dirty bit is set, that is, from a change until executeBindings takes the
     * flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable2 Object value) {
        boolean handled = true;
        // Variable id 1 sets the activity and id 19 the view model; any other id returns false.
        if (1 == variableId) {
            this.setActivity((PaymentActivity) value);
        } else if (19 == variableId) {
            this.setViewModel((PaymentViewModel) value);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than adding to them. 2048 alone is enough, because every
            // section mask includes 0x800: all nine values are refetched and both callbacks are
            // attached.
            this.dirtyFlags = 2048L;
        }

        this.t0();
    }

    @Override
    protected boolean onFieldChange(int index, Object observerObj, int fieldId) {
        // The index here must equal the one each source was registered with in executeBindings.
        // For example, total price is registered at 6 and lands in onChangeStringValue.
        switch (index) {
            case 0:
                return this.onChangeEnabledFlag((LiveData<Boolean>) observerObj, fieldId);
            case 1:
                return this.onChangeEmailValue((EditableLiveData<String>) observerObj, fieldId);
            case 2:
                return this.onChangePriceText((LiveData<String>) observerObj, fieldId);
            case 3:
                return this.onChangeLicenseText((LiveData<String>) observerObj, fieldId);
            case 4:
                return this.onChangeStringList((ObservableValue<String>) observerObj, fieldId);
            case 5:
                return this.onChangeBooleanFlag((LiveData<Boolean>) observerObj, fieldId);
            case 6:
                return this.onChangeStringValue((LiveData<String>) observerObj, fieldId);
            case 7:
                return this.onChangeBooleanState((LiveData<Boolean>) observerObj, fieldId);
            case 8:
                return this.onChangeAutoRenewFlag((EditableLiveData<Boolean>) observerObj, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setActivity(@Nullable2 PaymentActivity activity) {
        // Sets no dirty bit and requests no pass; executeBindings never reads activity.
        this.activity = activity;
    }

    @Override
    public void setViewModel(@Nullable2 PaymentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1024 is in every section mask, so the next pass refetches all nine values from
            // the new view model. Bit 2048 stays clear, so the callbacks are not attached again.
            this.dirtyFlags |= 1024L;
        }

        this.g(19);
        super.t0();
    }

    /**
     * Works in two stages. First each section fetches one value when its own bit, 0x400 or 0x800
     * is set, and otherwise leaves it null, false or 0. Then a matching series of checks writes
     * each view under the same mask. Example: only increase availability changes, so flags is 1;
     * the 0xc01 section fetches the plus drawable, every other section takes its default, and
     * among the write checks only the plus icon is updated.
     */
    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        PaymentViewModel viewModel = this.viewModel;
        Drawable plusDrawable;
        String deviceLimit;
        int periodQuantityVisibility;
        String totalPrice;
        Drawable minusDrawable;
        String serviceStartDate;
        String discountRate;
        String logKey;
        boolean agreeChecked;
        String deviceCount;
        int layoutVisibility;
        // 0xdff covers bits 1 to 256, 1024 and 2048. When none of them is set, every value takes
        // its default from the else branch at the end.
        if ((0xdffL & flags) != 0L) {
            long plusFlags = flags & 0xc01L;
            if (plusFlags != 0L) {
                LiveData<Boolean> canIncrease;
                if (viewModel != null) {
                    canIncrease = viewModel.getCanIncreaseCount();
                } else {
                    canIncrease = null;
                }

                // Index 0 here pairs with onFieldChange case 0. A null view model gives a null
                // source.
                this.b1(0, canIncrease);
                boolean increaseEnabled = ViewDataBinding.B0(canIncrease != null ? canIncrease.getValue() : null);
                if (plusFlags != 0L) {
                    flags |= increaseEnabled ? 131072L : 65536L;
                }

                // Picks plus_enabled or plus_disabled from the increase flag.
                plusDrawable = DrawableUtils.getDrawable(this.plusIcon.getContext(),
                        increaseEnabled ? R.drawable.plus_enabled : R.drawable.plus_disabled);
            } else {
                plusDrawable = null;
            }

            if ((flags & 0xc02L) != 0L) {
                LiveData<String> deviceCountState;
                if (viewModel != null) {
                    deviceCountState = viewModel.getDeviceCountState();
                } else {
                    deviceCountState = null;
                }

                // Registered at index 1, so a device count change returns through
                // onChangeEmailValue as bit 2.
                this.b1(1, deviceCountState);
                if (deviceCountState != null) {
                    deviceCount = deviceCountState.getValue();
                } else {
                    deviceCount = null;
                }
            } else {
                deviceCount = null;
            }

            if ((flags & 0xc04L) != 0L) {
                LiveData<String> logKeyState;
                if (viewModel != null) {
                    logKeyState = viewModel.getLogKey2();
                } else {
                    logKeyState = null;
                }

                this.b1(2, logKeyState);
                if (logKeyState != null) {
                    logKey = logKeyState.getValue();
                } else {
                    logKey = null;
                }
            } else {
                logKey = null;
            }

            if ((flags & 0xc08L) != 0L) {
                LiveData<String> discountRateState;
                if (viewModel != null) {
                    discountRateState = viewModel.getDiscountRateText();
                } else {
                    discountRateState = null;
                }

                this.b1(3, discountRateState);
                if (discountRateState != null) {
                    discountRate = discountRateState.getValue();
                } else {
                    discountRate = null;
                }
            } else {
                discountRate = null;
            }

            if ((flags & 0xc10L) != 0L) {
                ObservableValue<String> startDateFlow;
                if (viewModel != null) {
                    startDateFlow = viewModel.getServiceStartDateFlow();
                } else {
                    startDateFlow = null;
                }

                // The start date is registered at index 4, matching onFieldChange case 4, through
                // a different call than the other eight sources.
                androidx.databinding.q.c(this, 4, startDateFlow);
                if (startDateFlow != null) {
                    serviceStartDate = startDateFlow.getValue();
                } else {
                    serviceStartDate = null;
                }
            } else {
                serviceStartDate = null;
            }

            // One enterprise flag drives five views. When it is true, the root, fixed and date
            // picker layouts are visible (0), the period quantity layout is gone (8) and the limit
            // text says up to 999 devices. When it is false, each of these is reversed and the
            // text says up to 20 devices.
            long enterpriseFlags = flags & 0xc20L;
            if (enterpriseFlags != 0L) {
                LiveData<Boolean> enterpriseLicense;
                if (viewModel != null) {
                    enterpriseLicense = viewModel.getEnterpriseLicense();
                } else {
                    enterpriseLicense = null;
                }

                this.b1(5, enterpriseLicense);
                boolean enterprise = ViewDataBinding.B0(enterpriseLicense != null ? enterpriseLicense.getValue() : null);
                if (enterpriseFlags != 0L) {
                    flags |= enterprise ? 2654208L : 1327104L;
                }

                if (enterprise) {
                    layoutVisibility = 0;
                } else {
                    layoutVisibility = 8;
                }

                deviceLimit = enterprise ? this.deviceLimitText.getResources().getString(R.string.up_to_999devices)
                        : this.deviceLimitText.getResources().getString(R.string.up_to_20devices);
                periodQuantityVisibility = enterprise ? 8 : 0;
            } else {
                // These defaults apply only when bits 32, 1024 and 2048 are all clear, in which
                // case the 0xc20 write block is skipped as well.
                deviceLimit = null;
                periodQuantityVisibility = 0;
                layoutVisibility = 0;
            }

            if ((flags & 0xc40L) != 0L) {
                LiveData<String> totalPriceState;
                if (viewModel != null) {
                    totalPriceState = viewModel.getTotalPrice();
                } else {
                    totalPriceState = null;
                }

                this.b1(6, totalPriceState);
                if (totalPriceState != null) {
                    totalPrice = totalPriceState.getValue();
                } else {
                    totalPrice = null;
                }
            } else {
                totalPrice = null;
            }

            // Mirrors the plus section using the decrease flag, observer index 7 and bit 128,
            // choosing minus_enabled or minus_disabled.
            long minusFlags = flags & 0xc80L;
            if (minusFlags != 0L) {
                LiveData<Boolean> canDecrease;
                if (viewModel != null) {
                    canDecrease = viewModel.getCanDecreaseCount();
                } else {
                    canDecrease = null;
                }

                this.b1(7, canDecrease);
                boolean decreaseEnabled = ViewDataBinding.B0(canDecrease != null ? canDecrease.getValue() : null);
                if (minusFlags != 0L) {
                    flags |= decreaseEnabled ? 8192L : 4096L;
                }

                Context context;
                int drawableId;
                if (decreaseEnabled) {
                    context = this.minusIcon.getContext();
                    drawableId = R.drawable.minus_enabled;
                } else {
                    context = this.minusIcon.getContext();
                    drawableId = R.drawable.minus_disabled;
                }

                minusDrawable = DrawableUtils.getDrawable(context, drawableId);
            } else {
                minusDrawable = null;
            }

            // 0xd00 combines bit 256 from the agree source with 1024 and 2048.
            if ((flags & 0xd00L) != 0L) {
                LiveData<Boolean> agreeState;
                if (viewModel != null) {
                    agreeState = viewModel.getAgreeCheckedState();
                } else {
                    agreeState = null;
                }

                this.b1(8, agreeState);
                agreeChecked = ViewDataBinding.B0(agreeState != null ? agreeState.getValue() : null);
            } else {
                agreeChecked = false;
            }
        } else {
            deviceCount = null;
            deviceLimit = null;
            periodQuantityVisibility = 0;
            plusDrawable = null;
            layoutVisibility = 0;
            agreeChecked = false;
            logKey = null;
            discountRate = null;
            serviceStartDate = null;
            minusDrawable = null;
            totalPrice = null;
        }

        // When the enterprise flag is false, rootLayout is hidden together with the fixed and date
        // picker layouts.
        if ((0xc20L & flags) != 0L) {
            this.rootLayout.setVisibility(layoutVisibility);
            this.fixedLayout.setVisibility(layoutVisibility);
            this.datePickerLayout.setVisibility(layoutVisibility);
            this.periodQuantityLayout.setVisibility(periodQuantityVisibility);
            TextBindingUtils.setText(this.deviceLimitText, deviceLimit);
        }

        // Device count flows both ways: this writes the state into emailEditText, and
        // emailTextCallback writes edits back into the same state.
        if ((flags & 0xc02L) != 0L) {
            TextBindingUtils.setText(this.emailEditText, deviceCount);
        }

        // Attached only on a full invalidation, not on each value change or view model swap. Both
        // callbacks read this.viewModel when they fire, so they follow a later setViewModel
        // without being attached again.
        if ((flags & 0x800L) != 0L) {
            TextBindingUtils.setTextWatcher(this.emailEditText, null, null, null, this.emailTextCallback);
            CompoundButtonBindingUtils.setCheckedListener(this.checkBox, null, this.checkedListener);
        }

        if ((flags & 0xd00L) != 0L) {
            // Writes the agree state into checkBox, the reverse direction of checkedListener.
            CompoundButtonBindingUtils.setChecked(this.checkBox, agreeChecked);
        }

        if ((flags & 0xc80L) != 0L) {
            ImageBindingUtils.setImageDrawable(this.minusIcon, minusDrawable);
        }

        if ((flags & 0xc01L) != 0L) {
            ImageBindingUtils.setImageDrawable(this.plusIcon, plusDrawable);
        }

        if ((flags & 0xc08L) != 0L) {
            TextBindingUtils.setText(this.discountRateText, discountRate);
        }

        if ((flags & 0xc04L) != 0L) {
            TextBindingUtils.setText(this.logKeyText, logKey);
        }

        if ((flags & 0xc40L) != 0L) {
            TextBindingUtils.setText(this.totalPriceText, totalPrice);
        }

        if ((flags & 0xc10L) != 0L) {
            TextBindingUtils.setText(this.serviceStartDateText, serviceStartDate);
        }

    }
}
