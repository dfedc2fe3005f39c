/*
 * RecyclerView whose LinearSnapHelper settles the nearest item into place, and which reports which
 * item is snapped. On every scroll it looks up the snapped view. When the position changes, it
 * notifies the listener of the deselected and selected positions and moves a layout-change
 * listener onto the new view, so that view's height changes are reported too. After each measure
 * it pads the list so items can snap at the vertical center, then scrolls to selectPosition.
 */
package raltetix.androidViewer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.LinearSnapHelper

class PickerRecyclerView
  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
  ) : RecyclerView(context, attrs, defStyleAttr) {

  private val snapHelper = LinearSnapHelper()

  private var viewHeight = 0

  // Last position the snap reported, kept apart from the requested selectPosition. It starts as
  // NO_POSITION, so the first change reports onItemDeselected(NO_POSITION).
  private var pickedPosition = NO_POSITION
  private var selectedView: View? = null
  // Setting this smooth-scrolls to the new position, and repeats that scroll whenever the padding
  // changes. NO_POSITION is ignored.
  var selectPosition = NO_POSITION
    set(value) {
      field = value
      scrollToSelected()
    }

  var onPickPositionChangeListener: OnPickPositionChangeListener? = null

  init {
    // Items may draw into the centering padding, so neighbours above and below the snapped item
    // stay visible.
    clipToPadding = false
    snapHelper.attachToRecyclerView(this)


    addOnScrollListener(object : OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        updateSnappedView()
      }
    })
  }

  // Falls back to NO_POSITION when there is no layout manager or nothing to snap.
  private fun SnapHelper.getSnappedPosition() = layoutManager?.let { manager ->
    findSnapView(manager)?.let { snapView ->
      manager.getPosition(snapView)
    }
  } ?: RecyclerView.NO_POSITION

  // Reports the height of the snapped item each time it is laid out again.
  private val layoutChangeListener = OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
    onPickPositionChangeListener?.onItemHeightChanged(view.height)
  }

  private fun SnapHelper.getSnappedView(): View? = layoutManager?.run { findSnapView(this) }

  private fun updateSnappedView() {
    val view = snapHelper.getSnappedView()
    val position = snapHelper.getSnappedPosition()

    val lastPosition = pickedPosition

    // Listeners fire only when the snapped position changes, so scrolling within one item sends
    // nothing.
    if (lastPosition != position) {
      onPickPositionChangeListener?.onItemDeselected(lastPosition)
      onPickPositionChangeListener?.onItemSelected(position)

      // The listener moves from the old view to the new one, so only the snapped item reports
      // heights.
      selectedView?.removeOnLayoutChangeListener(layoutChangeListener)
      view?.addOnLayoutChangeListener(layoutChangeListener)

      selectedView = view
      pickedPosition = position
    }
  }

  private fun scrollToSelected() {
    val target = selectPosition
    if (target != NO_POSITION) {
      smoothScrollToPosition(target)
    }
  }

  // Pads the list so that the snapped item can rest in the vertical center.
  private fun setScrollSpace() {
    val view = selectedView ?: return

    val height = view.height

    // Needs a real item height smaller than the list, and either height must differ from the one last
    // applied. For example, with a list of 600 and an item of 100, space is 250, and 250 + 100 +
    // 250 fills the list.
    if (1 <= height && height < this.height && (itemHeight != height || viewHeight != this.height)) {
      val space = (this.height / 2) - (height / 2)

      viewHeight = this.height
      itemHeight = height

      setPadding(0, space, 0, space)

      // Posted so the scroll runs after the new padding has been laid out.
      post { scrollToSelected() }
    }
  }

  // Item height last used for padding; 0 means none has been applied yet.
  private var itemHeight = 0

  override fun onMeasure(widthSpec: Int, heightSpec: Int) {
    super.onMeasure(widthSpec, heightSpec)
    // Posted so setScrollSpace reads child heights after layout has finished; its equality guard
    // stops repeated measures from re-padding.
    post { setScrollSpace() }
  }

  interface OnPickPositionChangeListener {
    fun onItemSelected(position: Int)
    fun onItemDeselected(position: Int)
    fun onItemHeightChanged(height: Int)
  }

}
