/*
 * Decodes a remote screen's video stream into a SurfaceTexture and draws it with OpenGL ES 2.0,
 * with pan, zoom, a fading touch pointer and a mapping from view pixels back to remote
 * coordinates. Data goes from feedData into the decoder, which renders into the Surface built on
 * the GL texture; on each GL frame, onDrawFrame latches a new image if one is ready and drawFrame
 * draws it as a quad. Pan and zoom live in translateX, translateY and scale, in GL units where
 * view height spans 2 and view width spans orthoWidth. updateReferenceValues derives orthoWidth
 * and minScale from the source and view sizes, and the clamp helpers keep the translation inside
 * limits. The GL thread reads these fields while gesture and data calls write them, and the
 * decoder exists only after the GL surface has been created.
 */
package com.raltetix.remoteview.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.opengl.Matrix
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.widget.Toast

import com.google.firebase.perf.metrics.AddTrace

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

import app.core.AgentHelper
import app.core.AppLogger
import app.core.AppState
import app.core.AspectRatioRelation
import app.core.DeviceUtils
import app.core.SoundHeader
import app.core.VideoDecoder

import raltetix.androidViewer.cn.R

class ScreenGLCanvas : GLSurfaceView, RemoteScreenView {
    companion object {
        val TAG: String = "ScreenGLCanvas"
        val DEBUG: Boolean = true
        val MSG_HIDE_POINTER: Int = 1
        /**
         * Draws the decoded image through an external sampler, applying the SurfaceTexture
         * transform (uSTMatrix) to the texture coordinates before sampling.
         */
        val VERTEX_SHADER_OES: String = "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}"
        val FRAGMENT_SHADER_OES: String = "#extension GL_OES_EGL_image_external:require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}"
        /**
         * The overlay program samples an ordinary 2D texture with no texture transform and is used
         * only for the pointer image.
         */
        val OVERLAY_VERTEX_SHADER: String = "uniform mat4 uMVPMatrix;\nattribute vec4 aPosition;\nattribute vec2 aTexCoord;\nvarying vec2 vTexCoord;\nvoid main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vTexCoord = aTexCoord;\n}"
        val OVERLAY_FRAGMENT_SHADER: String = "precision mediump float;\nuniform sampler2D texture;\nvarying vec2 vTexCoord;\nvoid main() {\n  gl_FragColor = texture2D(texture, vTexCoord);\n}"
    }

    /**
     * Adds pointer-overlay control to the GLSurfaceView renderer contract so showPointer and
     * uiHandler can show, move and hide the pointer.
     */
    public interface OverlayRenderer : GLSurfaceView.Renderer {
        public fun setOverlayEnabled(enabled: Boolean)

        public fun updatePointerPosition(x: Float, y: Float)

    }

