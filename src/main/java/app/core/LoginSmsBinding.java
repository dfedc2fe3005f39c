/*
 * Data binding for the SMS login tab: it maps the layout's views, watches the view model's timer
 * LiveData and shows its text in errorText. Each change ORs a bit into mDirtyFlags under the
 * object lock: bit 1 for a new LiveData value, bit 2 for a new view model, bit 4 for a full
 * invalidate. requestRebind later leads to executeBindings, which takes and clears the flags,
 * moves the LiveData observer to the current view model and updates the view.
 */
package app.core;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.ui.login.MainViewModel;
import raltetix.androidViewer.widget.BasicCheckBox;

public class LoginSmsBinding extends FragmentTabSmsLoginBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout loginRoot;
    @NonNull
    private final TextView errorText;
    private long mDirtyFlags;

    public LoginSmsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 8 slots; the static block assigns layout ids to slots 2 to 7, and the
        // private constructor reads slot 0 as the root LinearLayout and slot 1 as the error
        // TextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LoginSmsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, matching the single LiveData registered at local
        // field id 0; the casts rely on the slot numbers set in the static block.
        super(bindingComponent, root, 1, (BasicCheckBox)bindings[6], (MaterialButton)bindings[4], (LinearLayout)bindings[5], (EditText)bindings[2], (EditText)bindings[3], (BasicCheckBox)bindings[7]);
        this.mDirtyFlags = -1L;
        this.loginRoot = (LinearLayout)bindings[0];
        this.loginRoot.setTag((Object)null);
        this.errorText = (TextView)bindings[1];
        this.errorText.setTag((Object)null);
        setRootTag(root);
        // Sets bit 4 and asks for the first rebind, so errorText is bound even before any view
        // model is set.
        this.invalidateAll();
    }

    static {
        // These slot numbers must match the casts in the private constructor, e.g. request_sms
        // lands in slot 4 and is passed on as the MaterialButton.
        sViewsWithIds.put(R.id.sms_login_phone, 2);
        sViewsWithIds.put(R.id.sms_login_code, 3);
        sViewsWithIds.put(R.id.request_sms, 4);
        sViewsWithIds.put(R.id.sms_login_checkbox_saveID, 5);
        sViewsWithIds.put(R.id.sms_login_saveCheckbox, 6);
        sViewsWithIds.put(R.id.privacy_policy_checkbox, 7);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Work is pending whenever any dirty bit is still set.
            if (this.mDirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        // 19 is the same id setViewModel announces; any other id returns false so the caller knows
        // the variable was not taken here.
        if (19 != variableId) {
            handled = false;
        } else {
            this.setViewModel((MainViewModel)variable);
        }
        return handled;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 4 alone already passes the mask of 7 that
            // executeBindings tests.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the timer LiveData, is observed; any other id reports no change.
        if (localFieldId != 0) return false;
        return this.onChangeViewModelData((LiveData)object, fieldId);
    }

    @Override
    public void setViewModel(@Nullable MainViewModel mainViewModel) {
        this.mViewModel = mainViewModel;
        synchronized (this) {
            // Bit 2 records the new view model; notifyPropertyChanged(19) then tells observers of
            // this binding that the viewModel property changed.
            this.mDirtyFlags = 2L | this.mDirtyFlags;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        int visibility;
        String text;
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing inside the lock means a change that arrives while binding sets
            // fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MainViewModel mainViewModel = this.mViewModel;
        if ((7L & dirtyFlags) != 0L) {
            LiveData<String> textLiveData;
            if (mainViewModel != null) {
                textLiveData = mainViewModel.getTimerLiveData();
            } else {
                textLiveData = null;
            }
            // Registering on every pass moves the observer to the current view model's LiveData,
            // or drops it when the view model is null.
            this.updateLiveDataRegistration(0, textLiveData);
            if (textLiveData != null) {
                text = textLiveData.getValue();
            } else {
                text = null;
            }
            // Only a non-null empty string counts as empty; null text is treated as not empty.
            boolean isEmpty = text != null ? text.equals("") : false;
            if ((7L & dirtyFlags) != 0L) {
                dirtyFlags |= isEmpty ? 16L : 8L;
            }
            // 4 is View.INVISIBLE and 0 View.VISIBLE: "" hides errorText but keeps its space,
            // while "59" or null leaves it shown.
            visibility = isEmpty ? 4 : 0;
        } else {
            visibility = 0;
            text = null;
        }
        // Views are touched only when bit 1, 2 or 4 was set, so a rebind with none of them leaves
        // errorText alone.
        if ((dirtyFlags & 7L) != 0L) {
            this.errorText.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.errorText, text);
        }
    }

    private boolean onChangeViewModelData(LiveData<String> liveData, int fieldId) {
        boolean changed = true;
        // Only field id 0, the LiveData's whole value, counts as a change here.
        if (fieldId != 0) {
            changed = false;
            return changed;
        }
        synchronized (this) {
            // Bit 1 records the new value; returning true tells the base class that a rebind is
            // needed.
            this.mDirtyFlags = 1L | this.mDirtyFlags;
            return changed;
        }
    }
}
