/*
 * Shows a popup menu whose rows come from ListEntry objects, placed above or below an anchor view
 * with an arrow aimed at the anchor's center. The constructor inflates the base layout and caches
 * its tracks container, arrow and scroller. addAction inflates one row per entry and records the
 * entry in actions, whose index is the position reported on click. showAtAnchor measures the
 * content, picks screen coordinates, caps the scroller height when space is short, places the
 * arrow, chooses an animation from alignment and shows the window. A row click can flip the
 * entry's enabled state, notifies the click listener and may close the menu without firing the
 * dismiss callback.
 */
package app.core

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import raltetix.androidViewer.cn.R

@Suppress("UNUSED_PARAMETER")
open class BalloonMenu(context: Context) : BalloonPopup(context),
        PopupWindow.OnDismissListener {

    /**
     * Alignment codes read by applyAnimationStyle. ALIGN_NONE matches no branch there, so the
     * window keeps whatever animation style it already had. ALIGN_AUTO picks left, center or right
     * from where the anchor sits on screen.
     */
    companion object {
        const val ALIGN_NONE = 0
        const val ALIGN_LEFT = 1
        const val ALIGN_RIGHT = 2
        const val ALIGN_CENTER = 3 //center
        const val ALIGN_REFLECT = 4
        const val ALIGN_AUTO = 5

        /**
         * Alias, so ALIGN_START selects the same left animations as ALIGN_LEFT.
         */
        const val ALIGN_START = ALIGN_LEFT
    }

    /**
     * Popup's item click callback
     */
    interface OnItemClickListener {
        /**
         * position is the entry's index in the order addAction was called, and id is that entry's
         * sortOrder.
         */
        fun onItemClicked(menu: BalloonMenu, position: Int, id: Int)
    }

    /**
     * Popup's dismiss callback
     */
    interface DismissListener {
        fun onDismiss()
    }

    private var onItemClickListener: OnItemClickListener? = null
    private var dismissListener: DismissListener? = null

    private val inflater: LayoutInflater
    private var arrowDownView: ImageView? = null

    private var tracksContainer: ViewGroup? = null
    private var scrollView: ScrollView? = null

    /**
     * Entries in the order they were added. A row's click position is its index here, so
     * getAction(position) returns the entry behind that row.
     */
    private val actions = mutableListOf<ListEntry>()

    /**
     * Refreshed from the measured content width on each showAtAnchor call.
     */
    private var popupWidth = 0

    // Alignment
    private var alignment = ALIGN_AUTO
    /**
     * Set by onItemClick just before it dismisses the menu, so that this close is not reported to
     * dismissListener; showAtAnchor clears it again.
     */
    private var skipDismissCallback = false

    /**
     * itemCount gives the next row its position and nextItemIndex gives its child slot in
     * tracksContainer; addAction advances both together.
     */
    private var itemCount = 0
    private var nextItemIndex = 0

    init {
        // Must be assigned before setContentLayout below, which inflates through it.
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupWidth = 0
        itemCount = 0

        // This is the base content layout
        setContentLayout(R.layout.balloon_menu_popup)

        alignment = ALIGN_AUTO
    }

    /**
     * Set alignment for drop down window
     *
     * @param alignment alignment
     */
    fun setAlignment(alignment: Int) {
        this.alignment = alignment
    }

    /**
     * Set on action item clicked listener.
     *
     *
     * Register a callback to be invoked when an item in this PopupMenu has
     * been clicked
     *
     * @param listener Callback to invoke when an item is clicked
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * Set listener on window dismissed.
     *
     * @param listener listener function
     */
    fun setOnDismissListener(listener: DismissListener?) {
        setOnDismissListener(this)
        dismissListener = listener
    }

    /**
     * on Dismissed callback
     */
    override fun onDismiss() {
        if (!skipDismissCallback && dismissListener != null) {
            dismissListener!!.onDismiss()
        }
    }

    /**
     * Set content view.
     *
     * @param layoutId Layout id to be used for creating content view
     */
    fun setContentLayout(layoutId: Int) {
        // The layout must contain views with the ids tracks, arrow_down and scroller: each lookup
        // is cast to a non-null type, so a missing id throws here. Calling this again replaces the
        // content and the cached child views, so rows should be added after it.
        val root = inflater.inflate(layoutId, null)

        setContentView(root as ViewGroup)

        tracksContainer = contentView.findViewById<View>(R.id.tracks) as ViewGroup
        arrowDownView = contentView.findViewById<View>(R.id.arrow_down) as ImageView
        scrollView = contentView.findViewById<View>(R.id.scroller) as ScrollView

        // The width taken from balloon_menu_width is the one showAtAnchor later measures with
        // EXACTLY, so it fixes the menu's width.
        contentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentView.layoutParams.width = contentContext.resources.getDimensionPixelSize(R.dimen.balloon_menu_width)
        setCancelWindowTouch(contentView)
    }

    /**
     * Positions are computed in screen coordinates from the anchor's on-screen rectangle, then
     * shifted by the display cutout insets before showAtLocation.
     */
    fun showAtAnchor(anchor: View) {
        showInitialize()

        skipDismissCallback = false

        val anchorRect = Rect()

        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        anchorRect.set(loc[0], loc[1], loc[0] + anchor.width, loc[1] + anchor.height)

        // At the menu's width, UNSPECIFIED height gives the natural content height before any
        // scroll-height cap is applied. It also sets the arrow's measured width, which later steps use.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(contentView.layoutParams.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        // Measure the content size
        val requestedHeight = contentView.measuredHeight

        // Equals the layoutParams width, since the content was measured EXACTLY.
        popupWidth = contentView.measuredWidth

        var onTop = true
        var xPos = 0
        var yPos: Int
        var popupArrowPos = 0

        // This is the screen size minus navigation bar insets on API 30 and above, and plain
        // display metrics below that. Both axes bound where the popup may go.
        val display = getUsableSize(windowManager)

        val usablePixelSizeX = display.width
        val usablePixelSizeY = display.height

        // If the right edge would pass the screen, the popup is right-aligned with the anchor and
        // clamped at 0. Example: screen 1080, popup 600, anchor left 700 and width 100 give 700 +
        // 600 > 1080, so xPos = 700 - (600 - 100) = 200.
        if (anchorRect.left + popupWidth > usablePixelSizeX) {
            xPos = anchorRect.left - (popupWidth - anchor.width)
            if (xPos < 0) {
                xPos = 0
            }
        } else {
            // An anchor wider than the popup gets the popup centered under it: anchor left 100 and
            // width 800 with a popup of 600 give 500 - 300 = 200. Otherwise the left edges line
            // up.
            if (anchor.width > popupWidth) {
                xPos = anchorRect.centerX() - popupWidth / 2
            } else {
                xPos = anchorRect.left
            }
        }

        // Does popup should displayed at there now, or on top side?
        onTop = anchorRect.top > usablePixelSizeY - anchorRect.bottom

        // onTop means there is more room above the anchor than below. If the natural height
        // doesn't fit above the anchor's top, the scroller is capped to top minus the anchor
        // height and the window is pinned at y 15. Otherwise the popup ends at the anchor's top:
        // top 1500 and height 400 give y 1100.
        if (onTop) {
            if (requestedHeight > anchorRect.top) {
                scrollView!!.layoutParams.height = anchorRect.top - anchor.height
                yPos = 15
            } else {
                yPos = anchorRect.top - requestedHeight
            }
        } else {
            // Below the anchor, the popup starts at the anchor's bottom, and the scroller is
            // capped to the space left down to the usable height.
            yPos = anchorRect.bottom

            val heightForAbsolute = usablePixelSizeY - anchorRect.bottom
            if (requestedHeight > heightForAbsolute) {
                scrollView!!.layoutParams.height = heightForAbsolute
            }
        }

        // Positioning arrow
        popupArrowPos = anchorRect.centerX() - xPos
        // The arrow offset is relative to the popup's left edge: an anchor center of 750 with xPos
        // 200 puts it at 550.
        positionArrow(popupArrowPos)
        applyAnimationStyle(usablePixelSizeX, anchorRect.centerX(), onTop)

        DebugLog.d("MenuSize Check getInsetsLeft : ${getInsetsLeft(windowManager)} getInsetsTop : ${getInsetsTop(windowManager)}")
        // On API 30 and above, the display cutout's left and top insets are subtracted from the
        // screen coordinates before showing; below that both are 0.
        xPos -= getInsetsLeft(windowManager)
        yPos -= getInsetsTop(windowManager)

        // Show on screen
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos)
    }

    /**
     * Centers the arrow on position by setting its left margin to position minus half the arrow's
     * measured width, so 550 with a 40 px arrow gives 530. This relies on the measure pass in
     * showAtAnchor having run first.
     */
    private fun positionArrow(position: Int) {
        val arrowDown = arrowDownView!!
        val arrowWidth = arrowDown.measuredWidth

        val showArrow = arrowDown

        showArrow.visibility = View.VISIBLE

        val param = showArrow.layoutParams as ViewGroup.MarginLayoutParams

        param.leftMargin = position - arrowWidth / 2
    }


    /**
     * Apply animation styles to popup window transition.
     *
     * @param screenWidth  screen width
     * @param requestedX   requested X position of the new popup
     * @param onTop        is on top of achor
     */
    private fun applyAnimationStyle(screenWidth: Int, requestedX: Int, onTop: Boolean) {
        // Despite its name, this holds half the arrow's measured width.
        val arrowWidth = arrowDownView!!.measuredWidth / 2

        when (alignment) {
            ALIGN_LEFT -> popupWindow.animationStyle = if (onTop) R.style.Animations_PopUpMenu_Left else R.style.Animations_PopDownMenu_Left
            ALIGN_RIGHT -> popupWindow.animationStyle = if (onTop) R.style.Animations_PopUpMenu_Right else R.style.Animations_PopDownMenu_Right

            ALIGN_CENTER -> popupWindow.animationStyle = if (onTop) R.style.Animations_PopUpMenu_Center else R.style.Animations_PopDownMenu_Center
            ALIGN_REFLECT -> popupWindow.animationStyle = if (onTop) R.style.Animations_PopUpMenu_Reflect else R.style.Animations_PopDownMenu_Reflect
            // requestedX is the anchor's center on screen, shifted left by that half width and
            // then compared with quarters of the screen. With a width of 1080, values up to 270
            // give the left style, 271 to 809 give center, and 810 and above give right. onTop
            // picks the PopUp styles, otherwise the PopDown ones.
            ALIGN_AUTO -> {
                val arrowPos = requestedX - arrowWidth

                if (arrowPos <= screenWidth / 4) {
                    popupWindow.animationStyle = if (onTop) R.style.Animations_PopUpMenu_Left else R.style.Animations_PopDownMenu_Left
                } else if (arrowPos > screenWidth / 4 && arrowPos < 3 * (screenWidth / 4)) {
                    popupWindow.animationStyle = if (onTop) R.style.Animations_PopUpMenu_Center else R.style.Animations_PopDownMenu_Center
                } else {
                    popupWindow.animationStyle = if (onTop) R.style.Animations_PopUpMenu_Right else R.style.Animations_PopDownMenu_Right
                }
            }
        }
    }

    /**
     * Only the display cutout inset is read, through getInsetsIgnoringVisibility, so the value
     * does not depend on what is currently shown.
     */
    private fun getInsetsLeft(wm : WindowManager) : Int = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = wm.currentWindowMetrics
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout())

        insets.left

    } else { 0 }

    private fun getInsetsTop(wm : WindowManager) : Int = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = wm.currentWindowMetrics
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout())

        insets.top

    } else { 0 }

    /**
     * On API 30 and above, navigation bar insets on every side are subtracted from the current
     * window bounds; older versions use the default display's metrics unchanged.
     */
    private fun getUsableSize(wm : WindowManager) : Size {
        var usableWidth = 0
        var usableHeight = 0

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics
            val insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars())

            usableWidth = windowMetrics.bounds.width() - insets.left - insets.right
            usableHeight = windowMetrics.bounds.height() - insets.bottom - insets.top

        } else {
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)

            val widthPixels = metrics.widthPixels
            val heightPixels = metrics.heightPixels

            usableWidth = widthPixels
            usableHeight = heightPixels
        }
        return Size(usableWidth, usableHeight)
    }

    /**
     * For an expanded entry, each click flips isEnabled and starts a frame animation:
     * toggle_animation_off when the entry has just become enabled, toggle_animation_on when it has
     * just become disabled.
     */
    private fun onItemClick(position: Int, img: ImageView, id: Int, view: View) {

        if (getAction(position).isExpanded) {
            val isEnable = getAction(position).isEnabled
            getAction(position).isEnabled = !isEnable
            img.setBackgroundResource(if (getAction(position).isEnabled) R.drawable.toggle_animation_off else R.drawable.toggle_animation_on)
            val frameAnimation = img.background as AnimationDrawable
            frameAnimation.start()
        }

        // The listener runs before any dismissal, so it can still read the entry through
        // getAction.
        if (onItemClickListener != null) {
            onItemClickListener?.onItemClicked(this, position, id)
        }

        // Entries that are not visible close the menu on click; the flag keeps dismissListener
        // from hearing about this close.
        if (!getAction(position).isVisible) {
            skipDismissCallback = true
            dismiss()
        }
    }

    /**
     * Inflates one balloon_action_item row for the entry and inserts it into tracksContainer. A
     * null icon or label hides that view with GONE, so it takes no space.
     */
    fun addAction(action1: ListEntry) {
        actions.add(action1)

        var title = action1.label
        var icon = action1.icon

        val container = inflater.inflate(R.layout.balloon_action_item, null)

        var img = container.findViewById<View>(R.id.iv_icon) as ImageView
        var text = container.findViewById<View>(R.id.tv_title) as TextView
        var line = container.findViewById<View>(R.id.bottom_line)

        if (icon != null) {
            img.background = icon
        } else {
            img.visibility = View.GONE
        }

        if (title != null) {
            text.text = title
        } else {
            text.visibility = View.GONE
        }

        // A selected entry hides its bottom line with INVISIBLE, which keeps the line's space.
        if(action1.isSelected) {
            line?.visibility = View.INVISIBLE
        }

        // Captured now so each row's click handler keeps its own index. It matches the entry's
        // index in actions because both grow by one per call.
        val position: Int = itemCount
        val id = action1.sortOrder
        container.setOnClickListener { onItemClick(position, img, id, it) }

        container.isFocusable = true
        container.isClickable = true

        // Inserting at nextItemIndex keeps added rows in call order, ahead of any children the
        // layout already has after that index.
        tracksContainer!!.addView(container, nextItemIndex)

        itemCount++
        nextItemIndex++
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the added entries.
     */
    fun getAction(position: Int): ListEntry {
        return actions[position]
    }
}
