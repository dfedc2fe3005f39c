/*
 * A keyboard bar that turns typed text or Return presses into InputInjector calls and mirrors
 * modifier and keyboard-mode state from a KeyCombineViewModel. The constructor inflates the layout
 * and wires the send and mode buttons. setKeyCombineViewModel then supplies the view model that
 * the observers and the back-key handlers use. Keyboard-type changes flow from the view model
 * through onKeyTypeChanged into setKeyboardType, which switches between the special key panel and
 * the soft keyboard and always returns to the unit-code type. The view is its own lifecycle owner,
 * and onStateEvent forwards lifecycle events into its registry.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;

import app.core.AnalyticsTracker;
import app.core.AppLogger;
import app.core.AppState;
import app.core.InputInjector;
import app.core.KeyboardType;
import app.core.KeyboardsubBinding;
import app.core.LifecycleOwner;
import app.core.ViewModelCoroutineScope;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;

@SuppressWarnings("deprecation")
public class InputView extends RelativeLayout implements LifecycleOwner, ViewModelCoroutineScope {
  private KeyCombineViewModel keyCombineViewModel;
  private KeyboardsubBinding binding;

  private InputMethodManager inputMethodManager;

  private Context context;

  private View editLayout;
  private View shortcutLayout;

  private SenseTextWatcher editSendText;

  private ImageView btnSend;

  private View btnUnitCode;
  private View btnKeyCode;

  private CheckBox btnCtrl;
  private CheckBox btnAlt;
  private CheckBox btnShift;
  private CheckBox btnWin;


  private FrameLayout btnLayout;

  private View btnKeyboardType1;
  private View btnKeyboardType2;

  /**
   * Cached modifier states: the observers write them and the public getters read them.
   */
  private boolean ctrlPressed;
  private boolean altPressed;
  private boolean shiftPressed;
  private boolean winPressed;

  /**
   * typeUnitCode hides the edit box but keeps the edit text at 1x1; typeKeyCode shows the full
   * edit box with the send button.
   */
  public final short typeUnitCode = 0;
  public final short typeKeyCode = 1;
  private short type = typeUnitCode;
  private LifecycleRegistry lifecycleRegistry;


  public InputView(final Context context, AttributeSet attrs) {
    super(context, attrs);
    // The registry only moves when onStateEvent forwards events, so LiveData observers bound to
    // this view get values only after those events bring it to at least STARTED.
    lifecycleRegistry = new LifecycleRegistry(this);
    this.setGravity(Gravity.CENTER);
    this.context = context;
    // The layout is attached to this view, so the findViewById calls below search the inflated
    // layout.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.keyboardsub, this, true);
    editLayout = findViewById(R.id.editlayout);
    shortcutLayout = findViewById(R.id.shortcutlayout);
    editSendText = (SenseTextWatcher) findViewById(R.id.editsendtext);

    btnSend = (ImageView) findViewById(R.id.btnsend);
    btnUnitCode = findViewById(R.id.btnunitcode);
    btnKeyCode = findViewById(R.id.btnkeycode);

    btnCtrl = (CheckBox) findViewById(R.id.btnctrl);
    btnAlt = (CheckBox) findViewById(R.id.btnalt);
    btnShift = (CheckBox) findViewById(R.id.btnshift);
    btnWin = (CheckBox) findViewById(R.id.btnwin);

    btnLayout = (FrameLayout) findViewById(R.id.btnlayout);
    btnKeyboardType1 = findViewById(R.id.btnkeyboardtype1);
    btnKeyboardType2 = findViewById(R.id.btnkeyboardtype2);

    // This has to come after the lookups, because setType changes the button visibility, resizes
    // the edit views and clears the text.
    setType(type);

    btnSend.setOnClickListener(this::onSendClick);
    btnUnitCode.setOnClickListener(this::onUnitCodeClick);
    btnKeyCode.setOnClickListener(this::onKeyCodeClick);

  }

  /**
   * When visible, the edit layout sits right of the button column and below the shortcut row, at
   * full width. The edit text takes its height from the dimension resource, and the send button
   * and divider line are shown. When hidden, all of that is undone.
   */
  private void setVisibleEditView(boolean visible) {
    if (visible) {
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.addRule(RelativeLayout.RIGHT_OF, btnLayout.getId());
      layoutParams.addRule(RelativeLayout.BELOW, shortcutLayout.getId());
      editLayout.setBackgroundResource(R.drawable.bg_typing_on);
      editLayout.setLayoutParams(layoutParams);

      ViewGroup.LayoutParams editLayoutParams = editSendText.getLayoutParams();
      editLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      editLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.typing_edittext_height);
      editSendText.setLayoutParams(editLayoutParams);

      btnSend.setVisibility(VISIBLE);
      btnLayout.setBackgroundResource(R.drawable.bg_typing_on);

      findViewById(R.id.editline).setVisibility(VISIBLE);
    } else {
      // The edit text stays attached but shrinks to 1x1 so it can keep the input focus
      editLayout.setBackgroundDrawable(null);
      ViewGroup.LayoutParams editLayoutParams = editSendText.getLayoutParams();
      editLayoutParams.width = 1;
      editLayoutParams.height = 1;
      editSendText.setLayoutParams(editLayoutParams);

      btnSend.setVisibility(GONE);
      findViewById(R.id.editline).setVisibility(GONE);
      btnLayout.setBackgroundDrawable(null);
    }
  }

  /**
   * Each LiveData is observed with this view as owner, so the callbacks follow this view's
   * lifecycle registry.
   */
  private void observeKeyCombine(KeyCombineViewModel keyCombineViewModel) {
    keyCombineViewModel.getAlt().observe(this, this::updateAlt);
    keyCombineViewModel.getCtrl().observe(this, this::updateCtrl);
    keyCombineViewModel.getShift().observe(this, this::updateShift);
    keyCombineViewModel.getWin().observe(this, this::updateWin);
    keyCombineViewModel.getKeyboardType().observe(this, this::onKeyTypeChanged);
  }

  /**
   * Each modifier observer stores the state, logs its analytics event whether the modifier went on
   * or off, and syncs the checkbox. The Ctrl, Shift and Win methods below work the same way.
   */
  private void updateAlt(Boolean visible) {
    altPressed = visible;
    AnalyticsTracker.INSTANCE.logEvent("ev_+alt");
    btnAlt.setChecked(visible);
  }

  private void updateCtrl(Boolean visible) {
    ctrlPressed = visible;
    AnalyticsTracker.INSTANCE.logEvent("ev_+ctrl");
    btnCtrl.setChecked(visible);
  }

  private void updateShift(Boolean visible) {
    shiftPressed = visible;
    AnalyticsTracker.INSTANCE.logEvent("ev_+shift");
    btnShift.setChecked(visible);
  }

  private void updateWin(Boolean visible) {
    winPressed = visible;
    AnalyticsTracker.INSTANCE.logEvent("ev_+win");
    btnWin.setChecked(visible);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    AppLogger.debug("Inputview dispatchKeyEvent : " + event.getKeyCode());
    // Releasing Back while the view is visible resets the combine type to None. Through the
    // keyboard-type observer, that closes the current keyboard mode. The event is still passed to
    // super.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        if (getVisibility() == VISIBLE) {
          keyCombineViewModel.setCombineType(KeyboardType.None);
        }
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent event) {
    AppLogger.debug("Inputview dispatchKeyEventPreIme : " + event.getKeyCode());
    // This runs the same check before the input method sees the key, because an open soft keyboard
    // can consume Back before dispatchKeyEvent is called.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        if (getVisibility() == VISIBLE) {
          keyCombineViewModel.setCombineType(KeyboardType.None);
        }
      }
    }
    return super.dispatchKeyEventPreIme(event);
  }

  @Override
  public Lifecycle getLifecycle() {
    return lifecycleRegistry;
  }

  /**
   * Every lifecycle event received here is copied into this view's registry, which drives its
   * observers and the binding.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
  void onStateEvent(LifecycleOwner owner, Lifecycle.Event event) {
    lifecycleRegistry.handleLifecycleEvent(event);
  }

  private void onKeyTypeChanged(KeyboardType keyType) {
    // For None, the screen activity is told that the keyboard closed before setKeyboardType
    // handles None in its last branch.
    if (keyType == KeyboardType.None) {
      AppState.getInstance().getScreenCanvasActivity().onKeyboardClosed();
      editSendText.setIsNotBackSpace(true);
    }
    setKeyboardType(keyType);
  }

  public void focusEditText() {
    editSendText.requestFocus();
  }

  private void showSoftKeyboard() {
    // The text is reset before the keyboard is forced open, so typing starts from a fresh buffer.
    editSendText.setIsNotBackSpace(true);
    editSendText.resetInputText();
    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(editSendText, InputMethodManager.SHOW_FORCED);
  }

  private void hideSoftKeyboard() {
    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(
        editSendText.getWindowToken(), 0);
  }

  /**
   * SpecialKeyType shows the activity's key panel and hides the button column and the soft
   * keyboard. TextKeyType hides the panel, shows the column and opens the soft keyboard. Any other
   * type, None included, hides the panel and shows the column without opening the soft keyboard.
   * Every branch ends in the unit-code type.
   */
  private void setKeyboardType(KeyboardType keyType) {
    if (keyType == KeyboardType.SpecialKeyType) {
      btnKeyboardType1.setVisibility(INVISIBLE);
      btnKeyboardType2.setVisibility(VISIBLE);
      AppState.getInstance().getScreenCanvasActivity().setKeyPanelVisibility(View.VISIBLE);
      setVisibleEditView(false);
      btnLayout.setVisibility(View.GONE);
      hideSoftKeyboard();
      AnalyticsTracker.INSTANCE.logEvent("sc_virtual_keyboard 02");
    } else if (keyType == KeyboardType.TextKeyType) {
      btnKeyboardType1.setVisibility(VISIBLE);
      btnKeyboardType2.setVisibility(INVISIBLE);
      AppState.getInstance().getScreenCanvasActivity().setKeyPanelVisibility(View.GONE);
      setVisibleEditView(false);

      btnLayout.setVisibility(View.VISIBLE);
      showSoftKeyboard();
      AnalyticsTracker.INSTANCE.logEvent("sc_virtual_keyboard 01");
    } else {
      btnKeyboardType1.setVisibility(VISIBLE);
      btnKeyboardType2.setVisibility(INVISIBLE);
      AppState.getInstance().getScreenCanvasActivity().setKeyPanelVisibility(View.GONE);
      setVisibleEditView(false);
      btnLayout.setVisibility(View.VISIBLE);
    }
    setType(typeUnitCode);
  }

  /**
   * The binding gets the same view model and lifecycle owner as the observers, so layout
   * expressions and observer callbacks follow one registry.
   */
  public void setKeyCombineViewModel(KeyCombineViewModel keyCombineViewModel) {
    this.keyCombineViewModel = keyCombineViewModel;
    binding.setViewModel(keyCombineViewModel);
    binding.setLifecycleOwner(this);
    observeKeyCombine(keyCombineViewModel);
  }

  public short getType() {
    return type;
  }

  /**
   * Any value other than typeUnitCode is treated as key code. Each call clears the editor and logs
   * an analytics event.
   */
  public void setType(short changeType) {
    type = changeType;

    if (type == typeUnitCode) {
      btnUnitCode.setVisibility(VISIBLE);
      btnKeyCode.setVisibility(INVISIBLE);
      setVisibleEditView(false);
    } else {
      btnUnitCode.setVisibility(INVISIBLE);
      btnKeyCode.setVisibility(VISIBLE);
      setVisibleEditView(true);
    }
    clearEditor();

    AnalyticsTracker.INSTANCE.logEvent("ev_input_text");
  }

  public void sendInputText() {
    String inputString = editSendText.getText().toString().replace("\n", "");

    // Drop the leading zero-width space placeholder
    if (inputString.length() > 0) {
      if (inputString.charAt(0) == 0x200B) {
        inputString = inputString.substring(1);
      }
    }

    InputInjector.getInstance().sendText(inputString);
  }

  public void clearEditor() {
    if (editSendText == null) {
      return;
    }

    editSendText.resetInputText();
  }

  public void clearEditText() {
    if (editSendText == null) {
      return;
    }
    if (!editSendText.getText().equals("")) {
      editSendText.resetInputText();
    }
  }

  public void clearEditTextNoBackspace(){
    if (editSendText == null) {
      return;
    }
    if (!editSendText.getText().equals("")) {
      editSendText.setIsNotBackSpace(true);
      editSendText.resetInputText();
    }
  }

  public void sendEditText() {
    String inputString = editSendText.getText().toString();

    if (inputString.length() > 0) {
      if (inputString.length() == 1 && inputString.charAt(0) == 0x200B) {
        // Only the placeholder is left: press and release Return
        InputInjector.getInstance().sendKey(0xFF0D, true);
        InputInjector.getInstance().sendKey(0xFF0D, false);

      } else {
        if (inputString.length() > 1) {
          if (inputString.charAt(0) == 0x200B) {
            inputString = inputString.substring(1);
          }
        }
        InputInjector.getInstance().sendText(inputString);
      }
    } else { // No text left: press and release Return
      InputInjector.getInstance().sendKey(0xFF0D, true);
      InputInjector.getInstance().sendKey(0xFF0D, false);
    }
  }

  /**
   * Clearing after sending means the next send starts from empty text.
   */
  private void onSendClick(View view) {
    sendEditText();
    clearEditText();
  }

  /**
   * Only the button for the current type is visible, so each click switches to the other type.
   */
  private void onUnitCodeClick(View view) {
    setType(typeKeyCode);
  }

  private void onKeyCodeClick(View view) {
    setType(typeUnitCode);
  }


  public boolean getCtrlPressed() {
    return this.ctrlPressed;
  }

  public boolean getAltPressed() {
    return this.altPressed;
  }

  public boolean getShiftPressed() {
    return this.shiftPressed;
  }

  public boolean getWinPressed() {
    return this.winPressed;
  }
}
