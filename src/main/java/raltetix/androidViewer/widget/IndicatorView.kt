/*
 * Row of image dots for a position indicator. Setting count rebuilds one image per index. Setting
 * selected plays the reverse animation on the previously selected dot and the forward animation on
 * the new one. The animation resource ids are read each time selected is set, so they can be
 * swapped before a selection.
 */
package raltetix.androidViewer.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import raltetix.androidViewer.cn.R

class IndicatorView
  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
  ) : LinearLayout(context, attrs, defStyleAttr) {

  // Rebuilds from scratch, so the animations on the old dots are discarded; selected keeps its
  // value and is not re-applied to the new dots.
  var count: Int = 0
    set(value: Int) {
      field = value
      removeAllViews()
      indicators.clear()

      addIndicators(indicators, value)
    }
  var selected = 0
    set(value: Int) {
      // This runs before the field is overwritten, so selected still holds the old index; after
      // the assignment the old dot could not be found. For example, going from 1 to 3 reverses dot
      // 1 and then animates dot 3.
      resetIndicator(value, selected)

      field = value
      updateIndicator(indicators, value, selectedAnim)
    }

  var animIndicatorId = R.drawable.anim_indicator
  var animIndicatorReversId = R.drawable.anim_indicator_revers

  private val indicators = ArrayList<Indicator>()

  private fun addIndicators(list: ArrayList<Indicator>, total: Int) {
    (0 until total).forEach { index ->
      Indicator(index, defaultImage).also {
        list.add(it)
        addView(it.image)
      }
    }
  }

  private fun updateIndicator(list: ArrayList<Indicator>, position: Int, anim: AnimatedVectorDrawableCompat?) {
    // With count 0 there are no dots, so it returns before indexing.
    if (list.isEmpty()) return

    list[position].let {
      it.image.setImageDrawable(anim)
      anim?.start()
    }
  }

  private fun resetIndicator(currentValue: Int, oldValue: Int) {
    if (currentValue != oldValue) {
      val unSelectedAnim = unSelectedAnim

      updateIndicator(indicators, oldValue, unSelectedAnim)
    }
  }

  // Each read inflates a new drawable, so every dot gets its own animation state.
  private val selectedAnim: AnimatedVectorDrawableCompat?
    get() = AnimatedVectorDrawableCompat.create(context, animIndicatorId)

  private val unSelectedAnim: AnimatedVectorDrawableCompat?
    get() = AnimatedVectorDrawableCompat.create(context, animIndicatorReversId)

  // Each read builds a new image view, which lets every dot be added to this layout as a separate
  // child.
  private val defaultImage: AppCompatImageView
    get() = AppCompatImageView(context).apply {
      setImageResource(R.drawable.ic_indicator_default)
      clearAnimation()
    }

  data class Indicator(
    val index: Int,
    val image: AppCompatImageView
  )
}
