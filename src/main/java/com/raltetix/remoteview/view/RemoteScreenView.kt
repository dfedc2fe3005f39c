/*
 * Declares what a viewer needs from a remote screen renderer: mapping view points to remote ones,
 * pan, zoom, drag, frame and sound input, and release. Many members come in pairs of two names
 * whose default bodies call each other, so an implementer can keep either naming. Members with
 * empty defaults do nothing unless overridden.
 */
package com.raltetix.remoteview.view

/** The remote screen as the viewer drives it: coordinates, pan, zoom, pointer and frames. */
interface RemoteScreenView {
    enum class Direction { LEFT, RIGHT, UP, DOWN }

    /** Told when the renderer starts drawing. */
    interface OnStartListener {
        fun onStart()
    }

    fun getViewWidth(): Int
    fun getViewHeight(): Int

    /**
     * If neither name of a pair is overridden, the two defaults call each other without end and
     * the call ends in StackOverflowError.
     */
    fun isValidPosition(x: Int, y: Int): Boolean { return isInView(x, y) }
    fun toRemoteX(viewX: Int): Int { return toSourceX(viewX) }
    fun toRemoteY(viewY: Int): Int { return toSourceY(viewY) }
    fun setTouchPosition(x: Int, y: Int)
    fun zoom(scaleFactor: Float) { scaleBy(scaleFactor) }
    /**
     * toggleZoom, showOriginalSize and pushFrame do nothing by default; a renderer that supports
     * them must override them.
     */
    fun toggleZoom() {}
    fun moveScreen(x: Int, y: Int) { moveView(x, y) }
    fun canMove(direction: Direction): Boolean
    fun applyOriginalScreen()
    fun showOriginalSize() {}
    fun fitToScreen() { resetZoom() }
    fun startDrag(startX: Int, startY: Int) { setDragStart(startX, startY) }
    fun dragTo(moveX: Int, moveY: Int)
    fun scrollTo(x: Int, y: Int)
    fun resetPendingScale() { resetStartScale() }
    fun setVisibleHeight(visibleHeight: Int)
    fun setOnRendererListener(listener: OnStartListener)
    fun setDrawingRun(isRun: Boolean)
    fun resetDecoder() { clearFrame() }
    fun setDropFrameBeforeIntoKeyFrame(bFlag: Boolean)
    fun pushFrame(data: ByteArray, datasize: Int) {}
    fun pushData(data: ByteArray, datasize: Int) { onPixelData(data, datasize) }
    fun setSoundInfo(hxSoundInfo: ByteArray) { onSoundInfo(hxSoundInfo) }
    fun isAvailable(): Boolean

    // The classic software canvas (ScreenBitmapCanvas) names these members otherwise; each
    // implementer overrides one name of a pair and the other reaches it.
    fun isInView(x: Int, y: Int): Boolean { return isValidPosition(x, y) }
    fun toSourceX(viewX: Int): Int { return toRemoteX(viewX) }
    fun toSourceY(viewY: Int): Int { return toRemoteY(viewY) }
    fun scaleBy(scale: Float) { zoom(scale) }
    fun moveView(dx: Int, dy: Int) { moveScreen(dx, dy) }
    fun resetRatio() {}
    fun resetZoom() { fitToScreen() }
    fun setDragStart(x: Int, y: Int) { startDrag(x, y) }
    fun resetStartScale() { resetPendingScale() }
    fun clearFrame() { resetDecoder() }
    fun onPixelData(data: ByteArray, length: Int) { pushData(data, length) }
    fun onSoundInfo(hxSoundInfo: ByteArray) { setSoundInfo(hxSoundInfo) }
    fun release()
    /**
     * setSourceSize, showNotice, onSizeHint and showPointer are optional hooks with empty
     * defaults.
     */
    fun setSourceSize(width: Int, height: Int) {}
    fun showNotice(data: ByteArray, length: Int) {}
    fun onSizeHint(width: Int, height: Int) {}
    fun showPointer(x: Int, y: Int) {}
    /**
     * Defaults to true, so a renderer that does not track drawing always reports itself as
     * drawing.
     */
    fun isDrawing(): Boolean = true
}
