/*
 * Binds a login screen layout, locating 13 views for the base class and setting the single-sign-on
 * text from a string resource. There is no variable to observe: the constructor's invalidateAll
 * sets the one dirty bit, and executeBindings writes the text only while that bit is set.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.widget.BasicCheckBox;

public class LoginBinding3 extends LoginBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 marks the one bit pending before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final TextView ssoLoginText;

    static {
        // Maps view ids to slots 2-12. Slot 0 is the root and slot 1 the text view; both are found
        // by tag.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.headlogo, 2);
        sViewsWithIds.put(R.id.inputlayout, 3);
        sViewsWithIds.put(R.id.label_corp, 4);
        sViewsWithIds.put(R.id.btn_d_account, 5);
        sViewsWithIds.put(R.id.corpid, 6);
        sViewsWithIds.put(R.id.userid, 7);
        sViewsWithIds.put(R.id.userpasswd, 8);
        sViewsWithIds.put(R.id.checkbox_saveID, 9);
        sViewsWithIds.put(R.id.saveCheckbox, 10);
        sViewsWithIds.put(R.id.login_btn_layout, 11);
        sViewsWithIds.put(R.id.login, 12);
    }

    public LoginBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private LoginBinding3(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Three base-class view parameters receive null because no slot is mapped to them here.
        super(bindingComponent, view, 0, (RelativeLayout) bindings[5], (LinearLayout) bindings[9], (EditText) bindings[6], (LinearLayout) bindings[2],
                (LinearLayout) bindings[3], (RelativeLayout) bindings[4], null, (MaterialButton) bindings[12], (RelativeLayout) bindings[11],
                (RelativeLayout) bindings[0], (BasicCheckBox) bindings[10], null, null, (EditText) bindings[7], (EditText) bindings[8]);
        this.loginRootLayout.setTag(null);
        this.ssoLoginText = (TextView) bindings[1];
        this.ssoLoginText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as accepted but stores nothing.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The text is read from resources at bind time, so it follows the current configuration's
        // strings.
        if ((dirtyFlags & 1) != 0) {
            TextView textView = this.ssoLoginText;
            TextViewBindingAdapter.setText(textView, textView.getResources().getString(R.string.btn_sso_login));
        }
    }
}