    /**
     * Inner class so that the renderer can read the view's GL handles, translation, scale and
     * decoder directly; all its callbacks run on the GL thread.
     */
    public inner class GlRenderer : OverlayRenderer {
        public var overlayVisible: Boolean = false

        /**
         * Filled each frame from the SurfaceTexture and passed to the vertex shader as uSTMatrix.
         */
        public var textureMatrix: FloatArray = FloatArray(16)

        public var mvpMatrix: FloatArray = FloatArray(16)

        public var overlayMatrix: FloatArray = FloatArray(16)

        /**
         * Full-screen quad, interleaved as x, y, z, u, v per vertex (20 bytes a vertex), with
         * corners at ±1 and texture coordinates from 0 to 1.
         */
        public val vertices: FloatBuffer

        /**
         * Pointer quad in the same layout, starting as a 0.2-unit square at the origin;
         * updatePointerPosition rewrites only its x and y entries.
         */
        public var overlayVertices: FloatBuffer

        public constructor() {
            // Direct native-order buffers are used because glVertexAttribPointer reads them
            // straight from memory; the position is reset to 0 after filling.
            this.vertices = ByteBuffer.allocateDirect(20 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
            this.vertices.put(floatArrayOf(1.0f, 1.0f, 0.0f, 1.0f, 1.0f, -1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, -1.0f, 0.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 0.0f, 0.0f)).position(0)
            this.overlayVertices = ByteBuffer.allocateDirect(20 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
            this.overlayVertices.put(floatArrayOf(-0.1f, 0.1f, 0.0f, 0.0f, 1.0f, -0.1f, -0.1f, 0.0f, 0.0f, 0.0f, 0.1f, 0.1f, 0.0f, 1.0f, 1.0f, 0.1f, -0.1f, 0.0f, 1.0f, 0.0f)).position(0)
        }

        public override fun setOverlayEnabled(enabled: Boolean) {
            this.overlayVisible = enabled
        }

        // Each vertex is x, y, z, u, v; moves the pointer quad so that it is centred on (x, y).
        public override fun updatePointerPosition(x: Float, y: Float) {
            // Both half-sizes come from pointerSize relative to the view's pixel size; the x
            // extent is also scaled by orthoWidth / 2 because GL x spans orthoWidth instead of 2.
            val pointerHalf: Float = pointerSize.toFloat() / width / 2.0f * (orthoWidth / 2.0f)
            val pointerHalfHeight: Float = pointerSize.toFloat() / height / 2.0f
            this.overlayVertices.position(0)
            // Entries 0, 5, 10 and 15 are the x values of vertices 0 to 3, and entries 1, 6, 11
            // and 16 are their y values.
            this.overlayVertices.put(0, x - pointerHalf)
            this.overlayVertices.put(5, x - pointerHalf)
            this.overlayVertices.position(0)
            this.overlayVertices.put(10, x + pointerHalf)
            this.overlayVertices.put(15, x + pointerHalf)
            this.overlayVertices.position(0)
            this.overlayVertices.put(1, y - pointerHalfHeight)
            this.overlayVertices.put(11, y - pointerHalfHeight)
            this.overlayVertices.position(0)
            this.overlayVertices.put(6, y + pointerHalfHeight)
            this.overlayVertices.put(16, y + pointerHalfHeight)
        }

        @AddTrace(name = "drawFrame_GL", enabled = true)
        public fun drawFrame() {
            // Reads the transform of the image latched by updateTexImage in onDrawFrame, so the
            // texture coordinates match the current frame.
            surfaceTexture.getTransformMatrix(textureMatrix)
            GLES20.glClearColor(0.243f, 0.251f, 0.275f, 1.0f)
            GLES20.glClear(16640)
            GLES20.glUseProgram(programId)
            GLES20.glEnable(3042)
            GLES20.glBlendFunc(1, 771)
            GLES20.glActiveTexture(33984)
            GLES20.glBindTexture(36197, textureId)
            // The stride of 20 bytes means 5 floats per vertex; moving the buffer to position 3
            // makes the texture-coordinate pointer start at the u of the first vertex.
            vertices.position(0)
            GLES20.glVertexAttribPointer(positionHandle, 3, 5126, false, 20, vertices)
            GLES20.glEnableVertexAttribArray(positionHandle)
            vertices.position(3)
            GLES20.glVertexAttribPointer(textureCoordHandle, 2, 5126, false, 20, vertices)
            GLES20.glEnableVertexAttribArray(textureCoordHandle)
            Matrix.setIdentityM(mvpMatrix, 0)
            // The projection covers x in ±orthoWidth/2 and y in ±1, so the 2x2 quad keeps the
            // source aspect; the translate then scale makes the quad span ±scale around
            // (translateX, translateY).
            Matrix.orthoM(mvpMatrix, 0, -(orthoWidth / 2.0f), orthoWidth / 2.0f, -1.0f, 1.0f, -1.0f, 1.0f)
            Matrix.translateM(mvpMatrix, 0, translateX, translateY, 0.0f)
            Matrix.scaleM(mvpMatrix, 0, scale, scale, 1.0f)
            GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)
            GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, textureMatrix, 0)
            GLES20.glDrawArrays(5, 0, 4)
            // The pointer is drawn after the screen image with blending still enabled, and only
            // while overlayVisible is set.
            GLES20.glUseProgram(overlayProgramId)
            GLES20.glBindTexture(3553, overlayTextureId)
            if (overlayVisible) {
                overlayVertices.position(0)
                GLES20.glVertexAttribPointer(overlayPositionHandle, 3, 5126, false, 20, overlayVertices)
                GLES20.glEnableVertexAttribArray(overlayPositionHandle)
                overlayVertices.position(3)
                GLES20.glVertexAttribPointer(overlayTexCoordHandle, 2, 5126, false, 20, overlayVertices)
                GLES20.glEnableVertexAttribArray(overlayTexCoordHandle)
                Matrix.setIdentityM(overlayMatrix, 0)
                // The overlay gets only the projection, with no translate or scale, so the pointer
                // stays at the view position given to updatePointerPosition whatever the zoom.
                Matrix.orthoM(overlayMatrix, 0, -(orthoWidth / 2.0f), orthoWidth / 2.0f, -1.0f, 1.0f, -1.0f, 1.0f)
                GLES20.glUniformMatrix4fv(overlayMvpHandle, 1, false, overlayMatrix, 0)
                GLES20.glDrawArrays(5, 0, 4)
            }
            // Blocks until all GL commands for this frame have finished.
            GLES20.glFinish()
        }

        /**
         * No render mode is set in initRenderer, so GLSurfaceView calls this repeatedly; a new
         * image is latched only when the decoder reports one, and drawing is skipped while
         * setDrawingRun(false) is in effect.
         */
        public override fun onDrawFrame(gl: GL10?) {
            if (decoder.hasNewFrame()) surfaceTexture.updateTexImage()
            if (isDrawing()) {
                drawFrame()
            }
        }

        public override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            GLES20.glViewport(0, 0, width, height)
            // The view size may have changed, so orthoWidth, minScale and scale are recomputed;
            // translation is kept.
            updateReferenceValues(false)
        }

