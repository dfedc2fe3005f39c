/*
 * Shows a wheel that animates on vertical swipes. The touch listener reports every event to
 * wheelEvent, compares the down and up Y positions, and on a swipe starts a background thread that
 * steps through four bitmaps. That thread writes currentBitmap and frameIndex and calls
 * requestRedraw, which posts invalidate to the main looper so onDraw paints whichever bitmap is
 * current. The bitmaps are decoded in init, so currentBitmap is set before the first draw; the
 * owner must assign wheelEvent before the first touch, since every event invokes it.
 */
package com.raltetix.rx.remote.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.core.AppLogger
import raltetix.androidViewer.cn.R

class WheelPane : View, GestureDetector.OnGestureListener {
    private var downY = 0f
    private var moveY = 0f
    private var upY = 0f
    lateinit var wheel1: Bitmap
    lateinit var wheel2: Bitmap
    lateinit var wheel3: Bitmap
    lateinit var wheel4: Bitmap
    lateinit var paint: Paint
    private var currentBitmap: Bitmap? = null
    var gestureScanner: GestureDetector? = null
    private var isAnimating = false
    lateinit var wheelEvent: (Int) -> Unit
    private var pressedView: ImageView? = null
    private var frameIndex = 0
    /**
     * This value is both the loop limit for each animation, which posts 12 redraws, and the pixel
     * spacing in calculateWheelX.
     */
    private val mTimeCount = 12
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * One reusable runnable; posting it lets background threads trigger invalidate on the main
     * thread.
     */
    private val frameRunnable = Runnable { invalidate() }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * The bitmap is drawn at its natural size, centred horizontally and aligned to the top; a 300
     * px wide view and a 100 px bitmap give left 100 and right 200.
     */
    public override fun onDraw(canvas: Canvas) {
        val viewWidth = width
        val bitmap = currentBitmap!!
        val left = (viewWidth - bitmap.width) / 2
        val right = left + bitmap.width
        val bottom = bitmap.height
        canvas.drawBitmap(bitmap, null, Rect(left, 0, right, bottom), paint)
    }

    /**
     * Returns the centre-based x for slot i of count slots spaced 12 px apart; width 200, count 5,
     * i 0 gives 100 - 24 + 6 = 82.
     */
    private fun calculateWheelX(i: Int, count: Int): Int {
        val width = width / 2
        val remainder = count % 2
        return (width - ((count / 2) - i) * mTimeCount + mTimeCount / 2)
    }

    private fun init() {
        paint = Paint()
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        initTouchListener()
        loadWheelBitmaps()
        gestureScanner = GestureDetector(this)
    }

    private fun loadWheelBitmaps() {
        wheel1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_scroll_animation_up01)
        wheel2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_scroll_animation_up02)
        wheel3 = BitmapFactory.decodeResource(getResources(), R.drawable.img_scroll_animation_up03)
        wheel4 = BitmapFactory.decodeResource(getResources(), R.drawable.img_scroll_animation_up04)
        currentBitmap = wheel1
    }

    private fun initTouchListener() {
        // Returning true consumes every event, so this view receives the whole gesture, including
        // the UP that decides the swipe direction.
        setOnTouchListener { v, e ->
            wheelEvent.invoke(-1)
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = e.getY()
                    pressedView?.isPressed = true
                    AppLogger.log("WheelPane ACTION_DOWN")
                    AppLogger.log("WheelPane ACTION_DOWN e.getX() : " + e.getX())
                    AppLogger.log("WheelPane ACTION_DOWN e.getY() : " + e.getY())
                }

                MotionEvent.ACTION_MOVE -> AppLogger.log("WheelPane ACTION_MOVE")
                MotionEvent.ACTION_UP -> {
                    upY = e.getY()
                    AppLogger.log("WheelPane ACTION_UP e.getX() : " + e.getX())
                    AppLogger.log("WheelPane ACTION_UP e.getY() : " + e.getY())
                    // 0 for a downward swipe, 1 for an upward one
                    if (upY - downY > 5f) {
                        wheelEvent.invoke(0)
                        startScrollDown()
                    } else if (downY - upY > 5f) {
                        wheelEvent.invoke(1)
                        startScrollUp()
                    }
                    if (pressedView != null) {
                        pressedView!!.isPressed = false
                    }
                    AppLogger.log("WheelPane ACTION_UP")
                }
            }
            // Every event is still forwarded to the gesture detector, whose callbacks here all
            // return false or do nothing.
            gestureScanner!!.onTouchEvent(e)
            true
        }
    }

    /**
     * Each pass picks frame frameIndex % 4, cycling through wheel1 to wheel4, and posts a redraw
     * for indices 0 to 11. At index 12 the pass sets wheel1 and exits before posting, so that
     * frame shows on the next draw. Passes that land on wheel2 set isAnimating and skip the 50 ms
     * sleep.
     */
    private fun startScrollUp() {
        frameIndex = 0
        object : Thread() {
            override fun run() {
                while (true) {
                    isAnimating = false
                    when (frameIndex % 4) {
                        0 -> currentBitmap = wheel1
                        1 -> {
                            currentBitmap = wheel2
                            isAnimating = true
                        }

                        2 -> currentBitmap = wheel3
                        3 -> currentBitmap = wheel4
                    }
                    frameIndex++
                    if (frameIndex > mTimeCount) break
                    requestRedraw()
                    try {
                        if (!isAnimating) {
                            sleep(50)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }.start()
    }

    /**
     * Plays the same loop in reverse order, wheel4 down to wheel1; here it is the wheel2 pass that
     * skips the sleep.
     */
    private fun startScrollDown() {
        frameIndex = 0
        object : Thread() {
            override fun run() {
                while (true) {
                    isAnimating = false
                    when (frameIndex % 4) {
                        0 -> currentBitmap = wheel4
                        1 -> {
                            currentBitmap = wheel3
                        }

                        2 -> {
                            currentBitmap = wheel2
                            isAnimating = true
                        }

                        3 -> currentBitmap = wheel1
                    }
                    frameIndex++
                    if (frameIndex > mTimeCount) break
                    requestRedraw()
                    try {
                        if (!isAnimating) {
                            sleep(50)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }.start()
    }

    /**
     * Safe to call from the animation threads, because the invalidate itself runs on the main
     * looper.
     */
    fun requestRedraw() {
        uiHandler.post(frameRunnable)
    }

    companion object {
        private const val ITEM_SIZE = 43f
        private const val SCALE_FACTOR = 2.8f
        private const val TIME_COUNT = 12
        private const val FRAME_DELAY_MS = 50
    }
}
