/*
 * Data-binding class for a screen with three quality options and a save button. It maps the
 * layout's views, sends taps on the option rows and the save button to the view model, and redraws
 * the rows when the view model or its frame-rate field changes. A bit mask records what needs
 * rebinding: 1 means the frame-rate field changed, 2 means the view model was replaced, and 4
 * means a full invalidation. Setters and field listeners set bits and request a rebind, and
 * executeBindings consumes the mask. Option n is drawn as selected when the frame-rate value
 * equals n.
 */
package app.core;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.raltetix.rx.remote.QualitySettingViewModel;

import raltetix.androidViewer.cn.R;

public class QualitySettingBinding extends GeneratedBinding implements ClickHandler.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Layout ids of views without binding expressions, mapped to their slots in the array that
     * mapBindings fills. Slots 0 to 7 hold the tagged views that the constructor wires up.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Built once in the constructor. Each ClickHandler calls onClick with its own source id: 1 to
     * 3 for the option rows and 4 for the save button.
     */
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 4 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.app_bar_layout, 8);
        sViewsWithIds.put(R.id.toolbar_layout, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.constraintLayout, 11);
        sViewsWithIds.put(R.id.txt_select_content, 12);
        sViewsWithIds.put(R.id.txt_control_quality01, 13);
        sViewsWithIds.put(R.id.txt_title_quality_low, 14);
        sViewsWithIds.put(R.id.img_control_quality01, 15);
        sViewsWithIds.put(R.id.txt_control_quality02, 16);
        sViewsWithIds.put(R.id.txt_title_quality_medium, 17);
        sViewsWithIds.put(R.id.img_control_quality02, 18);
        sViewsWithIds.put(R.id.txt_control_quality03, 19);
        sViewsWithIds.put(R.id.txt_title_quality_high, 20);
        sViewsWithIds.put(R.id.img_control_quality03, 21);
    }

    public QualitySettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the size of the views array: the highest slot used, 21, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private QualitySettingBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 1, (AppBarLayout) views[8], (MaterialButton) views[7], (ImageView) views[6], (ImageView) views[2], (ImageView) views[4], (ConstraintLayout) views[11], (CoordinatorLayout) views[0], (ImageView) views[15], (ImageView) views[18], (ImageView) views[21], (RelativeLayout) views[5], (RelativeLayout) views[1], (RelativeLayout) views[3], (Toolbar) views[10], (CollapsingToolbarLayout) views[9], (LinearLayout) views[13], (LinearLayout) views[16], (LinearLayout) views[19], (TextView) views[12], (TextView) views[20], (TextView) views[14], (TextView) views[17]);
        // Tags added during layout processing are needed only by mapBindings, so they are cleared
        // once the views are captured.
        this.saveButton.setTag(null);
        this.selectedIcon3.setTag(null);
        this.selectedIcon1.setTag(null);
        this.selectedIcon2.setTag(null);
        this.rootLayout.setTag(null);
        this.layoutQuality3.setTag(null);
        this.layoutQuality1.setTag(null);
        this.layoutQuality2.setTag(null);
        this.setRootTag(root);
        this.mCallback4 = new ClickHandler(this, 4);
        this.mCallback1 = new ClickHandler(this, 1);
        this.mCallback2 = new ClickHandler(this, 2);
        this.mCallback3 = new ClickHandler(this, 3);
        // Marks the binding dirty and schedules the first pass, which also attaches the click
        // listeners.
        this.invalidateAll();
    }

    /**
     * Only fieldId 0 counts as a change. It sets bit 1 so the next pass recomputes the selection,
     * and returning true tells the caller that a rebind is needed.
     */
    private boolean onChangeViewModelQuality(ObservableField<Integer> quality, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only variable id 19 is accepted and routed to setViewModel. Any other id leaves the binding
     * untouched and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        if (19 != variableId) {
            handled = false;
        } else {
            this.setViewModel((QualitySettingViewModel) variable);
        }

        return handled;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, so only bit 4 remains. executeBindings masks with 7, so
            // bit 4 alone still triggers every view update as well as listener attachment.
            this.mDirtyFlags = 4;
        }

        this.requestRebind();
    }

    /**
     * A tap is ignored when no view model is set. For example, tapping the second option row
     * arrives as source id 2 and calls setFrameRate(2).
     */
    @Override
    public final void onClick(int sourceId, View callbackView) {
        int quality;
        QualitySettingViewModel viewModel;
        switch (sourceId) {
            case 1:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    quality = 1;
                    viewModel.setFrameRate(quality);
                }
                break;
            case 2:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    quality = 2;
                    viewModel.setFrameRate(quality);
                }
                break;
            case 3:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    quality = 3;
                    viewModel.setFrameRate(quality);
                }
                break;
            case 4:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.saveQuality();
                }
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch (localFieldId) {
            case 0:
                changed = this.onChangeViewModelQuality((ObservableField) object, fieldId);
                break;
            default:
                changed = false;
        }

        return changed;
    }

    @Override
    public void setViewModel(@Nullable QualitySettingViewModel viewModel) {
        // The view model is stored before the dirty bit is set, so the rebind requested here reads
        // the new object. notifyPropertyChanged(19) reports the change under the same id that
        // setVariable accepts.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }

        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the lock, so a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        QualitySettingViewModel viewModel = this.viewModel;
        long viewModelFlags = dirtyFlags & 7L;
        Integer noQuality = null;
        Drawable background3 = null;
        int visibility3 = 0;
        int visibility1;
        Drawable background1;
        Drawable background2;
        int visibility2;
        // Any of bits 1, 2 or 4 means the selection has to be recomputed.
        if (viewModelFlags != 0L) {
            ObservableField<Integer> quality;
            if (viewModel != null) {
                quality = viewModel.getFrameRate();
            } else {
                quality = null;
            }

            // Registers the listener on the current field under local id 0, so later changes reach
            // onFieldChange. quality is null when there is no view model.
            this.updateRegistration(0, quality);
            // A null field or null value unboxes to 0. That matches no option, so all three icons
            // are hidden and every row gets the inactive background.
            int selected = ViewDataBinding.safeUnbox(quality != null ? quality.get() : noQuality);
            int isSelected2 = 1;
            int isSelected3;
            if (selected == 3) {
                isSelected3 = 1;
            } else {
                isSelected3 = 0;
            }

            int isSelected1;
            if (selected == 1) {
                isSelected1 = 1;
            } else {
                isSelected1 = 0;
            }

            if (selected != 2) {
                isSelected2 = 0;
            }

            if (viewModelFlags != 0L) {
                dirtyFlags |= isSelected3 != 0 ? 1040L : 520L;
            }

            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= isSelected1 != 0 ? 16448L : 8224L;
            }

            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= isSelected2 != 0 ? 4352L : 2176L;
            }

            // Worked case: frame rate 3 gives isSelected3 = 1, so row 3 gets the active background
            // and its icon visibility 0 (VISIBLE). Rows 1 and 2 get the plain background and
            // visibility 8 (GONE).
            Context context = this.layoutQuality3.getContext();
            background3 = isSelected3 != 0 ? AppCompatResources.getDrawable(context, R.drawable.bg_set_dialogue_active)
                    : AppCompatResources.getDrawable(context, R.drawable.bg_set_dialogue);
            int newVisibility3 = isSelected3 != 0 ? 0 : 8;
            visibility1 = isSelected1 != 0 ? 0 : 8;
            background1 = isSelected1 != 0 ? AppCompatResources.getDrawable(this.layoutQuality1.getContext(), R.drawable.bg_set_dialogue_active)
                    : AppCompatResources.getDrawable(this.layoutQuality1.getContext(), R.drawable.bg_set_dialogue);
            background2 = isSelected2 != 0 ? AppCompatResources.getDrawable(this.layoutQuality2.getContext(), R.drawable.bg_set_dialogue_active)
                    : AppCompatResources.getDrawable(this.layoutQuality2.getContext(), R.drawable.bg_set_dialogue);
            // visibility3 briefly carries the second option's visibility before it is swapped
            if (isSelected2 == 0) {
                visibility3 = 8;
            }

            visibility2 = visibility3;
            visibility3 = newVisibility3;
        } else {
            // Placeholders only, because with no dirty bits both guarded blocks below are skipped.
            background2 = null;
            background1 = null;
            visibility2 = 0;
            visibility1 = 0;
        }

        // Listeners are attached only after a full invalidation. Replacing the view model keeps
        // the existing listeners, and they read the current view model each time a tap arrives.
        if ((dirtyFlags & 4L) != 0L) {
            this.saveButton.setOnClickListener(this.mCallback4);
            this.layoutQuality3.setOnClickListener(this.mCallback3);
            this.layoutQuality1.setOnClickListener(this.mCallback1);
            this.layoutQuality2.setOnClickListener(this.mCallback2);
        }

        // Icons and backgrounds are updated for any dirty bit, always from the values computed
        // above.
        if ((dirtyFlags & 7L) != 0L) {
            this.selectedIcon3.setVisibility(visibility3);
            this.selectedIcon1.setVisibility(visibility1);
            this.selectedIcon2.setVisibility(visibility2);
            ViewBindingAdapter.setBackground(this.layoutQuality3, background3);
            ViewBindingAdapter.setBackground(this.layoutQuality1, background1);
            ViewBindingAdapter.setBackground(this.layoutQuality2, background2);
        }

    }
}
