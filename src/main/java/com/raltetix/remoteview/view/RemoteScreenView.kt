package com.raltetix.remoteview.view

/** The remote screen as the viewer drives it: coordinates, pan, zoom, pointer and frames. */
interface RemoteScreenView {
    enum class Direction { LEFT, RIGHT, UP, DOWN }

    /** Told when the renderer starts drawing. */
    interface OnStartListener {
        fun onStart()
    }

    val viewWidth: Int
    val viewHeight: Int

    fun isValidPosition(x: Int, y: Int): Boolean
    fun toRemoteX(viewX: Int): Int
    fun toRemoteY(viewY: Int): Int
    fun setTouchPosition(x: Int, y: Int)
    fun zoom(scaleFactor: Float)
    fun toggleZoom()
    fun moveScreen(x: Int, y: Int)
    fun canMove(direction: Direction): Boolean
    fun applyOriginalScreen()
    fun showOriginalSize()
    fun fitToScreen()
    fun startDrag(startX: Int, startY: Int)
    fun dragTo(moveX: Int, moveY: Int)
    fun scrollTo(x: Int, y: Int)
    fun resetPendingScale()
    fun setVisibleHeight(visibleHeight: Int)
    fun setOnRendererListener(listener: OnStartListener)
    fun setDrawingRun(isRun: Boolean)
    fun resetDecoder()
    fun setDropFrameBeforeIntoKeyFrame(bFlag: Boolean)
    fun pushFrame(data: ByteArray, datasize: Int)
    fun pushData(data: ByteArray, datasize: Int)
    fun setSoundInfo(hxSoundInfo: ByteArray)
    fun isAvailable(): Boolean
}
