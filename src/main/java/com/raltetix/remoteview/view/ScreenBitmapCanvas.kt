/*
 * Shows a remote screen inside a TextureView. Pixel updates arrive as rectangles and are copied
 * from the shared pixel buffer into a shared RGB_565 bitmap, and a background DrawThread repaints
 * the visible part of that bitmap about every 50 ms. Zoom and pan are stored as a ratio of view
 * pixels per source pixel plus offsets in source pixels. updateRatio and updateViewRect turn these
 * into srcRect, the crop of the source, and viewRect, where that crop lands in the view; touch
 * coordinates are mapped back through the same two rectangles. setSourceSize must run before
 * frames can be drawn, because the ratio math and drawPixels return early while the source size is
 * zero.
 */
package com.raltetix.remoteview.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.TextureView
import android.widget.Toast
import app.core.AgentHelper
import app.core.AppLogger
import app.core.AppState
import app.core.colorOf
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import raltetix.androidViewer.cn.R

/**
 * The texture listener is installed through super in initBitmap, so a listener set from outside is
 * stored and forwarded to rather than replacing the internal one.
 */
class ScreenBitmapCanvas : TextureView, RemoteScreenView {

    private var touchX = 0f
    private var touchY = 0f

    /**
     * Remote screen size in pixels; it stays 0 until setSourceSize gets positive values.
     */
    private var sourceWidth = 0f
    private var sourceHeight = 0f
    /**
     * Pan of the crop centre away from the source centre, in source pixels; updateViewRect pulls
     * it back when the crop would run past the right or bottom edge.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    private var pointerShown = false
    private var pointerX = 0
    private var pointerY = 0

    private var drawThread: DrawThread? = null
    /**
     * Read by the draw thread under this view's monitor and written through the synchronized
     * setDrawingRun.
     */
    private var drawing = true

    /**
     * Sleep between repaints, which caps drawing at about 20 frames per second.
     */
    private val frameDelayMs = 50L
    private val textSize = 30F
    private val pointerBitmap: Bitmap

    private val pointerMessageWhat = 1

    private val srcRect = Rect()
    private val viewRect = Rect()

    // Scale factor : view / source
    private var ratio = -1F
    /**
     * Smaller of the two axis ratios: the scale at which the whole source fits in the view.
     * Zooming never goes below it.
     */
    private var minRatio = 1F
    // 소스 사이즈를 뷰 화면에 맞출 때의 배율
    private var fitRatio = 1F

    // 뷰의 화면비 (height / width)
    private var viewAspect = 1F;
    /**
     * Picks the first ratio when none is set: 1 selects minRatio, and any other value selects
     * fitRatio.
     */
    private var startScreenFix = 2
    /**
     * Makes sure onStart fires only for the first rectangle that is copied successfully.
     */
    private val frameStarted = AtomicBoolean(false)

    private var rendererListener: RemoteScreenView.OnStartListener? = null
    private var externalListener: SurfaceTextureListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        pointerBitmap = initBitmap(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        pointerBitmap = initBitmap(context)
    }

