/*
 * Binds the quality-setting screen to a QualitySettingViewModel: three image clicks call
 * setFrameRate with 1, 2 or 3 for low, medium or high, and the button calls saveQuality. Changes
 * to the model or its observed frame-rate field set bits in mDirtyFlags under the object lock, and
 * r() takes and clears them, showing only the layout for the current level with its image on the
 * active background. The constructor ends by setting the full-rebind flag through Z(), so a pass
 * with that flag attaches the four click listeners.
 */
package app.core;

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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.k;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.raltetix.rx.remote.QualitySettingViewModel;

import raltetix.androidViewer.cn.R;

public class QualitySettingBinding2 extends GeneratedBinding implements ClickHandler.Listener {
    @Nullable2
    private static final ViewDataBinding.i sIncludes = null;
    @Nullable2
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps layout ids to slots 8–21 of the 22-slot view array; slots 0–7 have no entry here,
        // though the constructor still reads and casts them.
        sViewsWithIds = new SparseIntArray();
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

    /**
     * Each handler is built with this binding and an id that onClick switches on; being final,
     * they are created once per binding.
     */
    @Nullable2
    private final View.OnClickListener mCallback1;
    @Nullable2
    private final View.OnClickListener mCallback2;
    @Nullable2
    private final View.OnClickListener mCallback3;
    @Nullable2
    private final View.OnClickListener mCallback4;
    // bit 0: observed quality field, bit 1: view model, bit 2: full rebind
    private long mDirtyFlags = -1;

