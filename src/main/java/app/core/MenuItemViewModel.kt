package app.core

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

/** One tutorial page: the item layout it binds to, and its picture, title and text (0 = none). */
data class MenuItemViewModel(
    @LayoutRes val layout: Int,
    @DrawableRes val icon: Int = 0,
    @StringRes val title: Int = 0,
    @StringRes val detail: Int = 0,
    val isLastPage: Boolean = false,
)
