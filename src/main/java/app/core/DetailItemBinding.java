/*
 * Binds a row layout to a MenuItemViewModel, pushing its icon, title and detail resource ids into
 * an image view and two text views. setViewModel and invalidateAll each set a bit in mDirtyFlags
 * and request a rebind. executeBindings takes and clears the flags under the lock, then writes the
 * views when bit 1 or bit 2 was set.
 */
package app.core;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

public class DetailItemBinding extends DetailItemBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 means the view model changed and bit 2 means rebind everything; starting at -1 marks
     * every bit pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public DetailItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three bound views at 1-3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DetailItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (AppCompatImageView) bindings[2], (MaterialTextView) bindings[3], null, (MaterialTextView) bindings[1]);
        // Tags are cleared once mapBindings has used them to locate the views.
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.detailView.setTag(null);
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
        // 18 is the id that setViewModel notifies. Any other id returns false, telling the caller
        // this binding has no such variable.
        if (18 == variableId) {
            setViewModel((MenuItemViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable MenuItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int title;
        int icon;
        int detail;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MenuItemViewModel viewModel = this.viewModel;
        long depDirtyFlags = dirtyFlags & 3;
        // A null view model leaves all three resource ids at 0, and 0 is what gets written to the
        // views.
        if ((dirtyFlags & 3) == 0 || viewModel == null) {
            title = 0;
            icon = 0;
            detail = 0;
        } else {
            title = viewModel.getTitle();
            icon = viewModel.getIcon();
            detail = viewModel.getDetail();
        }
        // The views are written only when bit 1 or bit 2 was set.
        if (depDirtyFlags != 0) {
            this.iconView.setImageResource(icon);
            this.titleView.setText(title);
            this.detailView.setText(detail);
        }
    }
}
