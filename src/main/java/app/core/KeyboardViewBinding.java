/*
 * Binds a keyboard panel's modifier checkboxes and key-type buttons to a KeyCombineViewModel. The
 * constructor maps the inflated views, creates one numbered handler per control and forces a full
 * bind, and executeBindings then applies whatever dirtyFlags records. Key-type button clicks call
 * setKeyType, and modifier checkbox changes call setModifierKey with a fixed keysym and the new
 * checked state. The view model's getMacKeyboard LiveData is observed, and its value picks the alt
 * and meta toggle drawables. Setters, the LiveData callback and executeBindings all share
 * dirtyFlags, so every access to it is synchronized.
 */
package app.core;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import raltetix.androidViewer.cn.R;
import com.raltetix.rx.remote.view.keyboard.SenseTextWatcher;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;

public class KeyboardViewBinding extends KeyboardsubBinding implements CheckedChangeHandler.Listener, ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The values 8 to 16 are the slots these views take in the array that mapBindings returns;
        // slot 0 is the root, read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shortcutlayout, 8);
        sViewsWithIds.put(R.id.btnkeyboardtype, 9);
        sViewsWithIds.put(R.id.btnlayout, 10);
        sViewsWithIds.put(R.id.btnunitcode, 11);
        sViewsWithIds.put(R.id.btnkeycode, 12);
        sViewsWithIds.put(R.id.editlayout, 13);
        sViewsWithIds.put(R.id.btnsend, 14);
        sViewsWithIds.put(R.id.editline, 15);
        sViewsWithIds.put(R.id.editsendtext, 16);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener shiftCheckedListener;
    @Nullable
    private final View.OnClickListener specialKeyClickListener;
    @Nullable
    private final View.OnClickListener noneClickListener;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener altCheckedListener;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener ctrlCheckedListener;
    @Nullable
    private final View.OnClickListener textKeyClickListener;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener metaCheckedListener;
    /**
     * Bit 1 marks a change in the observed getMacKeyboard LiveData, bit 2 a new view model and bit
     * 4 a full invalidation; executeBindings reloads the drawables for any of them (mask 7) and
     * attaches listeners only for bit 4.
     */
    private long dirtyFlags;

    public KeyboardViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 17 slots, one for each index 0 to 16 that the private constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includes, sViewsWithIds));
    }

    private KeyboardViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to the superclass reserves one observed-field slot, index 0, which holds
        // the getMacKeyboard LiveData.
        super(bindingComponent, root, 1, (CheckBox) bindings[5], (ImageView) bindings[7], (CheckBox) bindings[3], (FrameLayout) bindings[9], (ImageView) bindings[2], (ImageView) bindings[1], (ImageView) bindings[12], (FrameLayout) bindings[10], (ImageView) bindings[14], (CheckBox) bindings[4], (ImageView) bindings[11], (CheckBox) bindings[6], (RelativeLayout) bindings[13], (View) bindings[15], (SenseTextWatcher) bindings[16], (RelativeLayout) bindings[8]);
        // Marks everything pending until invalidateAll below replaces the flags with 4.
        this.dirtyFlags = -1;
        // Clears the marker tags that mapBindings used to find these views.
        this.altCheckBox.setTag(null);
        this.keyTypeNoneButton.setTag(null);
        this.ctrlCheckBox.setTag(null);
        this.specialKeyButton.setTag(null);
        this.textKeyButton.setTag(null);
        this.shiftCheckBox.setTag(null);
        this.metaCheckBox.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Each handler carries the source id that onClick or onCheckedChangedCallback switches on:
        // clicks use 1 for text key, 2 for special key and 7 for none, and checkboxes use 3 for
        // ctrl, 4 for shift, 5 for alt and 6 for meta.
        this.shiftCheckedListener = new CheckedChangeHandler(this, 4);
        this.specialKeyClickListener = new ClickHandler(this, 2);
        this.noneClickListener = new ClickHandler(this, 7);
        this.altCheckedListener = new CheckedChangeHandler(this, 5);
        this.ctrlCheckedListener = new CheckedChangeHandler(this, 3);
        this.textKeyClickListener = new ClickHandler(this, 1);
        this.metaCheckedListener = new CheckedChangeHandler(this, 6);
        // Sets bit 4, so the first executeBindings loads the drawables and attaches all seven
        // listeners.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them, since bit 4 alone passes both the mask 7
            // test and the bit 4 test in executeBindings.
            this.dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 7 is the only variable accepted, the same id that setViewModel passes to
        // notifyPropertyChanged; any other id returns false.
        if (7 == variableId) {
            this.setViewModel((KeyCombineViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Reads this.viewModel when the click happens, so a view model set later is used without
        // reattaching listeners; with no view model, or a source id other than 1, 2 or 7, nothing
        // happens.
        switch (sourceId) {
            case 1: {
                KeyCombineViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setKeyType(KeyCombineMode.TextKeyType);
                }
                break;
            }
            case 2: {
                KeyCombineViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setKeyType(KeyCombineMode.SpecialKeyType);
                }
                break;
            }
            case 7: {
                KeyCombineViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setKeyType(KeyCombineMode.None);
                }
                break;
            }
        }
    }

    // each modifier toggle forwards its own keysym
    @Override
    public final void onCheckedChangedCallback(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // callbackArg_1 is the new checked state, so unchecking sends false for the same keysym;
        // with no view model the change is dropped.
        switch (sourceId) {
            case 3: {
                KeyCombineViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setModifierKey(65507, callbackArg_1);
                }
                break;
            }
            case 4: {
                KeyCombineViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setModifierKey(65505, callbackArg_1);
                }
                break;
            }
            case 5: {
                KeyCombineViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setModifierKey(65513, callbackArg_1);
                }
                break;
            }
            case 6: {
                KeyCombineViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setModifierKey(65516, callbackArg_1);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object variable, int fieldId) {
        // Index 0 is the only observed field; changes at other indexes are reported as unhandled.
        switch (index) {
            case 0: {
                return this.onTriggerLiveChanged((LiveData<Boolean>) variable, fieldId);
            }
        }
        return false;
    }

    private boolean onTriggerLiveChanged(LiveData<Boolean> viewModelP, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 counts: it sets bit 1 and returns true, so the framework schedules a
            // rebind that refreshes the drawables.
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable KeyCombineViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Sets only bit 2, so the next pass re-reads getMacKeyboard but keeps the existing
            // listeners, which already read this.viewModel when they fire.
            this.dirtyFlags |= (long) 2;
        }
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags under the lock, so a change arriving during binding sets
            // fresh bits for a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        KeyCombineViewModel viewModel = this.viewModel;

        Boolean viewModelPGetValue = null;
        Drawable viewModelPGetValueViewAlphaComViewModelAndroidContextDrawableDrawableTogglePt2ViewViewGetViewGetContext = null;
        Drawable viewModelPGetValueViewAppViewComViewModelAndroidContextDrawableDrawableTogglePtViewViewGetViewGetContext = null;
        boolean viewModelPGetValue1 = false;
        LiveData<Boolean> viewModelP = null;
        if ((dirtyFlags & 7) != 0) {

            if (viewModel != null) {
                // read viewModel.getMacKeyboard()
                viewModelP = viewModel.getMacKeyboard();
            }
            // Moves the index-0 observer to the current LiveData, or drops it when the view model
            // or its LiveData is null, so onFieldChange hears only the current source.
            this.updateLiveDataRegistration(0, viewModelP);


            if (viewModelP != null) {
                // read viewModel.getMacKeyboard().getValue()
                viewModelPGetValue = viewModelP.getValue();
            }


            // A missing view model, a null LiveData or an unset value all unbox to false.
            viewModelPGetValue1 = ViewDataBinding.safeUnbox(viewModelPGetValue);
            if ((dirtyFlags & 7) != 0) {
                if (viewModelPGetValue1) {
                    dirtyFlags |= 80;
                } else {
                    dirtyFlags |= 40;
                }
            }


            // toggle drawables follow the keyboard mode
            int metaToggleDrawableId = viewModelPGetValue1 ? R.drawable.toggle_cmd : R.drawable.toggle_win_bg;
            // Example: with getMacKeyboard holding true, meta gets toggle_cmd and alt gets
            // toggle_option; with false or null they get toggle_win_bg and toggle_alt_bg.
            viewModelPGetValueViewAppViewComViewModelAndroidContextDrawableDrawableTogglePtViewViewGetViewGetContext = AppCompatResources.getDrawable(this.metaCheckBox.getContext(), metaToggleDrawableId);


            if (viewModelPGetValue1) {
                viewModelPGetValueViewAlphaComViewModelAndroidContextDrawableDrawableTogglePt2ViewViewGetViewGetContext = AppCompatResources.getDrawable(this.altCheckBox.getContext(), R.drawable.toggle_option);
            } else {
                viewModelPGetValueViewAlphaComViewModelAndroidContextDrawableDrawableTogglePt2ViewViewGetViewGetContext = AppCompatResources.getDrawable(this.altCheckBox.getContext(), R.drawable.toggle_alt_bg);
            }

        }
        // Uses the same mask 7 as the block above, so the drawables applied are the ones just
        // loaded.
        if ((7 & dirtyFlags) != 0) {
            com.raltetix.rx.remote.view.keyboard.KeyboardBindingAdapters.setToggleDrawable(this.altCheckBox, viewModelPGetValueViewAlphaComViewModelAndroidContextDrawableDrawableTogglePt2ViewViewGetViewGetContext);
            com.raltetix.rx.remote.view.keyboard.KeyboardBindingAdapters.setToggleDrawable(this.metaCheckBox, viewModelPGetValueViewAppViewComViewModelAndroidContextDrawableDrawableTogglePtViewViewGetViewGetContext);
        }
        // Only a full invalidation attaches listeners; the null third argument gives each checkbox
        // no inverse listener, so its checked state is not written back through two-way binding.
        if ((dirtyFlags & 4) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.altCheckBox, this.altCheckedListener, null);
            this.keyTypeNoneButton.setOnClickListener(this.noneClickListener);
            CompoundButtonBindingAdapter.setListeners(this.ctrlCheckBox, this.ctrlCheckedListener, null);
            this.specialKeyButton.setOnClickListener(this.specialKeyClickListener);
            this.textKeyButton.setOnClickListener(this.textKeyClickListener);
            CompoundButtonBindingAdapter.setListeners(this.shiftCheckBox, this.shiftCheckedListener, null);
            CompoundButtonBindingAdapter.setListeners(this.metaCheckBox, this.metaCheckedListener, null);
        }
    }
}
