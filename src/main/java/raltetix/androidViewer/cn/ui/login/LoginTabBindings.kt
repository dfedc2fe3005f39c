/*
 * Helpers that link the login tab widgets to observable fields, plus a keyboard helper. Each
 * bindTo first copies the field's value into the widget, then registers a listener that writes
 * every later change back to the field.
 */
package raltetix.androidViewer.cn.ui.login

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

/** The login tabs keep their inputs in MainViewModel's observable fields. */
internal fun EditText.bindTo(field: ObservableField<String>) {
    // The listener is added only afterwards, so this initial copy is not written back to the
    // field.
    setText(field.get())
    // A null Editable is stored as an empty string, never as null.
    doAfterTextChanged { field.set(it?.toString() ?: "") }
}

internal fun CompoundButton.bindTo(field: ObservableBoolean) {
    isChecked = field.get()
    setOnCheckedChangeListener { _, checked -> field.set(checked) }
}

/** Closes the soft keyboard a tab's input may hold, e.g. when the screen pauses. */
internal fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    // findFocus returns null when nothing in this view has focus, and then nothing is cleared.
    findFocus()?.clearFocus()
}