        /**
         * setupGlResources must run first because it creates textureId, which the SurfaceTexture
         * wraps; assigning decoder here is what lets a waiting feedDecoder continue.
         */
        public override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
            setupGlResources()
            surfaceTexture = SurfaceTexture(textureId)
            surface = Surface(surfaceTexture)
            decoder = VideoDecoder.getDecoder()
            decoder.setSourceSize(width, height)
            decoder.setSurface(surface)
        }

    }

    /**
     * Assigned on the GL thread in onSurfaceCreated and replaced by recreateDecoder; methods that
     * use it directly need the surface to exist first.
     */
    private lateinit var decoder: VideoDecoder

    /**
     * Size of the decoded picture, set by setSourceSize; it sets the aspect used for orthoWidth
     * and minScale.
     */
    private var sourceWidth: Float = 0.0f

    private var sourceHeight: Float = 0.0f

    /**
     * Coordinate space that touch points are mapped into by viewToSourceX and viewToSourceY; when
     * it is 0, updateReferenceValues copies the source size into it.
     */
    private var remoteWidth: Float = 0.0f

    private var remoteHeight: Float = 0.0f

    /**
     * Offset of the picture centre in GL units, where a full view height is 2; clamped by
     * clampTranslate after gestures.
     */
    private var translateX: Float = 0.0f

    private var translateY: Float = 0.0f

    /**
     * Visible part of the view height in pixels, used by the vertical translation limits and by
     * applyVisibleHeight.
     */
    private var visibleHeight: Int = 0

    public var dragStartX: Int = 0

    public var dragStartY: Int = 0

    /**
     * Pinch multipliers collected since the last applied zoom step; see scaleBy.
     */
    private var accurateScale: Float = 1.0f

    private var rendererListener: RemoteScreenView.OnStartListener? = null

    private var programId: Int = 0

    private var positionHandle: Int = 0

    private var textureCoordHandle: Int = 0

    private var mvpMatrixHandle: Int = 0

    private var stMatrixHandle: Int = 0

    private var textureId: Int = -1

    private var overlayProgramId: Int = 0

    private var overlayPositionHandle: Int = 0

    private var overlayTexCoordHandle: Int = 0

    private var overlayMvpHandle: Int = 0

    private var overlayTextureId: Int = -1

    private var pointerSize: Int = 0

    private lateinit var surfaceTexture: SurfaceTexture

    private lateinit var surface: Surface

    /**
     * When false, onDrawFrame still latches new images but draws nothing.
     */
    private var drawingRun: Boolean = true

    /**
     * Makes the OnStartListener fire only for the first chunk passed to feedData.
     */
    private val dataReceived: AtomicBoolean = AtomicBoolean(false)

    /**
     * Width of the GL projection in units where the height is 2, that is 2 * (source height /
     * source width) * (view width / view height).
     */
    private var orthoWidth: Float = 2.0f

    /**
     * Smallest allowed zoom, min(orthoWidth / 2, 1): at orthoWidth / 2 the picture width fills the
     * view width, and at 1 its height fills the view height.
     */
    private var minScale: Float = 1.0f

    /**
     * A value of -1 means unset; the first updateReferenceValues replaces it with a start value.
     */
    public var scale: Float = -1.0f

    /**
     * A value of 1 makes the first scale minScale (fit width); any other value starts at 1.
     */
    public var startScreenFix: Int = 2

    internal var mHXSoundHeader: SoundHeader? = null

    /**
     * Runs on the main thread and hides the pointer when the delayed message posted by showPointer
     * arrives.
     */
    public val uiHandler: Handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == MSG_HIDE_POINTER) {
            renderer.setOverlayEnabled(false)
        }
        true
    }

    /**
     * Declared before the init block so it is already built when initRenderer passes it to
     * setRenderer; property initializers and init blocks run in source order.
     */
    private val renderer: GlRenderer = GlRenderer()

    init {
        this.initRenderer()
    }

    public constructor(context: Context) : super(context)

    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun showScreenLockToast() {
        val context: Context = getContext()
        Toast.makeText(context, context.getString(R.string.msg_screen_lock), Toast.LENGTH_LONG).show()
    }

    private fun showScreenUnlockToast() {
        val context: Context = getContext()
        Toast.makeText(context, context.getString(R.string.msg_screen_unlock), Toast.LENGTH_LONG).show()
    }

    // Until the view has a size, the update is retried on a background thread.
    private fun updateReferenceValues(checkTranslate: Boolean) {
        // Without a view size the aspect ratio would divide by zero, so the work is handed to
        // updateRefValueWhenReady and this call returns with nothing changed.
        if (width == 0 || height == 0) {
            Thread { this.updateRefValueWhenReady(checkTranslate) }.start()
            return
        }
        if (remoteWidth == 0.0f || remoteHeight == 0.0f) {
            remoteWidth = sourceWidth
            remoteHeight = sourceHeight
        }
        val aspectRatio: Float = width.toFloat() / height.toFloat()
        // Example: source 1080x1920 in a 1080x2160 view gives aspect 0.5, orthoWidth = 2 * 1.7778
        // * 0.5 = 1.7778 and minScale = min(0.8889, 1) = 0.8889.
        orthoWidth = 2.0f * sourceHeight / sourceWidth * aspectRatio
        if (checkTranslate) {
            translateX = 0.0f
            translateY = 0.0f
        }
        minScale = (sourceHeight / sourceWidth * aspectRatio).coerceAtMost(1.0f)
        // The scale is chosen in order: start value if unset, raise to minScale if below, then
        // clamp into [minScale, 5].
        var newScale: Float = scale
        if (newScale < 0.0f) {
            newScale = if (startScreenFix == 1) minScale else 1.0f
        } else if (newScale < minScale) {
            newScale = minScale
        }
        scale = newScale.coerceAtLeast(minScale).coerceAtMost(5.0f)
        AppLogger.d("Reference values updated: orthoWidth=" + orthoWidth + ", scale=" + scale + ", translate=(" + translateX + ", " + translateY + "), minScale=" + minScale)
    }

    /**
     * Runs on its own thread, polling every 200 ms for at most 101 checks (about 20 seconds) until
     * the view has a size; the update is skipped if the view is no longer attached.
     */
    private fun updateRefValueWhenReady(checkTranslate: Boolean) {
        var i: Int
        i = 0
        while (i < 101) {
            if (width > 0 && height > 0) {
                break
            }
            AppLogger.d("UpdateRefValue wait for view size... (" + i + ")")
            Thread.sleep(200L)
            i++
        }
        if (this.isAttachedToWindow()) {
            this.updateReferenceValues(checkTranslate)
        }
    }

    /**
     * A portrait source always maps to AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_HEIGHT here
     * regardless of the view shape; only getMaxTranslateX separates the landscape-view case.
     */
    private fun getMaxTranslateY(): Float {
        val adjustType: AspectRatioRelation
        if (sourceHeight > sourceWidth) {
            adjustType = AspectRatioRelation.AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_HEIGHT
        } else if (height > width) {
            adjustType = AspectRatioRelation.AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_HEIGHT
        } else {
            adjustType = AspectRatioRelation.AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_WIDTH
        }
        return this.computeMaxYLimit(adjustType)
    }

    private fun getMinTranslateY(): Float {
        val adjustType: AspectRatioRelation
        if (sourceHeight > sourceWidth) {
            adjustType = AspectRatioRelation.AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_HEIGHT
        } else if (height > width) {
            adjustType = AspectRatioRelation.AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_HEIGHT
        } else {
            adjustType = AspectRatioRelation.AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_WIDTH
        }
        return this.computeMinYLimit(adjustType)
    }

    /**
     * Upper vertical limit; unless one of the early cases applies, the result is |scale| + 1 - 2 *
     * visibleHeight / height. Example: height 2000, visibleHeight 1200, scale 1 gives 1 + (1000 -
     * 1200) / 2000 * 2 = 0.8.
     */
    private fun computeMaxYLimit(adjustType: AspectRatioRelation): Float {
        when (adjustType) {
            AspectRatioRelation.AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_HEIGHT,
            AspectRatioRelation.AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_HEIGHT,
            AspectRatioRelation.AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_WIDTH ->
                if (height != visibleHeight && scale < visibleHeight.toFloat() / height) {
                    return Math.abs(scale - 1.0f)
                }
            AspectRatioRelation.AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_WIDTH ->
                if (height == visibleHeight) {
                    return Math.abs(scale - 1.0f)
                }
        }
        return Math.abs(scale) + (height / 2.0f - visibleHeight) / height * 2
    }

    /**
     * Lower vertical limit: for the first three relations, a scale of 1 or less returns 0 so the
     * picture cannot move down, otherwise -(scale - 1); the landscape/landscape case always gives
     * -|scale - 1|.
     */
    private fun computeMinYLimit(adjustType: AspectRatioRelation): Float {
        val value: Float = when (adjustType) {
            AspectRatioRelation.AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_HEIGHT,
            AspectRatioRelation.AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_HEIGHT,
            AspectRatioRelation.AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_WIDTH ->
                if (scale > 1.0f) scale else return 0.0f
            AspectRatioRelation.AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_WIDTH -> scale
        }
        return -(Math.abs(value - 1.0f))
    }

    /**
     * Horizontal overhang: the picture's half-width in GL units is scale and the view's is
     * orthoWidth / 2. Example: orthoWidth 1.7778 and scale 2 give 2 - 0.8889 = 1.1111; for a
     * landscape view, a picture narrower than the view gets limit 0.
     */
    private fun computeTranslateLimit(adjustType: AspectRatioRelation): Float {
        return when (adjustType) {
            AspectRatioRelation.AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_HEIGHT,
            AspectRatioRelation.AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_HEIGHT -> Math.abs(scale - orthoWidth / 2.0f)
            AspectRatioRelation.AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_WIDTH ->
                if (scale - orthoWidth / 2.0f > 0.0f) Math.abs(scale - orthoWidth / 2.0f) else 0.0f
            AspectRatioRelation.AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_WIDTH ->
                if (orthoWidth / 2.0f - scale > 0.0f) 0.0f else Math.abs(scale - orthoWidth / 2.0f)
        }
    }

    /**
     * X is clamped symmetrically to ±getMaxTranslateX(); Y uses separate limits because the
     * visible height can cut off the bottom of the view.
     */
    private fun clampTranslate() {
        val maxX: Float = this.getMaxTranslateX()
        val minX: Float = -(this.getMaxTranslateX())
        val maxY: Float = this.getMaxTranslateY()
        val minY: Float = this.getMinTranslateY()
        translateX = Math.max(Math.min(translateX, maxX), minX)
        translateY = Math.max(Math.min(translateY, maxY), minY)
        if (DEBUG) {
            AppLogger.d(TAG, "orthoWidth=" + orthoWidth + ", scale=" + scale + ", x=" + translateX + ", y=" + translateY + ", " + minX + "<x<" + maxX + ", " + minY + "<y<" + maxY)
        }
    }

    private fun getMaxTranslateX(): Float {
        val adjustType: AspectRatioRelation
        if (sourceHeight > sourceWidth) {
            if (height > width) {
                adjustType = AspectRatioRelation.AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_HEIGHT
            } else {
                adjustType = AspectRatioRelation.AGENT_LONGER_HEIGHT_AND_VIEWER_LONGER_WIDTH
            }
        } else {
            if (height > width) {
                adjustType = AspectRatioRelation.AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_HEIGHT
            } else {
                adjustType = AspectRatioRelation.AGENT_LONGER_WIDTH_AND_VIEWER_LONGER_WIDTH
            }
        }
        return this.computeTranslateLimit(adjustType)
    }

    /**
     * Throws on any pending GL error, so a GL error during shader or program creation stops setup
     * instead of giving a bad handle.
     */
    private fun checkGlError(operation: String) {
        val error: Int = GLES20.glGetError()
        if (error != 0) {
            AppLogger.e(TAG, "GL Error=" + error + ", " + operation)
            throw RuntimeException("GLError[" + error + "][" + operation + "]")
        }
    }

    /**
     * Returns 0 if either shader fails to compile or the link fails, and deletes the failed
     * program; callers check for 0.
     */
    private fun createProgram(vertexSource: String, fragmentSource: String): Int {
        val vertexShader: Int = this.compileShader(35633, vertexSource)
        if (vertexShader == 0) return 0
        val fragmentShader: Int = this.compileShader(35632, fragmentSource)
        if (fragmentShader == 0) return 0
        val program: Int = GLES20.glCreateProgram()
        this.checkGlError("glCreateProgram")
        GLES20.glAttachShader(program, vertexShader)
        this.checkGlError("glAttachShader:vertex")
        GLES20.glAttachShader(program, fragmentShader)
        this.checkGlError("glAttachShader:fragment")
        GLES20.glLinkProgram(program)
        val linkStatus: IntArray = intArrayOf(0)
        GLES20.glGetProgramiv(program, 35714, linkStatus, 0)
        if (linkStatus[0] == 1) return program
        AppLogger.e(TAG, "glLinkProgram failed: " + GLES20.glGetProgramInfoLog(program))
        GLES20.glDeleteProgram(program)
        return 0
    }

    /**
     * Maps pixel x in [0, width] to GL x in [-orthoWidth/2, orthoWidth/2]; for example x = width /
     * 2 gives 0.
     */
    private fun viewXToGlX(x: Int): Float {
        return (x.toFloat() / width) * orthoWidth - orthoWidth / 2.0f
    }

    /**
     * Simplifies to 1 - 2y / height, so the top row maps to 1 and the bottom row to -1 because GL
     * y grows upward.
     */
    private fun viewYToGlY(y: Int): Float {
        return 2.0f - y.toFloat() / height * 2.0f - 1.0f
    }

    /**
     * Doubles from 4 until the result reaches the value, so it never returns less than 4; for
     * example 48 gives 64, and 3 or 4 gives 4.
     */
    private fun nextPowerOfTwo(value: Int): Int {
        var result: Int = 2
        while (true) {
            result *= 2
            if (result >= value) break
        }
        return result
    }

    /**
     * Removes the pan, then (offset + scale) / (2 * scale) gives the fraction across the picture's
     * width. Example: scale 1, no pan, view centre gives 0.5 * remoteWidth; toInt truncates toward
     * zero.
     */
    private fun viewToSourceX(viewX: Int): Int {
        val offset: Float = this.viewXToGlX(viewX) - translateX
        return (remoteWidth * ((offset + 1.0f * scale) / (scale * 2.0f))).toInt()
    }

    private fun viewToSourceY(viewY: Int): Int {
        val offset: Float = this.viewYToGlY(viewY) - translateY
        // Same fraction as for x, but subtracted from remoteHeight because remote y grows downward
        // while GL y grows upward.
        return (remoteHeight - (offset + 1.0f * scale) / (scale * 2.0f) * remoteHeight).toInt()
    }

    private fun setupGlResources() {
        programId = this.createProgram(VERTEX_SHADER_OES, FRAGMENT_SHADER_OES)
        // A failed main program is fatal, while a failed overlay below only logs and leaves
        // overlayTextureId at -1 and pointerSize at 0.
        if (programId == 0) throw RuntimeException("Failed to create program")
        positionHandle = GLES20.glGetAttribLocation(programId, "aPosition")
        textureCoordHandle = GLES20.glGetAttribLocation(programId, "aTextureCoord")
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "uMVPMatrix")
        stMatrixHandle = GLES20.glGetUniformLocation(programId, "uSTMatrix")
        if (positionHandle == -1 || textureCoordHandle == -1 || mvpMatrixHandle == -1 || stMatrixHandle == -1) throw RuntimeException("Failed to get program handles [position=" + positionHandle + ", textureCoord=" + textureCoordHandle + ", MVPMatrix=" + mvpMatrixHandle + ", STMatrix=" + stMatrixHandle)
        val textures: IntArray = intArrayOf(-1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]
        GLES20.glBindTexture(36197, textureId)
        GLES20.glTexParameteri(36197, 10241, 9729)
        GLES20.glTexParameteri(36197, 10240, 9729)
        GLES20.glTexParameteri(36197, 10242, 33071)
        GLES20.glTexParameteri(36197, 10243, 33071)
        overlayProgramId = this.createProgram(OVERLAY_VERTEX_SHADER, OVERLAY_FRAGMENT_SHADER)
        if (overlayProgramId == 0) {
            AppLogger.e(TAG, "Failed to create program for overlay")
            return
        } else {
            overlayPositionHandle = GLES20.glGetAttribLocation(overlayProgramId, "aPosition")
            overlayTexCoordHandle = GLES20.glGetAttribLocation(overlayProgramId, "aTexCoord")
            overlayMvpHandle = GLES20.glGetUniformLocation(overlayProgramId, "uMVPMatrix")
            if (overlayPositionHandle != -1 && overlayTexCoordHandle != -1 && overlayMvpHandle != -1) {
                textures[0] = -1
                GLES20.glGenTextures(1, textures, 0)
                overlayTextureId = textures[0]
                GLES20.glBindTexture(3553, overlayTextureId)
                GLES20.glTexParameteri(3553, 10241, 9729)
                GLES20.glTexParameteri(3553, 10240, 9729)
                GLES20.glTexParameteri(3553, 10242, 33071)
                GLES20.glTexParameteri(3553, 10243, 33071)
                // The pointer bitmap is resized to a power-of-two square without filtering before
                // upload; its side becomes pointerSize, which also sets the on-screen pointer
                // extent.
                val bitmap: Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.touch)
                pointerSize = this.nextPowerOfTwo(Math.min(bitmap.getWidth(), bitmap.getHeight()))
                val scaled: Bitmap = Bitmap.createScaledBitmap(bitmap, pointerSize, pointerSize, false)
                GLUtils.texImage2D(3553, 0, scaled, 0)
                return
            } else {
                AppLogger.w("Failed to get handle for overlay, pos=" + overlayPositionHandle + ", tex=" + overlayTexCoordHandle + ", mat=" + overlayMvpHandle)
                return
            }
        }
    }

    private fun initRenderer() {
        this.setEGLContextClientVersion(2)
        this.setRenderer(renderer)
    }

    /**
     * Uses strict bounds, so mapped positions 0 and remoteWidth count as outside.
     */
    private fun isViewXInside(x: Int): Boolean {
        val pos: Int = this.viewToSourceX(x)
        return pos < remoteWidth && pos > 0
    }

    private fun isViewYInside(y: Int): Boolean {
        val pos: Int = this.viewToSourceY(y)
        return pos < remoteHeight && pos > 0
    }

    /**
     * On a failed compile the info log is written and the shader deleted; 0 is returned so
     * createProgram can stop early.
     */
    private fun compileShader(type: Int, source: String): Int {
        val shader: Int = GLES20.glCreateShader(type)
        this.checkGlError("Creating shader type=" + type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val compileStatus: IntArray = intArrayOf(0)
        GLES20.glGetShaderiv(shader, 35713, compileStatus, 0)
        if (compileStatus[0] == 0) {
            AppLogger.e(TAG, "Shader compile failed type=" + type + " info=" + GLES20.glGetShaderInfoLog(shader))
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    // The decoder is created when the GL surface is created; wait for it.
    @Throws(InterruptedException::class)
    private fun feedDecoder(data: ByteArray, length: Int) {
        // Blocks the calling thread until onSurfaceCreated assigns the decoder, so it must not run
        // on the GL thread, which is where that assignment happens.
        while (!this::decoder.isInitialized) {
            Thread.sleep(100L)
            AppLogger.v("Thread.sleep")
        }
        this.decoder.feed(data, length)
    }

    private fun restartDecoderAsync() {
        Thread { this.recreateDecoder() }.start()
    }

    /**
     * Releases the old decoder before building a new one on the same Surface and size; it needs
     * onSurfaceCreated to have run, as surface is lateinit.
     */
    private fun recreateDecoder() {
        decoder.release()
        decoder = VideoDecoder.getDecoder()
        decoder.setSourceSize(width, height)
        decoder.setSurface(surface)
    }

    public override fun restartDecoder() {
        restartDecoderAsync()
    }

    public override fun getSourceX(viewX: Int): Int {
        val sourceX: Int = this.viewToSourceX(viewX)
        // Unless the device flag says otherwise, the session's screen offset is added so the
        // result is in the remote's full-screen coordinates.
        if (DeviceUtils.ignoresScreenOffset()) {
            return sourceX
        }
        return sourceX + AppState.getInstance().getSessionInfo().getScreenOffset().x
    }

    public override fun setSourceSize(w: Int, h: Int) {
        AppLogger.v("setSourceSize. " + w + " x " + h)
        sourceWidth = w.toFloat()
        sourceHeight = h.toFloat()
        // A size change alters orthoWidth and minScale, so the reference values are recomputed
        // while the pan is kept.
        updateReferenceValues(false)
    }

    public fun applyVisibleHeight(newVisibleHeight: Int, checkTranslate: Boolean) {
        if (checkTranslate) {
            translateX = 0.0f
            // Example: height 2000 and new visible height 1200 give translateY = 1 - 0.6 = 0.4;
            // visibleHeight is stored only after the recompute.
            translateY = 1.0f - newVisibleHeight.toFloat() / height.toFloat()
            updateReferenceValues(false)
            visibleHeight = newVisibleHeight
            return
        }
        if (sourceWidth > 0.0f && sourceHeight > 0.0f) {
            val oldVisible: Int = visibleHeight
            // When the visible area shrinks, zoom may be lowered and X reset, and Y is shifted by
            // the shrink ratio while visibleHeight still holds the old value.
            if (newVisibleHeight < oldVisible) {
                val imeScale: Float = (sourceHeight / sourceWidth * (oldVisible / newVisibleHeight)).coerceAtMost(1.0f)
                if (scale > imeScale) {
                    translateX = 0.0f
                    scale = imeScale
                }
                translateY = 1.0f - newVisibleHeight.toFloat() / visibleHeight.toFloat()
            }
        }
        // Growing the visible area resets the pan to the centre; shrinking keeps the Y shift set
        // above.
        val resetTranslate: Boolean = newVisibleHeight > visibleHeight
        updateReferenceValues(resetTranslate)
    }

    public override fun isInside(x: Int, y: Int): Boolean {
        return this.isViewYInside(y) && this.isViewXInside(x)
    }

    /**
     * Moves by the difference from the previous point and then makes this point the base for the
     * next call; setDragStart must set the base when a drag begins.
     */
    public override fun dragTo(x: Int, y: Int) {
        this.moveBy(x - dragStartX, y - dragStartY)
        dragStartX = x
        dragStartY = y
    }

    public override fun isDrawing(): Boolean {
        return this.drawingRun
    }

    public override fun setDragStart(x: Int, y: Int) {
        dragStartX = x
        dragStartY = y
    }

    /**
     * Multipliers pile up until the product differs from 1 by more than 0.01, then apply in one
     * step. Example: three calls of 1.004 give 1.012, which is applied and resets the total to 1;
     * the new scale is clamped to [minScale, 8] and the pan is clamped again.
     */
    public override fun scaleBy(mult: Float) {
        accurateScale *= mult
        if (Math.abs(accurateScale - 1.0f) > 0.01f) {
            scale = Math.max(minScale, Math.min(scale * accurateScale, 8.0f))
            accurateScale = 1.0f
            this.clampTranslate()
        }
        AppLogger.i("Accurate scale = " + accurateScale)
    }

    public override fun getSourceY(viewY: Int): Int {
        val sourceY: Int = this.viewToSourceY(viewY)
        if (DeviceUtils.ignoresScreenOffset()) {
            return sourceY
        }
        return sourceY + AppState.getInstance().getSessionInfo().getScreenOffset().y
    }

    public override fun resetScale() {
        scale = minScale
        // Passing true also zeroes the pan; if the view has no size yet, the whole update runs
        // later on a background thread.
        updateReferenceValues(true)
    }

    @Throws(InterruptedException::class)
    public override fun feedData(data: ByteArray, length: Int) {
        this@ScreenGLCanvas.feedDecoder(data, length)
        // getAndSet makes the listener fire once, after the first chunk has been handed to the
        // decoder.
        if (!dataReceived.getAndSet(true)) {
            val listener: RemoteScreenView.OnStartListener? = rendererListener
            if (listener != null) listener.onStart()
        }
    }

    public override fun showPointer(x: Int, y: Int) {
        renderer.updatePointerPosition(this.viewXToGlX(x), this.viewYToGlY(y))
        renderer.setOverlayEnabled(true)
        // Removing any pending hide message before posting a new one restarts the 500 ms timer, so
        // the pointer stays shown while calls keep coming.
        if (uiHandler.hasMessages(MSG_HIDE_POINTER)) uiHandler.removeMessages(MSG_HIDE_POINTER)
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_POINTER, 500L)
    }

    public override fun moveBy(x: Int, y: Int) {
        // x and y are pixel deltas: the x sum simplifies to x / width * orthoWidth and the y
        // expression to 2y / height. Example: width 1080 and orthoWidth 2 turn a 108-pixel drag
        // into 0.2; Y is subtracted because view y grows downward.
        val dx: Float = this.viewXToGlX(x) + orthoWidth / 2.0f
        val dy: Float = 2.0f - (this.viewYToGlY(y) + 1.0f)
        translateX += dx
        translateY -= dy
        this.clampTranslate()
    }

    public override fun resetView() {
        scale = 1.0f
        // minScale is never above 1, so the recompute keeps scale at 1 and passing true zeroes the
        // pan.
        updateReferenceValues(true)
    }

    public override fun resetAccurateScale() {
        accurateScale = 1.0f
    }

    public override fun onSizeChanged(width: Int, height: Int) {
    }

    public override fun setSoundInfo(hxSoundInfo: ByteArray) {
        val header: SoundHeader = SoundHeader()
        this.mHXSoundHeader = header
        header.save(hxSoundInfo, 0)
    }

    /**
     * Uses the overhangs |scale - orthoWidth/2| and |scale - 1| directly, without the visible
     * height or the zero cases used by clampTranslate.
     */
    public override fun canMove(direction: RemoteScreenView.Direction): Boolean {
        return when (direction) {
            RemoteScreenView.Direction.LEFT -> translateX < Math.abs(scale - orthoWidth / 2.0f)
            RemoteScreenView.Direction.RIGHT -> translateX > -(Math.abs(scale - orthoWidth / 2.0f))
            RemoteScreenView.Direction.UP -> translateY > -(Math.abs(scale - 1.0f))
            RemoteScreenView.Direction.DOWN -> translateY < Math.abs(scale - 1.0f)
        }
    }

    public override fun onLockStateReceived(data: ByteArray, length: Int) {
        if (AgentHelper.isLockStateIgnored) return
        val euckr: Charset = Charset.forName("EUC-KR")
        // The payload is decoded as EUC-KR text; exactly "1" means locked, and any other content
        // counts as unlocked.
        val isLocked: Boolean = "1" == String(data, 0, length, euckr)
        if (isLocked) {
            AgentHelper.isScreenLocked = true
            // The toast is posted to the main looper, so this method may be called from any
            // thread.
            Handler(Looper.getMainLooper()).post { this@ScreenGLCanvas.showScreenLockToast() }
            return
        }
        AgentHelper.isScreenLocked = false
        Handler(Looper.getMainLooper()).post { this@ScreenGLCanvas.showScreenUnlockToast() }
    }

    public override fun setRemoteSize(w: Int, h: Int) {
        remoteWidth = w.toFloat()
        remoteHeight = h.toFloat()
        AppLogger.i("RemoteSize set: " + remoteWidth + ", " + remoteHeight)
    }

    public override fun getViewHeight(): Int {
        return getHeight()
    }

    public override fun getViewWidth(): Int {
        return getWidth()
    }

    public override fun release() {
        if (this::decoder.isInitialized) {
            decoder.release()
        }
    }

    public override fun setDrawingRun(run: Boolean) {
        this.drawingRun = run
    }

    /**
     * Uses decoder directly, so calling it before onSurfaceCreated throws, since decoder is
     * lateinit.
     */
    public override fun setDropFrameBeforeIntoKeyFrame(drop: Boolean) {
        decoder.setDropFrameBeforeKeyFrame(drop)
    }

    public override fun setOnRendererListener(listener: RemoteScreenView.OnStartListener) {
        rendererListener = listener
    }

    public override fun setVisibleHeight(newVisibleHeight: Int) {
        // The adjustment runs only on a real change, and visibleHeight is stored afterwards so
        // applyVisibleHeight can still see the old value.
        if (visibleHeight != newVisibleHeight) {
            this@ScreenGLCanvas.applyVisibleHeight(newVisibleHeight, false)
        }
        visibleHeight = newVisibleHeight
    }

}
