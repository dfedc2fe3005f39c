/*
 * Binds the version-change layout, a single root with seven mapped views, to the fields of its
 * base class. Slots 0 to 2 have no id in the id table, and slots 3 to 6 come from it. The
 * constructor casts the slots into the fields, clears the tags on the id-less views and marks
 * everything dirty. A rebind sets the two text views from string resources. There are no variables
 * or observed fields, so the text changes only after invalidateAll.
 */
package app.core;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import raltetix.androidViewer.cn.R;

public class VersionChangeBinding extends BaseVersionChangeBinding{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.version_change_contents_layout, 3);
        sViewsWithIds.put(R.id.btn_version_information, 4);
        sViewsWithIds.put(R.id.btn_next, 5);
        sViewsWithIds.put(R.id.btn_before, 6);
    }
    @NonNull
    private final LinearLayout contentsLayout;

    /**
     * Starts at -1 so that every bit reads as dirty until invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1;

    public VersionChangeBinding(@Nullable DataBindingComponent lifecycleOwner, @NonNull View root) {
        // 7 is the number of binding slots, indexes 0 to 6.
        this(lifecycleOwner, root, mapBindings(lifecycleOwner, root, 7, sIncludes, sViewsWithIds));
    }
    private VersionChangeBinding(DataBindingComponent lifecycleOwner, View root, Object[] bindings) {
        super(lifecycleOwner, root, 0
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.contentsLayout = (android.widget.LinearLayout) bindings[0];
        // These views are found by tag rather than by id, so their tags are cleared once they have
        // been mapped.
        this.contentsLayout.setTag(null);
        this.contentsTextView.setTag(null);
        this.distinctionTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is accepted and nothing is stored.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, and the views are updated outside
            // it. An invalidation that arrives meanwhile is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Runs only when bit 0x1 was set by invalidateAll. The text comes from fixed string
            // resources, not from bound data.
            TextViewBindingAdapter.setText(this.contentsTextView, this.contentsTextView.getResources().getString(R.string.text_version_change_contents_1));
            TextViewBindingAdapter.setText(this.distinctionTextView, this.distinctionTextView.getResources().getString(R.string.text_version_distinction));
        }
    }
}
