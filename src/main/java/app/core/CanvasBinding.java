/*
 * Binds the canvas layout, which is built from several root views, to the fields of its base
 * binding class. It also owns the binding of the included tools layout. The constructor maps every
 * view into a five-slot array and casts slots 0 to 4 into the base fields. It then tags the roots
 * and marks everything dirty. Lifecycle changes, invalidation and pending-binding checks are
 * forwarded to the included tools binding. A rebind only clears this class's flags and runs the
 * included binding, because this layout binds no values of its own.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import raltetix.androidViewer.cn.R;

public class CanvasBinding extends BaseCanvasBinding{

    /**
     * Starts at -1 so that every bit reads as dirty until invalidateAll sets 0x2. Bit 0x1 is set
     * when the included tools binding reports a change to its field 0.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Root slot 0 includes the hyoja_toolsview layout, whose binding is stored in slot 1 of
        // the mapped array.
        sIncludes.setIncludes(0, new String[] {"hyoja_toolsview"}, new int[] {1}, new int[] {R.layout.hyoja_toolsview});
        sViewsWithIds = new SparseIntArray();
        // The ids map to slots 2 to 4, which the private constructor casts to the surface view,
        // the transparency view and the text view. Slots 0 and 1 are the root layout and the
        // included binding, so mapBindings is asked for 5 slots.
        sViewsWithIds.put(R.id.canvas_surface_hx, 2);
        sViewsWithIds.put(R.id.bg_transparency, 3);
        sViewsWithIds.put(R.id.txt_packet_size, 4);
    }
    public CanvasBinding(@Nullable DataBindingComponent lifecycleOwner, @NonNull View[] roots) {
        this(lifecycleOwner, roots, mapBindings(lifecycleOwner, roots, 5, sIncludes, sViewsWithIds));
    }
    private CanvasBinding(DataBindingComponent lifecycleOwner, View[] roots, Object[] bindings) {
        // The 1 is the count of observable local fields. Local field 0 is the included tools
        // binding, which onFieldChange matches.
        super(lifecycleOwner, roots[0], 1
                , (android.view.View) bindings[3]
                , (android.widget.RelativeLayout) bindings[0]
                , (raltetix.androidViewer.remoteview.view.ScreenCanvasGLSurfaceViewHX) bindings[2]
                , (app.core.ToolsViewBinding) bindings[1]
                , (android.widget.TextView) bindings[4]
        );
        this.rootLayout.setTag(null);
        // Registers the tools binding as contained, so its changes reach onFieldChange with
        // localFieldId 0.
        setContainedBinding(this.toolsViewBinding);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolsViewBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending when this binding's own flags are nonzero or when the included binding still
            // has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolsViewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // executeBindings does not test single bits, so any nonzero value leads to a pass
                // that runs the included binding.
                mDirtyFlags = 0x2L;
        }
        toolsViewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolsChanged((app.core.ToolsViewBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks this binding dirty (0x1) and reports the change as handled. Every other
     * field id returns false.
     */
    private boolean onToolsChanged(app.core.ToolsViewBinding ToolsViewBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the included binding runs. An invalidation
            // that arrives during the run therefore leaves flags set for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolsViewBinding);
    }
}