    /**
     * Also installs textureListener via super, because this class's own setSurfaceTextureListener
     * only records an external listener.
     */
    private fun initBitmap(context : Context): Bitmap {
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.touch)
        super.setSurfaceTextureListener(textureListener)
        return bitmap
    }

    private val textureListener: SurfaceTextureListener = object : SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, i: Int, i1: Int) {
            externalListener?.onSurfaceTextureAvailable(surfaceTexture, i, i1)
        }

        // Stops the draw thread and waits for it before the surface goes away, so no lockCanvas
        // call hits a destroyed surface. Without an external listener it returns true, which lets
        // the texture be released.
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            drawThread?.interrupt()
            drawThread?.join()
            drawThread = null
            return externalListener?.onSurfaceTextureDestroyed(surfaceTexture) ?: true
        }

        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, i: Int, i1: Int) {
            updateViewRect()
            externalListener?.onSurfaceTextureSizeChanged(surfaceTexture, i, i1)
        }

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            externalListener?.onSurfaceTextureUpdated(surfaceTexture)
        }
    }

    override fun getViewWidth(): Int {
        return width
    }

    override fun getViewHeight(): Int {
        return height
    }

    /**
     * A new draw thread is started on each attach; detach only interrupts it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        drawThread = DrawThread().also { it.start() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        drawThread?.interrupt()
        drawThread = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        AppLogger.d("BitmapCanvas size changed $oldw,$oldh -> $w,$h")
        updateRatio()
        updateViewRect()
    }

    /**
     * Example: view 1080x1920, source 1920x1080 gives ratio1 0.5625 and ratio2 1.777. fitRatio
     * 1.777 fills the view and crops the width, while minRatio 0.5625 shows the whole source with
     * bands above and below. viewAspect becomes 1.777.
     */
    private fun updateRatio() {
        if (sourceWidth <= 0 || sourceHeight <= 0 || width <= 0 || height <= 0) {
            return
        }

        val ratio1 = width / sourceWidth
        val ratio2 = height / sourceHeight
        fitRatio = max(ratio1, ratio2)
        minRatio = min(ratio1, ratio2)
        applyStartRatio()
        // Keeps an existing zoom from falling below the new fit-all scale after a resize or a
        // source change.
        if (ratio < minRatio) {
            ratio = minRatio
        }
        viewAspect = height.toFloat() / width.toFloat();

        AppLogger.i("Reset ratio\nwidth=$width\nheight=$height\nsourceWidth=$sourceWidth\nsourceHeight=$sourceHeight\n" +
                "ratio=$ratio\nminRatio=$minRatio\nviewAspect=$viewAspect");
    }

    override fun setSurfaceTextureListener(listener: SurfaceTextureListener?) {
        externalListener = listener
    }

    /**
     * Acts only while ratio is unset, either at start or after resetRatio sets it to -1.
     */
    private fun applyStartRatio() {
        if (ratio > 0) {
            return
        }
        ratio = when (startScreenFix) {
            1 -> minRatio
            else -> fitRatio
        }
    }

    /**
     * Unlike detach, this waits for the thread to end, but only if it is still running.
     */
    override fun release() {
        if (drawThread != null && drawThread!!.isAlive) {
            drawThread!!.interrupt()
            drawThread!!.join()
            drawThread = null
        }
    }

    @Synchronized
    override fun setDrawingRun(drawing: Boolean) {
        this.drawing = drawing
    }

    /**
     * No-op for this renderer, like clearFrame and setVisibleHeight.
     */
    override fun setDropFrameBeforeIntoKeyFrame(needDrop: Boolean) {
    }

    override fun clearFrame() {
    }

    /**
     * The bitmap in AppState is reused when its size already matches. The pixel buffer is sized by
     * getProperResolution the first time and is only ever grown afterwards, to width*height.
     */
    override fun setSourceSize(width: Int, height: Int) {

        if (width > 0 && height > 0) {
            AppLogger.i("Set source size $width, $height")
            sourceWidth = width.toFloat()
            sourceHeight = height.toFloat()

            var existBitmap = !(AppState.getInstance().screenBitmap == null || AppState.getInstance().screenBitmap!!.width != width || AppState.getInstance().screenBitmap!!.height != height);
            if (!existBitmap) {
                AppLogger.i("Creating bitmap...");
                AppState.getInstance().screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            }
            if (AgentHelper.pixelBuffer == null) {
                AgentHelper.pixelBuffer = IntArray(getProperResolution());
            } else if (AgentHelper.pixelBuffer!!.size < width * height) {
                AppLogger.i("Reallocate bitmap memory to $width x $height")
                AgentHelper.pixelBuffer = IntArray(width * height);
            }

            updateRatio()
            updateViewRect()

        } else {
            AppLogger.e("setSourceSize must be > 0, width.${width}, height.${height}")
        }
    }

    override fun getSurfaceTextureListener(): SurfaceTextureListener? {
        return externalListener
    }

    /**
     * Example with source 1920x1080, view 1080x1920, ratio 0.5625: the crop is 1920 wide and 3413
     * tall. Because that runs past the bottom, top is clamped to 0 and bottom to 1080. The view
     * size becomes 1080x607, centred vertically at top 656, bottom 1263.
     */
    private fun updateViewRect() {

        val newDisplayWidth = (width / ratio).toInt().toFloat()
        val newDisplayHeight = (newDisplayWidth * viewAspect).toInt().toFloat()

        //Correcting x
        srcRect.left = max((sourceWidth - newDisplayWidth) / 2.0F + offsetX, 0.0F).toInt()

        // When the crop runs past the right edge, it is shifted left by the excess and offsetX is
        // reduced by the same amount, so the stored pan stays reachable.
        if (srcRect.left + newDisplayWidth > sourceWidth) {
            val addLeftOffset: Float = (srcRect.left + newDisplayWidth) - sourceWidth
            srcRect.left = max(srcRect.left - addLeftOffset.toInt(), 0)
            srcRect.right = sourceWidth.toInt()
            offsetX = max(offsetX - addLeftOffset, 0F)
        } else {
            srcRect.right = (srcRect.left + newDisplayWidth).toInt()
        }
        //Correcting y
        srcRect.top = max((sourceHeight - newDisplayHeight) / 2.0F + offsetY, 0.0F).toInt()

        if (srcRect.top + newDisplayHeight > sourceHeight) {
            val addTopOffset = (srcRect.top + newDisplayHeight) - sourceHeight
            srcRect.top = max(srcRect.top - addTopOffset.toInt(), 0)
            srcRect.bottom = sourceHeight.toInt()
            offsetY = max(offsetY - addTopOffset, 0F);

        } else {
            srcRect.bottom = (srcRect.top + newDisplayHeight).toInt()
        }

        // A crop that is smaller than the view is centred; otherwise it starts at the view origin.
        val viewSizeX = (srcRect.width() * ratio).toInt()
        val viewSizeY = (srcRect.height() * ratio).toInt()
        if (viewSizeX < width) {
            val margin = (width - viewSizeX) / 2
            viewRect.left = margin
            viewRect.right = viewRect.left + viewSizeX
        } else {
            viewRect.left = 0
            viewRect.right = viewSizeX
        }
        if (viewSizeY < height) {
            val margin = (height - viewSizeY) / 2
            viewRect.top = margin
            viewRect.bottom = viewRect.top + viewSizeY
        } else {
            viewRect.top = 0
            viewRect.bottom = viewSizeY
        }

    }

    /**
     * Expressed relative to fitRatio, so 1 means "fill". setRatioFromGLCanvas is the inverse and
     * does not refresh the rectangles itself.
     */
    fun getRatioFromBitmapCanvas(): Float {
        return ratio / fitRatio
    }

    fun setRatioFromGLCanvas(ratio: Float) {
        this.ratio = this.fitRatio * ratio;
    }

    fun setStartScreenFix(fixType: Int) {
        startScreenFix = fixType
    }

    fun getStartScreenFix(): Int {
        return startScreenFix
    }

    /**
     * Uses the agent's maximum, but lowers it to 2457600 when the maximum is higher and the source
     * area fits within that cap.
     */
    fun getProperResolution(): Int {
        val k = AgentHelper.getMaxResolution();
        return if (k > 2457600 && (sourceWidth.toInt() * sourceHeight.toInt()) <= 2457600) 2457600 else k;
    }

    override fun setVisibleHeight(height: Int) {
    }

    /**
     * The pixel buffer is laid out with a stride of the source width. Example: a 100x50 rectangle
     * at (10,20) on a 1920-wide source starts at 1920*20+10=38410 and ends at 1920*69+110=132590,
     * which must not exceed the buffer size. Long arithmetic keeps these checks from overflowing
     * Int.
     */
    private fun drawPixels(offX: Int, offY: Int, width: Int, height: Int) {
        if (AppState.getInstance().screenBitmap == null) {
            return
        }
        if (AgentHelper.pixelBuffer == null) {
            return
        }
        if (offX < 0 || offY < 0 || width < 1 || height < 1) {
            return
        }

        if (sourceWidth <= 0 || sourceHeight <= 0) {
            return
        }
        val stride = sourceWidth.toInt()
        val bitmap = AppState.getInstance().screenBitmap!!
        // The rectangle must fit within both the bitmap width and the stride, and within the
        // bitmap height.
        if (offX.toLong() + width > min(bitmap.width, stride) || offY.toLong() + height > bitmap.height) {
            return
        }
        val lastIndex = stride.toLong() * (offY.toLong() + height - 1) + offX + width
        if (lastIndex > AgentHelper.pixelBuffer!!.size) {
            return
        }
        AppState.getInstance().screenBitmap!!.setPixels(
            AgentHelper.pixelBuffer!!,
            sourceWidth.toInt() * offY + offX,
            sourceWidth.toInt(),
            offX,
            offY,
            width,
            height
        )
        if (!frameStarted.getAndSet(true)) {
            rendererListener?.onStart()
        }
        postInvalidate()
    }

    /**
     * Movement is possible in a direction only while the crop has not yet reached that source
     * edge.
     */
    override fun canMove(direction: RemoteScreenView.Direction): Boolean {
        return when (direction) {
            RemoteScreenView.Direction.LEFT -> srcRect.left > 0
            RemoteScreenView.Direction.RIGHT -> srcRect.right < sourceWidth
            RemoteScreenView.Direction.UP -> srcRect.top > 0
            RemoteScreenView.Direction.DOWN -> srcRect.bottom < sourceHeight
        }
    }

    /**
     * Example: ratio 2, viewRect.left 100, srcRect.left 50 maps viewX 300 to 150. Points outside
     * viewRect are clamped to 0 or sourceWidth.
     */
    override fun toSourceX(viewX: Int): Int {
        return if (viewRect.left <= viewX && viewRect.right >= viewX) {
            srcRect.left + ((viewX - viewRect.left) / ratio).toInt()
        } else {
            toSourceXBorder(viewX)
        }
    }

    override fun toSourceY(viewY: Int): Int {
        return if (viewRect.top <= viewY && viewRect.bottom >= viewY) {
            srcRect.top + ((viewY - viewRect.top) / ratio).toInt()
        } else {
            toSourceYBorder(viewY)
        }
    }

    /**
     * Called only for points outside viewRect, so "left <= viewX" here means the point lies past
     * the right edge.
     */
    private fun toSourceXBorder(viewX: Int): Int {
        return if (viewRect.left <= viewX) {
            sourceWidth.toInt()
        } else {
            0
        }
    }

    private fun toSourceYBorder(viewY: Int): Int {
        return if (viewRect.top <= viewY) {
            sourceHeight.toInt()
        } else {
            0
        }
    }

    override fun isInView(x: Int, y: Int): Boolean {
        return isXInView(x) && isYInView(y)
    }

    private fun isXInView(x: Int): Boolean {
        return viewRect.left <= x && viewRect.right >= x
    }

    private fun isYInView(y: Int): Boolean {
        return viewRect.top <= y && viewRect.bottom >= y
    }

    /**
     * Moves by the delta since the previous point, so setDragStart must be called when the drag
     * begins.
     */
    override fun dragTo(x: Int, y: Int) {
        moveView(x - dragStartX, y - dragStartY)
        dragStartX = x
        dragStartY = y
    }

    override fun setDragStart(x: Int, y: Int) {
        dragStartX = x
        dragStartY = y
    }

    /**
     * Shows the whole source but keeps the current pan offsets.
     */
    override fun resetZoom() {
        ratio = minRatio
        updateViewRect()
    }

    override fun applyOriginalScreen() = resetRatio()

    /**
     * Setting -1 makes applyStartRatio choose the start ratio again from startScreenFix.
     */
    override fun resetRatio() {
        ratio = -1F
        updateRatio()
        updateViewRect()
    }

    /**
     * Pinch factors are multiplied together and applied once they move more than 1% away from 1.
     * For example, two steps of 1.005 give 1.010025, which is applied; the result is clamped
     * between minRatio and 8.
     */
    private var pendingScale = 1F
    override fun resetStartScale() {
        pendingScale = 1F
    }

    override fun scaleBy(scale: Float) {
        pendingScale *= scale

        if (abs(pendingScale - 1F) > 0.01F) {
            ratio = max(minRatio, min(ratio * pendingScale, 8F))
            pendingScale = 1F
            updateViewRect()
        }

        AppLogger.d("Accurate scale = $pendingScale")
    }

    /**
     * View pixels are divided by ratio to get source pixels. A positive dx moves the crop left.
     * Example: ratio 2, dx 40 gives 20, but with srcRect.left 10 only 10 is subtracted from
     * offsetX.
     */
    override fun moveView(dx: Int, dy: Int) {
        AppLogger.d("Move $dx, $dy")
        var cvtdx = dx / ratio
        var cvtdy = dy / ratio
        if (srcRect.left - cvtdx < 0) {
            cvtdx = srcRect.left.toFloat()
        } else if (srcRect.right - cvtdx > sourceWidth) {
            AppLogger.d(srcRect.right.toString() + ", " + cvtdx)
            cvtdx = (srcRect.right - sourceWidth)
        }
        offsetX -= cvtdx
        if (srcRect.top - cvtdy < 0) {
            cvtdy = srcRect.top.toFloat()
        } else if (srcRect.bottom - cvtdy > sourceHeight) {
            cvtdy = srcRect.bottom - sourceHeight
        }
        offsetY -= cvtdy
        updateViewRect()
    }

    /**
     * Reads a 16-byte header of four big-endian ints: x, y, width, height. The pixels themselves
     * are taken from AgentHelper.pixelBuffer, not from data.
     */
    override fun onPixelData(data: ByteArray, length: Int) {
        if (length < 16 || length > data.size) {
            return
        }
        val bb = ByteBuffer.wrap(data, 0, length)
        drawPixels(bb.int, bb.int, bb.int, bb.int)
    }

    /**
     * The text is decoded as EUC-KR. The calling thread sleeps for noticeDelay, which then grows
     * by 2500 on each call. The text "1" sets the locked state; anything else clears it. Toasts
     * are posted to the main looper.
     */
    override fun showNotice(data: ByteArray, length: Int) {
        val cs = Charset.forName("EUC-KR")
        val dt = String(data, 0, length, cs)
        try {
            Thread.sleep(AgentHelper.noticeDelay.toLong())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        AgentHelper.noticeDelay += 2500
        if (dt == "1") {
            AgentHelper.screenLocked = true
            Handler(Looper.getMainLooper()).post { showLockMessage() }
        } else {
            AgentHelper.screenLocked = false
            Handler(Looper.getMainLooper()).post { showUnlockMessage() }
        }
    }

    override fun onSoundInfo(hxSoundInfo: ByteArray) {}
    override fun onSizeHint(width: Int, height: Int) {}
    override fun setOnRendererListener(onStartListener: RemoteScreenView.OnStartListener) {
        rendererListener = onStartListener
    }

    override fun showPointer(x: Int, y: Int) {
        setPointer(x, y)
    }

    /**
     * Replaces any pending hide message, so the pointer stays visible for 500 ms after the last
     * call.
     */
    private fun setPointer(x: Int, y: Int) {
        pointerX = x
        pointerY = y
        pointerShown = true
        if (pointerHandler.hasMessages(pointerMessageWhat)) {
            pointerHandler.removeMessages(pointerMessageWhat)
        }
        pointerHandler.sendEmptyMessageDelayed(pointerMessageWhat, 500)
    }

    @Synchronized
    override fun isDrawing(): Boolean {
        return drawing
    }

    private fun showLockMessage() {
        Toast.makeText(context, context.getString(R.string.msg_screen_lock), Toast.LENGTH_LONG)
            .show()
    }

    private fun showUnlockMessage() {
        Toast.makeText(context, context.getString(R.string.msg_screen_unlock), Toast.LENGTH_LONG)
            .show()
    }

    override fun setTouchPosition(x: Int, y: Int) {
        touchX = x.toFloat()
        touchY = y.toFloat()
    }

    /**
     * Each pass, under this view's monitor, fills the background, scales srcRect of the bitmap
     * into viewRect, and draws the pointer centred on its point. unlockCanvasAndPost sits in
     * finally so the canvas is released even when drawing throws. An interrupt during sleep ends
     * the loop.
     */
    inner class DrawThread : Thread() {
        override fun run() {
            AppLogger.i("BitmapCanvas draw thread started")
            val paint = Paint()
            paint.color = Color.RED
            paint.strokeWidth = 1f
            paint.textSize = textSize
            val bgPaint = Paint()
            bgPaint.color = context.colorOf(R.color.color_control_background)
            val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            var rect = Rect(0, 0, width, height)
            var lastTime = System.currentTimeMillis() / 1000
            bitmapPaint.isFilterBitmap = true
            bitmapPaint.isAntiAlias = true
            try {
                while (!isInterrupted) {
                    // Uses the same monitor as setDrawingRun and isDrawing, so a pause cannot take
                    // effect in the middle of a frame.
                    synchronized(this@ScreenBitmapCanvas) {
                        if (isDrawing()) {
                            val canvas = lockCanvas()
                            if (canvas != null) {
                                try {
                                    rect.set(0, 0, this@ScreenBitmapCanvas.width, this@ScreenBitmapCanvas.height)
                                    canvas.drawRect(rect, bgPaint)
                                    if (AppState.getInstance().screenBitmap != null) {
                                        canvas.drawBitmap(AppState.getInstance().screenBitmap!!, srcRect, viewRect, bitmapPaint)
                                        if (pointerShown) {
                                            canvas.drawBitmap(
                                                pointerBitmap,
                                                (this@ScreenBitmapCanvas.pointerX - pointerBitmap.width / 2).toFloat(),
                                                (this@ScreenBitmapCanvas.pointerY - pointerBitmap.height / 2).toFloat(),
                                                bitmapPaint
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    AppLogger.e(e)
                                } finally {
                                    unlockCanvasAndPost(canvas)
                                }
                            }
                        }
                    }

                    // sleep
                    sleep(frameDelayMs)

                }
            } catch (e: InterruptedException) {
                AppLogger.e("InterruptedException")
            }

            AppLogger.i("BitmapCanvas draw thread terminate...")

        }
    }

    // 포인터 표시 시간이 지나면 포인터를 숨긴다
    private val pointerHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == pointerMessageWhat) {
            pointerShown = false
        }
        // Returning false lets the Handler also pass the message on to its handleMessage.
        false
    }

    /**
     * Last drag point in view pixels; dragTo updates it after each move.
     */
    var dragStartX = 0
    var dragStartY = 0
}
