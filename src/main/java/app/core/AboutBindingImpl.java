/*
 * Observers on five slots, namely the proxy settings, the server settings, the device info
 * LiveData, the background mode object and the warning flag, turn property ids into dirtyFlags
 * bits and ask for a rebind. Construction maps 71 view slots, clears their tags, creates the
 * ClickHandlers and calls invalidateAll, so the first pass of executeBindings attaches the text
 * watchers and click listeners. Each pass snapshots the bits, fetches only the model values they
 * cover, re-registers the observed objects, ORs in branch bits for conditional values, then writes
 * only views whose masks match. Edits return through InverseBindingListeners and clicks through
 * onClick.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;

import raltetix.androidViewer.about.AboutViewModel;
import raltetix.androidViewer.about.ScreenState;
import raltetix.androidViewer.about.UiEvent;
import raltetix.androidViewer.cn.R;

/**
 * Binds AboutViewModel to the About screen. It handles two-way text fields and dispatches clicks
 * by integer id, and its dirty bits select which views each pass refreshes.
 */
public class AboutBindingImpl extends AboutBinding implements ClickHandler.Listener {

    /**
     * Passed to mapBindings as the table of included layouts; null means no include binding is
     * resolved, so all 71 slots are filled from tagged views or from viewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // These views carry ids but no binding expressions. They take the slots after the tagged
        // views.
        viewsWithIds = new SparseIntArray();
        // Each number is the index the private constructor reads and casts: 70 (about_ver) becomes
        // the first view argument as a LinearLayout, 69 an ImageView, 68 a Space, 66 and 67
        // TextViews, 65 a ConstraintLayout and 64 a plain View. If the layout gives one of these
        // ids another widget type, that cast throws ClassCastException while the binding is being
        // built.
        viewsWithIds.put(R.id.view_license_layout_bottom, 64);
        viewsWithIds.put(R.id.license_layout, 65);
        viewsWithIds.put(R.id.tv_license_purchase, 66);
        viewsWithIds.put(R.id.tv_license_purchase_description, 67);
        viewsWithIds.put(R.id.space_license_purchase, 68);
        viewsWithIds.put(R.id.iv_license_icon, 69);
        viewsWithIds.put(R.id.about_ver, 70);
    }

    /**
     * Two-way binding for the host field: the edit text is copied into the proxy settings. The
     * text is dropped if the view model or its proxy settings is null. If the setter notifies
     * field 11, the rebind writes the same text back, and TextViewBindingAdapter.setText ignores
     * text that is unchanged.
     */
    private InverseBindingListener hostNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs from the text watcher that executeBindings attaches to firstEditText on a full
            // pass, so no edit is copied before that pass. The field is read once into a local so
            // the null check and setHost use the same model even if setViewModel replaces it in
            // between.
            String hostName = TextViewBindingAdapter.getTextString(firstEditText);
            AboutViewModel model = viewModel;
            if (model != null) {
                ServerViewModel server = model.getProxySettings();
                if (server != null) {
                    server.setHost(hostName);
                }
            }
        }
    };

    /**
     * Same pattern for the port, which is kept as a String with no parsing here.
     */
    private InverseBindingListener portListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String portNumber = TextViewBindingAdapter.getTextString(secondEditText);
            AboutViewModel model = viewModel;
            if (model != null) {
                ServerViewModel server = model.getProxySettings();
                if (server != null) {
                    // If setPort notifies field 12, onChangeServerState sets 0x400, and the next
                    // pass writes getPort back to secondEditText under mask 0x40421.
                    server.setPort(portNumber);
                }
            }
        }
    };

    /**
     * Copies thirdEditText into the proxy settings' user name, under the same null guards. A
     * notification of field 13 sets 0x100, and mask 0x40121 then writes getUserName back into the
     * same view.
     */
    private InverseBindingListener userNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String userName = TextViewBindingAdapter.getTextString(thirdEditText);
            AboutViewModel model = viewModel;
            if (model != null) {
                ServerViewModel server = model.getProxySettings();
                if (server != null) {
                    server.setUserName(userName);
                }
            }
        }
    };

    /**
     * Copies fourthEditText into the proxy settings' password. Field 15 maps to 0x200, and mask
     * 0x40221 rewrites fourthEditText from getPassword on the next pass.
     */
    private InverseBindingListener passwordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String password = TextViewBindingAdapter.getTextString(fourthEditText);
            AboutViewModel model = viewModel;
            if (model != null) {
                ServerViewModel server = model.getProxySettings();
                if (server != null) {
                    server.setPassword(password);
                }
            }
        }
    };

    /**
     * Writes to the server settings, not to the proxy settings like the four listeners above.
     */
    private InverseBindingListener proxyListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String proxy = TextViewBindingAdapter.getTextString(fifthEditText);
            AboutViewModel model = viewModel;
            if (model != null) {
                // getServerSettings is called on every edit, so the text goes to whichever
                // settings object the model holds at that moment. A notification of field 4 sets
                // 0x4000, and mask 0x44022 rewrites fifthEditText from getProxy.
                SslViewModel ssl = model.getServerSettings();
                if (ssl != null) {
                    ssl.setProxy(proxy);
                }
            }
        }
    };

    /**
     * Reads sixteenthTextView and stores it as the license key on the object returned by
     * getBackgroundMode. executeBindings fills the same view from that key under 0x48028.
     */
    private InverseBindingListener serialListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String serial = TextViewBindingAdapter.getTextString(sixteenthTextView);
            AboutViewModel model = viewModel;
            if (model != null) {
                LicenseViewModel license = model.getBackgroundMode();
                if (license != null) {
                    // If setLicenseKey notifies field 3, 0x8000 is set; that bit is in 0x58028, so
                    // the background mode object is fetched and slot 3 registered again, and in
                    // 0x48028, so sixteenthTextView receives the key.
                    license.setLicenseKey(serial);
                }
            }
        }
    };

    /**
     * Both words start with every bit set. The constructor's invalidateAll replaces them with
     * 0x40000 and 0.
     */
    private long dirtyFlags = -1L;
    /**
     * Only -1 and 0 are ever stored in this field: executeBindings ORs its branch bits (0x1 up to
     * 0x1000) into a local copy, so no high-word bit carries over from one pass to the next.
     */
    private long dirtyFlagsHigh = -1L;

    /**
     * These views are not handed to the superclass; the private constructor takes them from tagged
     * slots: rootLayout2 from 0, licenseLayout from 1, securityLayout from 9, serverTypeLayout
     * from 10, sslOnIcon from 39, sslOffIcon from 45, timerIcon from 48 and timerOffIcon from 51.
     */
    @NonNull
    private final ImageView sslOnIcon;
    @NonNull
    private final ImageView sslOffIcon;
    @NonNull
    private final RelativeLayout serverTypeLayout;
    @NonNull
    private final ImageView timerIcon;
    @NonNull
    private final ImageView timerOffIcon;
    @NonNull
    private final RelativeLayout securityLayout;
    @NonNull
    private final ConstraintLayout licenseLayout;
    @NonNull
    private final LinearLayout rootLayout2;

    /**
     * Every listener below is a ClickHandler built in the private constructor with a fixed id, and
     * onClick picks the action from that id, not from the field name. For example onBackClick
     * carries id 1, which copies the MAC address, and onHelpClick carries id 26, which resets
     * cookies.
     */
    @Nullable
    private final View.OnClickListener onResetClick;
    @Nullable
    private final View.OnClickListener onPolicyClick;
    @Nullable
    private final View.OnClickListener onDetailClick;
    @Nullable
    private final View.OnClickListener onConnectClick;
    @Nullable
    private final View.OnClickListener onTimer30Click;
    @Nullable
    private final View.OnClickListener onTimerAllOnClick;
    @Nullable
    private final View.OnClickListener onHelpClick;
    @Nullable
    private final View.OnClickListener onSupportClick;
    @Nullable
    private final View.OnClickListener onUploadClick;
    @Nullable
    private final View.OnClickListener onTimer10Click;
    @Nullable
    private final View.OnClickListener onSecurityClick;
    @Nullable
    private final View.OnClickListener onNoticeClick;
    @Nullable
    private final View.OnClickListener onBackClick;
    @Nullable
    private final View.OnClickListener onTimerOffClick;
    @Nullable
    private final View.OnClickListener onTimer5Click;
    @Nullable
    private final View.OnClickListener onHelpLinkClick;
    @Nullable
    private final View.OnClickListener onCameraClick;
    @Nullable
    private final View.OnClickListener onSslUseClick;
    @Nullable
    private final View.OnClickListener onSettingsClick;
    @Nullable
    private final View.OnClickListener onCheckUpdateClick;
    @Nullable
    private final View.OnClickListener onSettingsAboutClick;
    @Nullable
    private final View.OnClickListener onLogoutClick;
    @Nullable
    private final View.OnClickListener onNoSslClick;
    @Nullable
    private final View.OnClickListener onPrivacyClick;
    @Nullable
    private final View.OnClickListener onLicenseClick;
    @Nullable
    private final View.OnClickListener onSslNoClick;

    public AboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 71 view slots, numbered 0 to 70. Slots 64 to 70 come from viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 71, includes, viewsWithIds));
    }

    /**
     * fieldId 0 means the whole object changed. Each other id maps to one property bit: 3 to the
     * license key (0x8000), 20 to expanded (0x10000), 2 to the timer option (0x20000). Any other
     * id returns false, so no rebind is requested.
     */
    private boolean onChangeLicenseState(LicenseViewModel state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // A whole-object change sets 0x8, which is in 0x58028, 0x48028, 0x50028 and
                // 0x60028, so the license key text, the expand arrow and section and all five
                // timer rows are refreshed; it is also in 0x6082a, so isNetworkConnected is read
                // again.
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized (this) {
                // Apart from the 0x7ffff guard, 0x8000 appears only in 0x58028 and 0x48028, so a
                // license key change rewrites sixteenthTextView and nothing else.
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized (this) {
                // 0x10000 reaches 0x58028 and 0x50028 only: the arrow on fourthImageView and the
                // visibility of thirteenthLinearLayout.
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized (this) {
                // 0x20000 reaches the timer mask 0x60028 and the connectivity mask 0x6082a; the
                // timer section fetches the background mode object again itself.
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds the LiveData returned by getDeviceInfo, which has no sub-properties, so only
     * fieldId 0 counts. 0x4 is tested only by mask 0x40024, so a new value rewrites
     * seventhTextView alone.
     */
    private boolean onChangeStatusText(LiveData<String> state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds the ObservableBoolean from getShowWarning. A change sets 0x10, which only mask
     * 0x40030 tests, so the pass reads the flag again and sets the visibility of seventhImageView.
     */
    private boolean onChangeBusy(ObservableBoolean state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0 is the whole object. 10 is the product type (0x800), 21 is proxy enabled (0x1000), 17 is
     * the SSL mode (0x2000), and 4 is the proxy text (0x4000).
     */
    private boolean onChangeSslState(SslViewModel state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x2 is in 0x47022, 0x6082a and 0x40822, so a whole-object change re-reads
                // connectivity and re-marks the product rows, besides refreshing the proxy text,
                // both radio buttons and the proxy arrow.
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized (this) {
                // 0x1000 is in 0x47022 and 0x41022: the arrow on fifthImageView and the visibility
                // of fourteenthLinearLayout.
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized (this) {
                // 0x2000 is in 0x42022 only, which reads getSslMode again and re-checks both radio
                // buttons.
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0 is the whole object. 14 is enabled (0x40), 11 is host (0x80), 13 is user name (0x100), 15
     * is password (0x200), and 12 is port (0x400).
     */
    private boolean onChangeServerState(ServerViewModel state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x1 is in 0x407e1 and in every proxy field mask (0x40421, 0x40121, 0x40061,
                // 0x400a1, 0x40221), so a whole-object change rewrites all four edit texts, their
                // enabled state, the toggle drawable and twelfthLinearLayout.
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized (this) {
                // 0x40 reaches only 0x40061: the edit texts' enabled state, the toggle drawable on
                // thirdImageView and twelfthLinearLayout. The same mask also makes the pass call
                // isPartnerEnabled again.
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * A pass is pending while either word still has a bit set.
     */
    @Override
    public boolean hasPendingBindings() {
        // Both words are read under the lock that executeBindings holds while it snapshots and
        // zeroes them together, so a half-cleared pair is never seen.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            if (dirtyFlagsHigh != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 19 is accepted. Returning false for any other id tells the caller the
     * variable was not stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (19 == variableId) {
            // A null variable is stored like any other and clears the view model; an object of
            // another type makes the cast throw ClassCastException.
            setViewModel((AboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR. Branch bits are dropped because executeBindings
            // computes them again, and 0x40000 is part of every group mask.
            dirtyFlags = 0x40000L;
            dirtyFlagsHigh = 0L;
        }
        // requestRebind only schedules the pass, so several calls before it runs lead to one
        // executeBindings call that sees every bit set so far.
        requestRebind();
    }

    // viewId is the id each ClickHandler was created with in the constructor
    @Override
    public final void onClick(int viewId, View viewArg) {
        // Ids 1 to 26 are each used by exactly one handler. An unknown id, or a null view model,
        // does nothing.
        switch (viewId) {
            // Sending view per id: 1 seventhRelativeLayout, 2 sixthRelativeLayout, 3
            // securityLayout, 4 serverTypeLayout, 5 fifthRelativeLayout, 6 tenthRelativeLayout, 7
            // tenthLinearLayout, 8 eleventhLinearLayout, 9 firstRadioButton, 10 secondRadioButton,
            // 11 thirdImageView, 12 secondRelativeLayout, 13 seventhLinearLayout, 14
            // sixthLinearLayout, 15 fourthLinearLayout, 16 fifthLinearLayout, 17
            // eighthLinearLayout, 18 eighthRelativeLayout, 19 thirdRelativeLayout, 20
            // fourthRelativeLayout, 21 twelfthRelativeLayout, 22 eleventhRelativeLayout, 23
            // thirteenthRelativeLayout, 24 firstRelativeLayout, 25 ninthRelativeLayout, 26
            // actionButton.
            case 1: {
                AboutViewModel model = viewModel;
                // Copying the MAC address is ignored while the network is connected.
                if (model != null && !model.isNetworkConnected()) {
                    model.copyMacAddress();
                }
                break;
            }
            case 2: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.postState(ScreenState.Ready.INSTANCE);
                }
                break;
            }
            case 3: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.postState(ScreenState.Pending.INSTANCE);
                }
                break;
            }
            case 4: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.postState(ScreenState.Active.INSTANCE);
                }
                break;
            }
            case 5: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.postEvent(UiEvent.IdleEvent.INSTANCE);
                }
                break;
            }
            // Only tenthRelativeLayout sends id 6, and executeBindings makes it clickable only
            // while offline with isPartnerEnabled false; the case itself does not check
            // connectivity.
            case 6: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.resetSettings();
                }
                break;
            }
            case 7: {
                AboutViewModel model = viewModel;
                // The product toggle is refused while connected. Case 8 applies the same guard to
                // the other product row.
                if (model != null && !model.isNetworkConnected()) {
                    model.toggleProductType();
                }
                break;
            }
            case 8: {
                AboutViewModel model = viewModel;
                if (model != null && !model.isNetworkConnected()) {
                    model.toggleProductType();
                }
                break;
            }
            case 9: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    SslViewModel server = model.getServerSettings();
                    if (server != null) {
                        // firstRadioButton is checked for NO_SSL. Tapping it while NO_SSL is
                        // active reports no change. Any other mode, including null, toggles the
                        // scheme. Nothing happens if the server settings are null.
                        if (server.getSslMode() != SslMode.NO_SSL) {
                            model.toggleHttpsScheme();
                        }
                        else {
                            model.normalizeUrl();
                        }
                    }
                }
                break;
            }
            case 10: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    SslViewModel server = model.getServerSettings();
                    if (server != null) {
                        // Mirror of the case above for secondRadioButton, which is checked for
                        // USE_SSL.
                        if (server.getSslMode() != SslMode.USE_SSL) {
                            model.toggleHttpsScheme();
                        }
                        else {
                            model.normalizeUrl();
                        }
                    }
                }
                break;
            }
            // thirdImageView sends id 11 and is clickable only while isPartnerEnabled is false. If
            // the proxy settings then notify field 14, mask 0x40061 swaps the toggle drawable and
            // the edit texts' enabled state.
            case 11: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.toggleProxy();
                }
                break;
            }
            // secondRelativeLayout sends id 12. If the background mode object then notifies field
            // 20, mask 0x50028 flips the arrow on fourthImageView and shows or hides
            // thirteenthLinearLayout.
            case 12: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.toggleBackgroundMode();
                }
                break;
            }
            // The five timer rows get plain click listeners that are never disabled, so these
            // calls still happen while connected; only the displayed selection is forced off then.
            // If the background mode object notifies field 2, bit 0x20000 refreshes all five rows.
            case 13: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.setBackgroundModeTime(SettingTypes.TimerOption.ALL_OFF);
                }
                break;
            }
            case 14: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.setBackgroundModeTime(SettingTypes.TimerOption.MINUTE_5);
                }
                break;
            }
            case 15: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.setBackgroundModeTime(SettingTypes.TimerOption.MINUTE_10);
                }
                break;
            }
            case 16: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.setBackgroundModeTime(SettingTypes.TimerOption.MINUTE_30);
                }
                break;
            }
            case 17: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.setBackgroundModeTime(SettingTypes.TimerOption.ALL_ON);
                }
                break;
            }
            case 18: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    // eighthRelativeLayout sends id 18; its visibility follows isExternalDomain,
                    // which is read only on a new model or a full pass.
                    model.postState(ScreenState.Retrying.INSTANCE);
                }
                break;
            }
            case 19: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.postState(ScreenState.Cancelled.INSTANCE);
                }
                break;
            }
            case 20: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    // The same control posts Offline when disconnected and Busy when connected.
                    if (!model.isNetworkConnected()) {
                        model.postState(ScreenState.Offline.INSTANCE);
                    }
                    else {
                        model.postState(ScreenState.Busy.INSTANCE);
                    }
                }
                break;
            }
            case 21: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.postState(ScreenState.Closed.INSTANCE);
                }
                break;
            }
            case 22: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.postState(ScreenState.Waiting.INSTANCE);
                }
                break;
            }
            case 23: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.postState(ScreenState.Failed.INSTANCE);
                }
                break;
            }
            case 24: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.postState(ScreenState.Connected.INSTANCE);
                }
                break;
            }
            case 25: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.postState(ScreenState.Empty.INSTANCE);
                }
                break;
            }
            // Only actionButton sends id 26, and its visibility follows isPartnerEnabled.
            case 26: {
                AboutViewModel model = viewModel;
                if (model != null) {
                    model.resetCookies();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration in
        // executeBindings: 0 proxy settings, 1 server settings, 2 device info LiveData, 3
        // background mode, 4 warning flag. Each cast holds only while a slot keeps that type. A
        // true result makes the base class request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeServerState((ServerViewModel) object, fieldId);
            case 1:
                return onChangeSslState((SslViewModel) object, fieldId);
            case 2:
                return onChangeStatusText((LiveData<String>) object, fieldId);
            case 3:
                return onChangeLicenseState((LicenseViewModel) object, fieldId);
            case 4:
                return onChangeBusy((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * 0x20 is in every group mask, so a new view model refreshes every view. The id 19 sent here
     * matches setVariable.
     */
    @Override
    public void setViewModel(@Nullable AboutViewModel variable) {
        this.viewModel = variable;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        // Reports variable 19 to callbacks observing this binding; the dirty bits are not touched
        // by it.
        notifyPropertyChanged(19);
        // Observers stay on the previous model's objects until the pass calls updateRegistration
        // for each slot with the new model's values; 0x20 is in every fetch mask, so all five
        // slots move over.
        super.requestRebind();
    }

    // Each dirty bit marks a changed source or a conditional branch whose views must be refreshed
    @Override
    protected void executeBindings() {
        long dirtyFlagsHigh;
        long dirtyFlags;
        // Snapshot and clear under the lock, so changes that arrive during this pass set bits for
        // the next pass instead of being lost. Branch bits are ORed into the local copy only.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
            dirtyFlagsHigh = this.dirtyFlagsHigh;
            this.dirtyFlagsHigh = 0L;
        }
        // Read once so every getter in this pass works on the same model; a setViewModel call
        // during the pass sets 0x20 again and is applied on the next one.
        AboutViewModel viewModel = this.viewModel;
        LicenseViewModel backgroundMode;
        boolean proxyEnabled;
        String appVersion;
        String macAddress;
        Drawable proxyArrowDrawable;
        String licenseKey;
        boolean backgroundModeExpanded;
        boolean networkConnected;
        boolean hasFirstLicense;
        String proxy;
        String deviceInfo;
        Drawable backgroundModeArrowDrawable;
        String host;
        String password;
        String userName;
        boolean useSsl;
        boolean showWarning;
        String port;
        SslViewModel serverSettings;
        Drawable proxyToggleDrawable;
        boolean serverEnabled;
        boolean notConnected;
        boolean noSsl;
        boolean externalDomain;
        boolean notDocomo;
        boolean docomoEnabled;
        // 0x7ffff covers the nineteen source bits, 0x1 through 0x40000. If none are set, no model
        // getter is called.
        if ((0x7ffffL & dirtyFlags) != 0L) {
            // 0x407e1 joins the masks used below: 0x40000, 0x20 and 0x1, plus the field bits 0x40
            // (enabled), 0x80 (host), 0x100 (user name), 0x200 (password) and 0x400 (port).
            if ((dirtyFlags & 0x407e1L) != 0L) {
                ServerViewModel proxySettings;
                if (viewModel != null) {
                    proxySettings = viewModel.getProxySettings();
                } else {
                    proxySettings = null;
                }
                // Registering slot 0 on each fetch moves the observer to whatever object the model
                // now returns, or removes it when the result is null.
                updateRegistration(0, proxySettings);
                // Worked mask: 0x40421 is 0x40000 (all) | 0x400 (port field) | 0x20 (new view
                // model) | 0x1 (whole proxy object). The other masks in this block have the same
                // shape.
                if ((dirtyFlags & 0x40421L) != 0L && proxySettings != null) {
                    port = proxySettings.getPort();
                } else {
                    port = null;
                }
                if ((dirtyFlags & 0x40121L) != 0L && proxySettings != null) {
                    userName = proxySettings.getUserName();
                } else {
                    userName = null;
                }
                long enabledFlags = dirtyFlags & 0x40061L;
                if (enabledFlags != 0L) {
                    if (proxySettings != null) {
                        serverEnabled = proxySettings.isEnabled();
                    } else {
                        serverEnabled = false;
                    }
                    if (enabledFlags != 0L) {
                        // This records which side of serverEnabled was taken. The proxyEnabled,
                        // expanded, selected and notice bits further down work the same way.
                        dirtyFlagsHigh |= serverEnabled ? 4096L : 2048L;
                    }
                    // Example: isEnabled true selects toggle_animation_on for thirdImageView;
                    // false, or a null proxy settings object, selects toggle_animation_off.
                    proxyToggleDrawable = AppCompatResources.getDrawable(thirdImageView.getContext(),
                            serverEnabled ? R.drawable.toggle_animation_on : R.drawable.toggle_animation_off);
                } else {
                    proxyToggleDrawable = null;
                    serverEnabled = false;
                }
                if ((dirtyFlags & 0x400a1L) != 0L && proxySettings != null) {
                    host = proxySettings.getHost();
                } else {
                    host = null;
                }
                if ((dirtyFlags & 0x40221L) != 0L && proxySettings != null) {
                    password = proxySettings.getPassword();
                } else {
                    password = null;
                }
            } else {
                // Defaults for a pass with no proxy bit. They never reach a view: every write
                // block below tests the same mask that computed its value, and all the proxy masks
                // lie inside 0x407e1.
                password = null;
                proxyToggleDrawable = null;
                host = null;
                port = null;
                userName = null;
                serverEnabled = false;
            }
            // isNetworkConnected is not observed. It is read again only when the view model,
            // server settings, license object, timer or product type group is refreshed, so a
            // change in connectivity alone does not update the screen.
            if ((dirtyFlags & 0x6082aL) != 0L) {
                if (viewModel != null) {
                    networkConnected = viewModel.isNetworkConnected();
                } else {
                    networkConnected = false;
                }
                // notConnected feeds the timer rows (0x60028), the product rows (0x40822) and the
                // 0x40020 group; all three masks lie inside 0x6082a, so the value is fresh
                // whenever they run.
                notConnected = !networkConnected;
                if ((dirtyFlags & 0x60028L) != 0L) {
                    if (notConnected) {
                        // These are branch bits, not source bits. Offline marks the five timer
                        // comparisons to be evaluated. Connected sets the bits for the other side
                        // instead, so the timer option is never read.
                        dirtyFlags |= 0x500000400000000L;
                        dirtyFlagsHigh |= 0x11L;
                    } else {
                        dirtyFlags |= 0x8280000200000000L;
                        dirtyFlagsHigh |= 8L;
                    }
                }
                if ((dirtyFlags & 0x40822L) != 0L) {
                    if (notConnected) {
                        // Same pattern for the product type. Offline sets 0x4000000000000000,
                        // which enables the SERVER test, and 0x1000000000, which enables the
                        // not-SERVER test. Connected enables neither.
                        dirtyFlags |= 0x4000001000000000L;
                    } else {
                        dirtyFlags |= 0x2000000800000000L;
                    }
                }
                if ((dirtyFlags & 0x40020L) != 0L) {
                    // Offline sets 1196268651020288 = 2^50 + 2^46. 2^50 (0x4000000000000) is the
                    // only bit that lets showNotice be read further down. Connected sets 2^49 +
                    // 2^45, which leaves showNotice false.
                    dirtyFlags |= notConnected ? 1196268651020288L : 598134325510144L;
                }
            } else {
                networkConnected = false;
                notConnected = false;
            }
            if ((dirtyFlags & 0x47022L) != 0L) {
                if (viewModel != null) {
                    // Fetched for the proxy text, proxy enabled, SSL mode, whole object, new model
                    // or full pass, the bits of 0x47022.
                    serverSettings = viewModel.getServerSettings();
                } else {
                    serverSettings = null;
                }
                // Slot 1 may be registered again in the product section; registering the object a
                // slot already holds leaves a single observer.
                updateRegistration(1, serverSettings);
                if ((dirtyFlags & 0x44022L) != 0L && serverSettings != null) {
                    // A null settings object leaves proxy null, which clears fifthEditText.
                    proxy = serverSettings.getProxy();
                } else {
                    proxy = null;
                }
                if ((dirtyFlags & 0x42022L) != 0L) {
                    SslMode sslMode;
                    if (serverSettings != null) {
                        sslMode = serverSettings.getSslMode();
                    } else {
                        sslMode = null;
                    }
                    // A null mode leaves both radio buttons unchecked.
                    if (sslMode == SslMode.NO_SSL) {
                        noSsl = true;
                    } else {
                        noSsl = false;
                    }
                    if (sslMode == SslMode.USE_SSL) {
                        useSsl = true;
                    } else {
                        useSsl = false;
                    }
                } else {
                    useSsl = false;
                    noSsl = false;
                }
                long proxyFlags = dirtyFlags & 0x41022L;
                if (proxyFlags != 0L) {
                    if (serverSettings != null) {
                        // Example: isProxyEnabled true gives button_arrowdown on fifthImageView
                        // and shows fourteenthLinearLayout; false, or a null settings object,
                        // gives button_arrowright and hides it.
                        proxyEnabled = serverSettings.isProxyEnabled();
                    } else {
                        proxyEnabled = false;
                    }
                    if (proxyFlags != 0L) {
                        dirtyFlags |= proxyEnabled ? 18014398509481984L : 9007199254740992L;
                    }
                    if (proxyEnabled) {
                        proxyArrowDrawable = AppCompatResources.getDrawable(fifthImageView.getContext(), R.drawable.button_arrowdown);
                    } else {
                        proxyArrowDrawable = AppCompatResources.getDrawable(fifthImageView.getContext(), R.drawable.button_arrowright);
                    }
                } else {
                    proxyArrowDrawable = null;
                    proxyEnabled = false;
                }
            } else {
                proxyArrowDrawable = null;
                useSsl = false;
                noSsl = false;
                serverSettings = null;
                proxy = null;
                proxyEnabled = false;
            }
            // Updates from this LiveData reach slot 2 only while a lifecycle owner is set on the
            // binding.
            if ((dirtyFlags & 0x40024L) != 0L) {
                LiveData<String> deviceInfoData;
                if (viewModel != null) {
                    deviceInfoData = viewModel.getDeviceInfo();
                } else {
                    deviceInfoData = null;
                }
                updateLiveDataRegistration(2, deviceInfoData);
                if (deviceInfoData != null) {
                    // getValue is null while the LiveData holds no value, and seventhTextView then
                    // gets null text.
                    deviceInfo = deviceInfoData.getValue();
                } else {
                    deviceInfo = null;
                }
            } else {
                deviceInfo = null;
            }
            // These four values are not observed. They refresh only when a new view model is set
            // or all bindings are invalidated.
            if ((dirtyFlags & 0x40020L) != 0L && viewModel != null) {
                hasFirstLicense = viewModel.hasFirstLicense();
                externalDomain = viewModel.isExternalDomain();
                appVersion = viewModel.getAppVersion();
                macAddress = viewModel.getMacAddress();
            } else {
                hasFirstLicense = false;
                externalDomain = false;
                appVersion = null;
                macAddress = null;
            }
            if ((dirtyFlags & 0x58028L) != 0L) {
                if (viewModel != null) {
                    backgroundMode = viewModel.getBackgroundMode();
                } else {
                    backgroundMode = null;
                }
                updateRegistration(3, backgroundMode);
                if ((dirtyFlags & 0x48028L) != 0L && backgroundMode != null) {
                    licenseKey = backgroundMode.getLicenseKey();
                } else {
                    licenseKey = null;
                }
                long expandFlags = dirtyFlags & 0x50028L;
                if (expandFlags != 0L) {
                    if (backgroundMode != null) {
                        // Example: isExpanded true gives button_arrowdown on fourthImageView and
                        // shows thirteenthLinearLayout; false, or a null object, gives
                        // button_arrowright and hides it.
                        backgroundModeExpanded = backgroundMode.isExpanded();
                    } else {
                        backgroundModeExpanded = false;
                    }
                    if (expandFlags != 0L) {
                        dirtyFlags |= backgroundModeExpanded ? 274877906944L : 137438953472L;
                    }
                    backgroundModeArrowDrawable = AppCompatResources.getDrawable(this.fourthImageView.getContext(),
                            backgroundModeExpanded ? R.drawable.button_arrowdown : R.drawable.button_arrowright);
                } else {
                    backgroundModeArrowDrawable = null;
                    backgroundModeExpanded = false;
                }
            } else {
                backgroundMode = null;
                backgroundModeArrowDrawable = null;
                licenseKey = null;
                backgroundModeExpanded = false;
            }
            if ((dirtyFlags & 0x40030L) != 0L) {
                ObservableBoolean warning;
                if (viewModel != null) {
                    warning = viewModel.getShowWarning();
                } else {
                    warning = null;
                }
                updateRegistration(4, warning);
                // A null warning flag hides the warning icon.
                if (warning != null) {
                    showWarning = warning.get();
                } else {
                    showWarning = false;
                }
            } else {
                showWarning = false;
            }
            // The negation of this flag gates the reset row, the proxy field inputs, the proxy
            // toggle click, fifthEditText and both secure-mode radio buttons. The flag itself
            // shows firstLinearLayout and actionButton.
            if ((dirtyFlags & 0x40061L) != 0L) {
                if (viewModel != null) {
                    docomoEnabled = viewModel.isPartnerEnabled();
                } else {
                    docomoEnabled = false;
                }
                // The negated flag feeds proxyInputEnabled, resetClickable, serverSettingsEnabled
                // and the click on thirdImageView; their masks, 0x40061 and 0x40020, both lie
                // inside this block's mask.
                notDocomo = !docomoEnabled;
                if ((dirtyFlags & 0x40020L) != 0L) {
                    dirtyFlags |= notDocomo ? 4294967296L : 2147483648L;
                }
                if ((dirtyFlags & 0x40061L) != 0L) {
                    dirtyFlags |= notDocomo ? 17592186044416L : 8796093022208L;
                }
            } else {
                docomoEnabled = false;
                notDocomo = false;
            }
        } else {
            // Reached when a pass finds no source bit set. The locals are zeroed, and since every
            // write block below tests a source bit or a branch bit set only above, no view is
            // touched.
            port = null;
            userName = null;
            serverEnabled = false;
            notConnected = false;
            docomoEnabled = false;
            password = null;
            host = null;
            externalDomain = false;
            notDocomo = false;
            proxyToggleDrawable = null;
            deviceInfo = null;
            serverSettings = null;
            useSsl = false;
            noSsl = false;
            showWarning = false;
            proxyArrowDrawable = null;
            backgroundModeArrowDrawable = null;
            proxy = null;
            networkConnected = false;
            hasFirstLicense = false;
            backgroundMode = null;
            proxyEnabled = false;
            appVersion = null;
            macAddress = null;
            licenseKey = null;
            backgroundModeExpanded = false;
        }
        boolean resetClickable;
        boolean serverSettingsEnabled;
        if ((dirtyFlags & 0x40020L) != 0L) {
            // Both values equal notDocomo && notConnected. Example: offline with the flag off
            // gives true; any other combination gives false.
            resetClickable = notDocomo ? notConnected : false;
            serverSettingsEnabled = notConnected ? notDocomo : false;
        } else {
            serverSettingsEnabled = false;
            resetClickable = false;
        }
        boolean isServerProduct;
        boolean isBusinessProduct;
        if ((dirtyFlags & 0x4000001000000000L) != 0L) {
            // This branch can run when only the product-type bit 0x800 changed, and that bit is
            // not in the 0x47022 mask that fetched serverSettings above, so serverSettings may
            // still be null here; the settings are asked for again and slot 1 is registered again.
            SslViewModel productSettings = viewModel != null ? viewModel.getServerSettings() : serverSettings;
            updateRegistration(1, productSettings);
            AuthType.ProductType2 productType;
            if (productSettings != null) {
                productType = productSettings.getProductType();
            } else {
                productType = null;
            }
            // Only SERVER is excluded here, so a null product type counts as business. While
            // offline with no server settings object, the business row is the one marked.
            if ((dirtyFlags & 0x1000000000L) != 0L && productType != AuthType.ProductType2.SERVER) {
                isBusinessProduct = true;
            } else {
                isBusinessProduct = false;
            }
            if ((dirtyFlags & 0x4000000000000000L) != 0L) {
                if (productType == AuthType.ProductType2.SERVER) {
                    isServerProduct = true;
                } else {
                    isServerProduct = false;
                }
            } else {
                isServerProduct = false;
            }
        } else {
            isServerProduct = false;
            isBusinessProduct = false;
        }
        boolean proxyInputEnabled;
        if ((dirtyFlags & 0x40061L) != 0L) {
            // The four proxy edit texts are editable only when the flag above is off and the proxy
            // settings report enabled.
            proxyInputEnabled = notDocomo ? serverEnabled : false;
        } else {
            proxyInputEnabled = false;
        }
        boolean minute10Selected;
        boolean minute30Selected;
        boolean allOnSelected;
        boolean allOffSelected;
        boolean minute5Selected;
        // The timer branch bits are set only on the offline side of the 0x60028 test: 0x400000000,
        // 0x100000000000000 and 0x400000000000000 in the low word, and 0x1 and 0x10 in the high
        // word. So the timer option is read only while offline, and while connected every timer
        // row stays unselected.
        if ((dirtyFlags & 0x500000400000000L) == 0L && (dirtyFlagsHigh & 0x11L) == 0L) {
            allOffSelected = false;
            allOnSelected = false;
            minute30Selected = false;
            minute10Selected = false;
            minute5Selected = false;
        } else {
            // This branch can run when only the timer bit 0x20000 changed, and that bit is not in
            // the 0x58028 mask that fetched backgroundMode, so backgroundMode may still be null
            // here; it is fetched again and slot 3 is registered again.
            LicenseViewModel timerSettings = viewModel != null ? viewModel.getBackgroundMode() : backgroundMode;
            updateRegistration(3, timerSettings);
            SettingTypes.TimerOption timerOption;
            if (timerSettings != null) {
                timerOption = timerSettings.getTimerOption();
            } else {
                timerOption = null;
            }
            // Each option has its own branch bit: MINUTE_10 uses high 0x1, MINUTE_5 high 0x10,
            // MINUTE_30 0x400000000000000, ALL_OFF 0x400000000 and ALL_ON 0x100000000000000. A row
            // is selected only when its bit is set and getTimerOption returns its option. Example:
            // offline with MINUTE_30 leaves only minute30Selected true; a null option selects
            // nothing.
            if ((dirtyFlagsHigh & 1L) != 0L && timerOption == SettingTypes.TimerOption.MINUTE_10) {
                minute10Selected = true;
            } else {
                minute10Selected = false;
            }
            if ((dirtyFlagsHigh & 0x10L) != 0L && timerOption == SettingTypes.TimerOption.MINUTE_5) {
                minute5Selected = true;
            } else {
                minute5Selected = false;
            }
            if ((dirtyFlags & 0x400000000000000L) != 0L && timerOption == SettingTypes.TimerOption.MINUTE_30) {
                minute30Selected = true;
            } else {
                minute30Selected = false;
            }
            if ((dirtyFlags & 0x400000000L) != 0L && timerOption == SettingTypes.TimerOption.ALL_OFF) {
                allOffSelected = true;
            } else {
                allOffSelected = false;
            }
            if ((dirtyFlags & 0x100000000000000L) != 0L) {
                allOnSelected = timerOption == SettingTypes.TimerOption.ALL_ON;
            } else {
                allOnSelected = false;
            }
        }
        // showNotice is read only when the offline branch bit 2^50 was set above. Otherwise it
        // stays false.
        boolean showNotice = (dirtyFlags & 0x4000000000000L) != 0L && viewModel != null ? viewModel.isFlagSet() : false;
        // 0x60028 covers the whole license object, the timer option, a new model and a full pass;
        // any of them recomputes all five rows at once.
        long timerFlags = dirtyFlags & 0x60028L;
        int allOffTextColor;
        int minute10TextColor;
        int minute5TextColor;
        int allOnTextColor;
        int minute30TextColor;
        Drawable allOnBackground;
        Drawable minute30Background;
        Drawable minute5Background;
        Drawable minute10Background;
        Drawable allOffBackground;
        if (timerFlags != 0L) {
            // While connected, every timer choice is forced off. All five rows then use color01
            // and list_selector_checkbox, and all check icons are hidden.
            if (!notConnected) {
                allOffSelected = false;
            }
            if (!notConnected) {
                allOnSelected = false;
            }
            if (!notConnected) {
                minute30Selected = false;
            }
            if (!notConnected) {
                minute10Selected = false;
            }
            if (!notConnected) {
                minute5Selected = false;
            }
            if (timerFlags != 0L) {
                dirtyFlags |= allOffSelected ? 1152921504606846976L : 576460752303423488L;
            }
            if ((dirtyFlags & 0x60028L) != 0L) {
                dirtyFlags |= allOnSelected ? 1099511627776L : 549755813888L;
            }
            if ((dirtyFlags & 0x60028L) != 0L) {
                dirtyFlags |= minute30Selected ? 16777216L : 8388608L;
            }
            if ((dirtyFlags & 0x60028L) != 0L) {
                dirtyFlags |= minute10Selected ? 5242880L : 2621440L;
            }
            dirtyFlags = (dirtyFlags & 0x60028L) != 0L ? dirtyFlags | (minute5Selected ? 281474976710656L : 140737488355328L) : dirtyFlags;
            // Example, offline with ALL_OFF: seventhLinearLayout gets bg_dialoguegroup_select and
            // fifthTextView color04, while the other four rows get list_selector_checkbox and
            // color01. Each drawable is resolved with its row's context and each color with its
            // label.
            Context allOffContext = seventhLinearLayout.getContext();
            if (allOffSelected) {
                allOffBackground = AppCompatResources.getDrawable(allOffContext, R.drawable.bg_dialoguegroup_select);
            } else {
                allOffBackground = AppCompatResources.getDrawable(allOffContext, R.drawable.list_selector_checkbox);
            }
            allOffTextColor = allOffSelected ? ViewDataBinding.getColorFromResource(fifthTextView, R.color.color04) : ViewDataBinding.getColorFromResource(fifthTextView, R.color.color01);
            TextView allOnLabel;
            int allOnColorRes;
            if (allOnSelected) {
                allOnLabel = sixthTextView;
                allOnColorRes = R.color.color04;
            } else {
                allOnLabel = sixthTextView;
                allOnColorRes = R.color.color01;
            }
            allOnTextColor = ViewDataBinding.getColorFromResource(allOnLabel, allOnColorRes);
            if (allOnSelected) {
                allOnBackground = AppCompatResources.getDrawable(eighthLinearLayout.getContext(), R.drawable.bg_dialoguegroup_select);
            } else {
                allOnBackground = AppCompatResources.getDrawable(eighthLinearLayout.getContext(), R.drawable.list_selector_checkbox);
            }
            if (minute30Selected) {
                minute30TextColor = ViewDataBinding.getColorFromResource(thirdTextView, R.color.color04);
            } else {
                minute30TextColor = ViewDataBinding.getColorFromResource(thirdTextView, R.color.color01);
            }
            Context minute30Context;
            int minute30BackgroundRes;
            if (minute30Selected) {
                minute30Context = fifthLinearLayout.getContext();
                minute30BackgroundRes = R.drawable.bg_dialoguegroup_select;
            } else {
                minute30Context = fifthLinearLayout.getContext();
                minute30BackgroundRes = R.drawable.list_selector_checkbox;
            }
            minute30Background = AppCompatResources.getDrawable(minute30Context, minute30BackgroundRes);
            if (minute10Selected) {
                minute10TextColor = ViewDataBinding.getColorFromResource(secondTextView, R.color.color04);
            } else {
                minute10TextColor = ViewDataBinding.getColorFromResource(secondTextView, R.color.color01);
            }
            Context minute10Context;
            int minute10BackgroundRes;
            if (minute10Selected) {
                minute10Context = this.fourthLinearLayout.getContext();
                minute10BackgroundRes = R.drawable.bg_dialoguegroup_select;
            } else {
                minute10Context = this.fourthLinearLayout.getContext();
                minute10BackgroundRes = R.drawable.list_selector_checkbox;
            }
            minute10Background = AppCompatResources.getDrawable(minute10Context, minute10BackgroundRes);
            if (minute5Selected) {
                minute5TextColor = ViewDataBinding.getColorFromResource(fourthTextView, R.color.color04);
            } else {
                minute5TextColor = ViewDataBinding.getColorFromResource(fourthTextView, R.color.color01);
            }
            Context minute5Context;
            int minute5BackgroundRes;
            if (minute5Selected) {
                minute5Context = sixthLinearLayout.getContext();
                minute5BackgroundRes = R.drawable.bg_dialoguegroup_select;
            } else {
                minute5Context = sixthLinearLayout.getContext();
                minute5BackgroundRes = R.drawable.list_selector_checkbox;
            }
            minute5Background = AppCompatResources.getDrawable(minute5Context, minute5BackgroundRes);
        } else {
            minute10Background = null;
            allOffBackground = null;
            allOnBackground = null;
            minute30Background = null;
            minute5Background = null;
            minute5Selected = false;
            allOffSelected = false;
            allOnTextColor = 0;
            minute5TextColor = 0;
            minute30TextColor = 0;
            minute10TextColor = 0;
            allOnSelected = false;
            minute30Selected = false;
            minute10Selected = false;
            allOffTextColor = 0;
        }
        // 0x40822 covers the product type (0x800), the whole server settings object (0x2), a new
        // model and a full pass.
        long productFlags = dirtyFlags & 0x40822L;
        Drawable businessBackground;
        Drawable serverBackground;
        int serverTextColor;
        String productTypeText;
        int businessTextColor;
        if (productFlags != 0L) {
            // While connected, neither product is marked. Both rows then get color04 and
            // bg_dialoguegroup_select, neither row is clickable, and the product label shows the
            // business string.
            if (!notConnected) {
                isBusinessProduct = false;
            }
            if (!notConnected) {
                isServerProduct = false;
            }
            if (productFlags != 0L) {
                dirtyFlags |= isBusinessProduct ? 1073741824L : 536870912L;
            }
            if ((dirtyFlags & 0x40822L) != 0L) {
                dirtyFlags |= isServerProduct ? 4507997942317056L : 2253998971158528L;
            }
            // In this block the true side uses color01 and list_selector_checkbox. This is the
            // opposite pairing from the timer rows, where a selected row uses color04 and
            // bg_dialoguegroup_select.
            if (isBusinessProduct) {
                businessTextColor = ViewDataBinding.getColorFromResource(eleventhTextView, R.color.color01);
            } else {
                businessTextColor = ViewDataBinding.getColorFromResource(eleventhTextView, R.color.color04);
            }
            if (isBusinessProduct) {
                businessBackground = AppCompatResources.getDrawable(eleventhLinearLayout.getContext(), R.drawable.list_selector_checkbox);
            } else {
                businessBackground = AppCompatResources.getDrawable(eleventhLinearLayout.getContext(), R.drawable.bg_dialoguegroup_select);
            }
            if (isServerProduct) {
                serverBackground = AppCompatResources.getDrawable(tenthLinearLayout.getContext(), R.drawable.list_selector_checkbox);
            } else {
                serverBackground = AppCompatResources.getDrawable(tenthLinearLayout.getContext(), R.drawable.bg_dialoguegroup_select);
            }
            if (isServerProduct) {
                serverTextColor = ViewDataBinding.getColorFromResource(tenthTextView, R.color.color01);
            } else {
                serverTextColor = ViewDataBinding.getColorFromResource(tenthTextView, R.color.color04);
            }
            // Example, offline with SERVER: twelfthTextView shows the server string,
            // tenthLinearLayout gets list_selector_checkbox and tenthTextView color01, and the
            // business row gets bg_dialoguegroup_select and color04. Offline with any other type,
            // including null, the pairing is swapped and the business string shows.
            if (isServerProduct) {
                productTypeText = twelfthTextView.getResources().getString(R.string.systemsetting_product_type_server);
            } else {
                productTypeText = twelfthTextView.getResources().getString(R.string.systemsetting_product_type_business);
            }
        } else {
            isBusinessProduct = false;
            serverTextColor = 0;
            serverBackground = null;
            businessTextColor = 0;
            productTypeText = null;
            isServerProduct = false;
            businessBackground = null;
        }
        long macFlags = dirtyFlags & 0x40020L;
        String macAddressLabel;
        if (macFlags != 0L) {
            // While connected the notice flag is forced false, so the label always uses
            // macaddress_alternative.
            if (!notConnected) {
                showNotice = false;
            }
            if (macFlags != 0L) {
                dirtyFlags |= showNotice ? 67108864L : 33554432L;
            }
            if (showNotice) {
                // Offline, isFlagSet decides the label: true gives R.string.macaddress, false
                // gives macaddress_alternative.
                macAddressLabel = eighthTextView.getResources().getString(R.string.macaddress);
            } else {
                macAddressLabel = eighthTextView.getResources().getString(R.string.macaddress_alternative);
            }
        } else {
            macAddressLabel = null;
        }
        // From here on the pass only writes views. Each block tests the same mask under which its
        // values were computed above.
        if ((dirtyFlags & 0x40061L) != 0L) {
            // Example: isPartnerEnabled false with isEnabled true makes all four edit texts
            // editable; either condition failing disables them. twelfthLinearLayout follows
            // isEnabled alone.
            firstEditText.setEnabled(proxyInputEnabled);
            secondEditText.setEnabled(proxyInputEnabled);
            this.thirdEditText.setEnabled(proxyInputEnabled);
            fourthEditText.setEnabled(proxyInputEnabled);
            ViewBindingAdapter.setBackground(thirdImageView, proxyToggleDrawable);
            ViewVisibilityAdapter.setVisible(twelfthLinearLayout, serverEnabled);
        }
        if ((dirtyFlags & 0x400a1L) != 0L) {
            TextViewBindingAdapter.setText(firstEditText, host);
        }
        // This runs only on full invalidation, so watchers and click listeners are attached once
        // after construction. A later invalidateAll attaches them again, and setTextWatcher
        // replaces the earlier watcher on the same view.
        if ((dirtyFlags & 0x40000L) != 0L) {
            // The watchers exist before secondEditText, thirdEditText, fourthEditText,
            // fifthEditText and sixteenthTextView get their text below, so when that text differs
            // from what the view shows, the watcher fires and the matching setter receives the
            // value just read. On the first pass firstEditText gets its host above, before its
            // watcher is attached.
            TextViewBindingAdapter.setTextWatcher(firstEditText, null, null, null, hostNameListener);
            TextViewBindingAdapter.setTextWatcher(secondEditText, null, null, null, portListener);
            TextViewBindingAdapter.setTextWatcher(this.thirdEditText, null, null, null, userNameListener);
            TextViewBindingAdapter.setTextWatcher(fourthEditText, null, null, null, passwordListener);
            TextViewBindingAdapter.setTextWatcher(fifthEditText, null, null, null, proxyListener);
            // setOnClickListener also makes each view clickable, and unlike the setOnClick calls
            // further down, these listeners are never switched off by state.
            firstRelativeLayout.setOnClickListener(onSettingsAboutClick);
            secondRelativeLayout.setOnClickListener(onCheckUpdateClick);
            this.fourthLinearLayout.setOnClickListener(onTimer10Click);
            fifthLinearLayout.setOnClickListener(onTimer30Click);
            sixthLinearLayout.setOnClickListener(onTimer5Click);
            seventhLinearLayout.setOnClickListener(onTimerOffClick);
            eighthLinearLayout.setOnClickListener(onTimerAllOnClick);
            thirdRelativeLayout.setOnClickListener(onDetailClick);
            this.fourthRelativeLayout.setOnClickListener(onNoSslClick);
            fifthRelativeLayout.setOnClickListener(onSupportClick);
            sixthRelativeLayout.setOnClickListener(onHelpLinkClick);
            seventhRelativeLayout.setOnClickListener(onBackClick);
            eighthRelativeLayout.setOnClickListener(onPolicyClick);
            ninthRelativeLayout.setOnClickListener(onNoticeClick);
            eleventhRelativeLayout.setOnClickListener(onSettingsClick);
            twelfthRelativeLayout.setOnClickListener(onPrivacyClick);
            thirteenthRelativeLayout.setOnClickListener(onCameraClick);
            serverTypeLayout.setOnClickListener(onSecurityClick);
            this.securityLayout.setOnClickListener(onUploadClick);
            firstRadioButton.setOnClickListener(onLicenseClick);
            secondRadioButton.setOnClickListener(onSslUseClick);
            actionButton.setOnClickListener(this.onHelpClick);
            TextViewBindingAdapter.setTextWatcher(this.sixteenthTextView, null, null, null, serialListener);
        }
        if ((dirtyFlags & 0x40421L) != 0L) {
            TextViewBindingAdapter.setText(secondEditText, port);
        }
        if ((dirtyFlags & 0x40121L) != 0L) {
            TextViewBindingAdapter.setText(this.thirdEditText, userName);
        }
        if ((dirtyFlags & 0x40221L) != 0L) {
            TextViewBindingAdapter.setText(fourthEditText, password);
        }
        if ((dirtyFlags & 0x40020L) != 0L) {
            fifthEditText.setEnabled(serverSettingsEnabled);
            // The proxy toggle image is clickable only when the flag is off. Its click (id 11)
            // calls toggleProxy.
            ViewBindingAdapter.setOnClick(thirdImageView, onSslNoClick, notDocomo);
            ViewVisibilityAdapter.setVisible(firstLinearLayout, docomoEnabled);
            // Example: offline shows secondLinearLayout and thirdLinearLayout and hides
            // firstTextView; connected does the reverse.
            ViewVisibilityAdapter.setVisible(secondLinearLayout, notConnected);
            ViewVisibilityAdapter.setVisible(thirdLinearLayout, notConnected);
            ViewVisibilityAdapter.setVisible(eighthRelativeLayout, externalDomain);
            // The reset row keeps its listener but is clickable only while offline with the flag
            // off. Its click (id 6) calls resetSettings.
            ViewBindingAdapter.setOnClick(tenthRelativeLayout, onResetClick, resetClickable);
            ViewVisibilityAdapter.setVisible(licenseLayout, hasFirstLicense);
            ViewVisibilityAdapter.setVisible(firstTextView, networkConnected);
            // fifthEditText and both radio buttons share serverSettingsEnabled, so they are
            // enabled only while offline with isPartnerEnabled false; a disabled button does not
            // deliver id 9 or 10.
            firstRadioButton.setEnabled(serverSettingsEnabled);
            secondRadioButton.setEnabled(serverSettingsEnabled);
            ViewVisibilityAdapter.setVisible(actionButton, docomoEnabled);
            // The MAC label, MAC address and version are written only under 0x40020, so they
            // change only on a new model or a full pass.
            TextViewBindingAdapter.setText(eighthTextView, macAddressLabel);
            TextViewBindingAdapter.setText(ninthTextView, macAddress);
            TextViewBindingAdapter.setText(thirteenthTextView, appVersion);
        }
        if ((dirtyFlags & 0x44022L) != 0L) {
            TextViewBindingAdapter.setText(fifthEditText, proxy);
        }
        if ((dirtyFlags & 0x40822L) != 0L) {
            // firstImageView marks the business row and secondImageView the server row; while
            // connected both flags are false, so neither image nor ninthLinearLayout is shown.
            ViewVisibilityAdapter.setVisible(firstImageView, isBusinessProduct);
            ViewVisibilityAdapter.setVisible(secondImageView, isServerProduct);
            ViewVisibilityAdapter.setVisible(ninthLinearLayout, isServerProduct);
            ViewBindingAdapter.setBackground(tenthLinearLayout, serverBackground);
            // Only the row of the current product is clickable, and its click (id 7 or 8) toggles
            // the product type. Example: offline with SERVER, tenthLinearLayout is clickable and
            // eleventhLinearLayout is not.
            ViewBindingAdapter.setOnClick(tenthLinearLayout, onConnectClick, isServerProduct);
            ViewBindingAdapter.setBackground(eleventhLinearLayout, businessBackground);
            ViewBindingAdapter.setOnClick(eleventhLinearLayout, onLogoutClick, isBusinessProduct);
            tenthTextView.setTextColor(serverTextColor);
            eleventhTextView.setTextColor(businessTextColor);
            TextViewBindingAdapter.setText(twelfthTextView, productTypeText);
        }
        if ((dirtyFlags & 0x50028L) != 0L) {
            ViewBindingAdapter.setBackground(this.fourthImageView, backgroundModeArrowDrawable);
            ViewVisibilityAdapter.setVisible(thirteenthLinearLayout, backgroundModeExpanded);
        }
        if ((dirtyFlags & 0x41022L) != 0L) {
            ViewBindingAdapter.setBackground(fifthImageView, proxyArrowDrawable);
            ViewVisibilityAdapter.setVisible(fourteenthLinearLayout, proxyEnabled);
        }
        if ((dirtyFlags & 0x40030L) != 0L) {
            // Example: a getShowWarning value of true shows seventhImageView; a later set(false)
            // on the same ObservableBoolean sets 0x10 and hides it on the next pass.
            ViewVisibilityAdapter.setVisible(this.seventhImageView, showWarning);
        }
        if ((dirtyFlags & 0x60028L) != 0L) {
            ViewVisibilityAdapter.setVisible(eighthImageView, minute5Selected);
            // Row layout and label per option: fourthLinearLayout and secondTextView for
            // MINUTE_10, fifthLinearLayout and thirdTextView for MINUTE_30, sixthLinearLayout and
            // fourthTextView for MINUTE_5, seventhLinearLayout and fifthTextView for ALL_OFF,
            // eighthLinearLayout and sixthTextView for ALL_ON. Each layout's click sends the id of
            // the same option.
            ViewBindingAdapter.setBackground(this.fourthLinearLayout, minute10Background);
            ViewBindingAdapter.setBackground(fifthLinearLayout, minute30Background);
            ViewBindingAdapter.setBackground(sixthLinearLayout, minute5Background);
            ViewBindingAdapter.setBackground(seventhLinearLayout, allOffBackground);
            ViewBindingAdapter.setBackground(eighthLinearLayout, allOnBackground);
            // The check icons follow the timer selection: sslOnIcon marks ALL_OFF, sslOffIcon
            // marks MINUTE_10, timerIcon marks MINUTE_30, timerOffIcon marks ALL_ON, and
            // eighthImageView (set above) marks MINUTE_5.
            ViewVisibilityAdapter.setVisible(sslOnIcon, allOffSelected);
            ViewVisibilityAdapter.setVisible(sslOffIcon, minute10Selected);
            ViewVisibilityAdapter.setVisible(timerIcon, minute30Selected);
            ViewVisibilityAdapter.setVisible(timerOffIcon, allOnSelected);
            secondTextView.setTextColor(minute10TextColor);
            thirdTextView.setTextColor(minute30TextColor);
            fourthTextView.setTextColor(minute5TextColor);
            fifthTextView.setTextColor(allOffTextColor);
            sixthTextView.setTextColor(allOnTextColor);
        }
        if ((dirtyFlags & 0x42022L) != 0L) {
            // NO_SSL checks firstRadioButton and clears secondRadioButton, and USE_SSL does the
            // reverse; setChecked changes a button only when its state differs.
            CompoundButtonBindingAdapter.setChecked(firstRadioButton, noSsl);
            CompoundButtonBindingAdapter.setChecked(secondRadioButton, useSsl);
        }
        if ((dirtyFlags & 0x40024L) != 0L) {
            // Written for a new LiveData value (0x4), a new model or a full pass.
            TextViewBindingAdapter.setText(seventhTextView, deviceInfo);
        }
        if ((dirtyFlags & 0x48028L) != 0L) {
            // With a null background mode object the key is null and sixteenthTextView is cleared.
            TextViewBindingAdapter.setText(this.sixteenthTextView, licenseKey);
        }
    }

    private AboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots. Each index into bindings must match the slot
        // mapBindings assigned to that view.
        super(bindingComponent, root, 5
            , (LinearLayout) bindings[70]
            , (EditText) bindings[30]
            , (EditText) bindings[33]
            , (EditText) bindings[31]
            , (EditText) bindings[32]
            , (EditText) bindings[27]
            , (ImageView) bindings[19]
            , (ImageView) bindings[22]
            , (ImageView) bindings[28]
            , (ImageView) bindings[36]
            , (ImageView) bindings[16]
            , (ImageView) bindings[69]
            , (ImageView) bindings[54]
            , (ImageView) bindings[42]
            , (LinearLayout) bindings[8]
            , (RelativeLayout) bindings[60]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[13]
            , (RelativeLayout) bindings[34]
            , (LinearLayout) bindings[44]
            , (LinearLayout) bindings[47]
            , (LinearLayout) bindings[41]
            , (LinearLayout) bindings[38]
            , (LinearLayout) bindings[50]
            , (LinearLayout) bindings[24]
            , (RelativeLayout) bindings[55]
            , (RelativeLayout) bindings[56]
            , (RelativeLayout) bindings[11]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[53]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[21]
            , (RelativeLayout) bindings[61]
            , (RelativeLayout) bindings[14]
            , (LinearLayout) bindings[29]
            , (RelativeLayout) bindings[58]
            , (LinearLayout) bindings[37]
            , (LinearLayout) bindings[17]
            , (RelativeLayout) bindings[57]
            , (RelativeLayout) bindings[59]
            , (ConstraintLayout) bindings[65]
            , (TextView) bindings[63]
            , (AppCompatRadioButton) bindings[25]
            , (AppCompatRadioButton) bindings[26]
            , (MaterialButton) bindings[62]
            , (Space) bindings[68]
            , (TextView) bindings[46]
            , (TextView) bindings[49]
            , (TextView) bindings[43]
            , (TextView) bindings[40]
            , (TextView) bindings[52]
            , (TextView) bindings[12]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[20]
            , (TextView) bindings[23]
            , (TextView) bindings[15]
            , (TextView) bindings[2]
            , (TextView) bindings[66]
            , (TextView) bindings[67]
            , (TextView) bindings[35]
            , (View) bindings[64]
            );
        // The tags served only to find views during mapBindings, so they are cleared once the
        // fields are set.
        this.firstEditText.setTag(null);
        this.secondEditText.setTag(null);
        this.thirdEditText.setTag(null);
        this.fourthEditText.setTag(null);
        this.fifthEditText.setTag(null);
        this.firstImageView.setTag(null);
        this.secondImageView.setTag(null);
        this.thirdImageView.setTag(null);
        this.fourthImageView.setTag(null);
        this.fifthImageView.setTag(null);
        this.seventhImageView.setTag(null);
        this.eighthImageView.setTag(null);
        this.firstLinearLayout.setTag(null);
        this.firstRelativeLayout.setTag(null);
        this.secondLinearLayout.setTag(null);
        this.thirdLinearLayout.setTag(null);
        this.secondRelativeLayout.setTag(null);
        this.fourthLinearLayout.setTag(null);
        this.fifthLinearLayout.setTag(null);
        this.sixthLinearLayout.setTag(null);
        this.seventhLinearLayout.setTag(null);
        this.eighthLinearLayout.setTag(null);
        this.ninthLinearLayout.setTag(null);
        this.thirdRelativeLayout.setTag(null);
        this.fourthRelativeLayout.setTag(null);
        this.fifthRelativeLayout.setTag(null);
        this.sixthRelativeLayout.setTag(null);
        this.seventhRelativeLayout.setTag(null);
        this.eighthRelativeLayout.setTag(null);
        this.tenthLinearLayout.setTag(null);
        this.eleventhLinearLayout.setTag(null);
        this.ninthRelativeLayout.setTag(null);
        this.tenthRelativeLayout.setTag(null);
        this.twelfthLinearLayout.setTag(null);
        this.eleventhRelativeLayout.setTag(null);
        this.thirteenthLinearLayout.setTag(null);
        this.fourteenthLinearLayout.setTag(null);
        this.twelfthRelativeLayout.setTag(null);
        this.thirteenthRelativeLayout.setTag(null);
        // rootLayout2 and the fields below are this class's own final fields, so each must be
        // assigned here before the constructor ends; their tags are cleared like the rest.
        this.rootLayout2 = (LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.licenseLayout = (ConstraintLayout) bindings[1];
        this.licenseLayout.setTag(null);
        this.serverTypeLayout = (RelativeLayout) bindings[10];
        this.serverTypeLayout.setTag(null);
        this.sslOnIcon = (ImageView) bindings[39];
        this.sslOnIcon.setTag(null);
        this.sslOffIcon = (ImageView) bindings[45];
        this.sslOffIcon.setTag(null);
        this.timerIcon = (ImageView) bindings[48];
        this.timerIcon.setTag(null);
        this.timerOffIcon = (ImageView) bindings[51];
        this.timerOffIcon.setTag(null);
        this.securityLayout = (RelativeLayout) bindings[9];
        this.securityLayout.setTag(null);
        this.firstTextView.setTag(null);
        this.firstRadioButton.setTag(null);
        this.secondRadioButton.setTag(null);
        this.actionButton.setTag(null);
        this.secondTextView.setTag(null);
        this.thirdTextView.setTag(null);
        this.fourthTextView.setTag(null);
        this.fifthTextView.setTag(null);
        this.sixthTextView.setTag(null);
        this.seventhTextView.setTag(null);
        this.eighthTextView.setTag(null);
        this.ninthTextView.setTag(null);
        this.tenthTextView.setTag(null);
        this.eleventhTextView.setTag(null);
        this.twelfthTextView.setTag(null);
        this.thirteenthTextView.setTag(null);
        this.sixteenthTextView.setTag(null);
        // setRootTag stores this binding on root, which lets DataBindingUtil.getBinding find it
        // from the view.
        setRootTag(root);
        // Each id here must match a case in onClick. Reusing an id makes two controls run the same
        // action.
        this.onResetClick = new ClickHandler(this, 6);
        this.onPolicyClick = new ClickHandler(this, 18);
        this.onDetailClick = new ClickHandler(this, 19);
        this.onConnectClick = new ClickHandler(this, 7);
        this.onTimer30Click = new ClickHandler(this, 16);
        this.onTimerAllOnClick = new ClickHandler(this, 17);
        this.onHelpClick = new ClickHandler(this, 26);
        this.onSupportClick = new ClickHandler(this, 5);
        this.onUploadClick = new ClickHandler(this, 3);
        this.onTimer10Click = new ClickHandler(this, 15);
        this.onSecurityClick = new ClickHandler(this, 4);
        this.onNoticeClick = new ClickHandler(this, 25);
        this.onBackClick = new ClickHandler(this, 1);
        this.onTimerOffClick = new ClickHandler(this, 13);
        this.onTimer5Click = new ClickHandler(this, 14);
        this.onHelpLinkClick = new ClickHandler(this, 2);
        this.onCameraClick = new ClickHandler(this, 23);
        this.onSslUseClick = new ClickHandler(this, 10);
        this.onSettingsClick = new ClickHandler(this, 22);
        this.onCheckUpdateClick = new ClickHandler(this, 12);
        this.onSettingsAboutClick = new ClickHandler(this, 24);
        this.onSslNoClick = new ClickHandler(this, 11);
        this.onLogoutClick = new ClickHandler(this, 8);
        this.onNoSslClick = new ClickHandler(this, 20);
        this.onPrivacyClick = new ClickHandler(this, 21);
        this.onLicenseClick = new ClickHandler(this, 9);
        // Schedules the first full bind. Until executeBindings runs, hasPendingBindings returns
        // true.
        invalidateAll();
    }

}
