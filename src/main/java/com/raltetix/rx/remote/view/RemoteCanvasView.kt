/*
 * Adapts the inherited H.264 canvas to the remote-screen interface, converting view points through
 * the canvas's source and ortho conversions and turning zoom and drag gestures into changes of the
 * inherited scale and translation, with clampTranslation run after each change. Drag deltas depend
 * on lastX/lastY, which startDrag seeds before dragTo reads them, and pinch steps build up in
 * pendingScale until they are applied or resetPendingScale clears them.
 */
package com.raltetix.rx.remote.view

import android.content.Context
import android.util.AttributeSet
import app.core.AppLogger
import com.raltetix.library.rx.decoder.view.CanvasForH264
import com.raltetix.remoteview.view.RemoteScreenView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class RemoteCanvasView : CanvasForH264, RemoteScreenView {

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	constructor(context: Context) : super(context)

	override fun getViewWidth(): Int = width

	override fun getViewHeight(): Int = height

	/**
	 * The canvas is repositioned only when the height actually changes, so repeated calls with the
	 * same height do nothing.
	 */
	override fun setVisibleHeight(visibleHeight: Int) {
		if (currentHeight != visibleHeight) {
			adjustCanvasPosition(visibleHeight, false)
		}
		currentHeight = visibleHeight
	}

	private var lastX = 0
	private var lastY = 0

	override fun setOnRendererListener(listener: RemoteScreenView.OnStartListener) {}

	override fun setDrawingRun(isRun: Boolean) {}

	override fun resetDecoder() {
		resetDecoderAsync()
	}

	fun releaseCanvas() {
		release()
	}

	override fun setDropFrameBeforeIntoKeyFrame(bFlag: Boolean) {}

	override fun showOriginalSize() {
		scale = 1f
		updateReferenceValues(true)
	}

	override fun fitToScreen() {
		scale = minScale
		updateReferenceValues(true)
	}

	override fun isValidPosition(x: Int, y: Int): Boolean {
		return isYInside(y) && isXInside(x)
	}

	override fun toRemoteX(viewX: Int): Int {
		return viewXToSourceX(viewX)
	}

	override fun toRemoteY(viewY: Int): Int {
		return viewYToSourceY(viewY)
	}

	override fun pushFrame(data: ByteArray, datasize: Int) {}

	override fun setSoundInfo(hxSoundInfo: ByteArray) {}

	override fun pushData(data: ByteArray, datasize: Int) {}

	/**
	 * Pans by the distance from the previous point; for example, lastX 100 and moveX 130 pass 30
	 * to moveScreen, and the next call measures from 130.
	 */
	override fun dragTo(moveX: Int, moveY: Int) {
		moveScreen(moveX - lastX, moveY - lastY)
		lastX = moveX
		lastY = moveY
	}

	override fun isAvailable(): Boolean {
		TODO("Not yet implemented")
	}

	/** Double tap: from the fitted picture to full size and back. */
	override fun toggleZoom() {
		// Any scale above minScale counts as zoomed in, so a partly pinched picture also goes back
		// to the fitted size.
		if (scale > minScale) fitToScreen() else showOriginalSize()
	}

	override fun startDrag(startX: Int, startY: Int) {
		lastX = startX
		lastY = startY
	}

	private var pendingScale = 1f

	/**
	 * Pinch factors multiply into pendingScale and take effect once they differ from 1 by more
	 * than 1%: 1.004 then 1.008 gives about 1.012, which is applied, capped between minScale and
	 * 8, and reset to 1.
	 */
	override fun zoom(scaleFactor: Float) {
		pendingScale *= scaleFactor
		if (abs(pendingScale - 1f) > 0.01f) {
			scale = max(this.minScale, min((this.scale * pendingScale), 8.0f))
			pendingScale = 1f
			clampTranslation()
		}
		AppLogger.log("Accurate scale = $pendingScale")
	}

	override fun resetPendingScale() {
		pendingScale = 1f
	}

	// Sends message 1 after 500 ms, replacing one that is still pending
	override fun setTouchPosition(x: Int, y: Int) {

		val orthoX = viewXToOrthoX(x)
		val orthoY = viewYToOrthoY(y)
		renderer.setPointerPosition(orthoX, orthoY)
		renderer.setPointerVisible(true)

		if (uiHandler.hasMessages(1)) {
			uiHandler.removeMessages(1)
		}
		uiHandler.sendEmptyMessageDelayed(1, 500L)
	}

	// Pans the canvas by a delta given in view coordinates
	override fun moveScreen(x: Int, y: Int) {
		val orthoX = viewXToOrthoX(x)
		val orthoY = viewYToOrthoY(y)
		translateX += (orthoX + orthoWidth / 2)
		translateY -= (2f - (orthoY + 1f))
		clampTranslation()
	}

	override fun scrollTo(x: Int, y: Int) {

	}

	// Whether the canvas can still pan in the given direction
	override fun canMove(direction: RemoteScreenView.Direction): Boolean {
		// A direction is allowed while translation is inside the limit: abs(scale - orthoWidth/2)
		// horizontally, abs(scale - 1) vertically; with scale 2, UP holds while translateY > -1.
		var isBound = false
		when (direction) {
			RemoteScreenView.Direction.LEFT -> {
				isBound = translateX < abs(scale - orthoWidth / 2)
			}

			RemoteScreenView.Direction.RIGHT -> {
				isBound = translateX > -abs(scale - orthoWidth / 2)
			}

			RemoteScreenView.Direction.UP -> {
				isBound = translateY > -abs(scale - 1)
			}

			RemoteScreenView.Direction.DOWN -> {
				isBound = translateY < abs(scale - 1)
			}
		}
		return isBound
	}
}
