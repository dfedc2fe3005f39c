/*
 * Feeds each touch on the attached view to a ScaleGestureDetector, a VelocityTracker and
 * hand-written two-finger handling. It passes events to the platform GestureDetector only while
 * the gesture has had one finger. fingerCount is the most fingers seen since ACTION_DOWN, so
 * lifting fingers never lowers it, and it decides which paths run. A pinch sets scaling, which
 * blocks two-finger drags, taps and swipes until the next ACTION_DOWN.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Turns touches on the remote screen into the viewer's gestures: one-finger tap, double tap,
 * long press and drag; two-finger pinch, drag and tap ([Listener.onMultiTap] with the number of
 * fingers and of taps); swipes with their finger count.
 */
class RemoteGestureDetector(context: Context, private val listener: Listener) {

    interface Listener {
        fun onScale(scale: Float, focusX: Float, focusY: Float)
        fun onTouchDown(e: MotionEvent, fingerCount: Int)
        fun onSingleTap(x: Int, y: Int, fingerCount: Int)
        fun onMultiTap(tapType: Int, fingerCount: Int)
        fun onGestureEnd()
        fun onSwipe(velocityX: Float, velocityY: Float, fingerCount: Int)
        fun onTouchCancel()
        fun onTouchUp(fingerCount: Int)
        fun onDoubleTap(e: MotionEvent)
        fun onPinch(scale: Float)
        fun onDrag(distanceX: Float, distanceY: Float, fingerCount: Int, isDragging: Boolean)
        fun onLongPress(x: Int, y: Int, fingerCount: Int): Boolean
        fun onVibrate(pressDuration: Int)
    }

    /**
     * Distances are in device-scaled pixels, the fling minimum is in pixels per second, and
     * tapTimeout is the platform double-tap timeout in milliseconds.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val tapTimeout = ViewConfiguration.getDoubleTapTimeout().toLong()
    private var fingerCount = 0
    private var isDragging = false
    private var scaling = false
    private var multiMoved = false
    private var multiDownTime = 0L
    private var lastMultiTapTime = 0L
    private var multiTaps = 0
    private var lastX = 0f
    private var lastY = 0f
    private var velocityTracker: VelocityTracker? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener.onSingleTap(e.x.toInt(), e.y.toInt(), 1)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            listener.onDoubleTap(e)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // Only a one-finger press can start a held drag, and the listener's answer decides
            // whether the moves that follow count as dragging.
            if (fingerCount == 1) isDragging = listener.onLongPress(e.x.toInt(), e.y.toInt(), 1)
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // The platform reports the last position minus the new one, so the signs are flipped
            // to give the finger's own movement, matching the two-finger drag.
            if (fingerCount == 1) listener.onDrag(-distanceX, -distanceY, 1, isDragging)
            return true
        }
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            scaling = true
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Each scale step goes both to onScale, with the focus point, and to onPinch, with the
            // same factor.
            listener.onScale(detector.scaleFactor, detector.focusX, detector.focusY)
            listener.onPinch(detector.scaleFactor)
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    fun attach(view: View) {
        view.setOnTouchListener { _, event -> onTouchEvent(event) }
    }

    private fun averageX(e: MotionEvent) = (0 until e.pointerCount).sumOf { e.getX(it).toDouble() }.toFloat() / e.pointerCount
    private fun averageY(e: MotionEvent) = (0 until e.pointerCount).sumOf { e.getY(it).toDouble() }.toFloat() / e.pointerCount

    private fun onTouchEvent(event: MotionEvent): Boolean {
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        // The scale detector sees every event first, so onScaleBegin can set scaling before the
        // move handling below reads it.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                fingerCount = 1
                isDragging = false
                scaling = false
                multiMoved = false
                lastX = event.x
                lastY = event.y
                listener.onTouchDown(event, 1)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Also runs for a third finger: pointerCount 3 makes fingerCount 3, while
                // multiDownTime keeps the second finger's time.
                fingerCount = maxOf(fingerCount, event.pointerCount)
                if (event.pointerCount == 2) multiDownTime = event.eventTime
                lastX = averageX(event)
                lastY = averageY(event)
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 2 && !scaling) {
                val x = averageX(event)
                val y = averageY(event)
                // Nothing is sent until the centroid moves past touchSlop on either axis. With a
                // slop of 16 px, a 10 px shift is held back, and a later 20 px shift sends a drag
                // of 20. After that, multiMoved passes every move.
                if (abs(x - lastX) > touchSlop || abs(y - lastY) > touchSlop || multiMoved) {
                    multiMoved = true
                    listener.onDrag(x - lastX, y - lastY, 2, isDragging)
                    lastX = x
                    lastY = y
                }
            } else if (fingerCount == 1 && isDragging) {
                // After a long press the platform detector reports no scrolls: the held press moves here.
                listener.onDrag(event.x - lastX, event.y - lastY, 1, true)
                lastX = event.x
                lastY = event.y
            }
            // pointerCount is still 2 while the first of the two fingers lifts, and fingerCount 2
            // rules out gestures that had a third finger.
            MotionEvent.ACTION_POINTER_UP -> if (event.pointerCount == 2 && fingerCount == 2 && !multiMoved && !scaling &&
                event.eventTime - multiDownTime < tapTimeout) {
                // Two fingers put down and lifted together: a two-finger tap, counted when repeated.
                multiTaps = if (event.eventTime - lastMultiTapTime < tapTimeout * 2) multiTaps + 1 else 1
                lastMultiTapTime = event.eventTime
                // The first argument is the finger count, always 2 here, and the second is the
                // running tap count.
                listener.onMultiTap(2, multiTaps)
            }
            MotionEvent.ACTION_UP -> {
                tracker.computeCurrentVelocity(1000)
                val vx = tracker.xVelocity
                val vy = tracker.yVelocity
                // A swipe needs several fingers and no pinch. It also needs either a two-finger
                // drag past the slop or three or more fingers, plus a speed above the fling
                // minimum on either axis.
                if (fingerCount > 1 && !scaling && (multiMoved || fingerCount > 2) &&
                    (abs(vx) > minFlingVelocity || abs(vy) > minFlingVelocity)) listener.onSwipe(vx, vy, fingerCount)
                listener.onTouchUp(fingerCount)
                listener.onGestureEnd()
                recycle()
            }
            MotionEvent.ACTION_CANCEL -> {
                listener.onTouchCancel()
                recycle()
            }
        }
        // Runs after the switch, so ACTION_DOWN reaches the platform detector with fingerCount
        // already 1. Once a second finger lands, that detector receives nothing more of the
        // gesture.
        if (fingerCount == 1) gestureDetector.onTouchEvent(event)
        // Consuming every event keeps the view's own touch handling from running.
        return true
    }

    private fun recycle() {
        velocityTracker?.recycle()
        velocityTracker = null
        isDragging = false
    }
}
