/*
 * Binds an on-screen keyboard layout to a KeyCombineViewModel, showing one of two image pairs
 * depending on whether its alt-key LiveData holds true. The constructor locates 37 views, clears
 * the four image tags and queues a first bind. setViewModel, invalidateAll and LiveData changes
 * reported through onFieldChange each set a bit in mDirtyFlags. executeBindings swaps the flags
 * out under the lock, re-registers the LiveData as observed field 0 and applies the visibilities.
 */
package app.core;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.common.BoundedLinearLayout;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;

public class KeyboardBinding extends KeyboardBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 is the alt-key LiveData, bit 2 the view model and bit 4 invalidate-all; -1 starts with
     * every bit pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final BoundedLinearLayout rootLayout;

    static {
        // Maps each key view id to its slot in the bindings array, slots 5 through 36. Slots 0-4,
        // the root and the four images, are absent from this map.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.key_esc, 5);
        sparseIntArray.put(R.id.key_f1, 6);
        sparseIntArray.put(R.id.key_f2, 7);
        sparseIntArray.put(R.id.key_f3, 8);
        sparseIntArray.put(R.id.key_f4, 9);
        sparseIntArray.put(R.id.key_f5, 10);
        sparseIntArray.put(R.id.key_f6, 11);
        sparseIntArray.put(R.id.key_insert, 12);
        sparseIntArray.put(R.id.key_del, 13);
        sparseIntArray.put(R.id.key_home, 14);
        sparseIntArray.put(R.id.key_pgup, 15);
        sparseIntArray.put(R.id.key_f7, 16);
        sparseIntArray.put(R.id.key_f8, 17);
        sparseIntArray.put(R.id.key_f9, 18);
        sparseIntArray.put(R.id.key_f10, 19);
        sparseIntArray.put(R.id.key_f11, 20);
        sparseIntArray.put(R.id.key_f12, 21);
        sparseIntArray.put(R.id.key_enter, 22);
        sparseIntArray.put(R.id.key_up, 23);
        sparseIntArray.put(R.id.key_end, 24);
        sparseIntArray.put(R.id.key_pgdn, 25);
        sparseIntArray.put(R.id.key_tab, 26);
        sparseIntArray.put(R.id.key_shift, 27);
        sparseIntArray.put(R.id.key_ctrl, 28);
        sparseIntArray.put(R.id.key_win, 29);
        sparseIntArray.put(R.id.key_alt, 30);
        sparseIntArray.put(R.id.key_ctrl_right, 31);
        sparseIntArray.put(R.id.key_scroll, 32);
        sparseIntArray.put(R.id.key_left, 33);
        sparseIntArray.put(R.id.key_down, 34);
        sparseIntArray.put(R.id.key_right, 35);
        sparseIntArray.put(R.id.key_prtsc, 36);
    }

    public KeyboardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    /**
     * Only fieldId 0, a change of the LiveData's whole value, marks bit 1 and reports the change
     * as handled. Any other field id is ignored.
     */
    private boolean markDataDirty(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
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
        if (19 == variableId) {
            setViewModel((KeyCombineViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidate-all bit and replaces any pending bits; executeBindings
            // treats it like the others through mask 7.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the alt-key LiveData registered in executeBindings; other field slots
        // report no change.
        return localFieldId != 0 ? false : markDataDirty((LiveData) object, fieldId);
    }

    @Override
    public void setViewModel(@Nullable KeyCombineViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int visibility;
        int altKey;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        KeyCombineViewModel viewModel = this.viewModel;
        long depDirtyFlags = dirtyFlags & 7;
        if ((dirtyFlags & 7) == 0) {
            visibility = 0;
            altKey = 0;
        } else {
            // A null view model gives a null LiveData, and safeUnbox turns the missing value into
            // false.
            LiveData<Boolean> isAltKeyEnabled = viewModel != null ? viewModel.getAltKeyEnabled() : null;
            // Registering on every pass moves the observation to the current view model's
            // LiveData, so its later changes come back through onFieldChange.
            updateLiveDataRegistration(0, isAltKeyEnabled);
            boolean value = ViewDataBinding.safeUnbox(isAltKeyEnabled != null ? isAltKeyEnabled.getValue() : null);
            if (depDirtyFlags != 0) {
                dirtyFlags |= value ? 80L : 40L;
            }
            // 8 is View.GONE and 0 is View.VISIBLE. When alt is enabled, the off images hide and
            // the on images show; when it is not, the reverse happens.
            altKey = value ? 8 : 0;
            visibility = value ? 0 : 8;
        }
        // The views are touched only when one of the three dirty bits was set.
        if ((dirtyFlags & 7) != 0) {
            this.firstOffImage.setVisibility(altKey);
            this.firstOnImage.setVisibility(visibility);
            this.secondOnImage.setVisibility(visibility);
            this.secondOffImage.setVisibility(altKey);
        }
    }

    private KeyboardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Argument order must match the base constructor: first the four image views from slots
        // 1-4, then the key layouts in the base's field order, not in slot order.
        super(bindingComponent, view, 1, (ImageView) bindings[3], (ImageView) bindings[2], (ImageView) bindings[4], (ImageView) bindings[1],
                (RelativeLayout) bindings[30], (RelativeLayout) bindings[28], (RelativeLayout) bindings[31], (RelativeLayout) bindings[13], (RelativeLayout) bindings[34],
                (RelativeLayout) bindings[24], (RelativeLayout) bindings[22], (RelativeLayout) bindings[5], (RelativeLayout) bindings[6], (RelativeLayout) bindings[19],
                (RelativeLayout) bindings[20], (RelativeLayout) bindings[21], (RelativeLayout) bindings[7], (RelativeLayout) bindings[8], (RelativeLayout) bindings[9],
                (RelativeLayout) bindings[10], (RelativeLayout) bindings[11], (RelativeLayout) bindings[16], (RelativeLayout) bindings[17], (RelativeLayout) bindings[18],
                (RelativeLayout) bindings[14], (RelativeLayout) bindings[12], (RelativeLayout) bindings[33], (RelativeLayout) bindings[25], (RelativeLayout) bindings[15],
                (RelativeLayout) bindings[36], (RelativeLayout) bindings[35], (RelativeLayout) bindings[32], (RelativeLayout) bindings[27], (RelativeLayout) bindings[26],
                (RelativeLayout) bindings[23], (RelativeLayout) bindings[29]);
        // Tags are cleared after mapBindings has used them to find these views.
        this.firstOffImage.setTag(null);
        this.firstOnImage.setTag(null);
        this.secondOnImage.setTag(null);
        this.secondOffImage.setTag(null);
        this.rootLayout = (BoundedLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
