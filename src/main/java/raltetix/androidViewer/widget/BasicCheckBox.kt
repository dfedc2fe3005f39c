/*
 * Check box whose box glyph is an animated vector drawable. Each change to the checked state swaps
 * in a freshly inflated check or uncheck animation and starts it, so the glyph plays a transition
 * instead of jumping.
 */
package raltetix.androidViewer.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import raltetix.androidViewer.cn.R

class BasicCheckBox
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    init {
        isClickable = true
        isFocusable = true
        buttonDrawable = if (isChecked) unCheckAnim else checkAnim
    }

    // The getter has no backing field, so each read inflates a new drawable instance.
    private val checkAnim: AnimatedVectorDrawableCompat?
        get() = AnimatedVectorDrawableCompat.create(context, R.drawable.anim_check)

    private val unCheckAnim: AnimatedVectorDrawableCompat?
        get() = AnimatedVectorDrawableCompat.create(context, R.drawable.anim_uncheck)

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        if (checked) {
            // The drawable is read once into a local so the instance that is shown is the same one
            // that gets started; a second read would start a different copy that is not on screen.
            val checkAnim = checkAnim
            buttonDrawable = checkAnim
            checkAnim?.start()
        } else {
            val unCheckAnim = unCheckAnim
            buttonDrawable = unCheckAnim
            unCheckAnim?.start()
        }
    }
}
