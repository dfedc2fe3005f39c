/*
 * Data binding for the tools panel. The root ConstraintLayout includes mobile_tools_view as a
 * MobileToolsViewBinding, and the canvas, transparency background and packet-size views are
 * located by ID. dirtyFlags tracks pending work, while invalidation, the lifecycle owner and
 * binding execution are forwarded to the included binding.
 */
package app.core;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import raltetix.androidViewer.cn.R;

public class ToolsPanelBinding extends ToolsPanelLayoutBinding {

    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 2. onChangeViewModel ORs in 1
     * and executeBindings clears it to 0; every access holds the lock on this.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    @Nullable
    private static final SparseIntArray VIEW_ID_MAP;

    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        // Five slots: the root is 0, the included mobile_tools_view is 1, and the ID-mapped views
        // below are 2 to 4.
        INCLUDES = new ViewDataBinding.IncludedLayouts(5);
        INCLUDES.setIncludes(0, new String[]{"mobile_tools_view"}, new int[]{1}, new int[]{R.layout.mobile_tools_view});

        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.canvas_layout, 2);
        VIEW_ID_MAP.put(R.id.bg_transparency, 3);
        VIEW_ID_MAP.put(R.id.txt_packet_size, 4);
    }

    public ToolsPanelBinding(@Nullable DataBindingComponent component, @NonNull View[] views) {
        this(component, views, mapBindings(component, views, 5, INCLUDES, VIEW_ID_MAP));
    }

    private ToolsPanelBinding(DataBindingComponent component, View[] views, Object[] objects) {
        // Casts must match the slot maps: objects[3] is the transparency background, [2] the
        // canvas FrameLayout, [1] the included binding and [4] the packet-size TextView.
        super(component, views[0], 1, (View)objects[3], (FrameLayout)objects[2], (MobileToolsViewBinding)objects[1], (TextView)objects[4]);
        this.rootLayout = (ConstraintLayout)objects[0];
        this.rootLayout.setTag(null);
        // Links the included binding to this one before the first invalidation.
        this.setContainedBinding(mobileToolsView);
        this.setRootTag(views);
        this.invalidateAll();
    }

    private boolean onChangeViewModel(MobileToolsViewBinding binding, int fieldId) {
        // Only field 0 marks the binding dirty; any other field ID reports no change.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    // Propagates the lifecycle owner to the included binding
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        mobileToolsView.setLifecycleOwner(owner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included binding also counts, even when this binding is clean.
        return mobileToolsView.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L;
        }
        mobileToolsView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int localFieldId, @Nullable Object variable) {
        // Returns true for any ID and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int viewLayoutChangeListenerSwitch) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MobileToolsViewBinding) object, viewLayoutChangeListenerSwitch);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // Clears the flags first, then runs the included binding's pending bindings; this binding
        // applies no expressions of its own.
        ViewDataBinding.executeBindingsOn(mobileToolsView);
    }
}
