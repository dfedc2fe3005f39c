/*
 * Holds final references to the special keyboard's key views and modifier icons, plus a bindable
 * KeyCombineViewModel. Each key is a RelativeLayout container rather than a Button. inflate
 * creates the binding for the layout from a LayoutInflater. The view model is stored through the
 * abstract setter and read back with getViewModel.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;

/** Binding of rx_special_keyboard_port: the special keys and the modifier state icons. */
public abstract class BindingBase extends ViewDataBinding {
    /**
     * Two enabled/disabled pairs of icons; this class only holds them and sets no visibility.
     */
    public final ImageView disabledIcon;
    public final ImageView enabledIcon;
    public final ImageView enabledIconSecondary;
    public final ImageView disabledIconSecondary;
    /**
     * Keys are listed in name order, so F10 to F12 come before F2.
     */
    public final RelativeLayout keyAlt;
    public final RelativeLayout keyCtrl;
    public final RelativeLayout keyCtrlRight;
    public final RelativeLayout keyDel;
    public final RelativeLayout keyDown;
    public final RelativeLayout keyEnd;
    public final RelativeLayout keyEnter;
    public final RelativeLayout keyEsc;
    public final RelativeLayout keyF1;
    public final RelativeLayout keyF10;
    public final RelativeLayout keyF11;
    public final RelativeLayout keyF12;
    public final RelativeLayout keyF2;
    public final RelativeLayout keyF3;
    public final RelativeLayout keyF4;
    public final RelativeLayout keyF5;
    public final RelativeLayout keyF6;
    public final RelativeLayout keyF7;
    public final RelativeLayout keyF8;
    public final RelativeLayout keyF9;
    public final RelativeLayout keyHome;
    public final RelativeLayout keyInsert;
    public final RelativeLayout keyLeft;
    public final RelativeLayout keyPgdn;
    public final RelativeLayout keyPgup;
    public final RelativeLayout keyPrtsc;
    public final RelativeLayout keyRight;
    public final RelativeLayout keyScroll;
    public final RelativeLayout keyShift;
    public final RelativeLayout keyTab;
    public final RelativeLayout keyUp;
    public final RelativeLayout keyWin;
    @Bindable
    protected KeyCombineViewModel viewModel;

    /**
     * Takes the four icons and then the 32 keys in the same name order as the fields. All keys
     * share the RelativeLayout type, so passing F2 where F10 is expected compiles but wires the
     * wrong key.
     */
    protected BindingBase(Object bindingComponent, View root, int localFieldCount, ImageView disabledIcon, ImageView enabledIcon, ImageView enabledIconSecondary, ImageView disabledIconSecondary, RelativeLayout keyAlt, RelativeLayout keyCtrl, RelativeLayout keyCtrlRight, RelativeLayout keyDel, RelativeLayout keyDown, RelativeLayout keyEnd, RelativeLayout keyEnter, RelativeLayout keyEsc, RelativeLayout keyF1, RelativeLayout keyF10, RelativeLayout keyF11, RelativeLayout keyF12, RelativeLayout keyF2, RelativeLayout keyF3, RelativeLayout keyF4, RelativeLayout keyF5, RelativeLayout keyF6, RelativeLayout keyF7, RelativeLayout keyF8, RelativeLayout keyF9, RelativeLayout keyHome, RelativeLayout keyInsert, RelativeLayout keyLeft, RelativeLayout keyPgdn, RelativeLayout keyPgup, RelativeLayout keyPrtsc, RelativeLayout keyRight, RelativeLayout keyScroll, RelativeLayout keyShift, RelativeLayout keyTab, RelativeLayout keyUp, RelativeLayout keyWin) {
        // The superclass keeps root and prepares observed-field tracking; the view fields are
        // filled after it returns.
        super(bindingComponent, root, localFieldCount);
        this.disabledIcon = disabledIcon;
        this.enabledIcon = enabledIcon;
        this.enabledIconSecondary = enabledIconSecondary;
        this.disabledIconSecondary = disabledIconSecondary;
        this.keyAlt = keyAlt;
        this.keyCtrl = keyCtrl;
        this.keyCtrlRight = keyCtrlRight;
        this.keyDel = keyDel;
        this.keyDown = keyDown;
        this.keyEnd = keyEnd;
        this.keyEnter = keyEnter;
        this.keyEsc = keyEsc;
        this.keyF1 = keyF1;
        this.keyF10 = keyF10;
        this.keyF11 = keyF11;
        this.keyF12 = keyF12;
        this.keyF2 = keyF2;
        this.keyF3 = keyF3;
        this.keyF4 = keyF4;
        this.keyF5 = keyF5;
        this.keyF6 = keyF6;
        this.keyF7 = keyF7;
        this.keyF8 = keyF8;
        this.keyF9 = keyF9;
        this.keyHome = keyHome;
        this.keyInsert = keyInsert;
        this.keyLeft = keyLeft;
        this.keyPgdn = keyPgdn;
        this.keyPgup = keyPgup;
        this.keyPrtsc = keyPrtsc;
        this.keyRight = keyRight;
        this.keyScroll = keyScroll;
        this.keyShift = keyShift;
        this.keyTab = keyTab;
        this.keyUp = keyUp;
        this.keyWin = keyWin;
    }

    public abstract void setViewModel(KeyCombineViewModel viewModel);

    /**
     * Returns the last stored model; the constructor leaves it null.
     */
    public KeyCombineViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Inflates the layout through inflateInternal with no binding component; with attachToRoot
     * true the new views are added to root. The result is the concrete binding the data-binding
     * library creates for that layout, typed as BindingBase.
     */
    public static BindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, raltetix.androidViewer.cn.R.layout.rx_special_keyboard_port, root, attachToRoot, null);
    }
}