    public QualitySettingBinding2(@Nullable2 BindingComponent bindingComponent, @NonNull2 View root) {
        // c0 receives the count 22 and both static tables, and the private constructor reads
        // indices 0–21 of its result with fixed casts, so the table, the count and the casts must
        // change together.
        this(bindingComponent, root, ViewDataBinding.c0(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private QualitySettingBinding2(BindingComponent bindingComponent, View root, Object[] viewBindings) {
        super(bindingComponent, root, 1, (AppBarLayout) viewBindings[8],
                (MaterialButton) viewBindings[7],
                (ImageView) viewBindings[6],
                (ImageView) viewBindings[2],
                (ImageView) viewBindings[4],
                (ConstraintLayout) viewBindings[11],
                (CoordinatorLayout) viewBindings[0],
                (ImageView) viewBindings[15],
                (ImageView) viewBindings[18],
                (ImageView) viewBindings[21],
                (RelativeLayout) viewBindings[5],
                (RelativeLayout) viewBindings[1],
                (RelativeLayout) viewBindings[3],
                (Toolbar) viewBindings[10],
                (CollapsingToolbarLayout) viewBindings[9],
                (LinearLayout) viewBindings[13],
                (LinearLayout) viewBindings[16],
                (LinearLayout) viewBindings[19],
                (TextView) viewBindings[12],
                (TextView) viewBindings[20],
                (TextView) viewBindings[14],
                (TextView) viewBindings[17]);
        this.saveButton.setTag(null);
        this.highLayout.setTag(null);
        this.lowLayout.setTag(null);
        this.mediumLayout.setTag(null);
        this.firstImageView.setTag(null);
        this.highImageView.setTag(null);
        this.lowImageView.setTag(null);
        this.mediumImageView.setTag(null);
        F0(root);
        // Wired in r() as 1 on the low image, 2 on medium, 3 on high and 4 on the save button.
        this.mCallback1 = new ClickHandler(this, 1);
        this.mCallback3 = new ClickHandler(this, 3);
        this.mCallback2 = new ClickHandler(this, 2);
        this.mCallback4 = new ClickHandler(this, 4);
        // Runs after the callbacks are assigned, because a pass with the full-rebind bit it sets
        // attaches mCallback1 to mCallback4.
        Z();
    }

    /**
     * Only fieldId 0 counts: it sets the observed-field bit and returns true; any other id changes
     * nothing and returns false.
     */
    private boolean onChangeViewModelState(k<Integer> frameRate, int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
            return true;
        }
    }

    @Override
    public boolean X() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean Y0(int variableId, @Nullable2 Object object) {
        boolean variableSet = true;
        if (19 != variableId) {
            variableSet = false;
        } else {
            setViewModel((QualitySettingViewModel) object);
        }
        return variableSet;
    }

    @Override
    public void Z() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        t0();
    }

    /**
     * Image clicks read the model at click time and do nothing when it is null; e.g. id 2 sets
     * select to 2 and reaches setFrameRate(2), id 1 keeps the default 1. Id 4 saves without
     * touching the frame rate, and unknown ids are ignored.
     */
    @Override
    public final void onClick(int callbackId, View view) {
        int select = 1;
        QualitySettingViewModel qualitySettingViewModel;
        switch (callbackId) {
            case 1:
                qualitySettingViewModel = this.viewModel;
                if (qualitySettingViewModel == null) {
                    return;
                }
                break;
            case 2:
                qualitySettingViewModel = this.viewModel;
                if (qualitySettingViewModel == null) {
                    return;
                }
                select = 2;
                break;
            case 3:
                qualitySettingViewModel = this.viewModel;
                if (qualitySettingViewModel == null) {
                    return;
                }
                select = 3;
                break;
            case 4:
                qualitySettingViewModel = this.viewModel;
                if (qualitySettingViewModel != null) {
                    qualitySettingViewModel.saveQuality();
                    return;
                }
                return;
            default:
                return;
        }
        qualitySettingViewModel.setFrameRate(select);
    }

    @Override
    protected boolean e0(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, matching the c1(0, frameRate) call in r().
        switch (localFieldId) {
            case 0:
                return onChangeViewModelState((k<Integer>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable2 QualitySettingViewModel viewModel) {
        // A null model is accepted; onClick then ignores every click.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        g(19);
        super.t0();
    }

    @Override
    protected void r() {
        int highLayoutViewVISIBLE;
        int lowLayoutViewGONE;
        int mediumLayoutViewVISIBLE;
        Drawable highImageViewDrawable = null;
        Drawable lowLayoutViewDrawableDialogueUnFocus = null;
        Drawable mediumLayoutViewDrawableDialogueUnFocus = null;
        long mDirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a change flagged during this pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            long mDirtyFlags2 = this.mDirtyFlags;
            this.mDirtyFlags = 0;
            mDirtyFlags = mDirtyFlags2;
        }
        QualitySettingViewModel viewModel = this.viewModel;
        if ((7 & mDirtyFlags) != 0) {
            k<Integer> frameRate = viewModel != null ? viewModel.getFrameRate() : null;
            c1(0, frameRate);
            int UNWRAP = ViewDataBinding.y0(frameRate != null ? frameRate.h() : null);
            // Levels 3, 1 and 2 set z, z2 and z3; any other value leaves all three false, hiding
            // every layout and giving every image the plain background.
            boolean z = UNWRAP == 3;
            boolean z2 = UNWRAP == 1;
            boolean z3 = UNWRAP == 2;
            if ((7 & mDirtyFlags) != 0) {
                mDirtyFlags |= z ? (long) 1040 : (long) 520;
            }
            if ((7 & mDirtyFlags) != 0) {
                mDirtyFlags |= z2 ? (long) 16448 : (long) 8224;
            }
            if ((7 & mDirtyFlags) != 0) {
                mDirtyFlags |= z3 ? (long) 4352 : (long) 2176;
            }
            Context context = this.highImageView.getContext();
            highImageViewDrawable = z ? DrawableUtils.getDrawable(context, R.drawable.bg_set_dialogue_active) : DrawableUtils.getDrawable(context, R.drawable.bg_set_dialogue);
            // 0 and 8 are View.VISIBLE and View.GONE; e.g. level 2 shows mediumLayout with the
            // active medium background while low and high are gone with plain ones.
            highLayoutViewVISIBLE = z ? 0 : 8;
            lowLayoutViewGONE = z2 ? 0 : 8;
            lowLayoutViewDrawableDialogueUnFocus = z2 ? DrawableUtils.getDrawable(this.lowImageView.getContext(), R.drawable.bg_set_dialogue_active) : DrawableUtils.getDrawable(this.lowImageView.getContext(), R.drawable.bg_set_dialogue);
            mediumLayoutViewDrawableDialogueUnFocus = z3 ? DrawableUtils.getDrawable(this.mediumImageView.getContext(), R.drawable.bg_set_dialogue_active) : DrawableUtils.getDrawable(this.mediumImageView.getContext(), R.drawable.bg_set_dialogue);
            mediumLayoutViewVISIBLE = z3 ? 0 : 8;
        } else {
            // These defaults are never applied, since the block that sets visibility checks the
            // same mask.
            lowLayoutViewGONE = 0;
            highLayoutViewVISIBLE = 0;
            mediumLayoutViewVISIBLE = 0;
        }
        // A model or field change alone leaves the listeners as they are; only the full-rebind bit
        // sets them.
        if ((4 & mDirtyFlags) != 0) {
            this.saveButton.setOnClickListener(this.mCallback4);
            this.highImageView.setOnClickListener(this.mCallback3);
            this.lowImageView.setOnClickListener(this.mCallback1);
            this.mediumImageView.setOnClickListener(this.mCallback2);
        }
        if ((7 & mDirtyFlags) != 0) {
            this.highLayout.setVisibility(highLayoutViewVISIBLE);
            this.lowLayout.setVisibility(lowLayoutViewGONE);
            this.mediumLayout.setVisibility(mediumLayoutViewVISIBLE);
            BackgroundAdapter.setBackground(this.highImageView, highImageViewDrawable);
            BackgroundAdapter.setBackground(this.lowImageView, lowLayoutViewDrawableDialogueUnFocus);
            BackgroundAdapter.setBackground(this.mediumImageView, mediumLayoutViewDrawableDialogueUnFocus);
        }
    }
}
