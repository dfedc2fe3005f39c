/*
 * Keeps an email entry screen in step with an EmailViewModel. The view model's email LiveData is
 * pushed into the EditText, the clear icon is visible only when the text is non-empty, and the
 * submit button is enabled only when the text is exactly 6 characters long. User edits flow back
 * into the same LiveData through the text watcher, and a tap on the clear icon calls onClearClick.
 * Every change source sets a bit in dirtyFlags: 1 for a new email value, 2 for a new view model
 * and 4 for a full invalidate. requestRebind then leads the framework to executeBindings, which
 * consumes and clears those bits.
 */
package app.core;

import androidx.lifecycle.MutableLiveData;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import raltetix.androidViewer.cn.R;

public class CheckEmailBinding extends BaseDataBinding implements ClickHandler.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final View.OnClickListener onClickListener;
    @NonNull
    private final LinearLayout layoutRoot;
    /**
     * Starts with all bits set. The constructor's call to invalidateAll() narrows this to 4 before any rebind
     * runs.
     */
    private long dirtyFlags = -1;
    // Writes the edited text back into the view model
    private InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the EditText's current text; if no view model or no email LiveData is set yet,
            // the edit is dropped rather than stored.
            String text = TextViewBindingAdapter.getTextString(CheckEmailBinding.this.emailField);
            EmailViewModel emailViewModel = CheckEmailBinding.this.viewModel;
            if (emailViewModel != null) {
                MutableLiveData<String> email = emailViewModel.getEmail();
                if (email != null) {
                    email.setValue(text);
                }
            }
        }
    };

    static {
        // Slots 4 and 5 of the array returned by mapBindings are filled from these two view ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_email_desc, 4);
        sViewsWithIds.put(R.id.tv_check_email_message, 5);
    }

    public CheckEmailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 6 slots: 0 is the LinearLayout root, 1 the EditText, 2 the clear
        // ImageView, 3 the MaterialButton, and 4 and 5 the two TextViews named in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CheckEmailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed up is the number of observed local fields, matching the single LiveData
        // registration at local id 0 in executeBindings.
        super(bindingComponent, root, 1, (MaterialButton) bindings[3], (ImageView) bindings[2], (EditText) bindings[1], (TextView) bindings[5], (TextView) bindings[4]);
        this.submitButton.setTag(null);
        this.clearIcon.setTag(null);
        this.emailField.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // One ClickHandler with source id 1 forwards clicks to onClick, which ignores the id
        // because the clear icon is the only view given this listener.
        this.onClickListener = new ClickHandler(this, 1);
        // Runs after every field is assigned, because the rebind it requests reads the views and
        // onClickListener.
        invalidateAll();
    }

    private boolean onEmailChanged(MutableLiveData<String> mutableLiveData, int localFieldId) {
        // The id tested here is the fieldId argument passed on by onFieldChange; only 0 sets bit 1
        // and returns true to request a rebind, and any other id returns false and leaves the
        // flags unchanged.
        if (localFieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the bits left by invalidateAll before the
            // first executeBindings.
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean z = true;
        // Only variable id 19 is accepted, and its value is cast to EmailViewModel, so it must be
        // that type or null; any other id returns false and changes nothing.
        if (19 != variableId) {
            z = false;
        } else {
            setViewModel((EmailViewModel) variable);
        }
        return z;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        EmailViewModel viewModel = this.viewModel;
        // Clicks that arrive before a view model is set do nothing.
        if (viewModel != null) {
            viewModel.onClearClick();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the email LiveData registered in executeBindings, is handled; the
        // cast expects that registration to hold a MutableLiveData.
        if (localFieldId != 0) {
            return false;
        }
        return onEmailChanged((MutableLiveData) object, fieldId);
    }

    @Override
    public void setViewModel(@Nullable EmailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 makes the next executeBindings call getEmail again and move the LiveData
            // registration to the new view model's email.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long oldFlags2;
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are being updated sets fresh bits and requests another pass instead of being lost.
        synchronized (this) {
            long checkEmailDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
            dirtyFlags = checkEmailDirtyFlags;
        }
        EmailViewModel viewModel = this.viewModel;
        String emailStr = null;
        boolean isSubmitButtonVisibleAndEnabled = false;
        int clearIconVisibility = 0;
        // Mask 7 covers bits 1, 2 and 4, so a new email value, a new view model and invalidateAll
        // each recompute the values below.
        if ((dirtyFlags & 7) != 0) {
            MutableLiveData<String> email2 = viewModel != null ? viewModel.getEmail() : null;
            // Points the observer at local id 0 to the current LiveData, or drops it when that is
            // null; later setValue calls on it reach onFieldChange.
            updateLiveDataRegistration(0, email2);
            String emailStr2 = email2 != null ? email2.getValue() : null;
            // Example: "abc" has length 3, so the icon is VISIBLE and the button disabled;
            // "abc123" has length 6 and enables the button; a null value counts as length 0 and
            // hides the icon.
            int len = emailStr2 != null ? emailStr2.length() : 0;
            boolean isClearIconVisible2 = len > 0;
            boolean isSubmitButtonVisibleAndEnabled2 = len == 6;
            if ((dirtyFlags & 7) != 0) {
                if (isClearIconVisible2) {
                    oldFlags2 = dirtyFlags | 16;
                } else {
                    oldFlags2 = dirtyFlags | 8;
                }
                dirtyFlags = oldFlags2;
            }
            emailStr = emailStr2;
            clearIconVisibility = isClearIconVisible2 ? View.VISIBLE : View.GONE;
            isSubmitButtonVisibleAndEnabled = isSubmitButtonVisibleAndEnabled2;
        }
        if ((dirtyFlags & 7) != 0) {
            this.submitButton.setEnabled(isSubmitButtonVisibleAndEnabled);
            this.clearIcon.setVisibility(clearIconVisibility);
            TextViewBindingAdapter.setText(this.emailField, emailStr);
        }
        // Only invalidateAll() sets bit 4, so the listener and the text watcher are attached on a full rebind,
        // not on every change.
        if ((dirtyFlags & 4) != 0) {
            this.clearIcon.setOnClickListener(this.onClickListener);
            TextViewBindingAdapter.setTextWatcher(this.emailField, null, null, null, this.textWatcher);
        }
    }
}
