package app.core

import android.text.InputFilter
import android.text.Spanned

/** Accepts an edit only when the resulting text is an integer within [min, max] (empty allowed). */
class InputFilterMinMax(min: String, max: String) : InputFilter {
    private val range = min.toInt()..max.toInt()

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        return if (result.isEmpty() || result.toIntOrNull() in range) null else ""
    }
}
