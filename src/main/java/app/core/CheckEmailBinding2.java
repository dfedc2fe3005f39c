/*
 * Binds an email check screen to an EmailViewModel whose email state is the one observed source.
 * The text field and that state are linked both ways: messageCallback copies typed text into the
 * state, and executeBindings writes the state back into the field, shows or hides the clear icon
 * and enables the verify button. A click on the clear icon empties the state through onClick.
 * Every change is recorded as a bit in dirtyFlags, which executeBindings reads and clears under
 * the lock before touching any view.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;

import raltetix.androidViewer.cn.R;

public class CheckEmailBinding2 extends BaseDataBinding implements ClickHandler.Listener {

    @Nullable2
    private static final ViewDataBinding.i includes = null;
    /**
     * The bindings array has six slots. The private constructor reads slots 4 and 5 registered
     * here as the two TextViews, and slots 0 to 3 as the root, text field, clear icon and button.
     */
    @Nullable2
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.tv_email_desc, 4);
        viewsWithIds.put(R.id.tv_check_email_message, 5);
    }

    @NonNull2
    private final ConstraintLayout rootLayout;
    @Nullable2
    private final View.OnClickListener clickListener;
    /**
     * Runs when emailEditText changes. With no view model or a null email state, the typed text is
     * dropped rather than stored.
     */
    private ChangeCallback messageCallback = new ChangeCallback() {

        @Override
        public void onChanged() {
            String text = TextBindingUtils.getText(CheckEmailBinding2.this.emailEditText);
            EmailViewModel viewModel = CheckEmailBinding2.this.viewModel;
            if (viewModel != null) {
                EditableLiveData<String> emailState = viewModel.getEmailState();
                if (emailState != null) {
                    emailState.setValue(text);
                }
            }
        }
    };
    /**
     * Bit 1 marks an email state change, bit 2 a new view model and bit 4 a full invalidation. All
     * bits start set, and the constructor narrows them to 4 through invalidateAll.
     */
    private long dirtyFlags = -1L;

    private CheckEmailBinding2(BindingComponent bindingComponent, View viewRoot, Object[] bindings) {
        // The 1 matches the single observer index, 0, that onFieldChange accepts.
        super(bindingComponent, viewRoot, 1, (MaterialButton) bindings[3], (ImageView) bindings[2], (EditText) bindings[1], (TextView) bindings[5], (TextView) bindings[4]);
        this.verifyButton.setTag(null);
        this.clearImageView.setTag(null);
        this.emailEditText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.F0(viewRoot);
        // Assigned before invalidateAll, because the bit 4 pass of executeBindings attaches this
        // field to the clear icon.
        this.clickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    public CheckEmailBinding2(@Nullable2 BindingComponent bindingComponent, @NonNull2 View viewRoot) {
        this(bindingComponent, viewRoot, ViewDataBinding.c0(bindingComponent, viewRoot, 6, includes, viewsWithIds));
    }

    /**
     * Field id 0 sets bit 1 and reports the change as handled. Any other field id returns false
     * and leaves the flags unchanged.
     */
    private boolean onChangeEmail(EditableLiveData<String> emailState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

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
        // Only variable id 19 is accepted; any other id returns false so the caller knows it was
        // not handled.
        if (19 == variableId) {
            this.setViewModel((EmailViewModel) value);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }

        this.t0();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // sourceId is not checked. The state becomes "", which gives length 0 in executeBindings,
        // so the verify button is disabled and the clear icon hidden.
        EmailViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            EditableLiveData<String> emailState = viewModel.getEmailState();
            if (emailState != null) {
                emailState.setValue("");
            }
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object observerObj, int fieldId) {
        return index != 0 ? false : this.onChangeEmail((EditableLiveData<String>) observerObj, fieldId);
    }

    @Override
    public void setViewModel(@Nullable2 EmailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 makes the next executeBindings refetch the email state from the new view
            // model.
            this.dirtyFlags |= 2L;
        }

        this.g(19);
        super.t0();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means changes that arrive during
            // this pass set fresh bits for the next one.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        EmailViewModel viewModel = this.viewModel;
        // The mask 7 covers bits 1, 2 and 4, so any email change, view model swap or full
        // invalidation refreshes the email-driven views.
        long changed = flags & 7L;
        boolean verifyEnabled = false;
        String email;
        int clearVisibility;
        if (changed != 0L) {
            LiveData<String> emailState;
            if (viewModel != null) {
                emailState = viewModel.getEmailState();
            } else {
                emailState = null;
            }

            this.b1(0, emailState);
            if (emailState != null) {
                email = emailState.getValue();
            } else {
                email = null;
            }

            int length;
            if (email != null) {
                length = email.length();
            } else {
                length = 0;
            }

            boolean hasText = length > 0;
            // The button is enabled only at exactly six characters. "12345" gives false, "123456"
            // gives true and "1234567" gives false again.
            verifyEnabled = length == 6;
            if (changed != 0L) {
                flags |= hasText ? 16L : 8L;
            }

            // 0 is View.VISIBLE and 8 is View.GONE, so the clear icon shows only while the field
            // holds text.
            clearVisibility = hasText ? 0 : 8;
        } else {
            // Used only when bits 1, 2 and 4 are all clear; the view-writing block below is then
            // skipped too.
            email = null;
            clearVisibility = 0;
        }

        if ((flags & 7L) != 0L) {
            this.verifyButton.setEnabled(verifyEnabled);
            this.clearImageView.setVisibility(clearVisibility);
            TextBindingUtils.setText(this.emailEditText, email);
        }

        // Listeners are attached only on a full invalidation. The callback reads this.viewModel
        // each time it runs, so it follows a later setViewModel without being attached again.
        if ((flags & 4L) != 0L) {
            this.clearImageView.setOnClickListener(this.clickListener);
            TextBindingUtils.setTextWatcher(this.emailEditText, null, null, null, this.messageCallback);
        }

    }
}
