/*
 * Data-binding adapter for the toggleDrawable attribute; @JvmStatic gives binding a static method
 * to call, and a null drawable clears the button image.
 */
package com.raltetix.rx.remote.view.keyboard

import android.graphics.drawable.Drawable
import android.widget.CompoundButton
import androidx.databinding.BindingAdapter

/** Binding adapters of the keyboard layouts. */
object KeyboardBindingAdapters {

    /** Shows the given drawable as the modifier toggle's button (Win/Command, Alt/Option). */
    @JvmStatic
    @BindingAdapter("toggleDrawable")
    fun setToggleDrawable(view: CompoundButton, drawable: Drawable?) {
        view.buttonDrawable = drawable
    }
}
