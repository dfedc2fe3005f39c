/*
 * Holds final references to the views of the text-input bar, plus a bindable view model. A
 * concrete subclass finds the views, passes them in and implements setViewModel. The four modifier
 * CheckBoxes, the six ImageView buttons, the layouts and the SenseTextWatcher edit field are fixed
 * for the life of the binding. getViewModel returns null until a view model is set.
 */
package app.core;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.raltetix.rx.remote.view.keyboard.SenseTextWatcher;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;

/** Binding of keyboardsub: the text-input bar with its modifier toggles and key-type buttons. */
public abstract class KeyboardsubBinding extends ViewDataBinding {
    public final CheckBox altCheckBox;
    public final ImageView keyTypeNoneButton;
    public final CheckBox ctrlCheckBox;
    public final FrameLayout keyboardTypeLayout;
    public final ImageView specialKeyButton;
    public final ImageView textKeyButton;
    public final ImageView keyCodeButton;
    public final FrameLayout buttonLayout;
    public final ImageView sendButton;
    public final CheckBox shiftCheckBox;
    public final ImageView unitCodeButton;
    public final CheckBox metaCheckBox;
    public final RelativeLayout editLayout;
    public final View editLine;
    public final SenseTextWatcher editSendText;
    public final RelativeLayout shortcutLayout;
    /**
     * This is the input view-model package's KeyCombineViewModel, the same class that
     * KeyboardBindingBase uses.
     */
    @Bindable
    protected KeyCombineViewModel viewModel;

    /**
     * The arguments follow neither name order nor type order. altCheckBox comes first,
     * ctrlCheckBox third, shiftCheckBox tenth and metaCheckBox twelfth, with the ImageViews spread
     * between them. Same-typed arguments can be swapped without a compile error, which would
     * quietly route, for example, the Shift box into ctrlCheckBox.
     */
    protected KeyboardsubBinding(Object bindingComponent, View root, int localFieldCount, CheckBox altCheckBox,
            ImageView keyTypeNoneButton, CheckBox ctrlCheckBox, FrameLayout keyboardTypeLayout, ImageView specialKeyButton,
            ImageView textKeyButton, ImageView keyCodeButton, FrameLayout buttonLayout, ImageView sendButton,
            CheckBox shiftCheckBox, ImageView unitCodeButton, CheckBox metaCheckBox, RelativeLayout editLayout,
            View editLine, SenseTextWatcher editSendText, RelativeLayout shortcutLayout) {
        super(bindingComponent, root, localFieldCount);
        this.altCheckBox = altCheckBox;
        this.keyTypeNoneButton = keyTypeNoneButton;
        this.ctrlCheckBox = ctrlCheckBox;
        this.keyboardTypeLayout = keyboardTypeLayout;
        this.specialKeyButton = specialKeyButton;
        this.textKeyButton = textKeyButton;
        this.keyCodeButton = keyCodeButton;
        this.buttonLayout = buttonLayout;
        this.sendButton = sendButton;
        this.shiftCheckBox = shiftCheckBox;
        this.unitCodeButton = unitCodeButton;
        this.metaCheckBox = metaCheckBox;
        this.editLayout = editLayout;
        this.editLine = editLine;
        this.editSendText = editSendText;
        this.shortcutLayout = shortcutLayout;
    }

    public abstract void setViewModel(KeyCombineViewModel viewModel);

    public KeyCombineViewModel getViewModel() {
        return viewModel;
    }
}
